// Stand-in for Minecraft's ClipContext: only what the mod calls.
package net.minecraft.world.level;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this(from, to, block, fluid, CollisionContext.of(entity)); }
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext ctx) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.collisionContext = ctx;
    }

    public Vec3 getTo() { return to; }
    public Vec3 getFrom() { return from; }
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) { return block.get(state, level, pos, collisionContext); }
    /**
     * Builds the box from the fluid height here rather than asking the fluid state for its shape,
     * as the game does.
     */
    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        if (!fluid.canPick(state)) return Shapes.empty();
        return Shapes.box(0.0, 0.0, 0.0, 1.0, Math.max(state.getHeight(level, pos), 1.0E-4), 1.0);
    }

    public enum Block implements ShapeGetter {
        COLLIDER(BlockState::getCollisionShape),
        OUTLINE(BlockState::getShape),
        VISUAL(BlockState::getVisualShape),
        /**
         * Always empty in this stub; the game gives a full block for states in the
         * fall-damage-resetting block tag.
         */
        FALLDAMAGE_RESETTING((s, l, p, c) -> Shapes.empty());

        private final ShapeGetter shapeGetter;

        Block(ShapeGetter g) { this.shapeGetter = g; }

        @Override public VoxelShape get(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return shapeGetter.get(state, level, pos, ctx); }
    }

    public enum Fluid {
        NONE(s -> false),
        SOURCE_ONLY(FluidState::isSource),
        ANY(s -> !s.isEmpty()),
        WATER(s -> s.is(net.minecraft.tags.FluidTags.WATER));

        private final Predicate<FluidState> canPick;

        Fluid(Predicate<FluidState> p) { this.canPick = p; }

        public boolean canPick(FluidState s) { return canPick.test(s); }
    }

    public interface ShapeGetter {
        VoxelShape get(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx);
    }
}
