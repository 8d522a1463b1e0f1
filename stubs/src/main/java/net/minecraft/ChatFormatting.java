// Stand-in for Minecraft's ChatFormatting: only what the mod calls.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

import java.util.Locale;

public enum ChatFormatting {
    BLACK("BLACK", '0', 0, 0x000000),
    DARK_BLUE("DARK_BLUE", '1', 1, 0x0000AA),
    DARK_GREEN("DARK_GREEN", '2', 2, 0x00AA00),
    DARK_AQUA("DARK_AQUA", '3', 3, 0x00AAAA),
    DARK_RED("DARK_RED", '4', 4, 0xAA0000),
    DARK_PURPLE("DARK_PURPLE", '5', 5, 0xAA00AA),
    GOLD("GOLD", '6', 6, 0xFFAA00),
    GRAY("GRAY", '7', 7, 0xAAAAAA),
    DARK_GRAY("DARK_GRAY", '8', 8, 0x555555),
    BLUE("BLUE", '9', 9, 0x5555FF),
    GREEN("GREEN", 'a', 10, 0x55FF55),
    AQUA("AQUA", 'b', 11, 0x55FFFF),
    RED("RED", 'c', 12, 0xFF5555),
    LIGHT_PURPLE("LIGHT_PURPLE", 'd', 13, 0xFF55FF),
    YELLOW("YELLOW", 'e', 14, 0xFFFF55),
    WHITE("WHITE", 'f', 15, 0xFFFFFF),
    OBFUSCATED("OBFUSCATED", 'k', true),
    BOLD("BOLD", 'l', true),
    STRIKETHROUGH("STRIKETHROUGH", 'm', true),
    UNDERLINE("UNDERLINE", 'n', true),
    ITALIC("ITALIC", 'o', true),
    RESET("RESET", 'r', -1, null);

    public static final char PREFIX_CODE = '\u00a7';

    private final String name;
    private final char code;
    private final boolean isFormat;
    private final String toString;
    private final int id;
    @Nullable private final Integer color;

    ChatFormatting(String name, char code, int id, @Nullable Integer color) { this(name, code, false, id, color); }

    ChatFormatting(String name, char code, boolean isFormat) { this(name, code, isFormat, -1, null); }

    ChatFormatting(String name, char code, boolean isFormat, int id, @Nullable Integer color) {
        this.name = name.toLowerCase(Locale.ROOT);
        this.code = code;
        this.isFormat = isFormat;
        this.id = id;
        this.color = color;
        this.toString = "" + PREFIX_CODE + code;
    }

    public boolean isColor() { return !isFormat && this != RESET; }
    @Nullable public Integer getColor() { return color; }
    public String getName() { return name; }
    @Override public String toString() { return toString; }
}
