// Stand-in for Minecraft's block and entity loot tables: reads data/<ns>/loot_table/{blocks,entities}/<path>.json from the classpath and rolls it.
package net.minecraft.world.level.block.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The part of loot tables that block tables use: pools with rolls, item entries (and alternatives), set_count,
 * and the block_state_property / survives_explosion conditions. A condition of another kind fails.
 */
public final class BlockLootTables {
    private static final Map<ResourceLocation, Optional<JsonObject>> CACHE = new ConcurrentHashMap<>();

    /** The table's drops, or empty if the block has no table file. */
    static Optional<List<ItemStack>> roll(Block block, BlockState state, RandomSource random) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return id == null ? Optional.empty() : roll(id.withPrefix("blocks/"), state, random);
    }

    /** An entity's table (loot_table/entities/<path>.json), read without a block state. */
    public static Optional<List<ItemStack>> rollEntity(ResourceLocation entityId, RandomSource random) {
        return roll(entityId.withPrefix("entities/"), null, random);
    }

    private static Optional<List<ItemStack>> roll(ResourceLocation tableId, BlockState state, RandomSource random) {
        // Tables come from the classpath and are cached per id, misses included, for as long as
        // the class is loaded; the game instead loads them from data packs on each reload.
        Optional<JsonObject> table = CACHE.computeIfAbsent(tableId, BlockLootTables::load);
        if (table.isEmpty()) return Optional.empty();
        List<ItemStack> out = new ArrayList<>();
        JsonArray pools = table.get().has("pools") ? table.get().getAsJsonArray("pools") : new JsonArray();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            if (!conditionsPass(pool, state)) continue;
            // Only constant and min/max providers are read here; a provider of another shape gives
            // the fallback 1, and bonus_rolls is ignored, unlike the game.
            int rolls = number(pool.get("rolls"), random, 1);
            for (int i = 0; i < rolls; i++) rollEntries(pool.getAsJsonArray("entries"), state, random, out);
        }
        return Optional.of(out);
    }

    private static Optional<JsonObject> load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = BlockLootTables.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            return Optional.of(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    /** Rolls one entry of the list: the first (in order) whose conditions pass; alternatives pick their first passing child. */
    private static void rollEntries(JsonArray entries, BlockState state, RandomSource random, List<ItemStack> out) {
        if (entries == null) return;
        List<JsonObject> passing = new ArrayList<>();
        for (JsonElement e : entries) if (conditionsPass(e.getAsJsonObject(), state)) passing.add(e.getAsJsonObject());
        if (passing.isEmpty()) return;
        int total = 0;
        for (JsonObject e : passing) total += e.has("weight") ? e.get("weight").getAsInt() : 1;
        int pick = random.nextInt(Math.max(total, 1));
        for (JsonObject e : passing) {
            pick -= e.has("weight") ? e.get("weight").getAsInt() : 1;
            if (pick < 0) { expand(e, state, random, out); return; }
        }
    }

    private static void expand(JsonObject entry, BlockState state, RandomSource random, List<ItemStack> out) {
        String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
        switch (type.replace("minecraft:", "")) {
            case "item" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
                if (item == null) return;
                int count = 1;
                if (entry.has("functions")) {
                    for (JsonElement f : entry.getAsJsonArray("functions")) {
                        JsonObject fn = f.getAsJsonObject();
                        if (!conditionsPass(fn, state)) continue;
                        // set_count is the only function applied, and its add flag is ignored;
                        // every other function, such as explosion_decay, does nothing here, unlike
                        // the game.
                        if (fn.get("function").getAsString().replace("minecraft:", "").equals("set_count")) count = number(fn.get("count"), random, 1);
                    }
                }
                if (count > 0) out.add(new ItemStack(item, count));
            }
            case "alternatives" -> {
                for (JsonElement c : entry.getAsJsonArray("children")) {
                    if (conditionsPass(c.getAsJsonObject(), state)) { expand(c.getAsJsonObject(), state, random, out); return; }
                }
            }
            // Entry types other than item and alternatives, such as tag or group, add nothing
            // here, unlike the game.
            default -> { }
        }
    }

    private static boolean conditionsPass(JsonObject holder, BlockState state) {
        if (!holder.has("conditions")) return true;
        for (JsonElement c : holder.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            String kind = cond.get("condition").getAsString().replace("minecraft:", "");
            switch (kind) {
                // Always passes here, whereas the game drops with chance 1/radius when the block
                // is broken by an explosion.
                case "survives_explosion" -> { }
                case "block_state_property" -> {
                    if (state == null) return false;
                    if (cond.has("block") && !ResourceLocation.parse(cond.get("block").getAsString()).equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) return false;
                    if (cond.has("properties")) {
                        for (Map.Entry<String, JsonElement> e : cond.getAsJsonObject("properties").entrySet()) {
                            Property<?> p = state.getBlock().getStateDefinition().getProperty(e.getKey());
                            if (p == null || !nameOf(state, p).equals(e.getValue().getAsString())) return false;
                        }
                    }
                }
                default -> { return false; }
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> String nameOf(BlockState state, Property<T> p) { return p.getName(state.getValue(p)); }

    /** A constant, or a uniform {min, max} number provider. */
    private static int number(JsonElement e, RandomSource random, int fallback) {
        if (e == null) return fallback;
        if (e.isJsonPrimitive()) return Mth.floor(e.getAsFloat());
        JsonObject o = e.getAsJsonObject();
        if (o.has("min") && o.has("max")) return Mth.randomBetweenInclusive(random, Mth.floor(o.get("min").getAsFloat()), Mth.floor(o.get("max").getAsFloat()));
        if (o.has("value")) return Mth.floor(o.get("value").getAsFloat());
        return fallback;
    }
}
