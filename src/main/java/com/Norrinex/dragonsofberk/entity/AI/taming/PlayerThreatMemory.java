package com.Norrinex.dragonsofberk.entity.AI.taming;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * Remembers how often each player has become threatening near a dragon.
 *
 * <p>The player may re-arm or re-armour <em>three times for free</em>. Every
 * change after that is remembered as provocation and the dragon never
 * forgives it.
 */
public final class PlayerThreatMemory {

    /** Re-arming this many times is free; from the next change on, the dragon never forgives. */
    public static final int FREE_TOGGLES = 3;

    /** Bounds the map. */
    private static final int MAX_TRACKED = 8;

    /** One player's standing with one dragon. */
    private static final class Record {
        /** Whether the player was threatening at the last observation. */
        boolean threatening;
        /** How many times they have become threatening. Never reset. */
        int rearms;
        /** Game tick of the last evaluation, so a record is counted once per tick. */
        long lastTick = -1;
    }

    /** Insertion-ordered, so the earliest tracked player is the one dropped. */
    private final Map<UUID, Record> records = new LinkedHashMap<>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<UUID, Record> eldest) {
            // Once a ninth player is added, the oldest inserted record is dropped, along with its
            // count and any lock-out. Access order is off, so observing a player again does not
            // protect them from this.
            return size() > MAX_TRACKED;
        }
    };

    /**
     * Records whether the player is threatening and reports whether they
     * are now locked out.
     */
    public boolean observe(Player player, boolean threateningNow, long gameTime) {
        // A new record starts non-threatening with zero re-arms, so a player already armed on
        // first sight counts one re-arm.
        Record record = records.computeIfAbsent(player.getUUID(), uuid -> new Record());

        // Further calls in the same tick are ignored, so one tick counts at most once.
        if (record.lastTick != gameTime) {
            if (threateningNow && !record.threatening) {
                // Re-armed / re-armoured. The first few times are free;
                // past that the dragon has learned them.
                record.rearms++;
            }
            record.threatening = threateningNow;
            record.lastTick = gameTime;
        }

        // With FREE_TOGGLES at 3, the fourth time becoming threatening locks out, since 4 > 3.
        return record.rearms > FREE_TOGGLES;
    }

    /** Whether this dragon has already been lost to this player. */
    public boolean isLockedOut(java.util.UUID playerUUID) {
        Record record = records.get(playerUUID);
        // An unknown or evicted player is never locked out.
        return record != null && record.rearms > FREE_TOGGLES;
    }

    /** Forgets a player. */
    public void forget(java.util.UUID playerUUID) {
        records.remove(playerUUID);
    }
}
