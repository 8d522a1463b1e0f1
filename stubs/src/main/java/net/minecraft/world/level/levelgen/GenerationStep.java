// Stand-in for Minecraft's GenerationStep: only what the mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.StringRepresentable;

public class GenerationStep {
    public enum Decoration implements StringRepresentable {
        RAW_GENERATION("raw_generation"),
        LAKES("lakes"),
        LOCAL_MODIFICATIONS("local_modifications"),
        UNDERGROUND_STRUCTURES("underground_structures"),
        SURFACE_STRUCTURES("surface_structures"),
        STRONGHOLDS("strongholds"),
        UNDERGROUND_ORES("underground_ores"),
        UNDERGROUND_DECORATION("underground_decoration"),
        FLUID_SPRINGS("fluid_springs"),
        VEGETAL_DECORATION("vegetal_decoration"),
        TOP_LAYER_MODIFICATION("top_layer_modification");

        private final String name;

        Decoration(String name) { this.name = name; }

        @Override public String getSerializedName() { return name; }
    }
}
