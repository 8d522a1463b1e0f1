// Stand-in for Minecraft's Hopper: a container that pulls items from the block above it.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;

public interface Hopper extends Container {
    double getLevelX();

    double getLevelY();

    double getLevelZ();

    boolean isGridAligned();
}
