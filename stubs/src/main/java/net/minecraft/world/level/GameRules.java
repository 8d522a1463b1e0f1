// Stand-in for Minecraft's GameRules: rule types registered by key, one value of each per GameRules instance.
package net.minecraft.world.level;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new TreeMap<>(Comparator.comparing(k -> k.id));

    /**
     * Only the sixteen rules below are registered in this stub; Minecraft registers many more, and
     * asking for one of those here makes getRule throw.
     */
    public static final Key<BooleanValue> RULE_DOFIRETICK = register("doFireTick", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_MOBGRIEFING = register("mobGriefing", Category.MOBS, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = register("keepInventory", Category.PLAYER, BooleanValue.create(false));
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = register("doMobSpawning", Category.SPAWNING, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOMOBLOOT = register("doMobLoot", Category.DROPS, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOBLOCKDROPS = register("doTileDrops", Category.DROPS, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOENTITYDROPS = register("doEntityDrops", Category.DROPS, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = register("naturalRegeneration", Category.PLAYER, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_SHOWDEATHMESSAGES = register("showDeathMessages", Category.CHAT, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = register("doWeatherCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_FALL_DAMAGE = register("fallDamage", Category.PLAYER, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_FIRE_DAMAGE = register("fireDamage", Category.PLAYER, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DROWNING_DAMAGE = register("drowningDamage", Category.PLAYER, BooleanValue.create(true));
    public static final Key<IntegerValue> RULE_RANDOMTICKING = register("randomTickSpeed", Category.UPDATES, IntegerValue.create(3));
    public static final Key<IntegerValue> RULE_MAX_ENTITY_CRAMMING = register("maxEntityCramming", Category.MOBS, IntegerValue.create(24));

    private final Map<Key<?>, Value<?>> rules = new TreeMap<>(Comparator.comparing(k -> k.id));

    public GameRules() {
        synchronized (GAME_RULE_TYPES) {
            GAME_RULE_TYPES.forEach((k, t) -> rules.put(k, t.createRule()));
        }
    }

    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        synchronized (GAME_RULE_TYPES) {
            if (GAME_RULE_TYPES.put(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        return key;
    }

    /** The rule's value; a rule registered after this instance was made starts at its default. */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        // A key missing from this instance is created at its type's default, and an unregistered
        // one throws IllegalArgumentException; Minecraft's getRule just looks the key up and
        // returns null when it is absent.
        return (T) rules.computeIfAbsent(key, k -> {
            Type<?> type;
            synchronized (GAME_RULE_TYPES) { type = GAME_RULE_TYPES.get(k); }
            if (type == null) throw new IllegalArgumentException("Unknown game rule " + k);
            return type.createRule();
        });
    }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }

    public static final class Key<T extends Value<T>> {
        final String id;
        private final Category category;

        public Key(String id, Category category) { this.id = id; this.category = category; }

        @Override public String toString() { return id; }
        @Override public boolean equals(Object o) { return this == o || o instanceof Key<?> k && k.id.equals(id); }
        @Override public int hashCode() { return id.hashCode(); }
        public String getId() { return id; }
    }

    public static class Type<T extends Value<T>> {
        private final Supplier<T> constructor;

        Type(Supplier<T> constructor) { this.constructor = constructor; }

        public T createRule() { return constructor.get(); }
    }

    public abstract static class Value<T extends Value<T>> {
        public abstract String serialize();
        @Override public String toString() { return serialize(); }
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        private final BiConsumer<MinecraftServer, BooleanValue> callback;

        public BooleanValue(boolean value, BiConsumer<MinecraftServer, BooleanValue> callback) { this.value = value; this.callback = callback; }

        public static Type<BooleanValue> create(boolean def, BiConsumer<MinecraftServer, BooleanValue> callback) { return new Type<>(() -> new BooleanValue(def, callback)); }
        public static Type<BooleanValue> create(boolean def) { return create(def, (s, v) -> {}); }

        public boolean get() { return value; }
        public void set(boolean v, @Nullable MinecraftServer server) { this.value = v; if (server != null) callback.accept(server, this); }
        @Override public String serialize() { return Boolean.toString(value); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;
        private final BiConsumer<MinecraftServer, IntegerValue> callback;

        public IntegerValue(int value, BiConsumer<MinecraftServer, IntegerValue> callback) { this.value = value; this.callback = callback; }

        public static Type<IntegerValue> create(int def, BiConsumer<MinecraftServer, IntegerValue> callback) { return new Type<>(() -> new IntegerValue(def, callback)); }
        public static Type<IntegerValue> create(int def) { return create(def, (s, v) -> {}); }

        public int get() { return value; }
        public void set(int v, @Nullable MinecraftServer server) { this.value = v; if (server != null) callback.accept(server, this); }
        @Override public String serialize() { return Integer.toString(value); }
    }

    public enum Category {
        PLAYER,
        MOBS,
        SPAWNING,
        DROPS,
        UPDATES,
        CHAT,
        MISC;
    }
}
