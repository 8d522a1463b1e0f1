/*
 * Supplies the GeckoLib geometry, animation file and per-variant skin texture for the
 * MonstrousNightmare, and after the flying base model's custom animations adds the head's look
 * direction to three neck bones. The yaw turns only the first neck bone, while the pitch is shared
 * among all three so the neck bends along its length. The whole file runs on the client side only.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.monstrousnightmare;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.data.EntityModelData;

@OnlyIn(Dist.CLIENT)
public class MonstrousNightmareModel extends BaseDragonModelFlying<MonstrousNightmare> {

    @Override
    public ResourceLocation getModelResource(MonstrousNightmare entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/nightmare.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(MonstrousNightmare entity) {
        // Variants 0 through 13 each pick their own skin. Any other value, including negative
        // ones, falls back to the same texture as variant 0, so a bad variant still renders.
        String texturePath = switch (entity.getDragonVariant()) {
            case 0 -> "textures/dragons/nightmare/hookfang.png";
            case 1 -> "textures/dragons/nightmare/mountain.png";
            case 2 -> "textures/dragons/nightmare/bloodroot.png";
            case 3 -> "textures/dragons/nightmare/fangmaster.png";
            case 4 -> "textures/dragons/nightmare/burlystorm.png";
            case 5 -> "textures/dragons/nightmare/wolfsbane.png";
            case 6 -> "textures/dragons/nightmare/exiled.png";
            case 7 -> "textures/dragons/nightmare/hellebore.png";
            case 8 -> "textures/dragons/nightmare/carnation.png";
            case 9 -> "textures/dragons/nightmare/cardinal.png";
            case 10 -> "textures/dragons/nightmare/sunfyre.png";
            case 11 -> "textures/dragons/nightmare/rainbow.png";
            case 12 -> "textures/dragons/nightmare/tsukarion.png";
            case 13 -> "textures/dragons/nightmare/fanghook.png";
            default -> "textures/dragons/nightmare/hookfang.png";
        };
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", texturePath);
    }

    @Override
    public ResourceLocation getAnimationResource(MonstrousNightmare entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/nightmare.animation.json");
    }

    @Override
    public void setCustomAnimations(MonstrousNightmare dragon, long instanceId, AnimationState<MonstrousNightmare> animationState) {
        // The parent runs first so the neck rotations below are added on top of whatever it set,
        // rather than being overwritten by it.
        super.setCustomAnimations(dragon, instanceId, animationState);

        GeoBone neck1Rot = getBone("Neck1Rot").orElse(null);
        GeoBone neck2Rot = getBone("Neck2Rot").orElse(null);
        GeoBone neck3Rot = getBone("Neck3Rot").orElse(null);
        // If the loaded geometry lacks any of the three neck bones, or the dragon should stop
        // moving on its own, or the game is paused, or the dragon is drawn in a GUI, the bones
        // keep whatever the parent set.
        if (neck1Rot == null || neck2Rot == null || neck3Rot == null
                || dragon.shouldStopMovingIndependently() || Minecraft.getInstance().isPaused() || dragon.isRenderedOnGUI()) {
            return;
        }

        EntityModelData entityData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // Converts degrees to radians. Yaw is applied to the first neck bone only, so the rest of
        // the neck follows it through the bone hierarchy.
        float headYaw = entityData.netHeadYaw() * ((float) Math.PI / 180F);
        neck1Rot.setRotY(neck1Rot.getRotY() + headYaw);

        // The pitch is split into thirds and added to each of three bones, so together they bend
        // by the full amount. For example, 30 degrees of pitch gives 10 degrees, about 0.1745 rad,
        // per bone.
        float headPitch = getAdjustedHeadPitch(entityData, dragon) * ((float) Math.PI / 180F) / 3.0F;
        neck1Rot.setRotX(neck1Rot.getRotX() + headPitch);
        neck2Rot.setRotX(neck2Rot.getRotX() + headPitch);
        neck3Rot.setRotX(neck3Rot.getRotX() + headPitch);
    }

    @Override
    public String getMainBodyBone() {
        return "rotation";
    }
}
