// Stand-in for blaze3d's RenderSystem: accepts the state calls and keeps the shader colour.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};
    private static boolean blend;
    private static boolean cull = true;
    private static boolean depthMask = true;

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() {}
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void depthMask(boolean flag) { depthMask = flag; }
    public static void clear(int mask, boolean checkError) {}

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r; SHADER_COLOR[1] = g; SHADER_COLOR[2] = b; SHADER_COLOR[3] = a;
    }
}
