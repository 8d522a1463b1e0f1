// Stand-in for Minecraft's Mob: only what the mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

/**
 * Gives mobs synced flag bits, AI controls and a server AI step that runs sensing, goals (fully
 * every other tick), navigation and the controls in that order; this stub leaves out the game's
 * leashing, loot pickup and drop chances.
 */
public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID = SynchedEntityData.defineId(Mob.class, EntityDataSerializers.BYTE);
    private static final int MOB_FLAG_NO_AI = 1;
    private static final int MOB_FLAG_LEFTHANDED = 2;
    private static final int MOB_FLAG_AGGRESSIVE = 4;

    public int ambientSoundTime;
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    public final GoalSelector goalSelector;
    public final GoalSelector targetSelector;
    @Nullable private LivingEntity target;
    private final Sensing sensing;
    private boolean persistenceRequired;
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private BlockPos restrictCenter = BlockPos.ZERO;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        this.sensing = new Sensing(this);
        if (!level.isClientSide) registerGoals();
    }

    protected void registerGoals() {}

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_MOB_FLAGS_ID, (byte) 0);
    }

    // ---- controls
    public LookControl getLookControl() { return lookControl; }
    public MoveControl getMoveControl() {
        return getControlledVehicle() instanceof Mob mob ? mob.getMoveControl() : moveControl;
    }
    public JumpControl getJumpControl() { return jumpControl; }
    public PathNavigation getNavigation() {
        return getControlledVehicle() instanceof Mob mob ? mob.getNavigation() : navigation;
    }
    public Sensing getSensing() { return sensing; }
    /**
     * Nothing here writes the map, so the type's default malus always comes back, whereas the game
     * has a setter for per-mob overrides.
     */
    public float getPathfindingMalus(PathType type) {
        Float f = pathfindingMalus.get(type);
        return f == null ? type.getMalus() : f;
    }
    public int getMaxHeadXRot() { return 40; }
    public int getHeadRotSpeed() { return 10; }

    // ---- target
    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getAttackBoundingBox().intersects(target.getBoundingBox());
    }
    protected net.minecraft.world.phys.AABB getAttackBoundingBox() {
        return getBoundingBox().inflate(Math.sqrt(2.04F) - 0.6F, 0.0, Math.sqrt(2.04F) - 0.6F);
    }

    /**
     * Unlike the game, this applies no enchantment bonus, fire aspect or post-attack weapon
     * effects.
     */
    public boolean doHurtTarget(Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().mobAttack(this);
        boolean hurt = target.hurt(source, damage);
        if (hurt) {
            float kb = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (kb > 0.0F && target instanceof LivingEntity living) {
                float r = getYRot() * (float) (Math.PI / 180.0);
                living.knockback(kb * 0.5F, Mth.sin(r), -Mth.cos(r));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
            setLastHurtMob(target);
        }
        return hurt;
    }

    @Override
    public net.minecraft.world.entity.HumanoidArm getMainArm() { return isLeftHanded() ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }

    // ---- flags
    public void setNoAi(boolean noAi) { setMobFlag(MOB_FLAG_NO_AI, noAi); }
    public boolean isNoAi() { return (entityData.get(DATA_MOB_FLAGS_ID) & MOB_FLAG_NO_AI) != 0; }
    /** A mob whose AI is off takes no AI step: no goals, navigation or controls. */
    @Override public boolean isEffectiveAi() { return super.isEffectiveAi() && !isNoAi(); }
    public void setLeftHanded(boolean left) { setMobFlag(MOB_FLAG_LEFTHANDED, left); }
    public boolean isLeftHanded() { return (entityData.get(DATA_MOB_FLAGS_ID) & MOB_FLAG_LEFTHANDED) != 0; }
    public void setAggressive(boolean aggressive) { setMobFlag(MOB_FLAG_AGGRESSIVE, aggressive); }
    private void setMobFlag(int flag, boolean set) {
        byte b = entityData.get(DATA_MOB_FLAGS_ID);
        entityData.set(DATA_MOB_FLAGS_ID, (byte) (set ? b | flag : b & ~flag));
    }

    // ---- persistence and spawning
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean requiresCustomPersistence() { return isPassenger(); }

    /**
     * Only rolls left-handedness, whereas the game also adds a random follow-range bonus modifier
     * here.
     */
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnData) {
        RandomSource r = level.getRandom();
        setLeftHanded(r.nextFloat() < 0.05F);
        return spawnData;
    }

    // ---- restriction
    public boolean isWithinRestriction(BlockPos pos) { return restrictRadius == -1.0F || restrictCenter.distSqr(pos) < restrictRadius * restrictRadius; }

    // ---- leash (never leashed here)
    public boolean isLeashed() { return false; }
    @Nullable public Entity getLeashHolder() { return null; }

    // ---- interaction
    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        InteractionResult r = mobInteract(player, hand);
        return r.consumesAction() ? r : super.interact(player, hand);
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- sounds
    @Nullable protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }
    public void playAmbientSound() {
        SoundEvent s = getAmbientSound();
        if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
    }

    // ---- movement helpers
    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        setZza(speed);
    }
    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        return !isNoAi() && getFirstPassenger() instanceof Mob mob ? mob : null;
    }

    // ---- ticking
    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }

    /** Idle time restarts while a player is within 32 blocks, or always for a mob that must persist (despawning is left out). */
    public void checkDespawn() {
        if (isPersistenceRequired() || requiresCustomPersistence()) { noActionTime = 0; return; }
        Entity player = level().getNearestPlayer(this, -1.0D);
        if (player != null && player.distanceToSqr(this) < 1024.0D) noActionTime = 0;
    }

    @Override
    protected final void serverAiStep() {
        checkDespawn();
        noActionTime++;
        sensing.tick();
        boolean full = (tickCount + getId()) % 2 == 0 || tickCount <= 1;
        if (full) {
            targetSelector.tick();
            goalSelector.tick();
        } else {
            targetSelector.tickRunningGoals(false);
            goalSelector.tickRunningGoals(false);
        }
        navigation.tick();
        customServerAiStep();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }
    protected void customServerAiStep() {}

    /**
     * The game also blocks JUMP goals while the mob rides a boat; here only a mob-controlled
     * passenger clears the flags.
     */
    protected void updateControlFlags() {
        boolean notMobControlled = !(getControllingPassenger() instanceof Mob);
        goalSelector.setControlFlag(net.minecraft.world.entity.ai.goal.Goal.Flag.MOVE, notMobControlled);
        goalSelector.setControlFlag(net.minecraft.world.entity.ai.goal.Goal.Flag.JUMP, notMobControlled);
        goalSelector.setControlFlag(net.minecraft.world.entity.ai.goal.Goal.Flag.LOOK, notMobControlled);
    }

    /**
     * Only defers to the parent, whereas the game also picks up nearby items here when the mob
     * may.
     */
    @Override
    public void aiStep() {
        super.aiStep();
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) {
            if (isNoAi()) navigation.stop();
            if (tickCount % 5 == 0) updateControlFlags();
        }
    }

    private net.minecraft.nbt.ListTag saveSlots(EquipmentSlot... slots) {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (EquipmentSlot s : slots) {
            ItemStack stack = getItemBySlot(s);
            list.add(stack.isEmpty() ? new CompoundTag() : stack.save(registryAccess()));
        }
        return list;
    }

    private void loadSlots(net.minecraft.nbt.ListTag list, EquipmentSlot... slots) {
        for (int i = 0; i < slots.length && i < list.size(); i++) setItemSlot(slots[i], ItemStack.parseOptional(registryAccess(), list.getCompound(i)));
    }

    // ---- save / load
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Drop chances, loot pickup and leash data, which the game saves, are neither written nor
        // read here.
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        tag.put("ArmorItems", saveSlots(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD));
        tag.put("HandItems", saveSlots(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));
        if (!getItemBySlot(EquipmentSlot.BODY).isEmpty()) tag.put("body_armor_item", getItemBySlot(EquipmentSlot.BODY).save(registryAccess()));
        tag.putBoolean("LeftHanded", isLeftHanded());
        if (isNoAi()) tag.putBoolean("NoAI", true);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        loadSlots(tag.getList("ArmorItems", net.minecraft.nbt.Tag.TAG_COMPOUND), EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
        loadSlots(tag.getList("HandItems", net.minecraft.nbt.Tag.TAG_COMPOUND), EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);
        if (tag.contains("body_armor_item", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            setItemSlot(EquipmentSlot.BODY, ItemStack.parseOptional(registryAccess(), tag.getCompound("body_armor_item")));
        }
        setLeftHanded(tag.getBoolean("LeftHanded"));
        setNoAi(tag.getBoolean("NoAI"));
    }
}
