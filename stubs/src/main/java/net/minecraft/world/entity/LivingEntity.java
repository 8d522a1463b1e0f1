// Stand-in for Minecraft's LivingEntity: only what the mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    protected static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Optional<BlockPos>> SLEEPING_POS_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.OPTIONAL_BLOCK_POS);
    protected static final EntityDimensions SLEEPING_DIMENSIONS = EntityDimensions.fixed(0.2F, 0.2F).withEyeHeight(0.2F);

    private final AttributeMap attributes;
    // Keyed by the effect itself, so that a registry reference and a mod's deferred holder of one effect find the same entry.
    private final Map<MobEffect, MobEffectInstance> activeEffects = new java.util.LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** The stacks whose attribute modifiers are on, by slot. */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public int swingTime;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float oAttackAnim, attackAnim;
    public final int invulnerableDuration = 20;
    public float yBodyRot, yBodyRotO;
    public float yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    protected boolean jumping;
    protected int noJumpDelay;
    private float speed;
    protected boolean dead;
    protected int noActionTime;
    protected float lastHurt;
    @Nullable protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    @Nullable private DamageSource lastDamageSource;
    private long lastDamageStamp;
    private float absorptionAmount;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.setHealth(this.getMaxHealth());
        this.blocksBuilding = true;
        this.yHeadRot = this.getYRot();
        this.yBodyRot = this.getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION)
                .add(Attributes.STEP_HEIGHT).add(Attributes.SCALE).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER).add(Attributes.JUMP_STRENGTH).add(Attributes.OXYGEN_BONUS)
                .add(Attributes.BURNING_TIME).add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY).add(Attributes.MOVEMENT_EFFICIENCY).add(Attributes.ATTACK_KNOCKBACK);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_LIVING_ENTITY_FLAGS, (byte) 0);
        builder.define(DATA_HEALTH_ID, 1.0F);
        builder.define(SLEEPING_POS_ID, Optional.empty());
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (SLEEPING_POS_ID.equals(key)) refreshDimensions();
    }

    // ---- attributes
    public AttributeMap getAttributes() { return attributes; }
    @Nullable public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }

    // ---- health
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth())); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * No LivingHealEvent fires here, unlike NeoForge, so heals cannot be changed or cancelled.
     */
    public void heal(float amount) {
        float h = getHealth();
        if (h > 0.0F) setHealth(h + amount);
    }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float amount) { absorptionAmount = Mth.clamp(amount, 0.0F, getMaxAbsorption()); }
    public float getMaxAbsorption() { return (float) getAttributeValue(Attributes.MAX_ABSORPTION); }

    // ---- ages and scale
    public boolean isBaby() { return false; }
    public float getAgeScale() { return isBaby() ? 0.5F : 1.0F; }
    public float getScale() { return (float) getAttributeValue(Attributes.SCALE) * getAgeScale(); }
    public EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions().scale(getAgeScale()); }
    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return pose == Pose.SLEEPING ? SLEEPING_DIMENSIONS : getDefaultDimensions(pose).scale((float) getAttributeValue(Attributes.SCALE));
    }
    @Override
    public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }

    // ---- rotation
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    @Override public void setYBodyRot(float rot) { yBodyRot = rot; }
    @Override
    public float getViewYRot(float partialTick) { return partialTick == 1.0F ? yHeadRot : Mth.lerp(partialTick, yHeadRotO, yHeadRot); }

    // ---- equipment
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    /**
     * The game leaves equipment storage to subclasses; this stub keeps one map here for every
     * living entity.
     */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getItemBySlot(EquipmentSlot.MAINHAND) : getItemBySlot(EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    /**
     * Unlike the game, which reads a synced flag, this checks only the local useItem field, and
     * nothing here writes DATA_LIVING_ENTITY_FLAGS.
     */
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    /**
     * No use-item start event fires here, unlike NeoForge.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            usedItemHand = hand;
            useItemRemaining = stack.getUseDuration(this);
        }
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    protected void completeUsingItem() {
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(usedItemHand, result);
        stopUsingItem();
    }
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }
    /** The ammunition this entity would fire from the weapon; only players carry any. */
    public ItemStack getProjectile(ItemStack weapon) { return ItemStack.EMPTY; }

    public abstract net.minecraft.world.entity.HumanoidArm getMainArm();

    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * updateSelf is ignored and no swing packet is sent. The swing also lasts a fixed 6 ticks
     * here, whereas in the game its length varies with Haste and Mining Fatigue.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!swinging || swingTime >= 3 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }
    protected void updateSwingTime() {
        if (swinging) {
            if (++swingTime >= 6) {
                swingTime = 0;
                swinging = false;
            }
        } else swingTime = 0;
        attackAnim = swingTime / 6.0F;
    }

    // ---- effects
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance existing = activeEffects.get(effect.getEffect().value());
        if (existing == null) {
            activeEffects.put(effect.getEffect().value(), effect);
            onEffectAdded(effect, source);
            return true;
        }
        if (existing.update(effect)) {
            onEffectUpdated(existing, true, source);
            return true;
        }
        return false;
    }
    /**
     * Only the NeoForge hook decides here; the game's built-in immunities, such as undead mobs to
     * poison or regeneration, are not checked.
     */
    public boolean canBeAffected(MobEffectInstance effect) {
        return net.neoforged.neoforge.event.EventHooks.canMobEffectBeApplied(this, effect);
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }
    public boolean removeAllEffects() {
        if (level().isClientSide) return false;
        boolean any = false;
        for (MobEffectInstance inst : List.copyOf(activeEffects.values())) {
            activeEffects.remove(inst.getEffect().value());
            onEffectRemoved(inst);
            any = true;
        }
        return any;
    }
    protected void onEffectAdded(MobEffectInstance effect, @Nullable Entity source) {
        if (!level().isClientSide) {
            effect.getEffect().value().addAttributeModifiers(attributes, effect.getAmplifier());
            effect.onEffectStarted(this);
        }
    }
    protected void onEffectUpdated(MobEffectInstance effect, boolean reapply, @Nullable Entity source) {
        if (reapply && !level().isClientSide) {
            MobEffect e = effect.getEffect().value();
            e.removeAttributeModifiers(attributes);
            e.addAttributeModifiers(attributes, effect.getAmplifier());
        }
    }
    protected void onEffectRemoved(MobEffectInstance effect) {
        if (!level().isClientSide) effect.getEffect().value().removeAttributeModifiers(attributes);
    }
    protected void tickEffects() {
        for (Map.Entry<MobEffect, MobEffectInstance> e : List.copyOf(activeEffects.entrySet())) {
            MobEffectInstance inst = e.getValue();
            if (activeEffects.get(e.getKey()) != inst) continue;
            if (!inst.tick(this, () -> onEffectUpdated(inst, true, null)) && !level().isClientSide && activeEffects.remove(e.getKey(), inst)) {
                onEffectRemoved(inst);
            }
        }
    }
    public boolean isAffectedByPotions() { return !isDeadOrDying(); }
    public boolean canBreatheUnderwater() { return false; }

    // ---- damage
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        if (level().isClientSide) return false;
        if (isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        // Shield blocking and the helmet's cut against falling blocks are skipped here, unlike the
        // game.
        net.neoforged.neoforge.common.damagesource.DamageContainer container = new net.neoforged.neoforge.common.damagesource.DamageContainer(source, amount);
        if (net.neoforged.neoforge.common.CommonHooks.onEntityIncomingDamage(this, container)) return false;
        amount = container.getNewDamage();
        if (amount <= 0.0F) return false;
        noActionTime = 0;
        boolean fullHurt = true;
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fullHurt = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker != null) {
            if (attacker instanceof LivingEntity living && !source.is(DamageTypeTags.NO_ANGER)) setLastHurtByMob(living);
            if (attacker instanceof Player player) {
                lastHurtByPlayerTime = 100;
                lastHurtByPlayer = player;
            }
        }
        if (fullHurt) {
            level().broadcastEntityEvent(this, (byte) 2);
            markHurt();
            if (attacker != null && !source.is(DamageTypeTags.NO_KNOCKBACK)) {
                double dx = attacker.getX() - getX(), dz = attacker.getZ() - getZ();
                knockback(0.4F, dx, dz);
            }
        }
        // The game tries a Totem of Undying before death; this stub never does.
        if (isDeadOrDying()) {
            die(source);
            SoundEvent death = getDeathSound();
            if (fullHurt && death != null) playSound(death, getSoundVolume(), getVoicePitch());
        } else if (fullHurt) {
            playHurtSound(source);
        }
        lastDamageSource = source;
        lastDamageStamp = level().getGameTime();
        return true;
    }
    @Override
    protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0F); }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    /**
     * Unlike the game, armor items lose no durability here, no combat record is kept, and no
     * NeoForge damage event fires before health changes.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorb = Math.max(amount - getAbsorptionAmount(), 0.0F);
        setAbsorptionAmount(getAbsorptionAmount() - (amount - afterAbsorb));
        if (afterAbsorb != 0.0F) setHealth(getHealth() - afterAbsorb);
    }
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        float armor = getArmorValue();
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float f = 2.0F + toughness / 4.0F;
        float effective = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
        return amount * (1.0F - effective / 25.0F);
    }
    /**
     * Protection enchantments are not applied here and only Resistance reduces damage, whereas the
     * game applies both.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_EFFECTS)) return amount;
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) {
            int level = (resistance.getAmplifier() + 1) * 5;
            amount = Math.max(amount * (25 - level) / 25.0F, 0.0F);
        }
        return amount;
    }
    /**
     * No LivingKnockBackEvent fires here, unlike NeoForge, so knockback cannot be changed or
     * cancelled.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength > 0.0) {
            hasImpulse = true;
            Vec3 m = getDeltaMovement();
            while (x * x + z * z < 1.0E-5) {
                x = (Math.random() - Math.random()) * 0.01;
                z = (Math.random() - Math.random()) * 0.01;
            }
            Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
            setDeltaMovement(m.x / 2.0 - push.x, onGround() ? Math.min(0.4, m.y / 2.0 + strength) : m.y, m.z / 2.0 - push.z);
        }
    }
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (net.neoforged.neoforge.common.CommonHooks.onLivingDeath(this, source)) return;
        Entity killer = source.getEntity();
        LivingEntity credit = getKillCredit();
        dead = true;
        if (!level().isClientSide) {
            if (killer != null) killer.killedEntity((ServerLevel) level(), this);
            dropAllDeathLoot((ServerLevel) level(), source);
        }
        level().broadcastEntityEvent(this, (byte) 3);
        setPose(Pose.DYING);
    }
    /**
     * Experience is never dropped here, unlike the game.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        List<net.minecraft.world.entity.item.ItemEntity> drops = new java.util.ArrayList<>();
        captureDrops = drops;
        boolean recent = lastHurtByPlayerTime > 0;
        net.minecraft.world.level.block.state.BlockLootTables.rollEntity(net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(getType()), random).ifPresent(l -> l.forEach(s -> spawnAtLocation(s)));
        dropCustomDeathLoot(level, source, recent);
        dropEquipment();
        captureDrops = null;
        if (!net.neoforged.neoforge.common.CommonHooks.onLivingDrops(this, source, drops, recent)) drops.forEach(level::addFreshEntity);
    }
    @Nullable private List<net.minecraft.world.entity.item.ItemEntity> captureDrops;
    @Nullable
    @Override
    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (captureDrops == null) return super.spawnAtLocation(stack, yOffset);
        if (stack.isEmpty()) return null;
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level(), getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        captureDrops.add(item);
        return item;
    }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}
    protected void dropEquipment() {}
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }
    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        super.checkFallDamage(y, onGround, state, pos);
    }
    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        boolean passengers = super.causeFallDamage(fallDistance, multiplier, source);
        int damage = calculateFallDamage(fallDistance, multiplier);
        if (damage > 0) {
            hurt(source, damage);
            return true;
        }
        return passengers;
    }
    protected int calculateFallDamage(float fallDistance, float multiplier) {
        if (getType().is(net.minecraft.tags.EntityTypeTags.FALL_DAMAGE_IMMUNE)) return 0;
        float safe = (float) getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        return Mth.ceil((fallDistance - safe) * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
    }
    @Nullable public DamageSource getLastDamageSource() {
        if (level().getGameTime() - lastDamageStamp > 40L) lastDamageSource = null;
        return lastDamageSource;
    }
    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }
    @Nullable public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity entity) {
        lastHurtMob = entity instanceof LivingEntity l ? l : null;
        lastHurtMobTimestamp = tickCount;
    }
    @Nullable public LivingEntity getKillCredit() {
        if (lastHurtByPlayer != null) return lastHurtByPlayer;
        return lastHurtByMob;
    }
    public int getNoActionTime() { return noActionTime; }
    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }
    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && canBeSeenByAnyone(); }
    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }
    public boolean isSleeping() { return entityData.get(SLEEPING_POS_ID).isPresent(); }
    public boolean isFallFlying() { return getSharedFlag(FLAG_FALL_FLYING); }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isAttackable() { return true; }

    // ---- sounds
    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }
    @Nullable protected SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }
    protected void playHurtSound(DamageSource source) {
        SoundEvent s = getHurtSound(source);
        if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
    }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() {
        return isBaby() ? (random.nextFloat() - random.nextFloat()) * 0.2F + 1.5F : (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F;
    }

    // ---- ticking and movement
    @Override
    public void baseTick() {
        oAttackAnim = attackAnim;
        super.baseTick();
        // Air drops by one each tick whatever the OXYGEN_BONUS attribute or Respiration, and
        // Conduit Power does not count as water breathing here, unlike the game.
        if (isAlive() && isEyeInFluid(FluidTags.WATER) && !canBreatheUnderwater() && !hasEffect(MobEffects.WATER_BREATHING)) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() == -20) {
                setAirSupply(0);
                hurt(damageSources().drown(), 2.0F);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(Math.min(getAirSupply() + 4, getMaxAirSupply()));
        }
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying()) tickDeath();
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        else lastHurtByPlayer = null;
        if (lastHurtMob != null && !lastHurtMob.isAlive()) lastHurtMob = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) setLastHurtByMob(null);
        tickEffects();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
        yRotO = getYRot();
        xRotO = getXRot();
    }

    @Override
    public void tick() {
        super.tick();
        // Equipment changes are neither sent to clients nor reported through
        // LivingEquipmentChangeEvent here, unlike the game and NeoForge.
        if (!level().isClientSide) detectEquipmentUpdates();
        // Item use counts down only on the server here and never fires use-tick events or item-use
        // sounds and particles, as the game does.
        if (!level().isClientSide && isUsingItem() && --useItemRemaining <= 0) completeUsingItem();
        aiStep();
        if (getPassengers().isEmpty() || getControllingPassenger() == null) {
            double dx = getX() - xo, dz = getZ() - zo;
            if (dx * dx + dz * dz > 0.0025) yBodyRot = rotlerpBody(yBodyRot, (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F);
        }
        if (swinging || swingTime != 0) updateSwingTime();
        if (isFallFlying()) fallDistance = 0.0F;
    }
    /** A stack that left a slot takes its attribute modifiers off; the one that came puts its own on. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot), before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (ItemStack.matches(now, before)) continue;
            before.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) instance.removeModifier(modifier.id());
            });
            now.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) instance.addOrUpdateTransientModifier(modifier);
            });
            lastEquipment.put(slot, now.copy());
        }
    }
    private static float rotlerpBody(float from, float to) {
        float d = Mth.wrapDegrees(to - from);
        return from + Mth.clamp(d, -30.0F, 30.0F);
    }

    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        Vec3 m = getDeltaMovement();
        double mx = Math.abs(m.x) < 0.003 ? 0.0 : m.x, my = Math.abs(m.y) < 0.003 ? 0.0 : m.y, mz = Math.abs(m.z) < 0.003 ? 0.0 : m.z;
        setDeltaMovement(mx, my, mz);
        if (isImmobile()) {
            jumping = false;
            xxa = 0.0F;
            zza = 0.0F;
        } else if (isEffectiveAi()) {
            serverAiStep();
        }
        if (jumping && isAffectedByFluids()) {
            double fluid = isInLava() ? getFluidHeight(FluidTags.LAVA) : getFluidHeight(FluidTags.WATER);
            if ((isInWater() || isInLava()) && (!onGround() || fluid > getFluidJumpThreshold())) {
                jumpInLiquid();
            } else if (onGround() && noJumpDelay == 0) {
                jumpFromGround();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        travel(new Vec3(xxa, yya, zza));
        pushEntities();
    }
    /**
     * This is empty here, whereas the game pushes nearby entities apart in this step.
     */
    protected void pushEntities() {}
    protected void jumpInLiquid() { setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0)); }
    public boolean isAffectedByFluids() { return true; }
    protected boolean isImmobile() { return isDeadOrDying(); }
    public boolean isEffectiveAi() { return !level().isClientSide; }
    protected void serverAiStep() {}
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    protected float getJumpPower() { return getJumpPower(1.0F); }
    /**
     * The block jump factor, as on honey, is not applied here, and jump boost is added in
     * jumpFromGround rather than here.
     */
    protected float getJumpPower(float multiplier) { return (float) getAttributeValue(Attributes.JUMP_STRENGTH) * multiplier; }
    public double getJumpBoostPower() {
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        return jump == null ? 0.0 : 0.1F * (jump.getAmplifier() + 1.0F);
    }
    public void jumpFromGround() {
        float power = getJumpPower();
        if (power > 1.0E-5F) {
            Vec3 m = getDeltaMovement();
            setDeltaMovement(m.x, Math.max(power + getJumpBoostPower(), m.y), m.z);
            if (isSprinting()) {
                float r = getYRot() * (float) (Math.PI / 180.0);
                addDeltaMovement(new Vec3(-Mth.sin(r) * 0.2, 0.0, Mth.cos(r) * 0.2));
            }
            hasImpulse = true;
            net.neoforged.neoforge.common.CommonHooks.onLivingJump(this);
        }
    }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    protected float getFlyingSpeed() { return getControllingPassenger() instanceof Player ? getSpeed() * 0.1F : 0.02F; }
    @Override protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }
    public void setZza(float zza) { this.zza = zza; }
    public void setXxa(float xxa) { this.xxa = xxa; }

    public void travel(Vec3 input) {
        if (!isControlledByLocalInstance()) return;
        double gravity = getGravity();
        // Depth Strider, Dolphin's Grace and WATER_MOVEMENT_EFFICIENCY do not change fluid
        // movement here, and elytra flight has no branch of its own, unlike the game.
        if (isInWater() || isInLava()) {
            double y0 = getY();
            moveRelative(0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 m = getDeltaMovement().multiply(isInWater() ? 0.8 : 0.5, 0.8, isInWater() ? 0.8 : 0.5);
            if (gravity != 0.0) m = m.add(0.0, -gravity / 16.0, 0.0);
            setDeltaMovement(m);
            return;
        }
        // Ground friction is fixed at the value for ordinary blocks, so ice and slime do not
        // change sliding here as they do in the game.
        float friction = onGround() ? 0.6F * 0.91F : 0.91F;
        float moveSpeed = onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : getFlyingSpeed();
        moveRelative(moveSpeed, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 m = getDeltaMovement();
        double y = m.y;
        if (hasEffect(MobEffects.LEVITATION)) y += (0.05 * (getEffect(MobEffects.LEVITATION).getAmplifier() + 1) - m.y) * 0.2;
        else y -= gravity;
        setDeltaMovement(m.x * friction, y * 0.98F, m.z * friction);
    }
    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        float s = Mth.sin(getYRot() * (float) (Math.PI / 180.0));
        float c = Mth.cos(getYRot() * (float) (Math.PI / 180.0));
        setDeltaMovement(getDeltaMovement().add(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }

    @Override
    public void stopRiding() {
        Entity v = getVehicle();
        super.stopRiding();
        if (v != null && v != getVehicle() && !level().isClientSide) {
            Vec3 pos = v.getDismountLocationForPassenger(this);
            teleportTo(pos.x, pos.y, pos.z);
        }
    }
    @Override
    public void rideTick() {
        super.rideTick();
        resetFallDistance();
    }

    // ---- save / load
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putInt("HurtByTimestamp", lastHurtByMobTimestamp);
        tag.putShort("DeathTime", (short) deathTime);
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        tag.put("attributes", attributes.save());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance inst : activeEffects.values()) list.add(inst.save());
            tag.put("active_effects", list);
        }
        tag.putBoolean("FallFlying", isFallFlying());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        if (tag.contains("attributes", Tag.TAG_LIST) && level() != null && !level().isClientSide) attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        if (tag.contains("active_effects", Tag.TAG_LIST)) {
            ListTag list = tag.getList("active_effects", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance inst = MobEffectInstance.load(list.getCompound(i));
                if (inst != null) activeEffects.put(inst.getEffect().value(), inst);
            }
        }
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
        lastHurtByMobTimestamp = tag.getInt("HurtByTimestamp");
        setSharedFlag(FLAG_FALL_FLYING, tag.getBoolean("FallFlying"));
    }
}
