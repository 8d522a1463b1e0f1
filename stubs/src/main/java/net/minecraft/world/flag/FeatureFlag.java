// Stand-in for Minecraft's FeatureFlag: only what the mod calls.
package net.minecraft.world.flag;

public final class FeatureFlag {
    final String name;
    final int bit;

    FeatureFlag(String name, int bit) {
        this.name = name;
        this.bit = bit;
    }

    @Override
    public String toString() {
        return name;
    }
}
