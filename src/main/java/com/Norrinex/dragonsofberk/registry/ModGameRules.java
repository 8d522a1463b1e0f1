/*
 * Registers two boolean game rules in the MOBS category, each defaulting to true, and keeps their
 * keys in static fields for later lookup.
 */
package com.Norrinex.dragonsofberk.registry;

import net.minecraft.world.level.GameRules;

public final class ModGameRules {

    @SuppressWarnings("unused") public static GameRules.Key<GameRules.BooleanValue> STAMINA;
    @SuppressWarnings("unused") public static GameRules.Key<GameRules.BooleanValue> TEAM_FRIENDLY_FIRE;

    private ModGameRules() { }

    /**
     * Both key fields stay null until this method runs, so any read of them must come after it.
     */
    public static void register() {
        STAMINA = GameRules.register(
                "dragonsofberkStamina",
                GameRules.Category.MOBS, GameRules.BooleanValue.create(true));

        TEAM_FRIENDLY_FIRE = GameRules.register(
                "dragonsofberkTeamFriendlyFire",
                GameRules.Category.MOBS, GameRules.BooleanValue.create(true));
    }
}
