// Stand-in for brigadier's CommandNode: only what the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> implements Comparable<CommandNode<S>> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public boolean canUse(S source) { return requirement.test(source); }

    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode) throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child to any other CommandNode");
        CommandNode<S> existing = children.get(node.getName());
        if (existing != null) {
            if (node.getCommand() != null) existing.command = node.getCommand();
            for (CommandNode<S> grandchild : node.getChildren()) existing.addChild(grandchild);
        } else {
            children.put(node.getName(), node);
        }
    }

    /** Children to try for the input at the reader: the matching literal first, then the arguments. */
    public List<CommandNode<S>> getRelevantNodes(StringReader input) {
        List<CommandNode<S>> out = new ArrayList<>();
        int cursor = input.getCursor();
        while (input.canRead() && input.peek() != ' ') input.skip();
        String word = input.getString().substring(cursor, input.getCursor());
        input.setCursor(cursor);
        // Returns the matched literal together with every argument child. Brigadier returns only
        // the literal when one matches, and only the arguments otherwise.
        CommandNode<S> literal = children.get(word);
        if (literal instanceof LiteralCommandNode) out.add(literal);
        for (CommandNode<S> c : children.values()) if (c instanceof ArgumentCommandNode) out.add(c);
        return out;
    }

    public abstract String getName();

    public abstract void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException;

    /**
     * Orders by name alone, whereas Brigadier puts literal nodes ahead of argument nodes before
     * comparing keys.
     */
    @Override public int compareTo(CommandNode<S> o) { return getName().compareTo(o.getName()); }
}
