// Stand-in for blaze3d's InputConstants: only what the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) { this.prefix = prefix; }

        public Key getOrCreate(int value) {
            // The name is the prefix plus the raw code, so UNKNOWN is "key.keyboard.-1"; the game
            // registers named keys such as "key.keyboard.unknown".
            return keys.computeIfAbsent(value, v -> new Key(prefix + "." + v, this, v));
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) { this.name = name; this.type = type; this.value = value; }
        public Type getType() { return type; }
        public int getValue() { return value; }
        @Override public String toString() { return name; }
    }
}
