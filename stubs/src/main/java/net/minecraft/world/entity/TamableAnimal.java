// Stand-in for Minecraft's TamableAnimal: only what the mod calls.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

/**
 * Keeps the tame bit (4) and sitting bit (1) in a synced byte beside a synced owner UUID, resolved
 * to a player for team and alliance checks.
 */
public abstract class TamableAnimal extends Animal implements OwnableEntity {
    protected static final EntityDataAccessor<Byte> DATA_FLAGS_ID = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.BYTE);
    protected static final EntityDataAccessor<Optional<UUID>> DATA_OWNERUUID_ID = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.OPTIONAL_UUID);
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_FLAGS_ID, (byte) 0);
        builder.define(DATA_OWNERUUID_ID, Optional.empty());
    }

    public boolean isTame() { return (entityData.get(DATA_FLAGS_ID) & 4) != 0; }

    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        byte b = entityData.get(DATA_FLAGS_ID);
        entityData.set(DATA_FLAGS_ID, (byte) (tame ? b | 4 : b & -5));
        if (applyTamingSideEffects) applyTamingSideEffects();
    }

    protected void applyTamingSideEffects() {}

    public void setInSittingPose(boolean sitting) {
        byte b = entityData.get(DATA_FLAGS_ID);
        entityData.set(DATA_FLAGS_ID, (byte) (sitting ? b | 1 : b & -2));
    }

    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean orderedToSit) { this.orderedToSit = orderedToSit; }

    @Nullable
    @Override
    public UUID getOwnerUUID() { return entityData.get(DATA_OWNERUUID_ID).orElse(null); }

    public void setOwnerUUID(@Nullable UUID uuid) { entityData.set(DATA_OWNERUUID_ID, Optional.ofNullable(uuid)); }

    /**
     * The game also fires the tame-animal advancement trigger for a server player; this stub does
     * not.
     */
    public void tame(Player player) {
        setTame(true, true);
        setOwnerUUID(player.getUUID());
    }

    @Override
    public boolean canAttack(LivingEntity target) { return !isOwnedBy(target) && super.canAttack(target); }

    public boolean isOwnedBy(LivingEntity entity) { return entity == getOwner(); }

    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }

    @Nullable
    @Override
    public PlayerTeam getTeam() {
        if (isTame()) {
            LivingEntity owner = getOwner();
            if (owner != null) return owner.getTeam();
        }
        return super.getTeam();
    }

    @Override
    public boolean isAlliedTo(Entity other) {
        if (isTame()) {
            LivingEntity owner = getOwner();
            if (other == owner) return true;
            if (owner != null) return owner.isAlliedTo(other);
        }
        return super.isAlliedTo(other);
    }

    /**
     * Sends the death message without the game's check of the showDeathMessages game rule.
     */
    @Override
    public void die(DamageSource source) {
        if (!level().isClientSide && getOwner() instanceof net.minecraft.server.level.ServerPlayer owner) {
            owner.sendSystemMessage(source.getLocalizedDeathMessage(this));
        }
        super.die(source);
    }

    /**
     * Since isLeashed is always false in this stub, only sitting, riding or a spectator owner can
     * block moving to the owner.
     */
    public boolean unableToMoveToOwner() { return isOrderedToSit() || isPassenger() || mayBeLeashed() || getOwner() != null && getOwner().isSpectator(); }

    protected boolean mayBeLeashed() { return isLeashed(); }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (getOwnerUUID() != null) tag.putUUID("Owner", getOwnerUUID());
        tag.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) {
            setOwnerUUID(tag.getUUID("Owner"));
            setTame(true, false);
        } else {
            setOwnerUUID(null);
            setTame(false, false);
        }
        orderedToSit = tag.getBoolean("Sitting");
        setInSittingPose(orderedToSit);
    }
}
