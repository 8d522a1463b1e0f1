// Stand-in for Minecraft's BlockGetter: only what the mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);
    FluidState getFluidState(BlockPos pos);

    /** Steps block by block along the ray (a voxel walk) and tests each block's shape, and fluid if asked. */
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = from.subtract(to);
        if (from.equals(to)) return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to));
        double ex = Mth.lerp(-1.0E-7, to.x, from.x), ey = Mth.lerp(-1.0E-7, to.y, from.y), ez = Mth.lerp(-1.0E-7, to.z, from.z);
        double sx = Mth.lerp(-1.0E-7, from.x, to.x), sy = Mth.lerp(-1.0E-7, from.y, to.y), sz = Mth.lerp(-1.0E-7, from.z, to.z);
        int x = Mth.floor(sx), y = Mth.floor(sy), z = Mth.floor(sz);
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos(x, y, z);
        BlockHitResult hit = clipAt(ctx, cur);
        if (hit != null) return hit;
        double dx = ex - sx, dy = ey - sy, dz = ez - sz;
        int stepX = Mth.sign(dx), stepY = Mth.sign(dy), stepZ = Mth.sign(dz);
        double tdx = stepX == 0 ? Double.MAX_VALUE : stepX / dx, tdy = stepY == 0 ? Double.MAX_VALUE : stepY / dy, tdz = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
        double tx = tdx * (stepX > 0 ? 1.0 - Mth.frac(sx) : Mth.frac(sx));
        double ty = tdy * (stepY > 0 ? 1.0 - Mth.frac(sy) : Mth.frac(sy));
        double tz = tdz * (stepZ > 0 ? 1.0 - Mth.frac(sz) : Mth.frac(sz));
        while (tx <= 1.0 || ty <= 1.0 || tz <= 1.0) {
            if (tx < ty) {
                if (tx < tz) { x += stepX; tx += tdx; } else { z += stepZ; tz += tdz; }
            } else if (ty < tz) { y += stepY; ty += tdy; } else { z += stepZ; tz += tdz; }
            hit = clipAt(ctx, cur.set(x, y, z));
            if (hit != null) return hit;
        }
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to));
    }

    private BlockHitResult clipAt(ClipContext ctx, BlockPos.MutableBlockPos p) {
        BlockPos pos = p.immutable();
        BlockState state = getBlockState(pos);
        FluidState fluid = getFluidState(pos);
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        VoxelShape bs = ctx.getBlockShape(state, this, pos);
        BlockHitResult bh = clipWithInteractionOverride(from, to, pos, bs, state);
        VoxelShape fs = ctx.getFluidShape(fluid, this, pos);
        BlockHitResult fh = fs.clip(from, to, pos);
        double bd = bh == null ? Double.MAX_VALUE : from.distanceToSqr(bh.getLocation());
        double fd = fh == null ? Double.MAX_VALUE : from.distanceToSqr(fh.getLocation());
        return bd <= fd ? bh : fh;
    }

    /**
     * In this stub the default clips only the given shape and ignores the state argument, unlike
     * Minecraft, which also clips the block's interaction shape and, when that is hit nearer to
     * the start, returns the shape hit turned to face that hit's direction.
     */
    @Nullable
    default BlockHitResult clipWithInteractionOverride(Vec3 from, Vec3 to, BlockPos pos, VoxelShape shape, BlockState state) {
        return shape.clip(from, to, pos);
    }
}
