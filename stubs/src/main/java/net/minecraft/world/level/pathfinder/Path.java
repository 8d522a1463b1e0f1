// Stand-in for Minecraft's Path: only what the mod calls.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;
    private final BlockPos target;
    private final boolean reached;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    public void advance() { nextNodeIndex++; }
    public boolean isDone() { return nextNodeIndex >= nodes.size(); }

    public Vec3 getEntityPosAtNode(Entity entity, int index) {
        Node n = nodes.get(index);
        double off = (int) (entity.getBbWidth() + 1.0F) * 0.5;
        return new Vec3(n.x + off, n.y, n.z + off);
    }

    public Vec3 getNextEntityPos(Entity entity) { return getEntityPosAtNode(entity, nextNodeIndex); }
    public BlockPos getNextNodePos() { return nodes.get(nextNodeIndex).asBlockPos(); }

    public boolean sameAs(@Nullable Path other) {
        if (other == null || other.nodes.size() != nodes.size()) return false;
        for (int i = 0; i < nodes.size(); i++) {
            Node a = nodes.get(i), b = other.nodes.get(i);
            if (a.x != b.x || a.y != b.y || a.z != b.z) return false;
        }
        return true;
    }
}
