// Stand-in for Minecraft's ServerPlayerGameMode: a player breaking and using blocks, as the server runs it.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.CommonHooks;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public boolean isCreative() { return player.getAbilities().instabuild; }

    /** The player breaks the block: break event, harvest check, removal, then drops only when harvested. */
    public boolean destroyBlock(BlockPos pos) {
        // Unlike Minecraft, this skips the game-mode limits on breaking and the held item's
        // canAttackBlock check.
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (CommonHooks.fireBlockBreak(level, player, pos, state).isCanceled()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        Block block = state.getBlock();
        if (isCreative()) {
            removeBlock(level, pos, state, false);
            return true;
        }
        ItemStack tool = player.getMainHandItem();
        ItemStack toolBefore = tool.copy();
        boolean canHarvest = state.canHarvestBlock(level, pos, player);
        tool.mineBlock(level, state, pos, player);
        boolean removed = removeBlock(level, pos, state, canHarvest);
        if (removed && canHarvest) block.playerDestroy(level, player, pos, state, be, toolBefore);
        return true;
    }

    private boolean removeBlock(ServerLevel level, BlockPos pos, BlockState state, boolean canHarvest) {
        boolean removed = state.getBlock().onDestroyedByPlayer(state, level, pos, player, canHarvest, level.getFluidState(pos));
        if (removed) state.getBlock().destroy(level, pos, state);
        return removed;
    }

    /** The player uses the held stack on a block: the block's own use first, then the item's. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        // Unlike NeoForge, this skips spectator mode, item cooldowns, the right-click-block event
        // and onItemUseFirst.
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && holding)) {
            ItemInteractionResult result = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult used = state.useWithoutItem(level, player, hit);
                if (used.consumesAction()) return used;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (!isCreative()) return stack.useOn(context);
        int count = stack.getCount();
        InteractionResult result = stack.useOn(context);
        stack.setCount(count);
        return result;
    }
}
