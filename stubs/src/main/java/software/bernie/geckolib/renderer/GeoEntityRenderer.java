// Stand-in for GeckoLib's GeoEntityRenderer: runs the model's animations and renders its bones and layers, giving tracked bones their world matrix.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Matrix4f;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;
    /** The pose at the entity's render origin, taken in preRender. */
    private Matrix4f entityRenderTranslations = new Matrix4f();

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    @Override public long getInstanceId(T animatable) { return animatable.getId(); }
    @Override public ResourceLocation getTextureLocation(T animatable) { return GeoRenderer.super.getTextureLocation(animatable); }
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        this.animatable = animatable;
        this.entityRenderTranslations = new Matrix4f(poseStack.last().pose());
        poseStack.scale(scaleWidth, scaleHeight, scaleWidth);
    }

    /** A bone that tracks its matrices gets its pose relative to the entity's render origin, moved to the entity's position in the world. */
    @Override
    public void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
                                  VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        if (bone.isTrackingMatrices()) {
            poseStack.pushPose();
            RenderUtil.prepMatrixForBone(poseStack, bone);
            // This stub fills only the world-space matrix, unlike GeckoLib, which also stores the
            // bone's model-space and local-space matrices and its world position here.
            Matrix4f local = new Matrix4f(entityRenderTranslations).invert().mul(poseStack.last().pose());
            bone.setWorldSpaceMatrix(local.translateLocal((float) animatable.getX(), (float) animatable.getY(), (float) animatable.getZ()));
            poseStack.popPose();
        }
        GeoRenderer.super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, colour);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        this.animatable = entity;
        // This stub has no renderFinal override, so no name tag or leash is drawn, unlike
        // GeckoLib's entity renderer, which draws both in renderFinal.
        defaultRender(poseStack, entity, bufferSource, null, null, entityYaw, partialTick, packedLight);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource,
                               VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        poseStack.pushPose();
        LivingEntity living = animatable instanceof LivingEntity e ? e : null;
        float lerpBodyRot = living == null ? Mth.lerp(partialTick, animatable.yRotO, animatable.getYRot())
                : Mth.rotLerp(partialTick, living.yBodyRotO, living.yBodyRot);
        float lerpHeadRot = living == null ? lerpBodyRot : Mth.rotLerp(partialTick, living.yHeadRotO, living.yHeadRot);
        float netHeadYaw = Mth.wrapDegrees(lerpHeadRot - lerpBodyRot);
        float headPitch = Mth.lerp(partialTick, animatable.xRotO, animatable.getXRot());
        float ageInTicks = animatable.tickCount + partialTick;
        float nativeScale = living != null ? living.getScale() : 1;
        applyRotations(animatable, poseStack, ageInTicks, lerpBodyRot, partialTick, nativeScale);
        if (!isReRender) {
            // Both stay 0 in this stub, unlike GeckoLib, which reads them from a living entity's
            // walk animation.
            float limbSwingAmount = 0;
            float limbSwing = 0;
            AnimationState<T> animationState = new AnimationState<>(animatable, limbSwing, limbSwingAmount, partialTick,
                    animatable.getDeltaMovement().horizontalDistanceSqr() > 1.0E-7);
            long instanceId = getInstanceId(animatable);
            animationState.setData(DataTickets.TICK, animatable.getTick(animatable));
            animationState.setData(DataTickets.ENTITY, animatable);
            animationState.setData(DataTickets.ENTITY_MODEL_DATA,
                    new EntityModelData(animatable.isPassenger(), living != null && living.isBaby(), -netHeadYaw, -headPitch));
            this.model.handleAnimations(animatable, instanceId, animationState, partialTick);
        }
        poseStack.translate(0, 0.01f, 0);
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, colour);
        poseStack.popPose();
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) {
        // This stub turns the pose only by the body yaw, unlike GeckoLib, which also tips a dying
        // entity over, handles sleeping and spin-attack poses and flips entities named Dinnerbone
        // or Grumm.
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - rotationYaw));
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return GeoRenderer.super.getRenderType(animatable, texture, bufferSource, partialTick);
    }
}
