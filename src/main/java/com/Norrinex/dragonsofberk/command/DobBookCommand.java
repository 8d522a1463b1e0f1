/*
 * Registers a /bookdob command that gives the player running it one Book of Dragons and reports
 * success. Typing the bare literal sends Brigadier to giveBook with the command source. This
 * registration takes no arguments and sets no permission requirement.
 */
package com.Norrinex.dragonsofberk.command;

import com.Norrinex.dragonsofberk.registry.ModItems;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Commande /bookdob : donne directement le Livre des Dragons au joueur.
 */
public class DobBookCommand
{
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher)
    {
        dispatcher.register(
            Commands.literal("bookdob")
                .executes(ctx -> giveBook(ctx.getSource()))
        );
    }

    private static int giveBook(CommandSourceStack src) throws CommandSyntaxException
    {
        // This throws CommandSyntaxException when the source is not a player, such as the server
        // console, so the command fails before any item is created.
        ServerPlayer player = src.getPlayerOrException();
        ItemStack book = new ItemStack(ModItems.BOOK_OF_DRAGONS.get());
        // Any part of the stack that finds no inventory slot is dropped at the player's feet, so a
        // full inventory does not swallow the book.
        player.getInventory().placeItemBackInInventory(book);
        // The false flag keeps the success message from being broadcast to other operators.
        src.sendSuccess(() -> Component.translatable("command.dragonsofberk.bookdob.success"), false);
        return 1;
    }
}
