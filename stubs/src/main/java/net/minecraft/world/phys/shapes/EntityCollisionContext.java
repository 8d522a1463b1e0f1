// Stand-in for Minecraft's EntityCollisionContext: only what the mod calls.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);
    @Nullable private final Entity entity;

    public EntityCollisionContext(@Nullable Entity entity) { this.entity = entity; }
}
