package com.Norrinex.dragonsofberk.entity.projectile.abase;

import com.Norrinex.dragonsofberk.block.BerkBrazierBlock;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.event.ExplosionSelfImmunityHandler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dragon's shot that flies in a straight line at constant speed from the dragon's throat. It
 * remembers where it left the throat (synced, for the breath and goo renderers), hits entities
 * and blocks through the hooks below, and is removed after {@link #threshHoldForDeletion()} ticks.
 */
public abstract class BaseLinearFlightProjectile extends AbstractHurtingProjectile {

    private static final EntityDataAccessor<Float> START_X =
            SynchedEntityData.defineId(BaseLinearFlightProjectile.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> START_Y =
            SynchedEntityData.defineId(BaseLinearFlightProjectile.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> START_Z =
            SynchedEntityData.defineId(BaseLinearFlightProjectile.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> HAS_START =
            SynchedEntityData.defineId(BaseLinearFlightProjectile.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> PROJECTILE_SIZE =
            SynchedEntityData.defineId(BaseLinearFlightProjectile.class, EntityDataSerializers.INT);

    /** The dragon that shot this; null for shots built by the registry or without a dragon. */
    @Nullable
    public ADragonBaseFlyingRideable dragon;
    /** Where the shot left the throat (server side). */
    @Nullable
    protected Vec3 start;
    /** Where the shot ended, once it struck something. */
    @Nullable
    protected Vec3 end;
    private int damageTier = 1;

    protected BaseLinearFlightProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
        this.accelerationPower = 0.0D;
    }

    /**
     * A shot of {@code dragon} leaving {@code throat}, headed along {@code direction} (its speed is
     * set by {@link #shoot(Vec3, float, double)}).
     */
    protected BaseLinearFlightProjectile(EntityType<? extends AbstractHurtingProjectile> type, ADragonBaseFlyingRideable dragon,
                                         Vec3 throat, Vec3 direction, Level level, int damageTier) {
        this(type, level);
        this.dragon = dragon;
        this.setOwner(dragon);
        this.damageTier = damageTier;
        this.moveTo(throat.x, throat.y, throat.z, dragon.getYRot(), dragon.getXRot());
        setStart(throat);
        if (direction.lengthSqr() > 1.0E-8) this.setDeltaMovement(direction.normalize());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(START_X, 0.0F);
        builder.define(START_Y, 0.0F);
        builder.define(START_Z, 0.0F);
        builder.define(HAS_START, false);
        builder.define(PROJECTILE_SIZE, 1);
    }

    private void setStart(Vec3 at) {
        this.start = at;
        this.entityData.set(START_X, (float) at.x);
        this.entityData.set(START_Y, (float) at.y);
        this.entityData.set(START_Z, (float) at.z);
        this.entityData.set(HAS_START, true);
    }

    /** Where the shot left the throat, on either side; null if unknown. */
    @Nullable
    public Vec3 getBreathStart() {
        if (start != null) return start;
        if (!this.entityData.get(HAS_START)) return null;
        return new Vec3(this.entityData.get(START_X), this.entityData.get(START_Y), this.entityData.get(START_Z));
    }

    /** The start of the stretch this shot covers, for beam hits and particles. */
    @Nullable
    public Vec3 getEffectiveStart() {
        return getBreathStart();
    }

    /** Sends the shot along {@code dir} at {@code speed} blocks per tick, spread by {@code inaccuracy}. */
    public void shoot(Vec3 dir, float speed, double inaccuracy) {
        this.shoot(dir.x, dir.y, dir.z, speed, (float) inaccuracy);
    }

    public void setProjectileSize(int size) {
        this.entityData.set(PROJECTILE_SIZE, Math.max(1, size));
        this.refreshDimensions();
    }

    public int getProjectileSize() {
        return this.entityData.get(PROJECTILE_SIZE);
    }

    @Override
    public void onSyncedDataUpdated(@NotNull EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (PROJECTILE_SIZE.equals(key)) this.refreshDimensions();
    }

    @Override
    @NotNull
    public EntityDimensions getDimensions(@NotNull Pose pose) {
        return super.getDimensions(pose).scale(getProjectileSize());
    }

    public void setDamageTier(int tier) {
        this.damageTier = tier;
    }

    public int getDamageTier() {
        return damageTier;
    }

    /** Ticks the shot lives. */
    protected int threshHoldForDeletion() {
        return 40;
    }

    /** Strength of the blast where the shot strikes; 0 for none. */
    protected int impactExplosionStrength() {
        return 0;
    }

    /** Whether striking a brazier lights it. */
    protected boolean ignitesBraziers() {
        return true;
    }

    /** Client-side look of the shot in flight. */
    public void playParticles() {
    }

    @Override
    protected float getInertia() {
        return 1.0F;
    }

    @Override
    protected boolean shouldBurn() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.isRemoved()) return;
        if (this.level().isClientSide) {
            playParticles();
        } else if (this.tickCount > threshHoldForDeletion()) {
            this.discard();
        }
    }

    /** True if {@code entity}'s box, grown by {@code radius}, meets the segment {@code from} to {@code to}. */
    public boolean isEntityInBeam(Entity entity, Vec3 from, Vec3 to, double radius) {
        AABB box = entity.getBoundingBox().inflate(radius);
        return box.contains(from) || box.contains(to) || box.clip(from, to).isPresent();
    }

    @Override
    protected boolean canHitEntity(@NotNull Entity target) {
        if (!super.canHitEntity(target)) return false;
        if (dragon == null) return true;
        Entity hit = ADragonBase.resolveHit(target);
        return hit != dragon && !dragon.hasPassenger(target);
    }

    @Override
    protected void onHitBlock(@NotNull BlockHitResult result) {
        super.onHitBlock(result);
        if (!this.level().isClientSide && ignitesBraziers()) {
            BerkBrazierBlock.setLit(this.level(), result.getBlockPos(), true);
        }
        onProjectileHitBlock(result);
    }

    @Override
    protected void onHitEntity(@NotNull EntityHitResult result) {
        super.onHitEntity(result);
        onProjectileHitEntity(result);
    }

    /** Default block hit: wears the block down, blasts if the shot carries a blast, and ends. */
    protected void onProjectileHitBlock(BlockHitResult result) {
        erodeHitBlock(result.getBlockPos());
        this.end = result.getLocation();
        if (!this.level().isClientSide) {
            int strength = impactExplosionStrength();
            if (strength > 0) {
                Vec3 at = result.getLocation();
                explode(dragon, at.x, at.y, at.z, strength, false, Level.ExplosionInteraction.MOB);
            }
            this.discard();
        }
    }

    /** Default entity hit: the dragon's projectile damage, a blast if the shot carries one, and ends. */
    protected void onProjectileHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        this.end = result.getLocation();
        if (this.level().isClientSide) return;
        hitDirectly(target);
        int strength = impactExplosionStrength();
        if (strength > 0) explode(dragon, target.getX(), target.getY(), target.getZ(), strength, false, Level.ExplosionInteraction.MOB);
        this.discard();
    }

    /** The dragon's projectile damage on the living entity the shot struck. */
    protected void hitDirectly(Entity target) {
        if (dragon != null && target instanceof LivingEntity) {
            float damage = dragon.getProjectileDamage(dragon, target, this);
            if (damage > 0.0F) target.hurt(this.damageSources().mobProjectile(this, dragon), damage);
        }
    }

    /** Breath wears down the log or leaf block it strikes. */
    protected void erodeHitBlock(BlockPos pos) {
        if (dragon != null && !this.level().isClientSide) dragon.getBreathErosion().hit(dragon, pos);
    }

    /** This shot's blast; by default {@link #safeExplode}. */
    @Nullable
    public Explosion explode(@Nullable ADragonBase source, double x, double y, double z, float strength,
                             boolean causesFire, Level.ExplosionInteraction interaction) {
        return safeExplode(source, x, y, z, strength, causesFire, interaction);
    }

    /** A blast that leaves the shooting dragon and its riders untouched. */
    @Nullable
    protected Explosion safeExplode(@Nullable ADragonBase source, double x, double y, double z, float strength,
                                    boolean causesFire, Level.ExplosionInteraction interaction) {
        if (this.level().isClientSide) return null;
        Set<Entity> immune = new HashSet<>();
        if (source != null) {
            immune.add(source);
            immune.addAll(source.getPassengers());
        }
        ExplosionSelfImmunityHandler.pushImmune(immune);
        try {
            return this.level().explode(this, x, y, z, strength, causesFire, interaction);
        } finally {
            ExplosionSelfImmunityHandler.popImmune();
        }
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("DamageTier", damageTier);
        tag.putInt("ProjectileSize", getProjectileSize());
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        damageTier = tag.contains("DamageTier") ? tag.getInt("DamageTier") : 1;
        if (tag.contains("ProjectileSize")) setProjectileSize(tag.getInt("ProjectileSize"));
    }
}
