// Stand-in for Minecraft's Node: only what the mod calls.
package net.minecraft.world.level.pathfinder;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class Node {
    public final int x;
    public final int y;
    public final int z;
    private final int hash;
    public int heapIdx = -1;
    public float g;
    public float h;
    public float f;
    @Nullable public Node cameFrom;
    public boolean closed;
    public float walkedDistance;
    public float costMalus;
    public PathType type = PathType.BLOCKED;

    public Node(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.hash = createHash(x, y, z);
    }

    public static int createHash(int x, int y, int z) {
        return y & 0xFF | (x & 32767) << 8 | (z & 32767) << 24 | (x < 0 ? Integer.MIN_VALUE : 0) | (z < 0 ? 32768 : 0);
    }

    public float distanceTo(Node o) { return Mth.sqrt(distanceToSqr(o)); }
    public float distanceToXZ(Node o) { float dx = o.x - x, dz = o.z - z; return Mth.sqrt(dx * dx + dz * dz); }
    public float distanceTo(BlockPos p) { float dx = p.getX() - x, dy = p.getY() - y, dz = p.getZ() - z; return Mth.sqrt(dx * dx + dy * dy + dz * dz); }
    public float distanceToSqr(Node o) { float dx = o.x - x, dy = o.y - y, dz = o.z - z; return dx * dx + dy * dy + dz * dz; }
    public float distanceManhattan(Node o) { return Math.abs(o.x - x) + Math.abs(o.y - y) + Math.abs(o.z - z); }
    public BlockPos asBlockPos() { return new BlockPos(x, y, z); }
    public Vec3 asVec3() { return new Vec3(x, y, z); }
    public boolean inOpenSet() { return heapIdx >= 0; }

    public Node cloneAndMove(int nx, int ny, int nz) {
        Node n = new Node(nx, ny, nz);
        n.heapIdx = heapIdx; n.g = g; n.h = h; n.f = f; n.cameFrom = cameFrom; n.closed = closed;
        n.walkedDistance = walkedDistance; n.costMalus = costMalus; n.type = type;
        return n;
    }

    @Override
    public boolean equals(Object o) { return o instanceof Node n && hash == n.hash && x == n.x && y == n.y && z == n.z; }

    @Override
    public int hashCode() { return hash; }

    @Override
    public String toString() { return "Node{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
