// Stand-in for Minecraft's PathfinderMob: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

/**
 * Adds only the walk-target score; the game's other pathfinding and leash helpers are absent.
 */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public float getWalkTargetValue(BlockPos pos) { return getWalkTargetValue(pos, level()); }
    public float getWalkTargetValue(BlockPos pos, LevelReader level) { return 0.0F; }
}
