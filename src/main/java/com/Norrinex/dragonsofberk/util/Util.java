package com.Norrinex.dragonsofberk.util;

/**
 * Small shared helpers for the mod's own code.
 */
public final class Util {

    /** Game ticks per second. */
    public static final int TICKS_PER_SECOND = 20;

    private Util() {
    }

    /** Converts whole seconds to game ticks, for example 3 seconds to 60 ticks. */
    public static int secondsToTicks(int seconds) {
        return seconds * TICKS_PER_SECOND;
    }
}
