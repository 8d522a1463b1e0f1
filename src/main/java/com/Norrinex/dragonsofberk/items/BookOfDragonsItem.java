package com.Norrinex.dragonsofberk.items;

import com.Norrinex.dragonsofberk.gui.BookOfDragonsScreen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Book of Dragons: using it opens the book's screen on the client.
 */
public class BookOfDragonsItem extends Item {
    public BookOfDragonsItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The screen class is only loaded on the client, where this branch runs.
        if (level.isClientSide()) {
            BookOfDragonsScreen.open();
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
