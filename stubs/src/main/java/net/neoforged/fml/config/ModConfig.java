// Stand-in for NeoForge's ModConfig: only what the mod calls.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

public final class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    IConfigSpec.ILoadedConfig loadedConfig;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    public ModContainer getContainer() {
        return container;
    }

    /** Null until the file has been read. */
    public IConfigSpec.ILoadedConfig getLoadedConfig() {
        return loadedConfig;
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;
    }
}
