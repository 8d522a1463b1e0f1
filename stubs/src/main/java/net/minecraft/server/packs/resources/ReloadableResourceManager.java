// Stand-in for Minecraft's ReloadableResourceManager: only what the mod calls. Reads the added packs, then the classpath.
package net.minecraft.server.packs.resources;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackSource;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class ReloadableResourceManager implements ResourceManager, AutoCloseable {
    private final PackType type;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    private final List<PackResources> packs = new ArrayList<>();
    private final PackResources classpath;

    public ReloadableResourceManager(PackType type) {
        this.type = type;
        this.classpath = new ClasspathPack(type);
        this.packs.add(classpath);
    }

    public void registerReloadListener(PreparableReloadListener listener) { listeners.add(listener); }

    /** Host-internal: uses these packs (lowest priority first, above the classpath) and runs every reload listener now. */
    public void hostReload(List<PackResources> extraPacks) {
        for (PackResources p : packs) if (p != classpath) p.close();
        packs.clear();
        packs.add(classpath);
        packs.addAll(extraPacks);
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override public <T> CompletableFuture<T> wait(T value) { return CompletableFuture.completedFuture(value); }
        };
        // Each listener runs to the end, applying included, before the next one starts, and the
        // barrier passes its value on at once; in Minecraft every listener finishes preparing
        // before any applies.
        for (PreparableReloadListener l : listeners) l.reload(barrier, this, Runnable::run, Runnable::run).join();
    }

    @Override public Optional<Resource> getResource(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            PackResources pack = packs.get(i);
            IoSupplier<InputStream> s = pack.getResource(type, location);
            if (s != null) return Optional.of(new Resource(pack, s));
        }
        return Optional.empty();
    }

    @Override public void close() { for (PackResources p : packs) p.close(); }

    /** The classpath as the lowest pack: &lt;assets|data&gt;/&lt;namespace&gt;/&lt;path&gt;. */
    private static final class ClasspathPack extends AbstractPackResources {
        ClasspathPack(PackType type) {
            super(new PackLocationInfo("classpath", Component.literal("Classpath"), PackSource.BUILT_IN, Optional.empty()));
        }

        private static ClassLoader loader() {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            return cl != null ? cl : ReloadableResourceManager.class.getClassLoader();
        }

        @Override public @Nullable IoSupplier<InputStream> getRootResource(String... elements) {
            URL url = loader().getResource(String.join("/", elements));
            return url == null ? null : url::openStream;
        }

        @Override public @Nullable IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
            URL url = loader().getResource(type.getDirectory() + "/" + location.getNamespace() + "/" + location.getPath());
            return url == null ? null : url::openStream;
        }

        /** Every entry under the root directory, as paths relative to it ("ns/path..."). */
        private static Map<String, URL> entries(String root) {
            Map<String, URL> out = new LinkedHashMap<>();
            try {
                Enumeration<URL> roots = loader().getResources(root);
                while (roots.hasMoreElements()) {
                    URL url = roots.nextElement();
                    if ("file".equals(url.getProtocol())) {
                        Path base = Paths.get(url.toURI());
                        try (Stream<Path> walk = Files.walk(base)) {
                            walk.filter(Files::isRegularFile).forEach(p -> {
                                try { out.putIfAbsent(base.relativize(p).toString().replace('\\', '/'), p.toUri().toURL()); }
                                catch (IOException ignored) {}
                            });
                        }
                    } else if ("jar".equals(url.getProtocol())) {
                        URLConnection c = url.openConnection();
                        if (c instanceof JarURLConnection jc) {
                            JarFile jar = jc.getJarFile();
                            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                                JarEntry je = e.nextElement();
                                if (!je.isDirectory() && je.getName().startsWith(root + "/"))
                                    out.putIfAbsent(je.getName().substring(root.length() + 1), new URL("jar:" + jc.getJarFileURL() + "!/" + je.getName()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not list classpath " + root, e);
            }
            return out;
        }

        @Override public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
            String prefix = namespace + "/" + path;
            entries(type.getDirectory()).forEach((rel, url) -> {
                // A plain string prefix, so a path "tex" also takes files under "ns/textures",
                // where Minecraft lists only inside the directory of that path.
                if (!rel.startsWith(prefix)) return;
                ResourceLocation id = ResourceLocation.tryBuild(namespace, rel.substring(namespace.length() + 1));
                if (id != null) output.accept(id, url::openStream);
            });
        }

        @Override public Set<String> getNamespaces(PackType type) {
            Set<String> out = new LinkedHashSet<>();
            for (String rel : entries(type.getDirectory()).keySet()) {
                int slash = rel.indexOf('/');
                if (slash > 0) out.add(rel.substring(0, slash));
            }
            return out;
        }

        @Override public void close() {}
    }
}
