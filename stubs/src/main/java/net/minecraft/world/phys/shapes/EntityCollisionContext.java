// Stand-in for Minecraft's EntityCollisionContext: only what the mod calls.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);
    @Nullable private final Entity entity;

    public EntityCollisionContext(@Nullable Entity entity) { this.entity = entity; }

    @Nullable public Entity getEntity() { return entity; }
    @Override public boolean isDescending() { return entity != null && entity.isShiftKeyDown(); }
    @Override public boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend) {
        return entity == null || shape.isEmpty() || entity.getY() > pos.getY() + shape.max(net.minecraft.core.Direction.Axis.Y) - 1.0E-5;
    }
    @Override public boolean isHoldingItem(Item item) {
        return entity instanceof LivingEntity l && l.getMainHandItem().is(item);
    }
}
