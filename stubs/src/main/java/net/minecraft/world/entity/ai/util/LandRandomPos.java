// Stand-in for Minecraft's LandRandomPos: only what the mod calls.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return RandomPos.generateRandomPos(mob, () -> {
            BlockPos dir = RandomPos.generateRandomDirection(mob.getRandom(), horizontal, vertical);
            return toGround(mob, RandomPos.generateRandomPosTowardDirection(mob, horizontal, mob.getRandom(), dir));
        });
    }

    /**
     * This stub drops the chosen spot through air onto the block below it; Minecraft instead
     * rejects a spot that the mob could not stand on.
     */
    @Nullable
    private static BlockPos toGround(PathfinderMob mob, BlockPos pos) {
        Level level = mob.level();
        BlockPos p = RandomPos.moveUpOutOfSolid(pos, level.getMaxBuildHeight(), b -> !level.getBlockState(b).isAir());
        int floor = level.getMinBuildHeight();
        while (p.getY() > floor && level.getBlockState(p.below()).isAir()) p = p.below();
        if (p.getY() <= floor) return null;
        if (!level.getFluidState(p).isEmpty()) return null;
        return p;
    }
}
