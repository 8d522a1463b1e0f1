// Stand-in for Minecraft's ServerLevelAccessor: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();

    default void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
        for (Entity p : entity.getPassengers()) addFreshEntityWithPassengers(p);
    }
}
