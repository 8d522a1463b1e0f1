// Stand-in for Minecraft's FormattedText: only what the mod calls.
package net.minecraft.network.chat;

public interface FormattedText {
    FormattedText EMPTY = () -> "";

    String getString();

    static FormattedText of(String text) { return () -> text; }

    static FormattedText of(String text, Style style) { return () -> text; }
}
