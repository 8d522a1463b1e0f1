/*
 * A small plant that ages on random ticks and, once fully grown, replaces itself with the tall
 * dragon nip. Each random tick first passes a one-in-GROW_ONE_IN roll. Below MAX_AGE the age goes
 * up by one. At MAX_AGE, with air above, both halves of the tall plant are placed over it. Age 0
 * uses the small outline and every later age the large one, and pick-block gives the dragon nip
 * item.
 */
package com.Norrinex.dragonsofberk.block;

import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Young dragon nip. It grows through {@link #AGE} 0 to {@link #MAX_AGE} on random ticks, then
 * into the tall dragon nip, which when used pops its nip and is crushed back to age 1.
 */
public class DragonNipBushBlock extends BushBlock {

    public static final MapCodec<DragonNipBushBlock> CODEC = simpleCodec(DragonNipBushBlock::new);

    /**
     * Ages run 0 to 3, so a new bush needs three successful ticks to mature and a fourth to become
     * the tall plant.
     */
    public static final int MAX_AGE = 3;
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, MAX_AGE);

    /** One random tick in this many advances the plant. */
    private static final int GROW_ONE_IN = 5;

    /**
     * Box in sixteenths of a block: 10 wide and half a block high, for the newly planted bush.
     */
    private static final VoxelShape SAPLING = Block.box(3, 0, 3, 13, 8, 13);
    private static final VoxelShape GROWN = Block.box(1, 0, 1, 15, 16, 15);

    public DragonNipBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placed bushes start at age 0, so they show the sapling outline first.
        this.registerDefaultState(this.stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected MapCodec<? extends BushBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block returns the dragon nip item rather than this block's own item.
        return new ItemStack(ModItems.DRAGON_NIP.get());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(AGE) == 0 ? SAPLING : GROWN;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // nextInt(5) is 0 one time in five, so on average each step takes five random ticks; the
        // other four return at once.
        if (random.nextInt(GROW_ONE_IN) != 0) return;
        int age = state.getValue(AGE);
        if (age < MAX_AGE) {
            BlockState older = state.setValue(AGE, age + 1);
            // UPDATE_CLIENTS sends the new age to clients without notifying neighbours.
            level.setBlock(pos, older, Block.UPDATE_CLIENTS);
            level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(older));
        } else if (level.getBlockState(pos.above()).isAir()) {
            // A full-grown bush with room above becomes the tall plant again (both halves).
            DoublePlantBlock.placeAt(level, ModBlocks.TALL_DRAGON_NIP.get().defaultBlockState(), pos,
                    Block.UPDATE_ALL);
            // At MAX_AGE with no air above, nothing happens and the bush waits for a later tick;
            // here the context carries the state now at pos, the tall plant's lower half.
            level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(level.getBlockState(pos)));
        }
    }
}
