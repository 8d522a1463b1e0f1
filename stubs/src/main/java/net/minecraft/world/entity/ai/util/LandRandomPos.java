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

    @Nullable
    public static Vec3 getPosTowards(PathfinderMob mob, int horizontal, int vertical, Vec3 target) {
        Vec3 dir = target.subtract(mob.getX(), mob.getY(), mob.getZ());
        return getPosInDirection(mob, horizontal, vertical, dir);
    }

    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 avoid) {
        Vec3 dir = mob.position().subtract(avoid);
        return getPosInDirection(mob, horizontal, vertical, dir);
    }

    @Nullable
    private static Vec3 getPosInDirection(PathfinderMob mob, int horizontal, int vertical, Vec3 dir) {
        return RandomPos.generateRandomPos(mob, () -> {
            BlockPos d = RandomPos.generateRandomDirectionWithinRadians(mob.getRandom(), horizontal, vertical, 0, dir.x, dir.z, Math.PI / 2);
            return d == null ? null : toGround(mob, RandomPos.generateRandomPosTowardDirection(mob, horizontal, mob.getRandom(), d));
        });
    }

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
