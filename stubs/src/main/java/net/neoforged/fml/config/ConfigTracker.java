// Stand-in for NeoForge's ConfigTracker: only what the host needs to load the mod's configs.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTracker.class);

    private final Map<String, List<ModConfig>> configsByMod = new LinkedHashMap<>();
    private final Map<ModConfig, Path> paths = new LinkedHashMap<>();

    private ConfigTracker() {
    }

    public synchronized void trackConfig(ModConfig config) {
        configsByMod.computeIfAbsent(config.getModId(), k -> new ArrayList<>()).add(config);
    }

    public synchronized List<ModConfig> configsFor(String modId) {
        return List.copyOf(configsByMod.getOrDefault(modId, List.of()));
    }

    public synchronized List<ModConfig> allConfigs() {
        List<ModConfig> all = new ArrayList<>();
        configsByMod.values().forEach(all::addAll);
        return all;
    }

    /** Loads (or creates with defaults) every config of that type from configDir, firing Loading. */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        // No file watcher is registered here, unlike NeoForge, so an outside edit is read again
        // only when reloadConfig is called.
        for (ModConfig config : allConfigs()) {
            if (config.getType() == type && config.getLoadedConfig() == null) {
                loadConfig(config, configDir.resolve(config.getFileName()));
                post(config, new ModConfigEvent.Loading(config));
            }
        }
    }

    /** Reads the file again (after an outside edit), corrects it and fires Reloading. */
    public void reloadConfig(ModConfig config) {
        Path path = paths.get(config);
        if (path == null) throw new IllegalStateException("Config not loaded: " + config.getFileName());
        loadConfig(config, path);
        post(config, new ModConfigEvent.Reloading(config));
    }

    private void loadConfig(ModConfig config, Path path) {
        CommentedConfig data = TomlFormat.newConfig(LinkedHashMap::new);
        try {
            Files.createDirectories(path.getParent());
            if (Files.exists(path)) {
                TomlFormat.instance().createParser().parse(path, data, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
            }
        } catch (Exception e) {
            LOGGER.warn("Config file {} could not be read, using defaults: {}", path, e.toString());
            data = TomlFormat.newConfig(LinkedHashMap::new);
        }
        boolean write = !Files.exists(path);
        if (!config.getSpec().isCorrect(data)) {
            LOGGER.info(Files.exists(path) ? "Correcting config file {}" : "Writing default config file {}", path);
            config.getSpec().correct(data);
            write = true;
        }
        LoadedConfig loaded = new LoadedConfig(data, path, config);
        synchronized (this) {
            paths.put(config, path);
        }
        config.loadedConfig = loaded;
        config.getSpec().acceptConfig(loaded);
        if (write) loaded.write();
    }

    private static void post(ModConfig config, ModConfigEvent event) {
        IEventBus bus = config.getContainer().getEventBus();
        if (bus != null) bus.post(event);
    }

    private record LoadedConfig(CommentedConfig config, Path path, ModConfig modConfig) implements IConfigSpec.ILoadedConfig {
        /** Writes the file, which NeoForge's file watcher then reloads. */
        @Override
        public void save() {
            write();
            // Reloading is fired directly here, within save, so its listeners run before save
            // returns.
            INSTANCE.reloadConfig(modConfig);
        }

        private void write() {
            try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                TomlFormat.instance().createWriter().write(config, w);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
