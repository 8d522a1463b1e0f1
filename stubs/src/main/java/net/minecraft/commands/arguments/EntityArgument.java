// Stand-in for Minecraft's EntityArgument: only what the mod calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

/**
 * Reads only a name or '@' and one character, never checking the single and playersOnly flags,
 * whereas Minecraft rejects multi-target or non-player selectors for player().
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument player() { return new EntityArgument(true, true); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (reader.canRead()) reader.skip();
        } else {
            reader.readUnquotedString();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        if (text.isEmpty() || text.equals("@")) {
            reader.setCursor(start);
            throw EntitySelector.NO_PLAYERS_FOUND.createWithContext(reader);
        }
        return new EntitySelector(text);
    }
}
