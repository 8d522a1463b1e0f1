// Stand-in for Minecraft's PlayerTeam: only what the mod calls.
package net.minecraft.world.scores;


public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }
}
