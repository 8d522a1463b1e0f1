// Stand-in for Minecraft's WorldGenLevel: only what the mod calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();

    default boolean ensureCanWrite(net.minecraft.core.BlockPos pos) { return true; }
    default void setCurrentlyGenerating(@javax.annotation.Nullable java.util.function.Supplier<String> s) {}
}
