// Stand-in for Minecraft's Scoreboard: only what the mod calls.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    @Nullable public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }

    /**
     * A taken name gives back the existing team here; Minecraft's Scoreboard throws instead.
     */
    public PlayerTeam addPlayerTeam(String name) { return teamsByName.computeIfAbsent(name, n -> new PlayerTeam(this, n)); }

    public boolean addPlayerToTeam(String player, PlayerTeam team) { return teamsByPlayer.put(player, team) != team; }

    public void removePlayerTeam(PlayerTeam team) {
        teamsByName.values().remove(team);
        teamsByPlayer.values().removeIf(t -> t == team);
    }
}
