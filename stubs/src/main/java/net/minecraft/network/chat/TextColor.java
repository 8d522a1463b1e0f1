// Stand-in for Minecraft's TextColor: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public final class TextColor {
    private final int value;
    @Nullable private final String name;

    private TextColor(int value, @Nullable String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    @Nullable public static TextColor fromLegacyFormat(ChatFormatting format) {
        Integer c = format.getColor();
        // Makes a new TextColor on each call, where Minecraft returns one cached instance per
        // color format.
        return format.isColor() && c != null ? new TextColor(c, format.getName()) : null;
    }

    public String serialize() { return name != null ? name : String.format("#%06X", value); }

    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value && java.util.Objects.equals(t.name, name); }
    @Override public int hashCode() { return 31 * value + (name == null ? 0 : name.hashCode()); }
    @Override public String toString() { return serialize(); }
}
