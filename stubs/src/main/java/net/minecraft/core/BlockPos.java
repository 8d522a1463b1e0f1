// Stand-in for Minecraft's BlockPos: only what the mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long X_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1, Z_MASK = (1L << XZ_BITS) - 1;
    private static final int X_OFFSET = Y_BITS + XZ_BITS, Z_OFFSET = Y_BITS;

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }

    public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
    public static BlockPos containing(Position p) { return containing(p.x(), p.y(), p.z()); }
    public long asLong() { return asLong(getX(), getY(), getZ()); }
    public static long asLong(int x, int y, int z) {
        long l = 0L;
        l |= ((long) x & X_MASK) << X_OFFSET;
        l |= ((long) y & Y_MASK);
        return l | ((long) z & Z_MASK) << Z_OFFSET;
    }

    @Override public BlockPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
    public Vec3 getBottomCenter() { return Vec3.atBottomCenterOf(this); }
    @Override public BlockPos offset(Vec3i v) { return offset(v.getX(), v.getY(), v.getZ()); }
    @Override public BlockPos above() { return relative(Direction.UP); }
    @Override public BlockPos above(int n) { return relative(Direction.UP, n); }
    @Override public BlockPos below() { return relative(Direction.DOWN); }
    @Override public BlockPos below(int n) { return relative(Direction.DOWN, n); }
    @Override public BlockPos north() { return relative(Direction.NORTH); }
    @Override public BlockPos north(int n) { return relative(Direction.NORTH, n); }
    @Override public BlockPos south() { return relative(Direction.SOUTH); }
    @Override public BlockPos south(int n) { return relative(Direction.SOUTH, n); }
    @Override public BlockPos west() { return relative(Direction.WEST); }
    @Override public BlockPos west(int n) { return relative(Direction.WEST, n); }
    @Override public BlockPos east() { return relative(Direction.EAST); }
    @Override public BlockPos east(int n) { return relative(Direction.EAST, n); }
    @Override public BlockPos relative(Direction d) { return new BlockPos(getX() + d.getStepX(), getY() + d.getStepY(), getZ() + d.getStepZ()); }
    @Override public BlockPos relative(Direction d, int n) { return n == 0 ? this : new BlockPos(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n); }
    @Override public BlockPos relative(Direction.Axis a, int n) {
        if (n == 0) return this;
        return new BlockPos(getX() + (a == Direction.Axis.X ? n : 0), getY() + (a == Direction.Axis.Y ? n : 0), getZ() + (a == Direction.Axis.Z ? n : 0));
    }
    public BlockPos rotate(Rotation r) {
        return switch (r) {
            case CLOCKWISE_90 -> new BlockPos(-getZ(), getY(), getX());
            case CLOCKWISE_180 -> new BlockPos(-getX(), getY(), -getZ());
            case COUNTERCLOCKWISE_90 -> new BlockPos(getZ(), getY(), -getX());
            default -> this;
        };
    }
    public BlockPos immutable() { return this; }
    public BlockPos.MutableBlockPos mutable() { return new MutableBlockPos(getX(), getY(), getZ()); }

    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        return betweenClosed(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }
    /** Yields one mutable cursor, as the host does: call immutable() to keep a position. */
    public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
        int sx = x1 - x0 + 1, sy = y1 - y0 + 1, sz = z1 - z0 + 1;
        long total = (long) sx * sy * sz;
        return () -> new Iterator<>() {
            final MutableBlockPos cursor = new MutableBlockPos();
            long index;
            // When any axis has its lower bound above its upper bound, this yields nothing.
            // Minecraft's version stops only when its index equals the int product of the sizes,
            // so one reversed axis (sizes -1, 1, 1 give -1) does not end the walk at once. The
            // count here is a long, where Minecraft's int product can overflow.
            @Override public boolean hasNext() { return index < total && sx > 0 && sy > 0 && sz > 0; }
            @Override public BlockPos next() {
                if (!hasNext()) throw new NoSuchElementException();
                long i = index++;
                int dx = (int) (i % sx), dy = (int) (i / sx % sy), dz = (int) (i / sx / sy);
                return cursor.set(x0 + dx, y0 + dy, z0 + dz);
            }
        };
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        @Override public BlockPos offset(int dx, int dy, int dz) { return super.offset(dx, dy, dz).immutable(); }
        @Override public BlockPos relative(Direction d, int n) { return super.relative(d, n).immutable(); }
        @Override public BlockPos relative(Direction.Axis a, int n) { return super.relative(a, n).immutable(); }
        @Override public BlockPos rotate(Rotation r) { return super.rotate(r).immutable(); }
        public MutableBlockPos set(int x, int y, int z) { setX(x); setY(y); setZ(z); return this; }
        public MutableBlockPos move(Direction d) { return move(d, 1); }
        public MutableBlockPos move(Direction d, int n) { return set(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n); }
        public MutableBlockPos move(int dx, int dy, int dz) { return set(getX() + dx, getY() + dy, getZ() + dz); }
        @Override public MutableBlockPos setX(int x) { super.setX(x); return this; }
        @Override public MutableBlockPos setY(int y) { super.setY(y); return this; }
        @Override public MutableBlockPos setZ(int z) { super.setZ(z); return this; }
        @Override public BlockPos immutable() { return new BlockPos(this); }
    }
}
