// Stand-in for NeoForge's ModLoadingContext: only what the mod calls.
package net.neoforged.fml;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        if (activeContainer == null) throw new IllegalStateException("No mod container is active");
        return activeContainer;
    }

    /** Host side: the container whose mod is being constructed (null when done). */
    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }
}
