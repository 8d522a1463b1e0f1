// Stand-in for Minecraft's EntitySelector: only what the mod calls (a player name, @s or @p).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import java.util.List;

public class EntitySelector {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    private final String name;

    public EntitySelector(String name) { this.name = name; }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        // Takes the first of several; Minecraft throws unless exactly one matches.
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return players.get(0);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        if (name.equals("@s")) return source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
        if (name.equals("@p")) {
            ServerPlayer self = source.getPlayer();
            if (self != null) return List.of(self);
            // Without a source player, @p takes the first listed player, where Minecraft picks the
            // nearest.
            List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
            return all.isEmpty() ? List.of() : List.of(all.get(0));
        }
        if (name.equals("@a")) return List.copyOf(source.getServer().getPlayerList().getPlayers());
        ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(name);
        return p == null ? List.of() : List.of(p);
    }
}
