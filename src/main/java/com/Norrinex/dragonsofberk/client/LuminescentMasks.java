package com.Norrinex.dragonsofberk.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Builds a luminescence mask per skin texture: opaque pixels among the brightest share by luminance,
 * outside the given dark areas, become white and everything else transparent. Masks are registered as
 * dynamic textures, cached per skin, and released on resource reload. A skin whose image cannot be read
 * yields {@code null}.
 */
@OnlyIn(Dist.CLIENT)
public final class LuminescentMasks {

    /** Stands in for "no mask" in the cache, so a skin is scanned once whether it yields one or not. */
    private static final ResourceLocation NONE = ResourceLocation.fromNamespaceAndPath("dragonsofberk", "none");

    private static final Map<ResourceLocation, ResourceLocation> MASKS = new HashMap<>();

    private LuminescentMasks() {}

    /** The mask of a skin, or {@code null} when it has none. */
    @Nullable
    public static ResourceLocation of(ResourceLocation skin) {
        return of(skin, NO_AREAS);
    }

    /**
     * The mask of a skin, or {@code null} when it has none. Pixels inside the {@code dark} rectangles
     * ({@code {x0, y0, x1, y1}}, end exclusive) are left out of both the threshold and the mask. The mask is
     * cached per skin, so the areas of the first call apply.
     */
    @Nullable
    public static ResourceLocation of(ResourceLocation skin, int[][] dark) {
        // Built once per skin, so the first call's dark areas stick. A failed read caches NONE and
        // is not retried until reload.
        ResourceLocation mask = MASKS.computeIfAbsent(skin, s -> build(s, dark));
        return mask == NONE ? null : mask;
    }

    private static final int[][] NO_AREAS = new int[0][];
    /** Share of the opaque pixels, brightest first, that go into the mask. */
    private static final double MARKING_SHARE = 0.22;

    private static boolean inside(int[][] areas, int x, int y) {
        for (int[] a : areas) {
            if (x >= a[0] && y >= a[1] && x < a[2] && y < a[3]) return true;
        }
        return false;
    }

    private static ResourceLocation build(ResourceLocation skin, int[][] dark) {
        NativeImage src = TextureAlpha.image(skin);
        if (src == null) return NONE;
        int w = src.getWidth(), h = src.getHeight();

        int[] hist = new int[256];
        int opaque = 0;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int c = src.getPixelRGBA(x, y);
            // Pixels under half alpha or inside a dark area are neither counted nor masked.
            if ((c >>> 24 & 0xFF) < 128 || inside(dark, x, y)) continue;
            hist[lum(c)]++;
            opaque++;
        }
        // The threshold is the highest luminance at which the brightest pixels reach the marking share.
        int threshold = 255;
        for (int l = 255, acc = 0; l >= 0; l--) {
            acc += hist[l];
            // E.g. with 1000 counted pixels, the threshold is the first level from 255 down where
            // 220 pixels are at or above it. Ties at that level can push the mask past 22%. With
            // none counted, 0 ≥ 0 holds at once and the threshold is 255.
            if (acc >= opaque * MARKING_SHARE) {
                threshold = l;
                break;
            }
        }

        NativeImage img = new NativeImage(w, h, false);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int c = src.getPixelRGBA(x, y);
            // The same tests as the histogram, so the mask matches the counted set.
            boolean lit = (c >>> 24 & 0xFF) >= 128 && lum(c) >= threshold && !inside(dark, x, y);
            img.setPixelRGBA(x, y, lit ? 0xFFFFFFFF : 0);
        }
        // The id embeds the skin's namespace and path, so each skin gets its own texture.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("dragonsofberk",
                "dynamic/luminescent_mask/" + skin.getNamespace() + "/" + skin.getPath());
        Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(img));
        return id;
    }

    /** The rec. 601 luminance weighting, in the ABGR channel order the image stores pixels in. */
    private static int lum(int abgr) {
        int r = abgr & 0xFF, g = abgr >>> 8 & 0xFF, b = abgr >>> 16 & 0xFF;
        // The weights sum to 1000, so the result stays in 0..255 and can index the histogram.
        return (r * 299 + g * 587 + b * 114) / 1000;
    }

    private static void clear() {
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        MASKS.values().forEach(id -> {
            // NONE was never registered, so only built masks are released.
            if (id != NONE) textures.release(id);
        });
        // Emptied so every skin is rebuilt from the reloaded images.
        MASKS.clear();
    }

    @EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Reload {

        private Reload() {}

        @SubscribeEvent
        public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
            // Runs on each client resource reload.
            event.registerReloadListener((ResourceManagerReloadListener) manager -> clear());
        }
    }
}
