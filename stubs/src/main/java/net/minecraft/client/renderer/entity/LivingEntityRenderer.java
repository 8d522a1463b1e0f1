// Stand-in for Minecraft's LivingEntityRenderer: poses the model, runs setupAnim and the layers; draws into the given buffers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        float bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headRot = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        float bob = entity.tickCount + partialTick;
        float scale = entity.getScale();
        // The entity's scale is passed along but never applied to the pose, unlike Minecraft,
        // which scales the pose stack by it.
        setupRotations(entity, poseStack, bob, bodyRot, partialTick, scale);
        poseStack.scale(-1f, -1f, 1f);
        poseStack.translate(0f, -1.501f, 0f);
        float pitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        model.prepareMobModel(entity, 0f, 0f, partialTick);
        // Limb swing and its amount are fixed at 0, so the model never shows walking, and the
        // overlay below is always NO_OVERLAY, so there is no hurt flash.
        model.setupAnim(entity, 0f, 0f, bob, headRot - bodyRot, pitch);
        // Translucent is fixed to false here; Minecraft passes true for a body that is invisible
        // but still visible to the viewing player.
        RenderType type = getRenderType(entity, !entity.isInvisible(), false, false);
        if (type != null) {
            model.renderToBuffer(poseStack, bufferSource.getBuffer(type), packedLight, OverlayTexture.NO_OVERLAY, -1);
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, bufferSource, packedLight, entity, 0f, 0f, partialTick, bob, headRot - bodyRot, pitch);
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        if (translucent) return RenderType.itemEntityTranslucentCull(getTextureLocation(entity));
        // The glowing flag is ignored: Minecraft returns an outline render type for a hidden but
        // glowing body, while this stub returns null.
        return bodyVisible ? model.renderType(getTextureLocation(entity)) : null;
    }

    protected void setupRotations(T entity, PoseStack poseStack, float bob, float yBodyRot, float partialTick, float scale) {
        // This stub only turns by body yaw; Minecraft also tilts dying entities and handles
        // sleeping and spin-attack poses.
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - yBodyRot));
    }
}
