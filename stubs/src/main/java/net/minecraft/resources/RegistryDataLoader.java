// Stand-in for Minecraft's RegistryDataLoader: the data registries' element codecs, and (host) loading their JSON from the classpath.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class RegistryDataLoader {
    /**
     * Only four registries are listed; Minecraft's WORLDGEN_REGISTRIES also covers biomes,
     * dimension types, noise settings and others.
     */
    public static final List<RegistryData<?>> WORLDGEN_REGISTRIES = List.of(
            new RegistryData<>(Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC),
            new RegistryData<>(Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC),
            new RegistryData<>(Registries.STRUCTURE, Structure.DIRECT_CODEC),
            new RegistryData<>(Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC));

    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) {}

    /**
     * Host-internal: every data/&lt;ns&gt;/&lt;dir&gt;/**.json of these registries on the classpath, decoded with the element codec and
     * registered in the live registry (ids already there are kept). References between entries bind whatever the load order.
     * Returns one message per file that could not be read or decoded.
     */
    public static List<String> hostLoad(List<RegistryData<?>> registries) {
        // Problems come back as messages and loading carries on. Minecraft collects load errors
        // and then throws, so a bad file stops its load.
        Map<String, URL> files = listDataFiles();
        List<String> errors = new ArrayList<>();
        for (RegistryData<?> data : registries) load(data, files, errors);
        return errors;
    }

    private static <T> void load(RegistryData<T> data, Map<String, URL> files, List<String> errors) {
        String dir = Registries.elementsDirPath(data.key()) + "/";
        Registry<T> registry = BuiltInRegistries.byKey(data.key());
        for (Map.Entry<String, URL> f : files.entrySet()) {
            String rel = f.getKey(); // <ns>/<dir>/<path>.json
            int slash = rel.indexOf('/');
            if (slash < 0 || !rel.endsWith(".json") || !rel.startsWith(dir, slash + 1)) continue;
            String path = rel.substring(slash + 1 + dir.length(), rel.length() - ".json".length());
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(rel.substring(0, slash), path);
            if (registry.containsKey(id)) continue;
            try (InputStream in = f.getValue().openStream()) {
                JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                var result = data.elementCodec().parse(JsonOps.INSTANCE, json);
                if (result.isError()) { errors.add(data.key().location() + " " + id + ": " + result.error().get().message()); continue; }
                ((WritableRegistry<T>) registry).register(ResourceKey.create(data.key(), id), result.result().get());
            } catch (IOException | RuntimeException e) {
                errors.add(data.key().location() + " " + id + ": " + e);
            }
        }
    }

    /** Every file under data/ on the classpath, by its path below data/. */
    private static Map<String, URL> listDataFiles() {
        Map<String, URL> out = new TreeMap<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = RegistryDataLoader.class.getClassLoader();
        try {
            for (URL root : Collections.list(cl.getResources("data"))) {
                if ("jar".equals(root.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) root.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        String base = root.toString().substring(0, root.toString().indexOf("!/") + 2);
                        jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith("data/"))
                                .forEach(e -> out.putIfAbsent(e.getName().substring(5), urlOf(base + e.getName())));
                    }
                } else if ("file".equals(root.getProtocol())) {
                    Path dir = Paths.get(root.toURI());
                    try (Stream<Path> walk = Files.walk(dir)) {
                        walk.filter(Files::isRegularFile).forEach(p -> out.putIfAbsent(dir.relativize(p).toString().replace('\\', '/'), urlOf(p)));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot list data files", e);
        }
        return out;
    }

    private static URL urlOf(String s) {
        try { return new URL(s); } catch (java.net.MalformedURLException e) { throw new IllegalStateException(e); }
    }
    private static URL urlOf(Path p) {
        try { return p.toUri().toURL(); } catch (java.net.MalformedURLException e) { throw new IllegalStateException(e); }
    }
}
