package com.Norrinex.dragonsofberk.entity.base.dragon;

import com.Norrinex.dragonsofberk.config.FlightSpeedSync;
import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.AI.flight.own.AIDragonLand;
import com.Norrinex.dragonsofberk.entity.AI.flight.own.DragonAerialCombatGoal;
import com.Norrinex.dragonsofberk.entity.AI.flight.own.DragonEvasiveManeuverGoal;
import com.Norrinex.dragonsofberk.entity.AI.flight.own.UntamedDragonCircleFlightGoal;
import com.Norrinex.dragonsofberk.entity.AI.flight.player.AIDragonRide;
import com.Norrinex.dragonsofberk.entity.AI.flight.player.DragonFollowPlayerFlying;
import com.Norrinex.dragonsofberk.entity.AI.ground.WaterAvoidingRandomStrollGroundGoal;
import com.Norrinex.dragonsofberk.entity.AI.path.air.FlyingDragonMoveControl;
import com.Norrinex.dragonsofberk.entity.AI.path.ground.DragonGroundMoveControl;
import com.Norrinex.dragonsofberk.entity.AI.water.DragonEscapeWaterGoal;
import com.Norrinex.dragonsofberk.entity.base.path.FlyingPathNavigation;
import com.Norrinex.dragonsofberk.registry.ModParticles;
import com.Norrinex.dragonsofberk.util.BreathErosion;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A rideable dragon that flies. Flight switches the dragon to FlyingDragonMoveControl and
 * FlyingPathNavigation, and back to the ground ones on landing. Under a rider it takes off,
 * climbs and dives on the rider's keys, banks into turns, cruises, sprints, and can grab and
 * carry an entity.
 */
public abstract class ADragonBaseFlyingRideable extends ADragonRideableUtility {

    private static final EntityDataAccessor<Boolean> GOING_UP =
            SynchedEntityData.defineId(ADragonBaseFlyingRideable.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> GOING_DOWN =
            SynchedEntityData.defineId(ADragonBaseFlyingRideable.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> USING_ABILITY =
            SynchedEntityData.defineId(ADragonBaseFlyingRideable.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> USING_SECOND_ABILITY =
            SynchedEntityData.defineId(ADragonBaseFlyingRideable.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> CRUISING =
            SynchedEntityData.defineId(ADragonBaseFlyingRideable.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> GRABBED_ID =
            SynchedEntityData.defineId(ADragonBaseFlyingRideable.class, EntityDataSerializers.INT);

    /** Roll of the body in degrees, positive to the right; eased toward the turn rate. */
    public float bankAngle;
    public float prevBankAngle;
    /** Body bone pitch (radians) and height as last drawn, NaN until the renderer set them. */
    public float drawnBodyRotX = Float.NaN;
    public float drawnBodyPosY;

    private static final float MAX_BANK = 35.0F;
    private static final float MAX_FLIGHT_PITCH = 45.0F;
    private static final float ASCEND_BOOST = -15.0F;
    /** Flight speed attribute to blocks per tick under a rider. */
    private static final double RIDDEN_FLIGHT_SCALE = 3.0D;

    private int ticksFlyWandering;
    private int inAirTicksVehicle;
    private float flightPitch;
    private float prevFlightPitch;
    private float ascendBoost;
    private float prevAscendBoost;
    private float lastYaw;
    private boolean dragonDisabled;
    private boolean releasingGrab;
    @Nullable private Entity pendingGrab;
    private boolean navigationFlying;
    /** The ground navigation made with the dragon, kept for its goals that hold it (FollowOwnerGoal). */
    private final PathNavigation groundNavigation = this.navigation;
    private final BreathErosion breathErosion = new BreathErosion();

    protected ADragonBaseFlyingRideable(EntityType<? extends ADragonBaseFlyingRideable> entityType, Level level) {
        super(entityType, level);
        this.moveControl = new DragonGroundMoveControl(this);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(GOING_UP, false);
        builder.define(GOING_DOWN, false);
        builder.define(USING_ABILITY, false);
        builder.define(USING_SECOND_ABILITY, false);
        builder.define(CRUISING, false);
        builder.define(GRABBED_ID, -1);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(0, new AIDragonRide(this));
        this.goalSelector.addGoal(1, new DragonEscapeWaterGoal(this, 1.0D));
        this.goalSelector.addGoal(2, new DragonAerialCombatGoal(this));
        this.goalSelector.addGoal(2, new DragonEvasiveManeuverGoal(this));
        this.goalSelector.addGoal(3, new DragonFollowPlayerFlying(this, 4, 6, 4));
        this.goalSelector.addGoal(5, new AIDragonLand(this, 1.0D));
        this.goalSelector.addGoal(6, new UntamedDragonCircleFlightGoal(this));
        this.goalSelector.addGoal(8, new WaterAvoidingRandomStrollGroundGoal(this, 1.0D, 0.001F) {
            @Override
            public boolean canUse() {
                return !ADragonBaseFlyingRideable.this.isFlying() && ADragonBaseFlyingRideable.this.isDragonWandering()
                        && !ADragonBaseFlyingRideable.this.shouldStopMovingIndependently() && super.canUse();
            }
        });
    }

    // ---- flight state ---------------------------------------------------------------------

    @Override
    public boolean canFly() {
        return true;
    }

    @Override
    public void setFlying(boolean flying) {
        boolean was = isFlying();
        super.setFlying(flying);
        if (was != isFlying() || navigationFlying != isFlying()) switchNavigation(isFlying());
        if (!was && isFlying() && !level().isClientSide && !isCarryingRider()) {
            // Taking wing on its own (to flee, fight or follow): lift off the ground, and stay up
            // a while before the landing goal may bring it down.
            if (this.onGround()) this.setDeltaMovement(this.getDeltaMovement().add(0.0D, 0.6D, 0.0D));
            if (ticksFlyWandering <= 3) ticksFlyWandering = 100;
        }
        if (!isFlying()) {
            setIsGoingUp(false);
            setIsGoingDown(false);
        }
    }

    /** Flight uses the thrust move control and the flying navigation; the ground uses the others. */
    protected void switchNavigation(boolean flying) {
        if (this.navigation != null) this.navigation.stop();
        if (flying) {
            this.moveControl = new FlyingDragonMoveControl(this, 1, false);
            this.navigation = new FlyingPathNavigation(this, this.level());
        } else {
            this.moveControl = new DragonGroundMoveControl(this);
            this.navigation = groundNavigation;
        }
        this.navigationFlying = flying;
    }

    /** Leaves the ground with an upward push. */
    public void takeOff() {
        if (isFlying() || !canFly() || isBaby()) return;
        if (isDragonSitting()) setIsDragonSitting(false);
        setFlying(true);
        this.setDeltaMovement(this.getDeltaMovement().add(0.0D, 0.8D, 0.0D));
        this.hasImpulse = true;
    }

    public boolean isGoingUp() {
        return this.entityData.get(GOING_UP);
    }

    public void setIsGoingUp(boolean up) {
        this.entityData.set(GOING_UP, up);
    }

    public boolean isGoingDown() {
        return this.entityData.get(GOING_DOWN);
    }

    public void setIsGoingDown(boolean down) {
        this.entityData.set(GOING_DOWN, down);
    }

    public boolean isCruising() {
        return this.entityData.get(CRUISING);
    }

    /** Cruise: the dragon keeps flying forward without the forward key. */
    public void setCruising(boolean cruising) {
        this.entityData.set(CRUISING, cruising);
    }

    public boolean isUsingAbility() {
        return this.entityData.get(USING_ABILITY);
    }

    public void setUsingAbility(boolean using) {
        this.entityData.set(USING_ABILITY, using);
    }

    public boolean isUsingSECONDAbility() {
        return this.entityData.get(USING_SECOND_ABILITY);
    }

    public void setUsingSECONDAbility(boolean using) {
        this.entityData.set(USING_SECOND_ABILITY, using);
    }

    /** Nose-down pitch of the body in flight (degrees, positive down), from the flight path. */
    public float getFlightPitch() {
        return flightPitch;
    }

    /** Extra nose-up pitch while climbing under a rider, eased over partial ticks. */
    public float getAscendBoostPitch(float partialTick) {
        return Mth.lerp(partialTick, prevAscendBoost, ascendBoost);
    }

    /** Species that dive onto targets. */
    public boolean isDivingDragon() {
        return false;
    }

    /** No flight of this mod is scripted. */
    public boolean isOnScriptedFlight() {
        return false;
    }

    public int getTicksFlyWandering() {
        return ticksFlyWandering;
    }

    public void setTicksFlyWandering(int ticks) {
        this.ticksFlyWandering = ticks;
    }

    public int getInAirTicksVehicle() {
        return inAirTicksVehicle;
    }

    public void setInAirTicksVehicle(int ticks) {
        this.inAirTicksVehicle = ticks;
    }

    /** Room above the dragon to take off. */
    public boolean isDragonOnAirspaceClear() {
        AABB above = this.getBoundingBox().move(0.0D, 1.0D, 0.0D).expandTowards(0.0D, 4.0D, 0.0D);
        return this.level().noCollision(this, above);
    }

    /** Set while the owner it follows cannot be found. */
    public void setIsDragonDisabled(boolean disabled) {
        this.dragonDisabled = disabled;
    }

    // ---- wandering ------------------------------------------------------------------------

    /** Flies a circle around {@code target}: one step of {@code speed} per tick along it. */
    public void circleEntity(Vec3 target, float radius, float speed, boolean direction, int circleTick,
                             float offset, float moveSpeedMultiplier) {
        float angle = Mth.DEG_TO_RAD * 3.0F * speed * (direction ? -circleTick : circleTick);
        double x = target.x + radius * Mth.sin(angle) + offset - 1.0F;
        double z = target.z + radius * Mth.cos(angle) + offset - 1.0F;
        this.getNavigation().moveTo(x, target.y, z, moveSpeedMultiplier);
    }

    /**
     * Keeps a wander target within the wander radius of the anchor (home for wild dragons, the
     * spot of the wander order for tamed ones): redraws a few times, then heads back.
     */
    @Nullable
    public Vec3 keepNearWanderAnchor(@Nullable Vec3 pos, Supplier<Vec3> redraw) {
        if (pos == null) return null;
        Vec3 anchor = getWanderAnchor();
        int configured = ModConfigs.spawnConfig != null ? ModConfigs.spawnConfig.wanderRadius.get() : 0;
        int radius = getWanderRadius(configured);
        if (anchor == null || radius <= 0) return pos;
        double r2 = (double) radius * radius;
        if (pos.distanceToSqr(anchor) <= r2) return pos;
        for (int i = 0; i < 4; i++) {
            Vec3 p = redraw.get();
            if (p != null && p.distanceToSqr(anchor) <= r2) return p;
        }
        Vec3 toward = anchor.subtract(this.position());
        double len = toward.length();
        if (len < 1.0D) return anchor;
        return this.position().add(toward.scale(Math.min(8.0D, len) / len));
    }

    // ---- combat ---------------------------------------------------------------------------

    public boolean prefersMeleeCombat() {
        return false;
    }

    /** Awake, not stunned, calmed or downed. */
    public boolean canAttackFromCurrentPose() {
        return !isKnockedOut() && !isStunned() && !isCalmed() && !isDrinking();
    }

    /**
     * The direction from the throat to the aim point, unless that points away from the look (aim
     * between the camera and the throat), then the look itself.
     */
    public Vec3 safeFiringDir(Vec3 look, Vec3 throat, Vec3 aim) {
        Vec3 toAim = aim.subtract(throat);
        if (toAim.lengthSqr() < 1.0E-4) return look.normalize();
        Vec3 dir = toAim.normalize();
        return dir.dot(look.normalize()) < 0.2D ? look.normalize() : dir;
    }

    public BreathErosion getBreathErosion() {
        return breathErosion;
    }

    // ---- rider view -----------------------------------------------------------------------

    /** Extra offset of a rider as drawn, for a body drawn differently from the seat rig. */
    public Vec3 riderRenderOffset(Entity rider) {
        return Vec3.ZERO;
    }

    /** Nose-down tilt riders take from the body. */
    public float riderBodyPitch(float partialTick) {
        return isFlying() ? Mth.lerp(partialTick, prevFlightPitch, flightPitch) : 0.0F;
    }

    public boolean ridersFollowBody() {
        return false;
    }

    /** Number of wingtips that report contrail points. */
    public int wingtipSlots() {
        return 2;
    }

    /** A wingtip's world position from the renderer: fast flight leaves a contrail there. */
    public void reportWingtip(int slot, double x, double y, double z) {
        if (!level().isClientSide || !isFlying() || slot >= wingtipSlots()) return;
        double speed = this.position().subtract(this.xo, this.yo, this.zo).length();
        if (speed > 0.6D && (this.tickCount + slot) % 2 == 0) {
            level().addParticle(ModParticles.CONTRAIL.get(), x, y, z, 0.0D, 0.0D, 0.0D);
        }
    }

    // ---- grab -----------------------------------------------------------------------------

    public boolean canGrab() {
        return false;
    }

    public double grabbedEntityYOffset(Entity grabbed) {
        return -1.0D;
    }

    public double grabbedEntityZOffset(Entity grabbed) {
        return 0.0D;
    }

    public boolean isGrabbing() {
        return this.entityData.get(GRABBED_ID) >= 0;
    }

    public int getGrabbedEntityId() {
        return this.entityData.get(GRABBED_ID);
    }

    public boolean isReleasingGrab() {
        return releasingGrab;
    }

    /** Picks up the nearest smaller living entity under the dragon that is a player or on the grab list; true on success. */
    public boolean tryGrab() {
        if (level().isClientSide || !canGrab() || isGrabbing() || !isFlying()) return false;
        AABB under = this.getBoundingBox().expandTowards(0.0D, -3.0D, 0.0D).inflate(1.0D, 0.0D, 1.0D);
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, under,
                e -> e != this && e.isAlive() && !e.isPassenger() && !this.hasPassenger(e)
                        && e != this.getOwner() && !(e instanceof ADragonBase)
                        && e.getBbWidth() < this.getBbWidth() && !(e instanceof Player p && (p.isCreative() || p.isSpectator()))
                        && (e instanceof Player || com.Norrinex.dragonsofberk.config.DragonsofBerkConfig.GRABBABLE_ENTITIES.get()
                                .contains(String.valueOf(EntityType.getKey(e.getType())))))) {
            double d = e.distanceToSqr(this);
            if (d < bestD) {
                bestD = d;
                best = e;
            }
        }
        if (best == null) return false;
        pendingGrab = best;
        boolean ok = best.startRiding(this, true);
        pendingGrab = null;
        if (!ok) return false;
        this.entityData.set(GRABBED_ID, best.getId());
        best.getPersistentData().putDouble("iob_grab_start_y", best.getY());
        return true;
    }

    /**
     * Lets the grabbed entity go; {@code fling} hands it the dragon's momentum. A release in the
     * air marks the captive, so a deadly fall is announced with this dragon's name.
     */
    public void releaseGrabbedEntity(boolean fling) {
        Entity captive = level().getEntity(getGrabbedEntityId());
        this.entityData.set(GRABBED_ID, -1);
        if (captive == null) return;
        releasingGrab = true;
        try {
            if (captive.getVehicle() == this) captive.stopRiding();
        } finally {
            releasingGrab = false;
        }
        if (fling) captive.setDeltaMovement(this.getDeltaMovement());
        if (!this.onGround() && !this.isDragonOnGround()) {
            captive.getPersistentData().putString("iob_dropped_by_dragon", this.getDisplayName().getString());
            captive.getPersistentData().putDouble("iob_grab_start_y", captive.getY());
        } else {
            captive.getPersistentData().remove("iob_grab_start_y");
        }
    }

    @Override
    protected boolean isNonRiderPassenger(Entity passenger) {
        return passenger == pendingGrab || passenger.getId() == getGrabbedEntityId();
    }

    @Override
    protected boolean canAddPassenger(@NotNull Entity passenger) {
        if (passenger == pendingGrab) return !isGrabbing();
        int riders = 0;
        for (Entity e : this.getPassengers()) if (!isNonRiderPassenger(e)) riders++;
        return riders < getMaxPassengerCapacity();
    }

    @Nullable
    @Override
    protected Vec3 nonRiderPassengerPosition(Entity passenger) {
        if (!isNonRiderPassenger(passenger)) return null;
        float yawRad = this.yBodyRot * Mth.DEG_TO_RAD;
        double z = grabbedEntityZOffset(passenger);
        return new Vec3(this.getX() - Mth.sin(yawRad) * z,
                this.getY() + grabbedEntityYOffset(passenger),
                this.getZ() + Mth.cos(yawRad) * z);
    }

    // ---- movement -------------------------------------------------------------------------

    private double climbRatio() {
        if (ModConfigs.speedConfig == null) return 0.5D;
        return level().isClientSide ? FlightSpeedSync.climbRatio() : ModConfigs.speedConfig.flightClimbSpeedRatio.get();
    }

    private double descentRatio() {
        if (ModConfigs.speedConfig == null) return 0.7D;
        return level().isClientSide ? FlightSpeedSync.descentRatio() : ModConfigs.speedConfig.flightDescentSpeedRatio.get();
    }

    @Override
    protected double sprintMultiplier() {
        if (level().isClientSide && ModConfigs.speedConfig != null) return FlightSpeedSync.sprintMultiplier();
        return super.sprintMultiplier();
    }

    @Override
    public void travel(@NotNull Vec3 input) {
        if (!isFlying()) {
            super.travel(input);
            return;
        }
        // Only the side that simulates this dragon moves it.
        if (!this.isControlledByLocalInstance()) return;
        if (this.getControllingPassenger() instanceof Player rider && !shouldStopMovingIndependentlyWhileRidden()) {
            riddenFlight(rider);
            return;
        }
        // AI flight: the move control sets the motion; air drag slows it.
        Vec3 motion = this.getDeltaMovement();
        if (isStunned() || isKnockedOut()) motion = motion.add(0.0D, -0.08D, 0.0D);
        this.move(MoverType.SELF, motion);
        this.setDeltaMovement(motion.scale(0.91D));
    }

    /** Flight under a rider: forward along the rider's look, strafing, climb and dive keys. */
    private void riddenFlight(Player rider) {
        this.setYRot(rider.getYRot());
        this.yRotO = this.getYRot();
        this.setXRot(rider.getXRot() * 0.5F);
        this.yBodyRot = this.getYRot();
        this.yHeadRot = this.getYRot();

        float forward = rider.zza;
        if ((isCruising() || isRamming()) && forward <= 0.0F) forward = 1.0F;
        if (forward < 0.0F) forward *= 0.3F;
        float strafe = rider.xxa * 0.5F;
        double speed = this.getAttributeValue(Attributes.FLYING_SPEED) * RIDDEN_FLIGHT_SCALE;
        if (isSprintActive() || isRamming()) speed *= sprintMultiplier();

        Vec3 look = Vec3.directionFromRotation(rider.getXRot(), rider.getYRot());
        Vec3 right = new Vec3(-look.z, 0.0D, look.x);
        if (right.lengthSqr() > 1.0E-6) right = right.normalize();
        Vec3 target = look.scale(forward * speed).add(right.scale(-strafe * speed));
        if (isGoingUp()) target = target.add(0.0D, climbRatio() * speed, 0.0D);
        if (isGoingDown()) target = target.add(0.0D, -descentRatio() * speed, 0.0D);

        Vec3 motion = this.getDeltaMovement();
        motion = motion.add(target.subtract(motion).scale(0.2D));
        this.move(MoverType.SELF, motion);
        this.setDeltaMovement(motion);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, @NotNull DamageSource source) {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (navigationFlying != isFlying()) switchNavigation(isFlying());

        // Flight pitch from the flight path, bank from the turn rate (both sides).
        prevFlightPitch = flightPitch;
        prevBankAngle = bankAngle;
        prevAscendBoost = ascendBoost;
        if (isFlying()) {
            double dx = this.getX() - this.xo;
            double dy = this.getY() - this.yo;
            double dz = this.getZ() - this.zo;
            double h = Math.sqrt(dx * dx + dz * dz);
            float targetPitch = h + Math.abs(dy) > 0.05D
                    ? (float) (-Mth.atan2(dy, h) * Mth.RAD_TO_DEG) : 0.0F;
            flightPitch += (Mth.clamp(targetPitch, -MAX_FLIGHT_PITCH, MAX_FLIGHT_PITCH) - flightPitch) * 0.2F;
            float turn = Mth.wrapDegrees(this.getYRot() - lastYaw);
            bankAngle += (Mth.clamp(turn * 3.0F, -MAX_BANK, MAX_BANK) - bankAngle) * 0.2F;
            ascendBoost += ((isGoingUp() && isCarryingRider() ? ASCEND_BOOST : 0.0F) - ascendBoost) * 0.25F;
        } else {
            flightPitch *= 0.8F;
            bankAngle *= 0.8F;
            ascendBoost *= 0.5F;
        }
        lastYaw = this.getYRot();

        if (level().isClientSide) return;
        breathErosion.tickDecay(this);
        if (isFlying() && !isCarryingRider() && ticksFlyWandering > 0) ticksFlyWandering--;
        // Downed, asleep or sitting dragons do not stay up on their own.
        if (isFlying() && !isCarryingRider() && (isKnockedOut() || isDragonSitting())) setFlying(false);
        if (!isCarryingRider()) {
            if (isGoingUp()) setIsGoingUp(false);
            if (isGoingDown()) setIsGoingDown(false);
            if (isCruising()) setCruising(false);
            if (isUsingSECONDAbility()) setUsingSECONDAbility(false);
        }
        if (isGrabbing()) {
            Entity captive = level().getEntity(getGrabbedEntityId());
            if (captive == null || !captive.isAlive() || captive.getVehicle() != this) {
                this.entityData.set(GRABBED_ID, -1);
            } else if (!isFlying()) {
                releaseGrabbedEntity(false);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("TicksFlyWandering", ticksFlyWandering);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ticksFlyWandering = tag.getInt("TicksFlyWandering");
    }
}
