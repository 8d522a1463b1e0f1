// Stand-in for Minecraft's PackResources: only what the mod calls.
package net.minecraft.server.packs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;
import org.jetbrains.annotations.Nullable;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Lacks the id, location and metadata-section methods of Minecraft's PackResources.
 */
public interface PackResources extends AutoCloseable {
    @Nullable IoSupplier<InputStream> getRootResource(String... elements);

    @Nullable IoSupplier<InputStream> getResource(PackType type, ResourceLocation location);

    void listResources(PackType type, String namespace, String path, ResourceOutput output);

    Set<String> getNamespaces(PackType type);

    @Override void close();

    @FunctionalInterface
    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {}
}
