package com.Norrinex.dragonsofberk.config;

import java.util.Map;

/**
 * Thread-safe, single-slot inbox that hands a received config snapshot to whoever
 * waits for it. A request id guards against acting on a stale reply.
 */
public final class ConfigSnapshotInbox {

    /** One snapshot answer: the permission result plus the files' contents (file name -> content). */
    public record Snapshot(int requestId, boolean allowed, Map<String, String> files) {}

    private static volatile Snapshot pending;

    private ConfigSnapshotInbox() {
    }

    /** Stashes a reply, replacing any pending one. */
    public static void put(Snapshot snapshot) {
        // Only one slot: a second reply before take() overwrites the first.
        pending = snapshot;
    }

    /**
     * Non-blocking take. Consumes the snapshot only when its request id matches, so a
     * reply to an older request is not handed out.
     *
     * @return the snapshot, or null if nothing has arrived yet (or it is stale)
     */
    public static Snapshot take(int requestId) {
        // Read the volatile once so the id check and the returned value refer to the same
        // snapshot.
        var s = pending;
        if (s != null && s.requestId() == requestId) {
            pending = null;
            return s;
        }
        return null;
    }

    /** Drops any pending reply. */
    public static void clear() {
        pending = null;
    }
}
