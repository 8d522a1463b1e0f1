package com.Norrinex.dragonsofberk.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Transparency mask of textures, read from the resource manager and cached
 * per location. UVs outside 0..1 wrap: floor mod.
 *
 * Client only: a game server has no textures.
 */
@OnlyIn(Dist.CLIENT)
public final class TextureAlpha {

    /** Cache marker for a missing or unreadable texture, so it is not read again. */
    private static final NativeImage MISSING = new NativeImage(1, 1, false);
    /**
     * Failed loads are cached as MISSING as well, so each location is read at most once per
     * resource reload.
     */
    private static final Map<ResourceLocation, NativeImage> CACHE = new HashMap<>();

    private TextureAlpha() {}

    /**
     * The pixel of the texture under the UV point (0..1, wrapped) is opaque.
     * No image = opaque: without a mask the texture is assumed solid.
     */
    public static boolean opaque(ResourceLocation texture, float u, float v) {
        NativeImage img = image(texture);
        if (img == null) return true;
        // floorMod wraps negative and overflowing UVs. Example: width 64, u -0.25 gives x 48, and
        // u 1.0 gives x 0.
        int x = Math.floorMod((int) Math.floor(u * img.getWidth()), img.getWidth());
        int y = Math.floorMod((int) Math.floor(v * img.getHeight()), img.getHeight());
        // The alpha channel is the top byte of the packed pixel.
        int alpha = (img.getPixelRGBA(x, y) >>> 24) & 255;
        // Loose threshold: only nearly transparent pixels count as holes.
        return alpha > 32;
    }

    /** The RGBA image of a texture, or null when it is missing or unreadable. */
    @Nullable
    public static NativeImage image(ResourceLocation texture) {
        // Holds the cached image; callers must not close it, because clear() does that.
        NativeImage img = CACHE.computeIfAbsent(texture, TextureAlpha::load);
        return img == MISSING ? null : img;
    }

    private static NativeImage load(ResourceLocation texture) {
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(texture);
        if (resource.isEmpty()) return MISSING;
        // Any read or decode failure is cached as MISSING instead of being retried on every call.
        try (InputStream in = resource.get().open()) {
            return NativeImage.read(NativeImage.Format.RGBA, in);
        } catch (Exception e) {
            return MISSING;
        }
    }

    private static void clear() {
        CACHE.values().forEach(img -> {
            // Frees the native memory of loaded images; MISSING stays open because it is reused
            // after every clear.
            if (img != MISSING) img.close();
        });
        CACHE.clear();
    }

    /** Clears the cache on every client resource reload, so masks are read again on next use. */
    @EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Reload {
        private Reload() {}

        @SubscribeEvent
        public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
            // Registered once; clear() then runs on every client resource reload.
            event.registerReloadListener((ResourceManagerReloadListener) manager -> clear());
        }
    }
}
