// Stand-in for Minecraft's LightningBolt: only what the mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private int life = 2;
    @Nullable private ServerPlayer cause;
    private boolean visualOnly;
    private float damage = 5.0F;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        noCulling = true;
    }

    public void setCause(@Nullable ServerPlayer cause) { this.cause = cause; }
    public float getDamage() { return damage; }
    public void setDamage(float damage) { this.damage = damage; }

    @Override
    public void tick() {
        super.tick();
        if (--life < 0) {
            discard();
            return;
        }
        // No thunder sound, fire or lightning-rod power happens here, unlike the game; only the
        // entity strikes take place.
        if (!visualOnly && level() instanceof ServerLevel server) {
            AABB box = new AABB(getX() - 3.0, getY() - 3.0, getZ() - 3.0, getX() + 3.0, getY() + 9.0, getZ() + 3.0);
            for (Entity e : server.getEntities(this, box, Entity::isAlive)) if (!net.neoforged.neoforge.event.EventHooks.onEntityStruckByLightning(e, this)) e.thunderHit(server, this);
        }
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
