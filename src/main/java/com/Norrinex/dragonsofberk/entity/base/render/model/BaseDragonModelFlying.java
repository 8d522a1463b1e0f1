package com.Norrinex.dragonsofberk.entity.base.render.model;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * Model of a flying dragon: the body pitches with the flight, and the neck and head follow the
 * look, with the head keeping level against the body's pitch.
 */
@OnlyIn(Dist.CLIENT)
public class BaseDragonModelFlying<T extends ADragonBaseFlyingRideable> extends BaseDragonModel<T> {

    private static final float DEG_TO_RAD = (float) Math.PI / 180F;

    @Override
    public void setCustomAnimations(T dragon, long instanceId, AnimationState<T> animationState) {
        super.setCustomAnimations(dragon, instanceId, animationState);
        modifyPitch(dragon, animationState.getPartialTick());
    }

    /** Tilts the main body bone by the flight pitch (nose down for a positive pitch). */
    protected void modifyPitch(T dragon, float partialTick) {
        if (!dragon.isFlying()) return;
        GeoBone body = getGeoBone(getMainBodyBone());
        if (body != null) body.setRotX(body.getRotX() - dragon.getFlightPitch() * DEG_TO_RAD);
    }

    /** The look's pitch less the body's flight pitch, in degrees, so the head stays level. */
    protected float getAdjustedHeadPitch(EntityModelData data, T dragon) {
        float pitch = data.headPitch();
        return dragon.isFlying() ? pitch - dragon.getFlightPitch() : pitch;
    }

    /**
     * Turns the neck by a share of the look (1 / divisor) and the head by the rest. Skipped while
     * the dragon does not move on its own, while the game is paused and in GUIs.
     */
    protected void applyHeadTracking(T dragon, AnimationState<T> animationState, String neckBone, String headBone,
            float divisor) {
        if (dragon.shouldStopMovingIndependently() || dragon.isRenderedOnGUI()
                || Minecraft.getInstance().isPaused()) return;
        GeoBone neck = getGeoBone(neckBone);
        GeoBone head = getGeoBone(headBone);
        if (neck == null || head == null) return;
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        float yaw = Mth.wrapDegrees(data.netHeadYaw()) * DEG_TO_RAD;
        float pitch = getAdjustedHeadPitch(data, dragon) * DEG_TO_RAD;
        neck.setRotY(neck.getRotY() + yaw / divisor);
        neck.setRotX(neck.getRotX() + pitch / divisor);
        head.setRotY(head.getRotY() + yaw - yaw / divisor);
        head.setRotX(head.getRotX() + pitch - pitch / divisor);
    }
}
