// Stand-in for brigadier's CommandDispatcher: only what the mod calls (parses literal and argument nodes, then runs).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * Parsing is a depth-first search that commits to the first child whose parse, and the parse of
 * every later word, succeeds. The matching literal is tried before the arguments. Brigadier's
 * dispatcher instead parses against every relevant child and ranks the results. It also supports
 * redirects and forks, which this stub has no notion of.
 */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root;

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(new StringReader(input), source); }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        CommandContextBuilder<S> context = parse(root, input, new CommandContextBuilder<>(source), true);
        if (context.getCommand() == null) throw UNKNOWN_COMMAND.createWithContext(input);
        return context.getCommand().run(context.build(input.getString()));
    }

    private CommandContextBuilder<S> parse(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> context, boolean first) throws CommandSyntaxException {
        if (!reader.canRead()) return context;
        if (!first) {
            if (reader.peek() != ARGUMENT_SEPARATOR_CHAR) throw EXPECTED_SEPARATOR.createWithContext(reader);
            reader.skip();
        }
        CommandSyntaxException failure = null;
        int cursor = reader.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(context.getSource())) continue;
            StringReader attempt = new StringReader(reader);
            CommandContextBuilder<S> childContext = context.copy();
            try {
                child.parse(attempt, childContext);
                if (attempt.canRead() && attempt.peek() != ARGUMENT_SEPARATOR_CHAR) throw EXPECTED_SEPARATOR.createWithContext(attempt);
                CommandContextBuilder<S> result = parse(child, attempt, childContext, false);
                reader.setCursor(attempt.getCursor());
                return result;
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e;
            }
        }
        reader.setCursor(cursor);
        if (failure != null) throw failure;
        throw (first ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
    }
}
