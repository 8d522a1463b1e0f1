// Stand-in for Minecraft's PackSource: only what the mod calls.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

import java.util.function.UnaryOperator;

public interface PackSource {
    /**
     * Unstyled here, where Minecraft's built-in source also colors the text gray.
     */
    PackSource BUILT_IN = create(c -> Component.translatable("pack.nameAndSource", c, Component.translatable("pack.source.builtin")), true);

    Component decorate(Component name);

    boolean shouldAddAutomatically();

    static PackSource create(UnaryOperator<Component> decorator, boolean addAutomatically) {
        return new PackSource() {
            @Override public Component decorate(Component name) { return decorator.apply(name); }
            @Override public boolean shouldAddAutomatically() { return addAutomatically; }
        };
    }
}
