package com.Norrinex.dragonsofberk.entity.base.dragon;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathProjectile;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animation.RawAnimation;

/**
 * A flying dragon with a held breath: while the ability is held (by the rider, or queued by the
 * AI near a target) it calls {@link #firePrimary} every tick and spends fuel from its breath bar.
 * A second fuel feeds the second ability of species that have one.
 */
public abstract class ADragonBaseFlyingRideableBreathUser extends ADragonBaseFlyingRideable {

    /** Breath bar; -1 until first read means full. */
    private static final EntityDataAccessor<Integer> FUEL =
            SynchedEntityData.defineId(ADragonBaseFlyingRideableBreathUser.class, EntityDataSerializers.INT);
    /** Second fuel; -1 until first read means full. */
    private static final EntityDataAccessor<Integer> SECOND_FUEL =
            SynchedEntityData.defineId(ADragonBaseFlyingRideableBreathUser.class, EntityDataSerializers.INT);

    /** Reach of the rider's aim ray, in blocks. */
    private static final double AIM_RANGE = 20.0D;
    /** A breath beam leaves the throat every this many breath ticks. */
    private static final int BREATH_INTERVAL = 5;

    /** Breath ticks queued by the AI (or a species, after a flash). */
    private int fRemainingTicks;
    private int breathTicks;
    private boolean aiBreathing;
    /** Ticks the rider has held the second-ability key; -1 while it is up. */
    private int secondAbilityHeld = -1;

    protected ADragonBaseFlyingRideableBreathUser(EntityType<? extends ADragonBaseFlyingRideable> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FUEL, -1);
        builder.define(SECOND_FUEL, -1);
    }

    // ---- breath bar -----------------------------------------------------------------------

    public int getMaxFuel() {
        return 100;
    }

    public int getRemainingFuel() {
        int fuel = this.entityData.get(FUEL);
        return fuel < 0 ? getMaxFuel() : fuel;
    }

    public void setRemainingFuel(int fuel) {
        this.entityData.set(FUEL, Mth.clamp(fuel, 0, getMaxFuel()));
    }

    /** One fuel point is spent every this many breath ticks. */
    protected int breathBarDrainInterval() {
        return 2;
    }

    /** Ticks between two refills while not breathing. */
    protected int breathBarRegenSpeed() {
        return 20;
    }

    /** Fuel per refill. */
    protected int breathBarRegenAmount() {
        return 2;
    }

    /** How close a target must be for the AI to breathe at it. */
    protected double autoBreathMaxDistance() {
        return 8.0D;
    }

    /** Queues {@code ticks} of AI breath. */
    public void setFRemainingTicks(int ticks) {
        this.fRemainingTicks = Math.max(0, ticks);
    }

    // ---- second fuel ----------------------------------------------------------------------

    public int getMaxSecondFuel() {
        return 100;
    }

    /** Ticks per point of second-fuel refill; Integer.MAX_VALUE for none. */
    protected int secondAbilityRegenSpeed() {
        return 40;
    }

    public int getRemainingSecondFuel() {
        int fuel = this.entityData.get(SECOND_FUEL);
        return fuel < 0 ? getMaxSecondFuel() : fuel;
    }

    /** Adds (or with a negative amount spends) second fuel, kept within 0 and the maximum. */
    public void modifySecondaryFuel(int amount) {
        this.entityData.set(SECOND_FUEL, Mth.clamp(getRemainingSecondFuel() + amount, 0, getMaxSecondFuel()));
    }

    // ---- breath ---------------------------------------------------------------------------

    /** Shoots one tick of breath from {@code origin} along {@code dir}: a beam every BREATH_INTERVAL ticks. */
    public void firePrimary(Vec3 dir, Vec3 origin) {
        launchBreathEvery(BREATH_INTERVAL, dir, 1.2F, () -> breathProjectile(origin, dir));
    }

    /** One beam of this species' breath; fire by default. */
    protected BaseLinearFlightProjectile breathProjectile(Vec3 origin, Vec3 dir) {
        return new FireBreathProjectile(this, origin, dir, this.level());
    }

    /** The breath's damage entry, which also scales its splash; null where the species reckons its own. */
    @Nullable
    protected ConfigHelper.ConfigValueListener<Double> breathDamage() {
        return null;
    }

    @Override
    public float getProjectileDamage(ADragonBase dragon, Entity target, BaseLinearFlightProjectile projectile) {
        ConfigHelper.ConfigValueListener<Double> damage = breathDamage();
        return damage == null ? super.getProjectileDamage(dragon, target, projectile) : damage.get().floatValue();
    }

    @Override
    public float getBreathSplashScale() {
        ConfigHelper.ConfigValueListener<Double> damage = breathDamage();
        return damage == null ? super.getBreathSplashScale() : configScale(damage);
    }

    /**
     * For a species' firePrimary: the first call of each breath, then every {@code interval}-th,
     * builds one breath projectile and launches it along {@code dir} at {@code velocity}.
     */
    protected void launchBreathEvery(int interval, Vec3 dir, float velocity,
                                     Supplier<? extends BaseLinearFlightProjectile> breath) {
        if (breathTicks % interval != 0) return;
        BaseLinearFlightProjectile shot = breath.get();
        shot.shoot(dir, velocity, 1.0D);
        this.level().addFreshEntity(shot);
    }

    /** The rider has just pressed the second-ability key. */
    protected void onSecondAbilityPressed() {
    }

    /** The rider has let go of the second-ability key after holding it {@code heldTicks} ticks. */
    protected void onSecondAbilityReleased(int heldTicks) {
    }

    /** Calls the second-ability hooks on the rider's key edges, while the pose allows an attack. */
    private void tickSecondAbilityKey() {
        boolean held = isUsingSECONDAbility() && getControllingPassenger() != null && canAttackFromCurrentPose();
        if (held && secondAbilityHeld < 0) {
            secondAbilityHeld = 0;
            onSecondAbilityPressed();
        } else if (held) {
            secondAbilityHeld++;
        } else if (secondAbilityHeld >= 0) {
            onSecondAbilityReleased(secondAbilityHeld);
            secondAbilityHeld = -1;
        }
    }

    @Nullable
    protected SoundEvent getProjectileSound() {
        return null;
    }

    public void playProjectileSound() {
        SoundEvent sound = getProjectileSound();
        if (sound != null) this.playSound(sound, 1.0F, 0.9F + this.random.nextFloat() * 0.2F);
    }

    private boolean breathe(Vec3 dir, Vec3 origin) {
        if (getRemainingFuel() <= 0) return false;
        firePrimary(dir, origin);
        if (++breathTicks % Math.max(1, breathBarDrainInterval()) == 0) setRemainingFuel(getRemainingFuel() - 1);
        return true;
    }

    /** The player whose ability key and crosshair the breath follows: the steering rider. */
    @Nullable
    protected LivingEntity breathAimer() {
        return this.getControllingPassenger();
    }

    /** The rider's breath: along the crosshair, aimed at what it points at within 20 blocks. */
    private boolean tickRiderBreath() {
        LivingEntity rider = breathAimer();
        if (rider == null) return false;
        if (!isUsingAbility() || !canAttackFromCurrentPose()) return false;
        Vec3 look = rider.getLookAngle();
        Vec3 throat = getThroatPosWithLook(look);
        Vec3 eye = rider.getEyePosition();
        Vec3 end = eye.add(look.scale(AIM_RANGE));
        BlockHitResult hit = this.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, rider));
        Vec3 aim = hit.getType() != HitResult.Type.MISS ? hit.getLocation() : end;
        return breathe(safeFiringDir(look, throat, aim), throat);
    }

    /** The AI's breath at its target, in bursts of 30 to 59 ticks when the target is close; none while the AI is off. */
    private boolean tickAiBreath() {
        LivingEntity target = this.getTarget();
        if (isNoAi() || isCarryingRider() || target == null || !target.isAlive() || !canAttackFromCurrentPose()) {
            fRemainingTicks = 0;
            return false;
        }
        boolean inReach = this.distanceTo(target) <= autoBreathMaxDistance() && this.hasLineOfSight(target);
        if (fRemainingTicks <= 0 && inReach && getRemainingFuel() > getMaxFuel() / 4 && this.random.nextInt(40) == 0) {
            fRemainingTicks = 30 + this.random.nextInt(30);
        }
        if (fRemainingTicks <= 0 || !inReach) return false;
        fRemainingTicks--;
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        Vec3 centre = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
        Vec3 throat = getThroatPos(this);
        return breathe(centre.subtract(throat).normalize(), throat);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        tickSecondAbilityKey();
        boolean breathing = tickRiderBreath();
        if (!breathing) {
            boolean ai = tickAiBreath();
            // The AI shows its breath through the ability flag, which the clients animate.
            if (ai != aiBreathing && !isCarryingRider()) setUsingAbility(ai);
            aiBreathing = ai;
            breathing = ai;
        }
        if (!breathing) {
            breathTicks = 0;
            int speed = breathBarRegenSpeed();
            if (speed > 0 && this.tickCount % speed == 0 && getRemainingFuel() < getMaxFuel()) {
                setRemainingFuel(getRemainingFuel() + breathBarRegenAmount());
            }
        }
        int secondSpeed = secondAbilityRegenSpeed();
        if (secondSpeed > 0 && secondSpeed < Integer.MAX_VALUE && this.tickCount % secondSpeed == 0
                && getRemainingSecondFuel() < getMaxSecondFuel()) {
            modifySecondaryFuel(1);
        }
    }

    /** After the bite, the breath loops while the ability is held. */
    @Override
    @Nullable
    protected RawAnimation attackClip() {
        RawAnimation bite = super.attackClip();
        return bite != null || !isUsingAbility() ? bite : loopClip("breath");
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Fuel", getRemainingFuel());
        tag.putInt("SecondFuel", getRemainingSecondFuel());
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Fuel")) setRemainingFuel(tag.getInt("Fuel"));
        if (tag.contains("SecondFuel")) this.entityData.set(SECOND_FUEL, Mth.clamp(tag.getInt("SecondFuel"), 0, getMaxSecondFuel()));
    }
}
