/*
 * Answers whether a dragon skin texture (or a companion texture for a skin) is actually loaded, so
 * callers get either a usable location or null. Each existence check is remembered in a shared
 * thread-safe map. The map is emptied on every client resource reload and on logout, and logout
 * also resets the skin registry, so a new PNG or a different server's skin list is looked up again
 * rather than served from stale answers.
 */
package com.Norrinex.dragonsofberk.resource;

import com.Norrinex.dragonsofberk.config.DragonSkinRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

@EventBusSubscriber(modid = "dragonsofberk", value = Dist.CLIENT)
public final class ClientSkinTextures {

    /**
     * Remembers per texture location whether the resource manager had it, so repeated render-time
     * lookups skip the manager.
     */
    private static final Map<ResourceLocation, Boolean> PRESENT = new ConcurrentHashMap<>();

    private ClientSkinTextures() {}

    /**
     * Returns null both when the registry has no path for this species and variant and when the
     * path has no loaded PNG, so callers can fall back to a default skin.
     */
    public static ResourceLocation resolve(String species, int variant) {
        ResourceLocation path = DragonSkinRegistry.textureFor(species, variant);
        return path != null && exists(path) ? path : null;
    }

    public static ResourceLocation resolveCompanion(String species, int variant, String kindSuffix) {
        ResourceLocation path = DragonSkinRegistry.companionTextureFor(species, variant, kindSuffix);
        return path != null && exists(path) ? path : null;
    }

    /**
     * A definite answer is cached, but a "missing" answer given before the client has a resource
     * manager is not, so a later call can still find the texture.
     */
    private static boolean exists(ResourceLocation path) {
        Boolean cached = PRESENT.get(path);
        if (cached != null) return cached;
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.getResourceManager() != null) {
            boolean found = mc.getResourceManager().getResource(path).isPresent();
            PRESENT.put(path, found);
            return found;
        }
        // No resource manager yet: answer "missing" without caching it.
        return false;
    }

    public static void clear() {
        PRESENT.clear();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Resets the registry and the cache together, so the next session does not reuse the old
        // skin list or old existence answers.
        DragonSkinRegistry.reset();
        clear();
    }

    @EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Reload {
        private Reload() {}

        @SubscribeEvent
        public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
            // Clearing on every resource reload makes a PNG added before /reload show up instead
            // of staying cached as missing.
            event.registerReloadListener((ResourceManagerReloadListener) manager -> clear());
        }
    }
}
