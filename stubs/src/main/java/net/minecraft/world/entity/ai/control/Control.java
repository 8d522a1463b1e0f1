// Stand-in for Minecraft's Control: only what the mod calls.
package net.minecraft.world.entity.ai.control;

public interface Control {
    default float rotateTowards(float from, float to, float maxDelta) {
        float d = net.minecraft.util.Mth.degreesDifference(from, to);
        float c = net.minecraft.util.Mth.clamp(d, -maxDelta, maxDelta);
        return from + c;
    }
}
