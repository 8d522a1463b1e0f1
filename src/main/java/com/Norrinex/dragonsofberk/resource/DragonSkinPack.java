package com.Norrinex.dragonsofberk.resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class DragonSkinPack extends AbstractPackResources {

    /**
     * Every served resource path starts with this; the part after it maps directly onto the folder
     * root.
     */
    private static final String PREFIX = "textures/dragons/";

    private final Path root;

    public DragonSkinPack(PackLocationInfo location, Path root) {
        super(location);
        this.root = root;
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        // The pack exposes no root-level files such as a pack icon or metadata.
        return null;
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location) {
        // Other namespaces and data packs are left to the packs that own them.
        if (packType != PackType.CLIENT_RESOURCES || !"dragonsofberk".equals(location.getNamespace())) return null;
        String path = location.getPath();
        if (!path.startsWith(PREFIX) || !path.endsWith(".png")) return null;

        // Only <species>/<file>.png, exactly one folder deep.
        String relative = path.substring(PREFIX.length());
        int slash = relative.indexOf('/');
        // Requires exactly one slash after the prefix: "night_fury/aurora.png" has its slash at 10
        // and no second one, so it passes; "aurora.png" (slash -1), "/aurora.png" (slash 0) and
        // "a/b/c.png" are rejected.
        if (slash <= 0 || relative.indexOf('/', slash + 1) >= 0) return null;
        // Rejecting ".." keeps the resolved file inside the root folder.
        if (relative.contains("..")) return null;
        Path file = root.resolve(relative);
        if (!Files.isRegularFile(file)) return null;

        return IoSupplier.create(file);
    }

    @Override
    public void listResources(PackType packType, String namespace, String path, ResourceOutput output) {
        if (packType != PackType.CLIENT_RESOURCES || !"dragonsofberk".equals(namespace)) return;
        // Checks overlap in both directions: a request for "textures" is a prefix of the skin path
        // and can still match files, while a request for "textures/dragons/night_fury" is narrower
        // and is filtered per file below.
        boolean overlaps = path.startsWith(PREFIX) || PREFIX.startsWith(path);
        if (!overlaps) return;
        if (!Files.isDirectory(root)) return;
        try (Stream<Path> species = Files.list(root)) {
            species.filter(Files::isDirectory).forEach(dir -> {
                String folder = dir.getFileName().toString();
                try (Stream<Path> files = Files.list(dir)) {
                    files.filter(Files::isRegularFile)
                         .filter(f -> f.getFileName().toString().endsWith(".png"))
                         .forEach(f -> {
                             String full = PREFIX + folder + "/" + f.getFileName();
                             // Drops files outside the requested path when that path is narrower
                             // than the skin prefix.
                             if (!full.startsWith(path)) return;
                             ResourceLocation id = ResourceLocation.tryBuild(namespace, full);
                             if (id != null) output.accept(id, IoSupplier.create(f));
                         });
                } catch (IOException ignored) {
                }
            });
        } catch (IOException ignored) {}
    }

    @Override
    public Set<String> getNamespaces(PackType packType) {
        // The namespace is reported only while the skin folder exists.
        if (packType != PackType.CLIENT_RESOURCES || !Files.isDirectory(root)) return Set.of();
        return Set.of("dragonsofberk");
    }

    @Override
    public void close() {
    }

    public static PackResources of(PackLocationInfo location, Path root) {
        return new DragonSkinPack(location, root);
    }
}
