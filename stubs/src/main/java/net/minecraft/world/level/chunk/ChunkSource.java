// Stand-in for Minecraft's ChunkSource: every chunk of the stand-in level is present.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;
import net.minecraft.world.level.Level;

public abstract class ChunkSource implements AutoCloseable {
    @Nullable public abstract LevelChunk getChunkNow(int x, int z);
    public boolean hasChunk(int x, int z) { return getChunkNow(x, z) != null; }
    public abstract Level getLevel();
    @Override public void close() {}
}
