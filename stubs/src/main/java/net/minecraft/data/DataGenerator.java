// Stand-in for Minecraft's DataGenerator: only what the mod calls (runs its providers into one output folder).
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataGenerator {
    private final Path rootOutputFolder;
    private final PackOutput vanillaPackOutput;
    private final List<DataProvider> providersToRun = new ArrayList<>();

    public DataGenerator(Path rootOutputFolder) {
        this.rootOutputFolder = rootOutputFolder;
        this.vanillaPackOutput = new PackOutput(rootOutputFolder);
    }

    public PackOutput getPackOutput() { return vanillaPackOutput; }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providersToRun.add(provider);
        return provider;
    }

    public List<DataProvider> getProvidersView() { return Collections.unmodifiableList(providersToRun); }

    public void run() throws IOException {
        for (DataProvider provider : providersToRun) {
            try {
                // Providers run one at a time and write every file through NO_CACHE, while the
                // game's generator writes through a hash cache.
                provider.run(CachedOutput.NO_CACHE).join();
            } catch (RuntimeException e) {
                throw new IOException("Data provider " + provider.getName() + " failed", e);
            }
        }
    }
}
