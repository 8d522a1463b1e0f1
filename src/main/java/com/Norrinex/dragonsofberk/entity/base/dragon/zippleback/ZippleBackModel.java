package com.Norrinex.dragonsofberk.entity.base.dragon.zippleback;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;

/**
 * The zippleback geo model, animation and texture; its two heads follow ZippleBackHeadBrain.
 */
@OnlyIn(Dist.CLIENT)
public class ZippleBackModel extends BaseDragonModelFlying<ZippleBack> {

    @Override
    public ResourceLocation getModelResource(ZippleBack entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/zippleback.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(ZippleBack entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/zippleback/zippleback.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ZippleBack entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/zippleback.animation.json");
    }

    @Override
    public void setCustomAnimations(ZippleBack dragon, long instanceId, AnimationState<ZippleBack> animationState) {
        super.setCustomAnimations(dragon, instanceId, animationState);
        // Tighter in flight, sniffing only on the ground, held on the body line while ridden or
        // not moving on its own. The necks turn from the body bone, so that line is 0, 0 there.
        ZippleBackHeadBrain brain = ZippleBackHeadBrain.of(dragon);
        brain.update(dragon, animationState.getPartialTick(), dragon.isFlying() ? 0.5f : 1f, dragon.onGround(),
                dragon.isVehicle() || dragon.shouldStopMovingIndependently(), 0f, 0f);
        turnHead(brain, ZippleBackHeadBrain.LEFT, "left");
        turnHead(brain, ZippleBackHeadBrain.RIGHT, "right");
    }

    /**
     * The brain aims in degrees with yaw to the right and pitch down, as Minecraft's look; the
     * bones turn the other way. Each of the three neck bones takes a third, the head its own turn.
     */
    private void turnHead(ZippleBackHeadBrain brain, int head, String side) {
        for (int i = 1; i <= 3; i++) {
            GeoBone neck = getGeoBone(side + "Neck" + i + "Rot");
            if (neck == null) continue;
            neck.setRotY(neck.getRotY() - brain.yaw(head) / 3f * Mth.DEG_TO_RAD);
            neck.setRotX(neck.getRotX() - brain.pitch(head) / 3f * Mth.DEG_TO_RAD);
        }
        GeoBone skull = getGeoBone(side + "Head");
        if (skull != null) skull.setRotY(skull.getRotY() - brain.headTurn(head) * Mth.DEG_TO_RAD);
        // The jaw opens downward by the brain's amount, in radians.
        GeoBone jaw = getGeoBone(side + "Jaw");
        if (jaw != null) jaw.setRotX(jaw.getRotX() - brain.jaw(head));
    }
}
