/*
 * Decides whether two players count as teammates, using either the vanilla scoreboard teams or FTB
 * Teams when that mod is present. Scoreboard lookups need player names, which come from the online
 * player list or the server's profile cache. FTB Teams is reached through reflection only,
 * resolved once on first use, so the mod is not a hard dependency. Any reflective failure after
 * that turns FTB support off for the rest of the run.
 */
package com.Norrinex.dragonsofberk.util;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.scores.PlayerTeam;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DragonTeams {

    private static final Logger LOGGER = LoggerFactory.getLogger("dragonsofberk/teams");

    /**
     * Set once resolution has been attempted, whether it succeeded or not, so a missing FTB Teams
     * is not looked up again.
     */
    private static boolean ftbResolved;
    @Nullable private static Method ftbApi;
    @Nullable private static Method ftbManagerLoaded;
    @Nullable private static Method ftbManager;
    @Nullable private static Method ftbSameTeam;

    private DragonTeams() {}

    public static boolean areTeammates(MinecraftServer server, UUID a, UUID b) {
        // The scoreboard is checked first; FTB Teams is only consulted when the scoreboard does
        // not already say allied.
        return sameScoreboardTeam(server, a, b) || sameFtbTeam(a, b);
    }

    private static boolean sameScoreboardTeam(MinecraftServer server, UUID a, UUID b) {
        String nameA = nameOf(server, a);
        String nameB = nameOf(server, b);
        // A player whose name cannot be found, offline and absent from the profile cache, is never
        // treated as a teammate.
        if (nameA == null || nameB == null) return false;
        PlayerTeam teamA = server.getScoreboard().getPlayersTeam(nameA);
        if (teamA == null) return false;
        // Team A must exist; isAlliedTo then decides, including when player B has no team.
        return teamA.isAlliedTo(server.getScoreboard().getPlayersTeam(nameB));
    }

    @Nullable
    private static String nameOf(MinecraftServer server, UUID id) {
        ServerPlayer online = server.getPlayerList().getPlayer(id);
        if (online != null) return online.getScoreboardName();
        GameProfileCache cache = server.getProfileCache();
        // Offline players fall back to the profile cache, which can be absent and then yields no
        // name.
        return cache == null ? null : cache.get(id).map(GameProfile::getName).orElse(null);
    }

    private static boolean sameFtbTeam(UUID a, UUID b) {
        // resolveFtb is synchronized and re-checks the flag, so concurrent first calls resolve
        // only once.
        if (!ftbResolved) resolveFtb();
        if (ftbSameTeam == null) return false;
        try {
            Object api = ftbApi.invoke(null);
            // Before the FTB team manager has loaded, the answer is "not teammates" rather than an
            // error.
            if (!(boolean) ftbManagerLoaded.invoke(api)) return false;
            Object manager = ftbManager.invoke(api);
            return (boolean) ftbSameTeam.invoke(manager, a, b);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.warn("FTB Teams lookup failed, team friendly fire ignores FTB Teams from now on", e);
            // Clearing the method makes every later call return false at once instead of failing
            // and logging again.
            ftbSameTeam = null;
            return false;
        }
    }

    private static synchronized void resolveFtb() {
        if (ftbResolved) return;
        // The flag is set before the lookups, so a failed resolution is never retried.
        ftbResolved = true;
        try {
            Class<?> apiClass = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
            Class<?> apiInterface = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI$API");
            Class<?> manager = Class.forName("dev.ftb.mods.ftbteams.api.TeamManager");
            ftbApi = apiClass.getMethod("api");
            ftbManagerLoaded = apiInterface.getMethod("isManagerLoaded");
            ftbManager = apiInterface.getMethod("getManager");
            ftbSameTeam = manager.getMethod("arePlayersInSameTeam", UUID.class, UUID.class);
            LOGGER.info("FTB Teams found: dragons follow its teams for team friendly fire");
        } catch (ClassNotFoundException expected) {
            // FTB Teams not installed
        } catch (ReflectiveOperationException | LinkageError e) {
            LOGGER.warn("FTB Teams present but its API did not match, ignoring it", e);
            ftbSameTeam = null;
        }
    }
}
