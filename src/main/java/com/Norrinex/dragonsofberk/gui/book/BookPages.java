package com.Norrinex.dragonsofberk.gui.book;

import com.Norrinex.dragonsofberk.config.BookConfigSync;
import com.Norrinex.dragonsofberk.config.FlightSpeedSync;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the encyclopedia's optional <b>data pages</b>
 * ({@code assets/dragonsofberk/book_pages/<name>.json}).
 * <p>
 * A page needs {@code format_version 1}, a positive {@code width} and {@code height} and an
 * {@code elements} array. A page that fails to load is cached as absent and logged: the PNG is
 * drawn instead. The cache is cleared on every client resource reload.
 */
public final class BookPages {
	private static final Logger LOGGER = LoggerFactory.getLogger("DragonsofBerk/BookPages");

	private BookPages() {}

	public static final int FORMAT_VERSION = 1;

	/** name to parsed page; the Optional is empty once we know the page doesn't exist or is broken. */
	private static final Map<String, Optional<JsonObject>> CACHE = new HashMap<>();

	/** Bumped on every cache clear so callers can drop caches derived from the pages. */
	private static int generation;

	public static int generation() {
		return generation;
	}

	/**
	 * The page's JSON, or null when the page is missing or broken.
	 */
	@Nullable
	public static JsonObject get(String name) {
		// Missing or broken pages are cached as empty, so each name is looked up only once until
		// the next reload. load must never touch CACHE, because changing a HashMap from inside
		// computeIfAbsent throws.
		return CACHE.computeIfAbsent(name, BookPages::load).orElse(null);
	}

	/**
	 * Cache a page as absent after it failed a later validation step.
	 */
	public static void markBroken(String name) {
		// This overwrites any cached page, so get returns null for this name until the next clear.
		CACHE.put(name, Optional.empty());
	}

	/**
	 * Parses and validates a page file; an Empty result means the page is missing or was logged as broken.
	 */
	private static Optional<JsonObject> load(String name) {
		ResourceLocation rl = ResourceLocation.fromNamespaceAndPath(
				"dragonsofberk", "book_pages/" + name + ".json");
		Optional<Resource> res = Minecraft.getInstance().getResourceManager().getResource(rl);
		if (res.isEmpty()) return Optional.empty(); // no page: the PNG is the content
		try (Reader r = res.get().openAsReader()) {
			JsonElement el = JsonParser.parseReader(r);
			if (!el.isJsonObject()) throw new IllegalArgumentException("not a JSON object");
			JsonObject page = el.getAsJsonObject();
			// A missing format_version reads as 0 and fails the range check below. A non-numeric
			// value throws from getAsInt and is caught.
			int version = page.has("format_version") ? page.get("format_version").getAsInt() : 0;
			if (version < 1 || version > FORMAT_VERSION)
				throw new IllegalArgumentException(
						"format_version " + version + " (this build reads 1.." + FORMAT_VERSION + ")");
			// Presence is checked first because get returns null for an absent key, and the
			// getAsInt calls below would then fail with a less useful message.
			if (!page.has("width") || !page.has("height") || !page.has("elements")
					|| !page.get("elements").isJsonArray())
				throw new IllegalArgumentException("missing width / height / elements");
			if (page.get("width").getAsInt() <= 0 || page.get("height").getAsInt() <= 0)
				throw new IllegalArgumentException("width / height must be > 0");
			return Optional.of(page);
		} catch (Exception e) {
			LOGGER.warn("Book page {} ignored, the PNG is drawn instead: {}", rl, e.toString());
			return Optional.empty();
		}
	}

	private static void clear() {
		CACHE.clear();
		// Callers should compare for equality with a stored value, since the counter only changes
		// and never resets.
		generation++;
	}

	@EventBusSubscriber(modid = "dragonsofberk", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
	public static final class Reload {
		private Reload() {}

		@SubscribeEvent
		public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
			// Runs on every client resource reload, so pages from a newly applied resource pack
			// are parsed again.
			event.registerReloadListener((ResourceManagerReloadListener) manager -> clear());
		}
	}

	@EventBusSubscriber(modid = "dragonsofberk", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
	public static final class Session {
		private Session() {}

		/** Resets the synced book config and flight speeds on disconnect. */
		@SubscribeEvent
		public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
			BookConfigSync.reset();
			FlightSpeedSync.reset();
		}
	}
}
