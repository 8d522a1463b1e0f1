// Stand-in for Minecraft's I18n: reads through the current Language (which falls back to the key).
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    public static String get(String key, Object... args) {
        String format = Language.getInstance().getOrDefault(key);
        try {
            return String.format(format, args);
        } catch (IllegalArgumentException e) {
            return "Format error: " + format;
        }
    }

    public static boolean exists(String key) { return Language.getInstance().has(key); }
}
