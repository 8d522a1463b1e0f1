// Stand-in for Minecraft's ResourceProvider: only what the mod calls.
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

@FunctionalInterface
public interface ResourceProvider {
    Optional<Resource> getResource(ResourceLocation location);

    default Resource getResourceOrThrow(ResourceLocation location) throws FileNotFoundException {
        return getResource(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
    }

    default InputStream open(ResourceLocation location) throws IOException { return getResourceOrThrow(location).open(); }

    default BufferedReader openAsReader(ResourceLocation location) throws IOException { return getResourceOrThrow(location).openAsReader(); }
}
