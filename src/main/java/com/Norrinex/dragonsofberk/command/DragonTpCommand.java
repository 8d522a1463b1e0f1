package com.Norrinex.dragonsofberk.command;

import com.Norrinex.dragonsofberk.event.DragonSummonHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

/**
 * /iob dragon tp [cible]
 *
 * Permet a un operateur (permission niveau 2) de teleporter son dragon
 * jusqu'a soi, ou jusqu'a un joueur cible.
 */
public class DragonTpCommand
{
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher)
    {
        dispatcher.register(
            Commands.literal("iob")
                .then(Commands.literal("dragon")
                    .then(Commands.literal("tp")
                        .requires(src -> src.hasPermission(2))
                        .executes(ctx -> execCmd(ctx.getSource(), null))
                        .then(Commands.argument("player", EntityArgument.player())
                            .executes(ctx -> execCmd(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))
                        )
                    )
                )
        );
    }

    private static int execCmd(CommandSourceStack src, ServerPlayer target) throws CommandSyntaxException
    {
        // The caller must be a player even when a target is given. The dragon moved is always the
        // caller's own; the target only sets where it goes.
        ServerPlayer self = src.getPlayerOrException();
        // S'il n'y a pas de cible explicite, le dragon vient a soi
        ServerPlayer dest = target != null ? target : self;

        // self picks whose dragon moves, and dest picks the player it is sent to.
        DragonSummonHandler.teleportDragonToPlayer(self, dest);
        return 1;
    }
}
