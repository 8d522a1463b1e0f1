package com.Norrinex.dragonsofberk.client;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * How dark the sky is at a given packed light, for dragons with their own glow.
 * The sky light is reduced by the day-night and weather darkening before use.
 */
@OnlyIn(Dist.CLIENT)
public final class SkyDarkness {

    /** Effective sky light at or below which the glow is full. */
    private static final float FULL_GLOW_LIGHT = 4f;
    /** Effective sky light at or above which there is no glow. */
    private static final float NO_GLOW_LIGHT = 13f;

    private SkyDarkness() {}

    /** Glow factor in 0..1: 1 = full glow (dark sky), 0 = no glow (bright sky). */
    public static float of(Level level, int packedLight) {
        // Example: sky light 15 at midnight in clear weather (darken 11) leaves 4, which gives
        // full glow.
        float nightLevel = Math.max(LightTexture.sky(packedLight) - skyDarken(level), 0);
        // Linear from 4 up to 13: an effective light of 8.5 gives a glow of 0.5.
        return Mth.clamp((NO_GLOW_LIGHT - nightLevel) / (NO_GLOW_LIGHT - FULL_GLOW_LIGHT), 0f, 1f);
    }

    /** The sky-light darkening from the time of day, rain and thunder. */
    public static int skyDarken(Level level) {
        double rain = 1.0D - level.getRainLevel(1.0F) * 5.0F / 16.0D;
        double thunder = 1.0D - level.getThunderLevel(1.0F) * 5.0F / 16.0D;
        double sunAngle = 0.5D + 2.0D * Mth.clamp(Mth.cos(level.getTimeOfDay(1.0F) * ((float) Math.PI * 2F)), -0.25D, 0.25D);
        // Clear weather gives 0 at noon and 11 at midnight; rain and thunder each scale the
        // brightness by 11/16, so the result rises.
        return (int) ((1.0D - sunAngle * rain * thunder) * 11.0D);
    }
}
