/*
 * Using the staff on the server asks DragonSummonHandler to summon the player's dragon. The client
 * only reports success, so the hand swings, and the server does the work.
 */
package com.Norrinex.dragonsofberk.items;

import com.Norrinex.dragonsofberk.event.DragonSummonHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Dragon Staff: used, it summons the owner's last ridden dragon (DragonSummonHandler). */
public class DragonStaffItem extends Item {

    public DragonStaffItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only a ServerPlayer can request a summon, so a client-side use does nothing here.
        if (player instanceof ServerPlayer serverPlayer) DragonSummonHandler.requestSummon(serverPlayer);
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
