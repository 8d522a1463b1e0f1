// Stand-in for Minecraft's BaseFireBlock: only what the mod calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BaseFireBlock extends Block {
    protected static final VoxelShape DOWN_AABB = Block.box(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);
    private final float fireDamage;

    public BaseFireBlock(BlockBehaviour.Properties p, float fireDamage) { super(p); this.fireDamage = fireDamage; }

    @Override protected abstract MapCodec<? extends BaseFireBlock> codec();

    public static BlockState getState(BlockGetter level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // Minecraft takes the fire block's placement state here, not its default state.
        return SoulFireBlock.canSurviveOnBlock(below) ? Blocks.SOUL_FIRE.defaultBlockState() : Blocks.FIRE.defaultBlockState();
    }
    /**
     * dir is unused; Minecraft also allows a spot that would light a nether portal.
     */
    public static boolean canBePlacedAt(Level level, BlockPos pos, Direction dir) {
        BlockState here = level.getBlockState(pos);
        return here.isAir() && getState(level, pos).canSurvive(level, pos);
    }
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return DOWN_AABB; }
}
