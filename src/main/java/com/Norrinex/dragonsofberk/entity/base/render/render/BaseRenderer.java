/*
 * Shared GeckoLib renderer for dragons. The constructor registers the overlay layers, and
 * subclasses name their asset folder. Around super.render, it turns on matrix tracking for the
 * head and wing-root parents when PilotView asks, then hands those bones to PilotView once the
 * pose is known. After rendering, it copies the body bone's pitch and height onto ridden flying
 * dragons and draws the taming bar. applyRotations keeps the normal yaw and adds shake roll, then
 * exactly one of nip sprawl tilt, calm idle sway or nip roll.
 */
package com.Norrinex.dragonsofberk.entity.base.render.render;

import com.Norrinex.dragonsofberk.client.LuminescentMasks;
import com.Norrinex.dragonsofberk.client.PilotView;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.render.DragonTamingBarRenderer;
import com.Norrinex.dragonsofberk.entity.base.render.layer.BaseSaddleAndChestsLayer;
import com.Norrinex.dragonsofberk.entity.base.render.layer.DragonHeldItemLayer;
import com.Norrinex.dragonsofberk.entity.base.render.layer.DragonLuminescentLayer;
import com.Norrinex.dragonsofberk.entity.base.render.layer.DragonNoseFxLayer;
import com.Norrinex.dragonsofberk.entity.base.render.layer.DragonWingtipLayer;
import com.Norrinex.dragonsofberk.entity.base.render.layer.FestiveAccessoryLayer;
import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public abstract class BaseRenderer<T extends ADragonBase> extends GeoEntityRenderer<T> {

    public BaseRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> modelProvider) {
        super(renderManager, modelProvider);
        this.addRenderLayer(new BaseSaddleAndChestsLayer<>(this));
        this.addRenderLayer(new DragonHeldItemLayer<>(this));
        this.addRenderLayer(new DragonWingtipLayer<>(this));
        this.addRenderLayer(new DragonLuminescentLayer<>(this));
        this.addRenderLayer(new DragonNoseFxLayer<>(this));
        this.addRenderLayer(new FestiveAccessoryLayer<>(this));
    }

    public abstract String getDragonFolder();

    public GeoModel<T> getGeoModelProvider() {
        return this.model;
    }

    /**
     * Overridable hook. By default the mask is looked up from the skin alone, and the dragon is
     * ignored.
     */
    public ResourceLocation luminescentMask(T dragon, ResourceLocation skin) {
        return LuminescentMasks.of(skin);
    }

    /**
     * Rolls about the z axis through half the bounding-box height. The paired translations move
     * the pivot there and back, and zero roll leaves the stack untouched.
     */
    private void applyShake(T dragon, PoseStack poseStack, float partialTick) {
        float roll = dragon.getShakeRollDegrees(partialTick);
        if (roll == 0f) {
            return;
        }
        float mid = dragon.getBbHeight() * 0.5f;
        poseStack.translate(0f, mid, 0f);
        poseStack.mulPose(Axis.ZP.rotationDegrees(roll));
        poseStack.translate(0f, -mid, 0f);
    }

    @Override
    public void render(T dragon, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        // Tracking must be switched on before super.render so the bone's matrices are filled in
        // during this frame and can be read by captureHead afterwards.
        GeoBone head = PilotView.wantsHead(dragon)
            ? (GeoBone) this.model.getBone("head").orElse(null) : null;
        if (head != null) {
            head.setTrackingMatrices(true);
        }
        GeoBone wingA = null;
        GeoBone wingB = null;
        if (PilotView.wantsShoulders(dragon)) {

            // The roll pivot is handed over before rendering, from the model's own body height.
            if (this.model instanceof BaseDragonModel<?> dragonModel) {
                PilotView.setRollPivot(dragon, dragonModel.bodyRollPivotHeight());
            }
            wingA = PilotView.wingRoot(this.model, PilotView.WINGS_A);
            wingB = PilotView.wingRoot(this.model, PilotView.WINGS_B);
            // Tracking is enabled only when both wing roots exist, because captureWingSides needs
            // the pair.
            if (wingA != null && wingB != null) {
                wingA.getParent().setTrackingMatrices(true);
                wingB.getParent().setTrackingMatrices(true);
            }
        }

        super.render(dragon, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        if (head != null) {
            PilotView.captureHead(dragon, head);
        }
        if (wingA != null && wingB != null) {
            PilotView.captureWingSides(wingA, wingB);
        }

        // Read after rendering so the values reflect this frame's animated body pose. Skipped for
        // GUI renders, riderless dragons and models without a body bone.
        if (dragon instanceof ADragonBaseFlyingRideable flying
                && flying.ridersFollowBody() && flying.isVehicle() && !dragon.isRenderedOnGUI()
                && this.model instanceof BaseDragonModel<?> dragonModel) {
            GeoBone body = dragonModel.bodyBone();
            if (body != null) {
                flying.drawnBodyRotX = body.getRotX();
                flying.drawnBodyPosY = body.getPosY();
            }
        }
        DragonTamingBarRenderer.render(dragon, poseStack, bufferSource, this.entityRenderDispatcher);
    }

    @Override
    protected void applyRotations(T dragon, PoseStack poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick, float nativeScale) {
        // A non-null override replaces the usual body yaw.
        Float yaw = dragon.renderYawOverride();
        super.applyRotations(dragon, poseStack, ageInTicks,
            yaw != null ? yaw : rotationYaw, partialTick, nativeScale);

        // Applied after the base rotation, so the roll happens in the entity's turned frame.
        applyShake(dragon, poseStack, partialTick);

        // Sprawl wins over calm sway and nip roll. The lift is 0.35 × halfWidth × sin|tilt|, so
        // halfWidth 1 at 30 degrees raises the body by 0.175.
        if (dragon.nipSprawls()) {
            float tilt = dragon.getNipSprawlDegrees(partialTick);
            if (tilt == 0f) {
                return;
            }
            float a = dragon.getNipRollHalfWidth();
            float rad = Math.abs(tilt) * Mth.DEG_TO_RAD;
            poseStack.translate(0f, a * 0.35f * Mth.sin(rad), 0f);
            poseStack.mulPose(Axis.ZP.rotationDegrees(tilt));
            return;
        }

        // The sway fades in over the first 20 calm ticks: 10 ticks gives ease 0.5, which halves
        // the drift and the yaw wobble of up to 2.5 degrees.
        if (dragon.isCalmed() && !dragon.isVehicle() && !dragon.nipRolls()) {
            float t = dragon.tickCount + partialTick;
            float ease = Math.min(1f, Math.min(dragon.getCalmTicks(), 20) / 20f);
            poseStack.translate(0.020f * ease * Mth.sin(t * 0.67f),
                                0f,
                                0.045f * ease * Mth.sin(t * 0.45f));
            poseStack.mulPose(Axis.YP.rotationDegrees(2.5f * ease * Mth.sin(t * 0.45f + 1f)));
            return;
        }

        // Rolls the body like an ellipse with half-width a and axis height b resting on the
        // ground. centre is the axis height after rolling: b at 0 degrees, a at 90 degrees.
        float roll = dragon.getNipRollDegrees(partialTick);
        if (roll == 0f) {
            return;
        }
        float rad = roll * Mth.DEG_TO_RAD;
        float b = dragon.getNipRollAxisHeight();
        float a = dragon.getNipRollHalfWidth();
        float sin = Mth.sin(rad);
        float cos = Mth.cos(rad);

        float centre = (float) Math.sqrt(a * a * sin * sin + b * b * cos * cos);

        // back is positive only past 90 degrees of roll (cos below zero). While upside down, the
        // body rocks along z by up to 0.08 × back.
        float back = Math.max(0f, -cos);
        float slide = back * 0.08f * Mth.sin((dragon.tickCount + partialTick) * 0.45f);
        poseStack.translate(0f, centre, slide);
        poseStack.mulPose(Axis.ZP.rotationDegrees(roll));
        // Dropping by b after the rotation puts the roll axis at height centre above the entity
        // origin.
        poseStack.translate(0f, -b, 0f);
    }
}
