// Stand-in for Minecraft's TagKey: only what the mod calls. Contents are read lazily from classpath JSON.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> CONTENTS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        TagKey<T> key = new TagKey<>(registry, location);
        return (TagKey<T>) VALUES.computeIfAbsent(key, k -> k);
    }

    public static <T> Codec<TagKey<T>> codec(ResourceKey<? extends Registry<T>> registry) {
        return ResourceLocation.CODEC.xmap(id -> create(registry, id), TagKey::location);
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registryKey) { return registry == registryKey; }

    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }

    // ---- host-internal: tag contents ----

    /** Host-internal: the ids this tag holds, read from data/&lt;ns&gt;/tags/&lt;registry path&gt;/&lt;name&gt;.json, "#" references resolved. */
    public Set<ResourceLocation> values() {
        Set<ResourceLocation> v = CONTENTS.get(this);
        if (v == null) {
            v = Collections.unmodifiableSet(resolve(this, new HashSet<>()));
            CONTENTS.put(this, v);
        }
        return v;
    }

    /** Host-internal: whether the tag holds this id. */
    public boolean contains(ResourceLocation id) { return values().contains(id); }

    /** Host-internal: whether the tag holds this value (looked up by its id in the live registry). */
    public boolean containsValue(Object value) {
        if (value == null) return false;
        @SuppressWarnings("unchecked")
        Registry<Object> r = (Registry<Object>) BuiltInRegistries.byRawKey(registry);
        ResourceLocation id = r.getResourceKey(value).map(ResourceKey::location).orElse(null);
        return id != null && contains(id);
    }

    /** Host-internal: every tag key created so far. */
    @SuppressWarnings("unchecked")
    public static <T> Stream<TagKey<T>> hostLoadedTags() { return VALUES.keySet().stream().map(t -> (TagKey<T>) t); }

    /** Host-internal: sets a tag's contents directly (tests, or tags that no JSON supplies). */
    public void hostSetValues(Set<ResourceLocation> ids) { CONTENTS.put(this, Collections.unmodifiableSet(new LinkedHashSet<>(ids))); }

    private static Set<ResourceLocation> resolve(TagKey<?> tag, Set<TagKey<?>> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        // A tag already on the current resolution path adds nothing, so a cycle of "#" references
        // ends quietly with whatever was gathered so far.
        if (!visiting.add(tag)) return out;
        Set<ResourceLocation> known = CONTENTS.get(tag);
        if (known != null) { out.addAll(known); return out; }
        String path = "data/" + tag.location.getNamespace() + "/" + Registries_tagsDir(tag) + "/" + tag.location.getPath() + ".json";
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = TagKey.class.getClassLoader();
            // Each copy of the JSON on the classpath is read in classpath order, so a later file
            // with "replace" set to true drops what earlier copies added.
            Enumeration<URL> urls = cl.getResources(path);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    if (!json.has("values")) continue;
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        // An object entry yields its "id" even when its "required" is false, so
                        // the id is kept whether or not it exists, unlike Minecraft, which skips a
                        // missing optional entry.
                        String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (entry.startsWith("#")) {
                            TagKey<?> ref = create(castKey(tag.registry), ResourceLocation.parse(entry.substring(1)));
                            out.addAll(resolve(ref, visiting));
                        } else {
                            out.add(ResourceLocation.parse(entry));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read tag " + tag + " from " + path, e);
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ResourceKey<? extends Registry<Object>> castKey(ResourceKey<?> key) { return (ResourceKey) key; }

    private static String Registries_tagsDir(TagKey<?> tag) { return "tags/" + tag.registry.location().getPath(); }
}
