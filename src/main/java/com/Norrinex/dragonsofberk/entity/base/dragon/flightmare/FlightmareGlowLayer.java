package com.Norrinex.dragonsofberk.entity.base.dragon.flightmare;

import com.Norrinex.dragonsofberk.client.SkyDarkness;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Self-illumination render layer for the Flightmare.
 *
 * <p>Glows in the dark and flares brightly when the dragon's flare strength is raised.
 */
@OnlyIn(Dist.CLIENT)
public class FlightmareGlowLayer extends GeoRenderLayer<Flightmare> {

    /**
     * One glow mask per skin, index-aligned with Flightmare.SKINS, so a variant number selects
     * both the base texture and its mask.
     */
    private static final ResourceLocation[] GLOWS = new ResourceLocation[Flightmare.SKINS.length];
    static {
        for (int i = 0; i < GLOWS.length; i++) {
            GLOWS[i] = ResourceLocation.fromNamespaceAndPath("dragonsofberk",
                    "textures/dragons/flightmare/" + Flightmare.SKINS[i] + "_glow.png");
        }
    }

    /** The glow layer's mask texture for a given dragon variant, or variant 0's if out of range. */
    static ResourceLocation glowFor(Flightmare dragon) {
        int v = dragon.getDragonVariant();
        // Out-of-range variants fall back to index 0, the same fallback FlightmareModel uses, so
        // the base texture and the glow mask always come from the same skin.
        return v >= 0 && v < GLOWS.length ? GLOWS[v] : GLOWS[0];
    }

    public FlightmareGlowLayer(GeoRenderer<Flightmare> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, Flightmare dragon, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        if (dragon.isInvisible()) return;

        float intensity = glowIntensity(dragon, packedLight);
        // Below about 0.01 the tint works out to 2 of 255 or less. Skipping it saves a whole extra
        // model pass for a glow that would barely show.
        if (intensity <= 0.01F) return;

        // For example, intensity 0.5 gives c = 127. The clamp keeps intensities above 1 or below 0
        // inside the colour range.
        int c = Mth.clamp((int) (intensity * 255.0F), 0, 255);
        // Full-bright eye-shine, colour-tinted by intensity so the additive glow layer fades out as
        // the intensity drops.
        RenderType glow = RenderType.eyes(glowFor(dragon));
        // This goes back through the renderer's actuallyRender, so the invisibility check there
        // also applies to this pass.
        getRenderer()
                .actuallyRender(poseStack, dragon, bakedModel, glow, bufferSource,
                        bufferSource.getBuffer(glow), true, partialTick, LightTexture.FULL_BRIGHT,
                        OverlayTexture.NO_OVERLAY,
                        FastColor.ARGB32.color(255, c, c, c));
    }

    /**
     * The glow brightness: the darkness-scaled glow level, overridden by the flare strength
     * when that is higher, eased by the dragon.
     */
    static float glowIntensity(Flightmare dragon, int packedLight) {
        float dark = SkyDarkness.of(dragon.level(), packedLight);
        // The flare wins whenever it is higher. For example, darkness 0.8 and glow level 0.5 give
        // 0.4, and a flare strength of 0.9 replaces it.
        float target = Math.max(dark * dragon.getGlowLevel(), dragon.getFlareStrength());
        // Tells easeGlow whether a flare is active, separately from the target value.
        return dragon.easeGlow(target, dragon.getFlareStrength() > 0.0F);
    }
}
