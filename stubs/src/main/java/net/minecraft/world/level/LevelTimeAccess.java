// Stand-in for Minecraft's LevelTimeAccess: only what the mod calls.
package net.minecraft.world.level;

public interface LevelTimeAccess extends LevelReader {
    long dayTime();

    /** Sun angle as a fraction of a full turn; 0 at noon. */
    default float getTimeOfDay(float partialTick) {
        double d = net.minecraft.util.Mth.frac(dayTime() / 24000.0 - 0.25);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }
    default int getMoonPhase() { return (int) (dayTime() / 24000L % 8L + 8L) % 8; }
    default float getMoonBrightness() { return new float[]{1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F}[getMoonPhase()]; }
}
