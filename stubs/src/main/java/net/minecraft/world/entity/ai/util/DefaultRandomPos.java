// Stand-in for Minecraft's DefaultRandomPos: only what the mod calls.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return RandomPos.generateRandomPos(mob, () -> {
            BlockPos dir = RandomPos.generateRandomDirection(mob.getRandom(), horizontal, vertical);
            return generateRandomPosTowardDirection(mob, dir);
        });
    }

    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 avoid) {
        Vec3 dir = mob.position().subtract(avoid);
        return RandomPos.generateRandomPos(mob, () -> {
            BlockPos d = RandomPos.generateRandomDirectionWithinRadians(mob.getRandom(), horizontal, vertical, 0, dir.x, dir.z, Math.PI / 2);
            return d == null ? null : generateRandomPosTowardDirection(mob, d);
        });
    }

    @Nullable
    private static BlockPos generateRandomPosTowardDirection(PathfinderMob mob, BlockPos dir) {
        // This passes 0 where Minecraft passes the horizontal radius, and it checks only build
        // height, while Minecraft also rejects restricted, unstable or penalised positions.
        BlockPos p = RandomPos.generateRandomPosTowardDirection(mob, 0, mob.getRandom(), dir);
        if (p.getY() < mob.level().getMinBuildHeight() || p.getY() > mob.level().getMaxBuildHeight()) return null;
        return p;
    }
}
