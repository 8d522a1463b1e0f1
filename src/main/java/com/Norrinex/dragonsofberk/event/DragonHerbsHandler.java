package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Dragon Nip engagement (right-click a dragon mob) and the dragon root drop.
 *
 * <p>Dragon Nip calls straight into the shared {@link ADragonBase#applyDragonNip} effect. The herb
 * is consumed only when the effect actually took (calmed or treated); any other result is
 * answered with a message instead and the item is kept.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class DragonHerbsHandler {

    private DragonHerbsHandler() {
    }

    // =====================================================================
    // Dragon Nip — effect on a valid target, message + no consumption otherwise
    // =====================================================================

    @SubscribeEvent
    public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
        ItemStack stack = event.getItemStack();
        if (!stack.is(ModItems.DRAGON_NIP.get())) return;

        // Only targets that resolve to an ADragonBase go on; anything else keeps its normal
        // interaction.
        if (!(ADragonBase.resolveHit(event.getTarget()) instanceof ADragonBase dragon)) return;

        Player player = event.getEntity();
        // Cancelling on both sides, before the client return, keeps both from running the normal
        // interaction.
        event.setCanceled(true); // replace the normal interaction with the herb use

        if (event.getLevel().isClientSide()) {
            // SUCCESS swings the hand for feedback; the actual effect is server-authoritative.
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        ADragonBase.NipResult outcome = dragon.applyDragonNip(player);
        switch (outcome) {
            case CALMED, TREATED -> {
                // Creative players keep the herb even on success.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            // Not consumed in any non-applied state.
            default -> {
                // Locale.ROOT keeps the key stable under any default locale, so an outcome named
                // A_B maps to "message.dragonsofberk.dragon_nip.a_b".
                player.displayClientMessage(Component.translatable(
                        "message.dragonsofberk.dragon_nip." + outcome.name().toLowerCase(Locale.ROOT)), true);
                // CONSUME marks the interaction as handled while the stack stays whole.
                event.setCancellationResult(InteractionResult.CONSUME);
            }
        }
    }

    // =====================================================================
    // Dragon Root — chance drop from any log with natural leaves nearby
    // =====================================================================

    /** LOW priority: runs after handlers at higher priority, so their cancellation is seen. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.isCanceled()) return;
        Player player = event.getPlayer();
        // Breaks without a player drop nothing either.
        if (player == null || player.getAbilities().instabuild) return; // no drop in creative

        BlockState state = event.getState();
        if (!state.is(BlockTags.LOGS)) return;

        LevelAccessor levelAccessor = event.getLevel();
        if (!(levelAccessor instanceof Level level) || level.isClientSide()) return;

        // The config value is a percent. 25 becomes 0.25, 0 never drops, and 100 always passes
        // because nextDouble is below 1.
        double chance = ModConfigs.damageConfig.rootDropChancePercent.get().doubleValue() / 100.0;
        // The cheap roll runs before the leaf scan, so most breaks skip scanning 9 by 8 by 9,
        // which is 648 blocks.
        if (level.random.nextDouble() >= chance) return;
        if (!nearNaturalLeaves(level, event.getPos())) return;

        Block.popResource(level, event.getPos(), new ItemStack(ModItems.DRAGON_ROOT.get()));
    }

    /** A log counts as living wood when at least one non-persistent leaf block lies within
     *  4 blocks horizontally, from 1 below up to 6 above. */
    private static boolean nearNaturalLeaves(Level level, BlockPos log) {
        // betweenClosed includes both corners, covering x and z from -4 to 4 and y from -1 to 6.
        for (BlockPos pos : BlockPos.betweenClosed(log.offset(-4, -1, -4), log.offset(4, 6, 4))) {
            BlockState state = level.getBlockState(pos);
            // The hasProperty check keeps getValue from being called on leaves without PERSISTENT.
            // Persistent leaves, such as player-placed ones, do not count as natural.
            if (state.getBlock() instanceof LeavesBlock
                    && state.hasProperty(LeavesBlock.PERSISTENT)
                    && !state.getValue(LeavesBlock.PERSISTENT)) return true;
        }
        return false;
    }
}
