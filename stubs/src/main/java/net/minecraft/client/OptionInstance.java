// Stand-in for Minecraft's OptionInstance: a named value holder.
package net.minecraft.client;

import net.minecraft.client.gui.components.Tooltip;

public final class OptionInstance<T> {
    private final String caption;
    /**
     * No setter, unlike Minecraft's OptionInstance, which has set.
     */
    private T value;

    public OptionInstance(String caption, T initialValue) { this.caption = caption; this.value = initialValue; }

    public T get() { return value; }
    @Override public String toString() { return caption; }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        Tooltip apply(T value);
    }
}
