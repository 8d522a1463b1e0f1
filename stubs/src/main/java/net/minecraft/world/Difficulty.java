// Stand-in for Minecraft's Difficulty: only what the mod calls.
package net.minecraft.world;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;

public enum Difficulty {
    PEACEFUL(0, "peaceful"),
    EASY(1, "easy"),
    NORMAL(2, "normal"),
    HARD(3, "hard");

    private final int id;
    private final String key;

    Difficulty(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getSerializedName() {
        return key;
    }

    public Component getDisplayName() {
        return Component.translatable("options.difficulty." + key);
    }

    public static Difficulty byId(int id) {
        Difficulty[] v = values();
        return v[Math.floorMod(id, v.length)];
    }

    @Nullable
    public static Difficulty byName(String name) {
        for (Difficulty d : values()) if (d.key.equals(name)) return d;
        return null;
    }
}
