// Stand-in for Minecraft's TicketType: only what the mod calls.
package net.minecraft.server.level;

import java.util.Comparator;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Unit;
import net.minecraft.world.level.ChunkPos;

public class TicketType<T> {
    public static final TicketType<Unit> START = create("start", (a, b) -> 0);
    public static final TicketType<Unit> DRAGON = create("dragon", (a, b) -> 0);
    public static final TicketType<ChunkPos> PLAYER = create("player", Comparator.comparingLong(ChunkPos::toLong));
    public static final TicketType<ChunkPos> FORCED = create("forced", Comparator.comparingLong(ChunkPos::toLong));
    public static final TicketType<BlockPos> PORTAL = create("portal", Vec3iOrder.INSTANCE, 300);
    public static final TicketType<ChunkPos> UNKNOWN = create("unknown", Comparator.comparingLong(ChunkPos::toLong), 1);

    private final String name;
    private final Comparator<T> comparator;
    /**
     * Nothing here reads this, so tickets never expire, unlike Minecraft, where a ticket with a
     * lifespan lapses after that many ticks.
     */
    private final long timeout;

    protected TicketType(String name, Comparator<T> comparator, long timeout) { this.name = name; this.comparator = comparator; this.timeout = timeout; }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator) { return new TicketType<>(name, comparator, 0L); }
    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int lifespan) { return new TicketType<>(name, comparator, lifespan); }

    @Override public String toString() { return name; }

    private enum Vec3iOrder implements Comparator<BlockPos> {
        INSTANCE;

        @Override public int compare(BlockPos a, BlockPos b) { return a.compareTo(b); }
    }
}
