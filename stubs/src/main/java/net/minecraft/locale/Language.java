// Stand-in for Minecraft's Language: only what the mod calls (no lang file: every key falls back to itself).
package net.minecraft.locale;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
    public static final String DEFAULT = "en_us";
    private static volatile Language instance = new Language() {
        private final Map<String, String> storage = new ConcurrentHashMap<>();
        // Storage starts empty and nothing here fills it, so has() is false for every key, while
        // the game's default instance loads en_us strings.
        @Override public String getOrDefault(String key, String fallback) { return storage.getOrDefault(key, fallback); }
        @Override public boolean has(String key) { return storage.containsKey(key); }
        @Override public boolean isDefaultRightToLeft() { return false; }
    };

    public static Language getInstance() { return instance; }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public abstract String getOrDefault(String key, String fallback);

    public abstract boolean has(String key);

    public abstract boolean isDefaultRightToLeft();
}
