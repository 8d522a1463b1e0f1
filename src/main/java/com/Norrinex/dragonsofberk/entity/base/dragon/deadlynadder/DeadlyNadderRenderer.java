/*
 * Renders the Deadly Nadder through the flying base renderer and its model, plus one extra layer
 * that draws the whole model again with a wing membrane texture. That layer asks for a companion
 * texture matching the dragon's skin folder and variant. When none resolves, it falls back to the
 * standard membranes file.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.deadlynadder;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;
import com.Norrinex.dragonsofberk.resource.ClientSkinTextures;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@OnlyIn(Dist.CLIENT)
public class DeadlyNadderRenderer extends BaseRendererFlying<DeadlyNadder> {

    public DeadlyNadderRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DeadlyNadderModel());
        // The wing membranes over the body: a custom skin's own "_membranes" texture, else the standard one.
        this.addRenderLayer(new GeoRenderLayer<>(this) {
            @Override
            public void render(PoseStack poseStack, DeadlyNadder dragon, BakedGeoModel model, RenderType renderType,
                    MultiBufferSource buffers, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
                // An invisible dragon gets no membrane pass, so its wings are not drawn on their
                // own.
                if (dragon.isInvisible()) return;
                ResourceLocation texture = ClientSkinTextures.resolveCompanion(dragon.skinFolder(), dragon.getDragonVariant(), "_membranes");
                if (texture == null) texture = ResourceLocation.fromNamespaceAndPath("dragonsofberk",
                        "textures/dragons/deadly_nadder/deadly_nadder_membranes.png");
                // Cutout with no back-face culling lets the thin membranes show from both sides,
                // with their transparent gaps cut out.
                RenderType type = RenderType.entityCutoutNoCull(texture);
                // The model is drawn again as a re-render in opaque white with no overlay, so the
                // hurt tint does not reach the membrane pass.
                getRenderer().actuallyRender(poseStack, dragon, model, type, buffers, buffers.getBuffer(type),
                        true, partialTick, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            }
        });
    }

    @Override
    public String getDragonFolder() {
        // This matches the deadly_nadder folder used by the fallback membrane path above.
        return "deadly_nadder";
    }
}
