// Stand-in for blaze3d's RenderSystem: keeps the shader colour; the other state calls do nothing, as nothing is drawn.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void depthMask(boolean flag) {}
    public static void clear(int mask, boolean checkError) {}

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r; SHADER_COLOR[1] = g; SHADER_COLOR[2] = b; SHADER_COLOR[3] = a;
    }
}
