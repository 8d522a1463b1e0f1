// Stand-in for Minecraft's ServerChunkCache: every chunk is present; region tickets are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache extends ChunkSource {
    public final ServerLevel level;
    private final List<Ticket<?>> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public record Ticket<T>(TicketType<T> type, ChunkPos pos, int distance, T value) {}

    /**
     * Never null, unlike Minecraft for an unloaded chunk.
     */
    @Override public LevelChunk getChunkNow(int x, int z) { return level.getChunk(x, z); }
    @Override public ServerLevel getLevel() { return level; }
    /**
     * Nothing here reads this list, so no chunk gets loaded.
     */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) { tickets.add(new Ticket<>(type, pos, distance, value)); }
    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.removeIf(t -> t.type() == type && t.pos().equals(pos) && t.distance() == distance && Objects.equals(t.value(), value));
    }
}
