// Stand-in for Minecraft's RandomPos: only what the mod calls.
package net.minecraft.world.entity.ai.util;

import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomPos {
    public static BlockPos generateRandomDirection(RandomSource random, int horizontal, int vertical) {
        int x = random.nextInt(2 * horizontal + 1) - horizontal;
        int y = random.nextInt(2 * vertical + 1) - vertical;
        int z = random.nextInt(2 * horizontal + 1) - horizontal;
        return new BlockPos(x, y, z);
    }

    @Nullable
    public static BlockPos generateRandomDirectionWithinRadians(RandomSource random, int horizontal, int vertical, int yOffset, double dirX, double dirZ, double maxAngle) {
        double angle = Mth.atan2(dirZ, dirX) - (float) (Math.PI / 2) + (2.0F * random.nextFloat() - 1.0F) * maxAngle;
        double dist = Math.sqrt(random.nextDouble()) * Mth.SQRT_OF_TWO * horizontal;
        double x = -dist * Math.sin(angle);
        double z = dist * Math.cos(angle);
        if (Math.abs(x) > horizontal || Math.abs(z) > horizontal) return null;
        int y = random.nextInt(2 * vertical + 1) - vertical + yOffset;
        return BlockPos.containing(x, y, z);
    }

    public static BlockPos moveUpOutOfSolid(BlockPos pos, int maxY, java.util.function.Predicate<BlockPos> isSolid) {
        BlockPos p = pos;
        while (p.getY() < maxY && isSolid.test(p)) p = p.above();
        return p;
    }

    @Nullable
    public static Vec3 generateRandomPos(PathfinderMob mob, Supplier<BlockPos> supplier) {
        return generateRandomPos(supplier, mob::getWalkTargetValue);
    }

    @Nullable
    public static Vec3 generateRandomPos(Supplier<BlockPos> supplier, ToDoubleFunction<BlockPos> score) {
        double best = Double.NEGATIVE_INFINITY;
        BlockPos bestPos = null;
        for (int i = 0; i < 10; i++) {
            BlockPos p = supplier.get();
            if (p != null) {
                double s = score.applyAsDouble(p);
                if (s > best) {
                    best = s;
                    bestPos = p;
                }
            }
        }
        return bestPos != null ? Vec3.atBottomCenterOf(bestPos) : null;
    }

    /**
     * The horizontal and random arguments are ignored in this stub. Minecraft uses them to pull
     * the offset toward the mob's restricted home area when it has one.
     */
    public static BlockPos generateRandomPosTowardDirection(PathfinderMob mob, int horizontal, RandomSource random, BlockPos dir) {
        return BlockPos.containing(mob.getX() + dir.getX(), mob.getY() + dir.getY(), mob.getZ() + dir.getZ());
    }
}
