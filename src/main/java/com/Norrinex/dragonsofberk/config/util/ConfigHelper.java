/*
 * Builds a NeoForge config spec from a caller-supplied builder function, registers it with the
 * active mod container under a filename, and records the spec by that filename. While the builder
 * runs, each value it subscribes is wrapped in a caching listener and appended to a list owned by
 * that one registration. A listener on the mod's event bus reacts to config events for this spec
 * by refreshing every listener in the list, then running the optional reload action. Listeners
 * also read lazily on their first get, so values can be used before any event arrives.
 */
package com.Norrinex.dragonsofberk.config.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ConfigHelper {
	
	/**
	 * A later registration under the same filename replaces the earlier spec here.
	 */
	private static final Map<String, ModConfigSpec> SPECS = new HashMap<>();

	/**
	 * The spec behind a {@link #register} call, by the filename it was
	 * registered under.
	 */
	public static ModConfigSpec spec(String fileName) {
		return SPECS.get(fileName);
	}
	
	public static <T> T register(ModConfig.Type configType, BiFunction<ModConfigSpec.Builder, Subscriber, T> configBuilder, String registerConfig) {
		return ConfigHelper.register(ModLoadingContext.get(), configType, configBuilder, registerConfig, null);
	}

	/**
	 * {@link #register} with a follow-up to run whenever the config is reloaded.
	 *
	 * The subscribers refresh first, so the follow-up sees fresh values.
	 */
	public static <T> T register(ModConfig.Type configType, BiFunction<ModConfigSpec.Builder, Subscriber, T> configBuilder, String registerConfig, Runnable onReload) {
		return ConfigHelper.register(ModLoadingContext.get(), configType, configBuilder, registerConfig, onReload);
	}

	public static <T> T register(ModLoadingContext modContext, ModConfig.Type configType, BiFunction<ModConfigSpec.Builder, Subscriber, T> configBuilder, String registerConfig) {
		return ConfigHelper.register(modContext, configType, configBuilder, registerConfig, null);
	}

	public static <T> T register(ModLoadingContext modContext, ModConfig.Type configType, BiFunction<ModConfigSpec.Builder, Subscriber, T> configBuilder, String registerConfig, Runnable onReload) {
		List<ConfigValueListener<?>> subscriptionList = new ArrayList<>();
		// configure runs the builder function once and returns both the config object it made and
		// the finished spec.
		Pair<T, ModConfigSpec> entry = new ModConfigSpec.Builder().configure(builder -> {
				return configBuilder.apply(builder, ConfigHelper.getSubscriber(subscriptionList));
			});
		T config = entry.getLeft();
		ModConfigSpec spec = entry.getRight();
		modContext.getActiveContainer().registerConfig(configType, spec, registerConfig);
		SPECS.put(registerConfig, spec);
		Consumer<ModConfigEvent> configUpdate = (event) -> {
			// Compared by identity, so events for other configs on the same bus leave this list
			// alone.
			if(event.getConfig().getSpec() == spec) {
				for(ConfigValueListener<?> value : subscriptionList) {
					value.update();
				}
				if(onReload != null) {
					onReload.run();
				}
			}
		};
		modContext.getActiveContainer().getEventBus().addListener(configUpdate);

		return config;
	}
	
	private static Subscriber getSubscriber(List<ConfigValueListener<?>> list) {
		return new Subscriber(list);
	}

	public static class Subscriber {

		/**
		 * The same list that register iterates on each reload; subscribe appends to it.
		 */
		final List<ConfigValueListener<?>> list;

		Subscriber(List<ConfigValueListener<?>> list) {
			this.list = list;
		}

		public <T> ConfigValueListener<T> subscribe(ModConfigSpec.ConfigValue<T> value) {
			return ConfigValueListener.of(value, this.list);
		}

	}

	public static class ConfigValueListener<T> implements Supplier<T> {

		/**
		 * null marks the value as not yet read, and get calls update while it stays null.
		 */
		private T value = null;
		private final ModConfigSpec.ConfigValue<T> configValue;

		private ConfigValueListener(ModConfigSpec.ConfigValue<T> configValue) {
			this.configValue = configValue;
		}


		public static <T> ConfigValueListener<T> of(ModConfigSpec.ConfigValue<T> configValue, List<ConfigValueListener<?>> valueList) {
			ConfigValueListener<T> value = new ConfigValueListener<>(configValue);
			valueList.add(value);
			return value;
		}

		public void update() {
			try {
				this.value = this.configValue.get();
			}
			catch (IllegalStateException e) {
				// The config is not loaded yet: fall back to the default.
				this.value = this.configValue.getDefault();
			}
		}

		/**
		 * Writes and saves through the spec before caching, so get returns newValue without
		 * waiting for a reload event.
		 */
		public void set(T newValue) {
			this.configValue.set(newValue);
			this.configValue.save();
			this.value = newValue;
		}

		public T getDefault() {
			return this.configValue.getDefault();
		}

		/**
		 * @return the cached value, read on first use and refreshed on reload.
		 */
		@Override
		public T get() {
			if(this.value == null) {
				this.update();
			}
			return this.value;
		}

	}
}
