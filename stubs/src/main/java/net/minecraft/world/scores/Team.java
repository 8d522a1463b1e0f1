// Stand-in for Minecraft's Team: only what the mod calls.
package net.minecraft.world.scores;

import javax.annotation.Nullable;

public abstract class Team {
    public boolean isAlliedTo(@Nullable Team other) { return other != null && this == other; }
}
