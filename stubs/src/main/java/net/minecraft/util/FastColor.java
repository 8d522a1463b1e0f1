// Stand-in for Minecraft's FastColor: only what the mod calls.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int alpha(int c) { return c >>> 24; }
        public static int red(int c) { return c >> 16 & 0xFF; }
        public static int green(int c) { return c >> 8 & 0xFF; }
        public static int blue(int c) { return c & 0xFF; }
        public static int color(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }
        public static int lerp(float t, int a, int b) {
            return color(Mth.lerpInt(t, alpha(a), alpha(b)), Mth.lerpInt(t, red(a), red(b)), Mth.lerpInt(t, green(a), green(b)), Mth.lerpInt(t, blue(a), blue(b)));
        }
    }
}
