// Stand-in for Minecraft's DifficultyInstance: only what the mod calls.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculate(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    private static float calculate(Difficulty base, long levelTime, long chunkTime, float moon) {
        if (base == Difficulty.PEACEFUL) return 0.0F;
        boolean hard = base == Difficulty.HARD;
        float scale = 0.75F;
        float timeFactor = clamp(((float) levelTime - 72000.0F) / 1440000.0F) * 0.25F;
        scale += timeFactor;
        float local = clamp((float) chunkTime / 3600000.0F) * (hard ? 1.0F : 0.75F);
        local += Math.max(0.0F, Math.min(moon * 0.25F, timeFactor));
        if (base == Difficulty.EASY) local *= 0.5F;
        scale += local;
        return (float) base.getId() * scale;
    }

    private static float clamp(float v) {
        return Math.max(0.0F, Math.min(1.0F, v));
    }
}
