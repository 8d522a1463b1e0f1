package com.Norrinex.dragonsofberk.entity.base.dragon;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.AI.taming.DragonRideTilTamed;
import com.Norrinex.dragonsofberk.gui.DragonContainerMenu;
import com.Norrinex.dragonsofberk.registry.ModGameRules;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A dragon that can be saddled and ridden: the saddle and chest inventory, seats, sprint and
 * stamina (under the dragonsofberkStamina game rule), and ridden ground movement.
 */
public abstract class ADragonRideableUtility extends ADragonBase {

    private static final EntityDataAccessor<Boolean> SADDLED =
            SynchedEntityData.defineId(ADragonRideableUtility.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> CHESTED =
            SynchedEntityData.defineId(ADragonRideableUtility.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> FLYING =
            SynchedEntityData.defineId(ADragonRideableUtility.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> SPRINT =
            SynchedEntityData.defineId(ADragonRideableUtility.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> STAMINA =
            SynchedEntityData.defineId(ADragonRideableUtility.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> EXHAUSTED =
            SynchedEntityData.defineId(ADragonRideableUtility.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> RAMMING =
            SynchedEntityData.defineId(ADragonRideableUtility.class, EntityDataSerializers.BOOLEAN);

    public static final int SADDLE_SLOT = 0;
    public static final int CHEST_SLOT = 1;
    /** Cargo slots after the saddle and chest slots, usable while a chest is fitted. */
    public static final int CARGO_SLOTS = 15;
    public static final int INVENTORY_SIZE = 2 + CARGO_SLOTS;
    /** Stamina regained per tick when not sprinting. */
    private static final float STAMINA_REGEN = 0.5F;
    /** An exhausted dragon can sprint again at this share of its stamina. */
    private static final float EXHAUSTION_RECOVERY = 0.3F;
    /** Blocks around the rammed entity that the ram's knockback pass reaches. */
    private static final double RAM_KNOCKBACK_RADIUS = 3.0D;

    protected final SimpleContainer inventory = new SimpleContainer(INVENTORY_SIZE);

    protected ADragonRideableUtility(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
        this.inventory.addListener(container -> this.updateEquipmentFlags());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SADDLED, false);
        builder.define(CHESTED, false);
        builder.define(FLYING, false);
        builder.define(SPRINT, false);
        builder.define(STAMINA, -1.0F);
        builder.define(EXHAUSTED, false);
        builder.define(RAMMING, false);
    }

    // ---- inventory ------------------------------------------------------------------------

    public SimpleContainer getInventory() {
        return inventory;
    }

    /** Whether a chest can be fitted (and cargo carried). */
    protected boolean canCarryCargo() {
        return true;
    }

    public boolean canCarryChest() {
        return canCarryCargo();
    }

    public boolean isSaddled() {
        return this.entityData.get(SADDLED);
    }

    public boolean hasChest() {
        return this.entityData.get(CHESTED);
    }

    private void updateEquipmentFlags() {
        if (level().isClientSide) return;
        this.entityData.set(SADDLED, inventory.getItem(SADDLE_SLOT).is(Items.SADDLE));
        this.entityData.set(CHESTED, canCarryCargo() && inventory.getItem(CHEST_SLOT).is(Items.CHEST));
    }

    /** Puts a saddle on; false if one is already fitted. */
    public boolean equipSaddle(ItemStack saddle) {
        if (isSaddled() || !saddle.is(Items.SADDLE)) return false;
        inventory.setItem(SADDLE_SLOT, saddle.split(1));
        return true;
    }

    /** Fits a chest; false if it cannot carry one or has one. */
    public boolean equipChest(ItemStack chest) {
        if (hasChest() || !canCarryCargo() || !chest.is(Items.CHEST)) return false;
        inventory.setItem(CHEST_SLOT, chest.split(1));
        return true;
    }

    /** An adult ridden by its owner once saddled, or, wild, by anyone if it tames by riding (DragonRideTilTamed). */
    public boolean canBeMounted() {
        return !isBaby() && (isTame() ? isSaddled() : getApproachGate() instanceof DragonRideTilTamed);
    }

    @Override
    protected void dropEquipment() {
        super.dropEquipment();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) this.spawnAtLocation(stack);
        }
        inventory.clearContent();
    }

    // ---- interaction ----------------------------------------------------------------------

    @Override
    @NotNull
    public InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isTame() && isOwnedBy(player) && !isBaby()) {
            if (stack.is(Items.SADDLE) && !isSaddled()) {
                if (!level().isClientSide) equipSaddle(player.getAbilities().instabuild ? stack.copy() : stack);
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
            if (stack.is(Items.CHEST) && canCarryCargo() && !hasChest()) {
                if (!level().isClientSide) equipChest(player.getAbilities().instabuild ? stack.copy() : stack);
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
        }
        InteractionResult result = super.mobInteract(player, hand);
        if (result.consumesAction()) return result;
        // The owner sneaking opens its screen, as a horse's inventory opens; with an empty hand he has given an order instead.
        if (isTame() && isOwnedBy(player) && !isBaby() && player.isSecondaryUseActive()) {
            int id = getId();
            if (!level().isClientSide) player.openMenu(new SimpleMenuProvider((containerId, inventory, p) ->
                    new DragonContainerMenu(containerId, inventory, id), getName()), buf -> buf.writeInt(id));
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // Plain right-click by the owner on a saddled adult, or by anyone on a wild one that tames by riding: mount.
        if (canBeMounted() && (isOwnedBy(player) || !isTame()) && !player.isSecondaryUseActive() && !isVehicleFull()) {
            if (!level().isClientSide) {
                if (isDragonSitting()) setIsDragonSitting(false);
                player.startRiding(this);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return result;
    }

    // ---- passengers -----------------------------------------------------------------------

    protected int getMaxPassengerCapacity() {
        return 1;
    }

    private boolean isVehicleFull() {
        return this.getPassengers().size() >= getMaxPassengerCapacity();
    }

    @Override
    protected boolean canAddPassenger(@NotNull Entity passenger) {
        return this.getPassengers().size() < getMaxPassengerCapacity() + extraPassengerSlots();
    }

    /** Seats beyond the riders, for example for a grabbed entity. */
    protected int extraPassengerSlots() {
        return 0;
    }

    /** The first player on board steers. */
    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        for (Entity passenger : this.getPassengers()) {
            if (passenger instanceof Player player && !isNonRiderPassenger(player)) return player;
        }
        return null;
    }

    /** Passengers that ride without steering (a grabbed entity). */
    protected boolean isNonRiderPassenger(Entity passenger) {
        return false;
    }

    // Seat rig: the first rider's height and depth, the other riders', and the roll of a seat
    // with the bank (lateral shift and height for a seat at yOffset).
    protected double rider1YOffSet() {
        return this.getBbHeight() * 0.85D;
    }

    protected double rider1ZOffSet() {
        return 0.0D;
    }

    protected double extraRidersYOffset() {
        return rider1YOffSet();
    }

    protected double extraRidersZOffset() {
        return -1.0D;
    }

    protected double seatRollLateral(double yOffset) {
        return 0.0D;
    }

    protected double seatRollHeight(double yOffset) {
        return yOffset;
    }

    /** A non-rider passenger's own position, or null to seat it like a rider. */
    @Nullable
    protected Vec3 nonRiderPassengerPosition(Entity passenger) {
        return null;
    }

    @Override
    protected void positionRider(@NotNull Entity passenger, @NotNull Entity.MoveFunction callback) {
        if (!this.hasPassenger(passenger)) return;
        Vec3 special = nonRiderPassengerPosition(passenger);
        if (special != null) {
            callback.accept(passenger, special.x, special.y, special.z);
            return;
        }
        int index = this.getPassengers().indexOf(passenger);
        double y = index <= 0 ? rider1YOffSet() : extraRidersYOffset();
        double z = index <= 0 ? rider1ZOffSet() : extraRidersZOffset();
        double lateral = seatRollLateral(y);
        double height = seatRollHeight(y);
        float yawRad = this.yBodyRot * Mth.DEG_TO_RAD;
        double sin = Mth.sin(yawRad);
        double cos = Mth.cos(yawRad);
        // Forward is (-sin, cos) in Minecraft's yaw; right is (-cos, -sin).
        double x = this.getX() - sin * z - cos * lateral;
        double zz = this.getZ() + cos * z - sin * lateral;
        callback.accept(passenger, x, this.getY() + height, zz);
    }

    // ---- flight flag (only flying dragons take off) ----------------------------------------

    /** Whether this dragon can fly at all. */
    public boolean canFly() {
        return false;
    }

    @Override
    public boolean isFlying() {
        return this.entityData.get(FLYING);
    }

    public void setFlying(boolean flying) {
        this.entityData.set(FLYING, flying && canFly());
        this.setNoGravity(flying && canFly());
    }

    // ---- sprint and stamina ---------------------------------------------------------------

    /** Ticks of sprint a full stamina bar lasts. */
    public int getMaxStaminaTicks() {
        return 200;
    }

    public float getStamina() {
        float s = this.entityData.get(STAMINA);
        return s < 0.0F ? getMaxStaminaTicks() : s;
    }

    private void setStamina(float stamina) {
        this.entityData.set(STAMINA, Mth.clamp(stamina, 0.0F, getMaxStaminaTicks()));
    }

    public boolean isStaminaExhausted() {
        return this.entityData.get(EXHAUSTED);
    }

    /** The rider holds the sprint key. */
    public void setSprintActive(boolean sprint) {
        this.entityData.set(SPRINT, sprint);
    }

    /** Sprinting: the key is held, there is a rider, and the dragon is not exhausted. */
    public boolean isSprintActive() {
        return this.entityData.get(SPRINT) && isCarryingRider() && !isStaminaExhausted();
    }

    public boolean isStaminaRuleOn() {
        return ModGameRules.STAMINA != null && level().getGameRules().getBoolean(ModGameRules.STAMINA);
    }

    /** Speed factor of a sprint. */
    protected double sprintMultiplier() {
        return ModConfigs.speedConfig != null ? ModConfigs.speedConfig.flightSprintMultiplier.get() : 1.5D;
    }

    private void tickStamina() {
        if (!isStaminaRuleOn()) {
            setStamina(getMaxStaminaTicks());
            this.entityData.set(EXHAUSTED, false);
            return;
        }
        float stamina = getStamina();
        if (isSprintActive()) {
            stamina -= 1.0F;
            if (stamina <= 0.0F) {
                stamina = 0.0F;
                this.entityData.set(EXHAUSTED, true);
            }
        } else {
            stamina += STAMINA_REGEN;
            if (isStaminaExhausted() && stamina >= getMaxStaminaTicks() * EXHAUSTION_RECOVERY) {
                this.entityData.set(EXHAUSTED, false);
            }
        }
        setStamina(stamina);
    }

    // ---- ram ------------------------------------------------------------------------------
    // While its rider rams, a dragon with a ram charges ahead at sprint speed; the first living
    // thing in its path takes the direct hit, and all around it the knockback pass.

    /** Direct ram hit damage. */
    protected float ramDamage() {
        return 0.0F;
    }

    /** Ram knockback-pass damage. */
    protected float ramKnockbackDamage() {
        return 0.0F;
    }

    public boolean isRamming() {
        return this.entityData.get(RAMMING);
    }

    /** The rider starts (or ends) a ram run. */
    public void setRamming(boolean ramming) {
        this.entityData.set(RAMMING, ramming);
    }

    /** What a rider's ability strikes: living things but the dragon, its passengers and its own side. */
    protected boolean isAbilityVictim(LivingEntity e) {
        return e != this && e.isAlive() && !this.hasPassenger(e) && !isOwnSide(this, e);
    }

    private void tickRam() {
        Vec3 ahead = Vec3.directionFromRotation(0.0F, this.getYRot());
        LivingEntity struck = null;
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().expandTowards(ahead), this::isAbilityVictim)) {
            if (struck == null || e.distanceToSqr(this) < struck.distanceToSqr(this)) struck = e;
        }
        if (struck == null) return;
        struck.hurt(damageSources().mobAttack(this), ramDamage());
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                struck.getBoundingBox().inflate(RAM_KNOCKBACK_RADIUS), this::isAbilityVictim)) {
            if (e != struck) e.hurt(damageSources().mobAttack(this), ramKnockbackDamage());
            e.knockback(1.0D, -ahead.x, -ahead.z);
        }
        setRamming(false);
    }

    // ---- tick, ridden movement, save ------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) {
            tickStamina();
            if (!isCarryingRider() && this.entityData.get(SPRINT)) setSprintActive(false);
            if (isRamming()) {
                if (isCarryingRider()) tickRam();
                else setRamming(false);
            }
        }
    }

    /** Walking speed under a rider. */
    protected float riddenGroundSpeed() {
        double speed = this.getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (isSprintActive() || isRamming()) speed *= sprintMultiplier();
        return (float) speed;
    }

    @Override
    public void travel(@NotNull Vec3 input) {
        if (this.isAlive() && !isFlying() && this.getControllingPassenger() instanceof Player rider
                && !shouldStopMovingIndependentlyWhileRidden()) {
            this.setYRot(rider.getYRot());
            this.yRotO = this.getYRot();
            this.setXRot(rider.getXRot() * 0.5F);
            this.yBodyRot = this.getYRot();
            this.yHeadRot = this.getYRot();
            float strafe = rider.xxa * 0.5F;
            float forward = isRamming() ? 1.0F : rider.zza;
            if (forward <= 0.0F) forward *= 0.25F;
            this.setSpeed(riddenGroundSpeed());
            super.travel(new Vec3(strafe, input.y, forward));
            return;
        }
        super.travel(input);
    }

    /** Stunned or downed dragons do not answer the rider. */
    protected boolean shouldStopMovingIndependentlyWhileRidden() {
        return isStunned() || isKnockedOut();
    }

    // ---- GeckoLib clips -------------------------------------------------------------------
    // One cache and two controllers serve the species: "basic_movement" loops
    // "<prefix>.<pose>", "attack" the shot, charge, bite or breath. A species names its prefix
    // (clipPrefix) and overrides a pose hook where it differs; Stormcutter, Deathgripper and
    // Flightmare bring their own cache and controllers.

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /** First part of every clip name ("<prefix>.walk" ...); species on the shared controllers name it. */
    protected String clipPrefix() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " names no clip prefix");
    }

    /** Pose clip suffix while flying. */
    protected String flightClip() {
        return isDragonMoving() ? "fly" : "hover";
    }

    /** Pose clip suffix on the ground. */
    protected String groundClip() {
        if (playsNipClip() && isCalmed() && !isVehicle()) return "dragon_nip";
        if (isKnockedOut()) return isHangingPosture() ? "hang" : "sleep";
        if (showsSitClip()) return "sit";
        if (isDragonMoving() && !shouldStopMovingIndependently()) return showsRunClip() ? "run" : "walk";
        return "idle";
    }

    /** Whether a calmed dragon off duty plays its own "<prefix>.dragon_nip". */
    protected boolean playsNipClip() {
        return hasDragonNipClip();
    }

    protected boolean showsSitClip() {
        return isDragonSitting();
    }

    /** A moving dragon runs at a live target or under a sprinting rider, else walks. */
    protected boolean showsRunClip() {
        LivingEntity t = getTarget();
        return (t != null && t.isAlive()) || isSprintActive();
    }

    /** Pose clip suffix now. */
    protected String poseClip() {
        return isFlying() ? flightClip() : groundClip();
    }

    protected RawAnimation loopClip(String suffix) {
        return RawAnimation.begin().thenLoop(clipPrefix() + "." + suffix);
    }

    /**
     * The attack clip now, or null to stop: the bite for 12 ticks after a melee hit. A charged
     * shooter shows its shot, then its charge, before the bite (here, as
     * ADragonBaseFlyingRideableProjUser is a first-commit class); breath users add their breath.
     */
    @Nullable
    protected RawAnimation attackClip() {
        if (this instanceof ADragonBaseFlyingRideableProjUser shooter) {
            if (shooter.isMarkFired()) return RawAnimation.begin().thenPlay(clipPrefix() + ".shoot");
            if (shooter.getPlayerBoltBlastPendingScale() > 0 || shooter.isAiCharging()) return loopClip("charge");
        }
        int t = getTicksSinceLastAttack();
        return t >= 0 && t < 12 && getCurrentAttackType() == 0 ? loopClip("bite") : null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "basic_movement", this.getTransitionTicks(), this::basicMovementController));
        controllers.add(new AnimationController<>(this, "attack", 0, this::attackController));
        addLifeController(controllers);
    }

    private PlayState basicMovementController(AnimationState<ADragonRideableUtility> state) {
        String pose = poseClip();
        // The wings beat in every flight clip but the glide and the dive.
        if (isFlying()) setShouldPlayFlapping(!"glide".equals(pose) && !"dive".equals(pose));
        state.getController().setAnimation(loopClip(pose));
        return PlayState.CONTINUE;
    }

    private PlayState attackController(AnimationState<ADragonRideableUtility> state) {
        RawAnimation clip = attackClip();
        if (clip == null) return PlayState.STOP;
        state.getController().setAnimation(clip);
        return PlayState.CONTINUE;
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        NonNullList<ItemStack> items = NonNullList.withSize(inventory.getContainerSize(), ItemStack.EMPTY);
        for (int i = 0; i < items.size(); i++) items.set(i, inventory.getItem(i));
        CompoundTag inv = new CompoundTag();
        ContainerHelper.saveAllItems(inv, items, this.registryAccess());
        tag.put("DragonInventory", inv);
        tag.putBoolean("Flying", isFlying());
        tag.putFloat("Stamina", getStamina());
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        NonNullList<ItemStack> items = NonNullList.withSize(inventory.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag.getCompound("DragonInventory"), items, this.registryAccess());
        for (int i = 0; i < items.size(); i++) inventory.setItem(i, items.get(i));
        updateEquipmentFlags();
        setFlying(tag.getBoolean("Flying"));
        if (tag.contains("Stamina")) setStamina(tag.getFloat("Stamina"));
    }
}
