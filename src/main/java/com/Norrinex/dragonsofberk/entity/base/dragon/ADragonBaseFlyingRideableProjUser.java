/*
 * Gives a flying rideable dragon a charged projectile attack that is driven in two ways. While a
 * rider holds the ability, the synced pending scale climbs each server tick, and releasing the
 * ability fires it. With no rider and a target in range, the AI charges privately for a fixed
 * number of ticks, leads the target's motion and fires. Both paths end in shootCharged, which sets
 * the tier stats from the pending scale, spawns the subclass's projectile, starts the synced
 * cooldown and clears the charge. Of this class's synced values, only the cooldown, size and
 * explosion strength are written to save data.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon;

import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a hold-and-release projectile attack for riders and a charge-then-fire cycle for the AI.
 * Subclasses produce the actual projectile in chargedShot.
 */
public abstract class ADragonBaseFlyingRideableProjUser extends ADragonBaseFlyingRideable {

    /**
     * Despite its name, this is a cooldown countdown. shootCharged sets it to
     * ticksSinceLastProjShootSet (20 by default), and tick lowers it by one until 0. A rider
     * cannot charge while it is above 0.
     */
    protected static final EntityDataAccessor<Integer> TICKS_SINCE_LAST_FIRE =
            SynchedEntityData.defineId(ADragonBaseFlyingRideableProjUser.class, EntityDataSerializers.INT);
    /**
     * Charge held by the rider, from 0 up to getMaxPlayerBoltBlast. The tier methods read it, and
     * it returns to 0 after every release.
     */
    protected static final EntityDataAccessor<Integer> PLAYER_BOLT_BLAST_PENDING_SCALE =
            SynchedEntityData.defineId(ADragonBaseFlyingRideableProjUser.class, EntityDataSerializers.INT);
    /**
     * Within this class it is only defined and reset to 0 in fireProjectile.
     */
    protected static final EntityDataAccessor<Integer> PLAYER_BOLT_BLAST_PENDING_STOP_THRESHOLD =
            SynchedEntityData.defineId(ADragonBaseFlyingRideableProjUser.class, EntityDataSerializers.INT);

    /**
     * Holds the charge tier 1..4 once updateProjectileTierStats has run.
     */
    protected static final EntityDataAccessor<Integer> PROJS_SIZE =
            SynchedEntityData.defineId(ADragonBaseFlyingRideableProjUser.class, EntityDataSerializers.INT);
    protected static final EntityDataAccessor<Integer> EXPLOSION_STRENGTH =
            SynchedEntityData.defineId(ADragonBaseFlyingRideableProjUser.class, EntityDataSerializers.INT);

    /**
     * Set on each shot. tick clears it once the cooldown has fallen 5 below its start, so with a
     * cooldown of 20 it clears at 15, about 5 ticks later.
     */
    protected static final EntityDataAccessor<Boolean> MARK_FIRED =
            SynchedEntityData.defineId(ADragonBaseFlyingRideableProjUser.class, EntityDataSerializers.BOOLEAN);


    protected int ticksSinceLastProjShoot = 0;

    // AI charge-up state
    private boolean aiIsCharging = false;
    /**
     * Counts AI charge ticks. It is compared against getMaxPlayerBoltBlast, so the AI charges for
     * 100 ticks by default.
     */
    private int aiChargeTicks = 0;
    /**
     * The tickCount of the last AI charge update, which isAiCharging uses to treat a charge as
     * stale.
     */
    private int aiChargeLastTick = 0;
    private static final int AI_CHARGE_LIVE_TICKS = 10;
    /** Explosion strength of the shot per charge tier 1..4 (index 0 unused). */
    private static final int[] TIER_EXPLOSION = {0, 0, 1, 1, 2};

    protected ADragonBaseFlyingRideableProjUser(EntityType<? extends ADragonBaseFlyingRideable> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(TICKS_SINCE_LAST_FIRE, 0);
        builder.define(PLAYER_BOLT_BLAST_PENDING_SCALE, 0);
        builder.define(PLAYER_BOLT_BLAST_PENDING_STOP_THRESHOLD, 0);
        builder.define(PROJS_SIZE, 0);
        builder.define(EXPLOSION_STRENGTH, 0);
        builder.define(MARK_FIRED, false);
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // The pending scale and the fired mark are not saved, so a charge in progress is lost on
        // reload.
        compound.putInt("ticksSinceLastFire", this.getTicksSinceLastFire());
        compound.putInt("projsSize", this.getProjsSize());
        compound.putInt("explosionStrength", this.getExplosionStrength());
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // getInt yields 0 for missing keys, so a tag without these entries loads with no cooldown
        // and zero size and strength.
        this.setTicksSinceLastFire(compound.getInt("ticksSinceLastFire"));
        this.setProjsSize(compound.getInt("projsSize"));
        this.setExplosionStrength(compound.getInt("explosionStrength"));
    }

    // SYNCED ACCESSORS

    public int getTicksSinceLastFire() {
        return this.entityData.get(TICKS_SINCE_LAST_FIRE);
    }

    public void setTicksSinceLastFire(int ticks) {
        this.entityData.set(TICKS_SINCE_LAST_FIRE, ticks);
    }

    public int getPlayerBoltBlastPendingScale() {
        return this.entityData.get(PLAYER_BOLT_BLAST_PENDING_SCALE);
    }

    public void setPlayerBoltBlastPendingScale(int scale) {
        this.entityData.set(PLAYER_BOLT_BLAST_PENDING_SCALE, scale);
    }

    public int getPlayerBoltBlastPendingStopThreshold() {
        return this.entityData.get(PLAYER_BOLT_BLAST_PENDING_STOP_THRESHOLD);
    }

    public void setPlayerBoltBlastPendingStopThreshold(int threshold) {
        this.entityData.set(PLAYER_BOLT_BLAST_PENDING_STOP_THRESHOLD, threshold);
    }

    public int getProjsSize() {
        return this.entityData.get(PROJS_SIZE);
    }

    public void setProjsSize(int size) {
        this.entityData.set(PROJS_SIZE, size);
    }

    @Override
    public int getExplosionStrength() {
        return this.entityData.get(EXPLOSION_STRENGTH);
    }

    public void setExplosionStrength(int strength) {
        this.entityData.set(EXPLOSION_STRENGTH, strength);
    }

    /**
     * Sets the projectile size and explosion strength for the current charge tier.
     */
    public void updateProjectileTierStats() {
        // Example with max 100: a pending scale of 50 gives tier 2, so size 2 and explosion
        // TIER_EXPLOSION[2] = 1. A scale of 0 falls back to tier 1, giving size 1 and explosion 0.
        int tier = chargeTier();
        setProjsSize(tier);
        setExplosionStrength(TIER_EXPLOSION[tier]);
    }

    /** Charge tier 1..4 of the pending charge; tier 4 is checked first (it overlaps tier 3). */
    protected int chargeTier() {
        // Example: a scale of 97 satisfies both tier 4 (95 or more) and tier 3 (70..99), and this
        // order returns 4. Any scale below 40, including 0, returns 1.
        if (tier4()) return 4;
        if (tier3()) return 3;
        if (tier2()) return 2;
        return 1;
    }

    public boolean isMarkFired() {
        return this.entityData.get(MARK_FIRED);
    }

    /**
     * True while AI is charging and the charge was last updated
     * no more than AI_CHARGE_LIVE_TICKS ago.
     */
    protected boolean isAiCharging() {
        // If aiProjectileLogic stops running, for example because a rider mounts, aiIsCharging
        // stays true but becomes stale. Example: last update at tick 150, so at tick 161 the gap
        // is 11 and this returns false.
        return aiIsCharging && (this.tickCount - aiChargeLastTick) <= AI_CHARGE_LIVE_TICKS;
    }

    public void setMarkFired(boolean fired) {
        this.entityData.set(MARK_FIRED, fired);
    }


    @Override
    public void tick() {
        super.tick();

        // The decrement runs before the charging check, so charging can start on the same tick the
        // counter reaches 0.
        if (getTicksSinceLastFire() > 0) {
            setTicksSinceLastFire(getTicksSinceLastFire() - 1);
        }

        // PLAYER PROJECTILE CHARGING
        if (!this.level().isClientSide) {
            // Holding the ability after the cooldown adds one per tick. Holding it during the
            // cooldown adds nothing. Releasing it with any pending charge goes to fireProjectile.
            if (isUsingAbility() && getTicksSinceLastFire() <= 0) {
                chargeProjectile();
            } else if (!isUsingAbility() && getPlayerBoltBlastPendingScale() > 0) {
                fireProjectile();
            }
        }

        // AI PROJECTILE ATTACK
        if (!this.level().isClientSide && !this.isCarryingRider() &&
                this.getTarget() != null && canAttackFromCurrentPose()) {
            // The AI path runs only when there is no rider, a target exists and the current pose
            // allows attacking.
            aiProjectileLogic();
        }

        // ticksSinceLastProjShootSet() - 5 is the counter value at which the mark is dropped.
        if (isMarkFired() && getTicksSinceLastFire() <= ticksSinceLastProjShootSet() - 5) {
            setMarkFired(false);
        }

    }

    protected void chargeProjectile() {
        // The charge is capped at the maximum, so holding longer keeps it at 100.
        if (getPlayerBoltBlastPendingScale() < getMaxPlayerBoltBlast()) {
            setPlayerBoltBlastPendingScale(getPlayerBoltBlastPendingScale() + 1);
        }
    }

    protected void fireProjectile() {
        // A release below the minimum (10 by default) discards the charge without firing, but the
        // resets below still run.
        if (getPlayerBoltBlastPendingScale() >= getMinChargeToFire()) {
            if (this.isVehicle() && this.getControllingPassenger() != null) {
                // Player-controlled firing
                LivingEntity rider = this.getControllingPassenger();
                Vec3 lookDir = rider.getLookAngle();
                Vec3 throat = getThroatPosWithLook(lookDir);

                // Calculate camera ray for crosshair alignment
                Vec3 eyePos = rider.getEyePosition();
                // A 20-block ray from the rider's eye. The block it hits, or its end on a miss,
                // becomes the aim point that safeFiringDir combines with the look and throat to
                // pick the shot direction.
                Vec3 lookEnd = eyePos.add(lookDir.scale(20.0));
                BlockHitResult hit = this.level().clip(new ClipContext(
                        eyePos, lookEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, rider));

                Vec3 aimPoint = (hit.getType() != HitResult.Type.MISS) ? hit.getLocation() : lookEnd;
                Vec3 firingDir = safeFiringDir(lookDir, throat, aimPoint);

                playerFireProjectile(firingDir, throat);
            } else {
                // AI/non-player firing
                Vec3 look = this.getLookAngle();
                // Without a controlling rider, the shot goes along the dragon's own look from its
                // throat.
                Vec3 throat = getThroatPos(this);
                dragonShootProjectile(look, throat);
            }
            setMarkFired(true);
        }
        // Runs whether or not a shot was fired. On a shot, shootCharged has already zeroed the
        // scale.
        setPlayerBoltBlastPendingScale(0);
        setPlayerBoltBlastPendingStopThreshold(0);
    }

    /** AI firing logic: charge until powerful enough then fire at target. */
    protected void aiProjectileLogic() {
        LivingEntity target = this.getTarget();

        // If charging but target is gone, dead or out of sight, cancel without firing
        if (aiIsCharging && (target == null || !target.isAlive() || !this.hasLineOfSight(target))) {
            aiIsCharging = false;
            aiChargeTicks = 0;
            return;
        }

        if (target == null || !target.isAlive() || !this.hasLineOfSight(target)) return;
        double distance = this.distanceTo(target);
        // Beyond 20 blocks, a charge neither starts nor progresses. An ongoing charge pauses here,
        // and isAiCharging turns false after 10 ticks.
        if (distance > 20.0) return;

        if (aiIsCharging) {
            aiChargeTicks++;
            aiChargeLastTick = this.tickCount;
            // With the default maximum of 100, the AI fires after 100 charge ticks.
            if (aiChargeTicks >= (int)(getMaxPlayerBoltBlast())) {
                Vec3 throat = getThroatPos(this);
                // do 2 rounds of prediction to get a better estimate of where the target will be when the projectile arrives
                double projSpeed = Math.max(getProjectileTravelSpeed(), 0.1);
                // For an EnderDragon, the aim targets its head part's mid-height instead of the
                // main entity's position.
                Vec3 targetCenter = target instanceof EnderDragon boss
                        ? boss.head.position().add(0, boss.head.getBbHeight() * 0.5, 0)
                        : target.position().add(0, target.getBbHeight() * 0.5, 0);
                // Example: at distance 30 and speed 3, t1 = 10 ticks. A target moving 0.5 per tick
                // is predicted 5 blocks ahead. t2 is taken from the distance to that point and
                // applied again from the original center. The speed floor of 0.1 keeps the
                // division finite.
                double t1 = throat.distanceTo(targetCenter) / projSpeed;
                Vec3 pred1 = targetCenter.add(target.getDeltaMovement().scale(t1));
                double t2 = throat.distanceTo(pred1) / projSpeed;
                Vec3 aimPos = targetCenter.add(target.getDeltaMovement().scale(t2));
                Vec3 look = aimPos.subtract(throat).normalize();
                // The AI writes a synthetic charge so the tier follows its power percentage. The
                // default of 1.0 gives 100, which is tier 4, while 0.5 would give 50, which is
                // tier 2.
                setPlayerBoltBlastPendingScale((int)(getMaxPlayerBoltBlast() * getAIProjPowerPercentage()));
                updateProjectileTierStats();
                dragonShootProjectile(look, throat);
                setMarkFired(true);
                aiIsCharging = false;
                aiChargeTicks = 0;
            }
        } else {
            // Each idle tick starts a charge with a chance of 1 in getChanceToFire, and only once
            // the cooldown is over. nextInt needs a positive bound, so overrides must return at
            // least 1.
            if ((random.nextInt(getChanceToFire()) == 0) && getTicksSinceLastFire() <= 0) {
                aiIsCharging = true;
                aiChargeTicks = 0;
                aiChargeLastTick = this.tickCount;
                playAIChargeSound();
            }
        }
    }

    /** Hook: override in subclasses to play a dragon-specific AI charge sound. */
    protected void playAIChargeSound() {
        // No-op by default
    }

    /** How fast (blocks/tick) this dragon's AI projectile travels, for prediction purposes. */
    protected double getProjectileTravelSpeed() {
        // Used only for lead prediction. The lead is accurate only as far as this matches the
        // speed chargedShot gives its projectile.
        return 3.0;
    }

    protected void playerFireProjectile(Vec3 riderLook, Vec3 throat) {
        shootCharged(riderLook, throat);
    }

    public void dragonShootProjectile(Vec3 dragonLook, Vec3 throat) {
        shootCharged(dragonLook, throat);
    }

    /** This species' shot for the current charge, aimed along {@code dir}, its sound played. */
    protected abstract Entity chargedShot(Vec3 dir, Vec3 throat);

    private void shootCharged(Vec3 dir, Vec3 throat) {
        updateProjectileTierStats();
        // Tier stats are refreshed first so that chargedShot reads the size and strength for this
        // charge.
        this.level().addFreshEntity(chargedShot(dir, throat));
        // The cooldown the base counts down; the charge is spent here, so an AI shot is not
        // fired a second time by the release check on the next tick.
        setTicksSinceLastFire(ticksSinceLastProjShootSet());
        setPlayerBoltBlastPendingScale(0);
    }

    /** Damage of the shot at charge tier 1..4. */
    protected abstract float shotTierDamage(int tier);

    /** Full-charge bonus, as a fraction of the target's max health. */
    protected float getFullChargeMaxHealthBonusPercent() {
        return 0.0F;
    }

    @Override
    public float getProjectileDamage(ADragonBase dragon, Entity target, BaseLinearFlightProjectile projectile) {
        // Damage follows the tier stored on the projectile, not the dragon's current charge, so
        // recharging does not change a shot already in flight. Example: tier 4 with a bonus of 0.1
        // against a target with 40 max health adds 4 to shotTierDamage(4).
        int tier = projectile.getDamageTier();
        float damage = shotTierDamage(tier);
        if (tier >= 4 && target instanceof LivingEntity living) {
            damage += getFullChargeMaxHealthBonusPercent() * living.getMaxHealth();
        }
        return damage;
    }

    public int getMaxPlayerBoltBlast() {
        // This sets the tier bounds at 10, 40, 70 and 95, the AI charge length and the rider's
        // charge cap.
        return 100;
    }

    protected int getMinChargeToFire() {
        // Ten percent of the maximum, truncated by the int cast, which is 10 by default.
        return (int)(getMaxPlayerBoltBlast() * 0.1);
    }

    protected int ticksSinceLastProjShootSet() {
        // The cooldown length that shootCharged sets after each shot.
        return 20;
    }

    protected int getChanceToFire() {
        // Used as the random bound in aiProjectileLogic. At 60, a charge starts on average about
        // once every 60 eligible ticks.
        return 60;
    }

    protected float getAIProjPowerPercentage() {
        return 1.0f;
    }

    public boolean tier1() {
        // Covers 10..39 at max 100. chargeTier does not call this method and returns 1 for any
        // scale below 40.
        return getPlayerBoltBlastPendingScale() >= getMaxPlayerBoltBlast() * 0.1 && getPlayerBoltBlastPendingScale() < getMaxPlayerBoltBlast() * 0.4;
    }

    public boolean tier2() {
        return getPlayerBoltBlastPendingScale() >= getMaxPlayerBoltBlast() * 0.4 && getPlayerBoltBlastPendingScale() < getMaxPlayerBoltBlast() * 0.7;
    }

    public boolean tier3() {
        // Covers 70..99. A full charge of 100 falls outside this tier and counts as tier 4.
        return getPlayerBoltBlastPendingScale() >= getMaxPlayerBoltBlast() * 0.7 && getPlayerBoltBlastPendingScale() < getMaxPlayerBoltBlast();
    }

    public boolean tier4() {
        return getPlayerBoltBlastPendingScale() >= getMaxPlayerBoltBlast() * 0.95;
    }
    @Override
    protected boolean canCarryCargo() {
        // Dragons built on this base report that they cannot carry cargo.
        return false;
    }

}
