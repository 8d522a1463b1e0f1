package com.Norrinex.dragonsofberk.config;

/**
 * Client-side store of the SERVER's flight speed scales. Reads fall back to the local
 * config when nothing has arrived.
 */
public final class FlightSpeedSync {

    private static double climbRatio;
    private static double descentRatio;
    private static double sprintMultiplier;
    private static boolean received;

    private FlightSpeedSync() {
    }

    /** Client handler: install the server's speed scales. */
    public static void accept(double climb, double descent, double sprint) {
        climbRatio = climb;
        descentRatio = descent;
        sprintMultiplier = sprint;
        // The flag is set after all three values, so the getters never mix server and local
        // values.
        received = true;
    }

    /** Client disconnect: fall back to the local config until the next join. */
    public static void reset() {
        // Only the flag is cleared; the stale values are ignored and the next accept overwrites
        // all three.
        received = false;
    }

    public static double climbRatio() {
        // Without a sync this reads speedConfig, which stays null until ModConfigs.registerConfigs
        // has run.
        return received ? climbRatio : ModConfigs.speedConfig.flightClimbSpeedRatio.get();
    }

    public static double descentRatio() {
        return received ? descentRatio : ModConfigs.speedConfig.flightDescentSpeedRatio.get();
    }

    public static double sprintMultiplier() {
        return received ? sprintMultiplier : ModConfigs.speedConfig.flightSprintMultiplier.get();
    }
}
