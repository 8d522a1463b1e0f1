// Stand-in for Minecraft's StructureManager (placed structures of a level): only what the mod calls.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }
}
