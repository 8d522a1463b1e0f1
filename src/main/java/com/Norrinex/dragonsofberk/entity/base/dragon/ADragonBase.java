package com.Norrinex.dragonsofberk.entity.base.dragon;

import com.Norrinex.dragonsofberk.config.DragonSkinRegistry;
import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonSkinConfig;
import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.Norrinex.dragonsofberk.config.util.DragonSkinEntry;
import com.Norrinex.dragonsofberk.entity.AI.breed.DragonBreedGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonDrinkGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonFearEelGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonFeedOnGroundGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonFeederGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonFleeAtLowHealthGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonGazeAtTamingFoodGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonInvestigateScentGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonNestGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonRootLureGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.WildDragonRestGoal;
import com.Norrinex.dragonsofberk.entity.AI.target.DragonOwnerAttackTargetGoal;
import com.Norrinex.dragonsofberk.entity.AI.target.DragonOwnerHurtTargetGoal;
import com.Norrinex.dragonsofberk.entity.AI.taming.ADragonTamingGoalBase;
import com.Norrinex.dragonsofberk.entity.AI.taming.PlayerThreatCheck;
import com.Norrinex.dragonsofberk.entity.AI.taming.PlayerThreatMemory;
import com.Norrinex.dragonsofberk.entity.AI.taming.T2DragonFeedTamingGoal;
import com.Norrinex.dragonsofberk.entity.AI.taming.T4DragonPotionRequirement;
import com.Norrinex.dragonsofberk.entity.AI.water.DragonFloatGoal;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.festive.Festive;
import com.Norrinex.dragonsofberk.network.message.ClientMessageTameParticlesDragon;
import com.Norrinex.dragonsofberk.registry.ModGameRules;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import com.Norrinex.dragonsofberk.registry.ModTags;
import com.Norrinex.dragonsofberk.util.DragonTeams;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * Base of every dragon: a tamable GeckoLib animal.
 * - Taming by food: each accepted feed fills the phase-1 bar; past half of it the dragon is in
 *   phase two (no longer provoked by armed players), at full it is tamed by the feeder.
 * - Commands for tamed dragons: wander (0), follow (1) and sit (2).
 * - Nest, drink, feeder and lure state for the goals in entity/AI; sleep, Dragon Nip calm,
 *   stun, sleep-dart sedation and low-health incapacitation.
 * - Variants (with custom skins from 1000 up), festive accessories, life actions and growth.
 */
public abstract class ADragonBase extends TamableAnimal implements GeoEntity {

    // ---- synced state ---------------------------------------------------------------------
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> GLOW_VARIANT =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> COMMAND =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> SITTING =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> SLEEPING =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> INCAPACITATED =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> STUN_TICKS =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> SEDATION_TICKS =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> CALM_TICKS =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> PHASE1_PROGRESS =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> FOOD_TAME_LIMITER =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DRINK_TICKS =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DRINK_RAISED =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<ItemStack> CONSUMING_ITEM =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<Integer> CONSUMING_TICKS =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> TICKS_SINCE_LAST_ATTACK =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> CURRENT_ATTACK_TYPE =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> FESTIVE_UNLOCKED =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> FESTIVE_EQUIPPED =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> FESTIVE_TRAIL =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> GROWTH =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> SHAKE_TICKS =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> LIFE_ACTION =
            SynchedEntityData.defineId(ADragonBase.class, EntityDataSerializers.INT);

    // ---- constants ------------------------------------------------------------------------
    public static final int COMMAND_WANDER = 0;
    public static final int COMMAND_FOLLOW = 1;
    public static final int COMMAND_SIT = 2;
    /** Phase-1 progress from which the dragon is in phase two. */
    public static final int PHASE_TWO_PROGRESS = 50;
    /** The food-tame limiter: each feed adds this much; feeds that would pass the maximum wait. */
    public static final int LIMITER_PER_FEED = 20;
    public static final int LIMITER_MAX = 100;
    /** Ticks without a feed before the phase-1 bar starts to fall, one point per 100 ticks. */
    private static final int PROGRESS_DECAY_DELAY = 2400;
    private static final int CONSUME_TICKS = 40;
    private static final int SHAKE_TOTAL_TICKS = 40;
    private static final int LIFE_ACTION_TICKS = 80;
    /** Below this share of health a wild dragon goes down. */
    private static final float INCAPACITATE_RATIO = 0.2F;
    /** A downed dragon gets up again at this share of health. */
    private static final float RECOVER_RATIO = 0.5F;
    private static final int CUSTOM_SKIN_FIRST = 1000;

    // ---- plain state ----------------------------------------------------------------------
    private final PlayerThreatMemory threatMemory = new PlayerThreatMemory();
    @Nullable private ADragonTamingGoalBase approachGate;
    private long lastFeedTime;
    private int sleepDisturbTicks;
    @Nullable private BlockPos lurePos;
    private long lureUntil;
    @Nullable private BlockPos nestPos;
    private boolean nestSitPending;
    @Nullable private Vec3 nestSearchStart;
    private boolean nestNightSitting;
    private boolean nestGoalActive;
    @Nullable private BlockPos homePos;
    @Nullable private Vec3 wanderAnchor;
    private long nipCooldownUntil;
    private long calmUntil;
    @Nullable private LivingEntity giveUpTarget;
    private float giveUpHealth;
    private int giveUpClock;
    @Nullable private UUID refusedTarget;
    private long refusedUntil;
    private int sleepDartDoses;
    private long lastDartTime;
    private boolean deathGuardian;
    private boolean renderedOnGUI;
    /** Set by the book renderer for the dragon it draws. */
    public boolean renderedInBook;
    @Nullable public ResourceLocation bookTexture;
    private boolean shouldPlayFlapping;
    private boolean wasInWater;
    private int lifeActionTicks;
    private int nextLifeActionIn = 600;
    private double baseMoveSpeed = Double.NaN;
    private double baseFlySpeed = Double.NaN;

    protected ADragonBase(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
        builder.define(GLOW_VARIANT, 0);
        builder.define(COMMAND, COMMAND_WANDER);
        builder.define(SITTING, false);
        builder.define(SLEEPING, false);
        builder.define(INCAPACITATED, false);
        builder.define(STUN_TICKS, 0);
        builder.define(SEDATION_TICKS, 0);
        builder.define(CALM_TICKS, 0);
        builder.define(PHASE1_PROGRESS, 0);
        builder.define(FOOD_TAME_LIMITER, 0);
        builder.define(DRINK_TICKS, 0);
        builder.define(DRINK_RAISED, false);
        builder.define(CONSUMING_ITEM, ItemStack.EMPTY);
        builder.define(CONSUMING_TICKS, 0);
        builder.define(TICKS_SINCE_LAST_ATTACK, -1);
        builder.define(CURRENT_ATTACK_TYPE, 0);
        builder.define(FESTIVE_UNLOCKED, 0);
        builder.define(FESTIVE_EQUIPPED, 0);
        builder.define(FESTIVE_TRAIL, 0);
        builder.define(GROWTH, 100);
        builder.define(SHAKE_TICKS, 0);
        builder.define(LIFE_ACTION, -1);
    }

    // =======================================================================================
    // Multipart
    // =======================================================================================

    /**
     * Hit part of a multipart dragon. Damage taken by a part goes to the dragon, scaled by the
     * part's multiplier; interaction goes to the dragon.
     */
    public static class DragonPart extends PartEntity<ADragonBase> {
        private final EntityDimensions size;
        private final float damageMultiplier;

        public DragonPart(ADragonBase parent, String name, float width, float height, float damageMultiplier) {
            super(parent);
            this.size = EntityDimensions.scalable(width, height);
            this.damageMultiplier = damageMultiplier;
            this.refreshDimensions();
        }

        @Override
        protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
        }

        @Override
        protected void readAdditionalSaveData(@NotNull CompoundTag compound) {
        }

        @Override
        protected void addAdditionalSaveData(@NotNull CompoundTag compound) {
        }

        @Override
        public boolean isPickable() {
            return true;
        }

        @Override
        public boolean hurt(@NotNull DamageSource source, float amount) {
            if (this.isInvulnerableTo(source)) return false;
            // The parent's own riders and the parent itself never hurt it through a part.
            Entity attacker = source.getEntity();
            if (resolveHit(attacker) == this.getParent()
                    || (attacker != null && this.getParent().hasPassenger(attacker))) return false;
            return this.getParent().hurt(source, amount * this.damageMultiplier);
        }

        @Override
        @NotNull
        public InteractionResult interact(@NotNull Player player, @NotNull InteractionHand hand) {
            return this.getParent().interact(player, hand);
        }

        @Override
        public ItemStack getPickResult() {
            return this.getParent().getPickResult();
        }

        @Override
        public boolean is(@NotNull Entity entity) {
            return this == entity || this.getParent() == entity;
        }

        @Override
        @NotNull
        public EntityDimensions getDimensions(@NotNull Pose pose) {
            return this.size;
        }

        @Override
        public boolean shouldBeSaved() {
            return false;
        }
    }

    /**
     * Reserves ids for the parts right after the dragon's own id, so part ids match on both
     * sides (the parts are not sent to clients).
     */
    protected void reservePartIds(int count) {
        this.setId(ENTITY_COUNTER.getAndAdd(count + 1) + 1);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // Subclasses build their parts after super(), so the parts may not exist yet.
        PartEntity<?>[] parts = this.getParts();
        if (parts == null) return;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) parts[i].setId(id + i + 1);
        }
    }

    /** The entity that a hit on {@code hit} counts against: a part's dragon, else the entity. */
    @Nullable
    public static Entity resolveHit(@Nullable Entity hit) {
        if (hit instanceof DragonPart part) return part.getParent();
        if (hit instanceof PartEntity<?> part) return part.getParent();
        return hit;
    }

    /** Replaces parts by their owners and drops duplicates and {@code self}, keeping the order. */
    public static List<Entity> collapseParts(Entity self, List<Entity> found) {
        Set<Entity> out = new LinkedHashSet<>();
        for (Entity e : found) {
            Entity r = resolveHit(e);
            if (r != null && r != self && r != resolveHit(self)) out.add(r);
        }
        return new ArrayList<>(out);
    }

    // =======================================================================================
    // Sides: friendly dragons, villagers, owners and teams
    // =======================================================================================

    /** The dragon behind a damage source: the attacker, or the dragon of a dragon's projectile. */
    @Nullable
    public static ADragonBase dragonOf(DamageSource source) {
        if (resolveHit(source.getEntity()) instanceof ADragonBase dragon) return dragon;
        if (source.getDirectEntity() instanceof BaseLinearFlightProjectile projectile && projectile.dragon != null) {
            return projectile.dragon;
        }
        if (resolveHit(source.getDirectEntity()) instanceof ADragonBase dragon) return dragon;
        return null;
    }

    /** Villagers and wandering traders: what tamed dragons never harm. */
    public static boolean isProtectedFromDragons(LivingEntity entity) {
        return entity instanceof AbstractVillager;
    }

    /** A tamed dragon spares villagers. */
    public static boolean sparesVillager(@Nullable ADragonBase dragon, @Nullable Entity target) {
        if (dragon == null || !dragon.isTame()) return false;
        return resolveHit(target) instanceof LivingEntity living && isProtectedFromDragons(living);
    }

    /**
     * True if {@code other} is a dragon on {@code dragon}'s side: both tamed by the same owner or
     * by teammates (when the team friendly-fire rule is off), or both wild of the same kind.
     */
    public static boolean areFriendlyDragons(@Nullable ADragonBase dragon, @Nullable Entity other) {
        if (dragon == null || !(resolveHit(other) instanceof ADragonBase o) || o == dragon) return false;
        if (!dragon.isTame() && !o.isTame()) return dragon.getType() == o.getType();
        if (dragon.isTame() != o.isTame()) return false;
        return sameSide(dragon.level(), dragon.getOwnerUUID(), o.getOwnerUUID());
    }

    /**
     * True if {@code target} is on the side of {@code actor}: the actor's owner, the owner's other
     * dragons, or (with the team friendly-fire rule off) a teammate and a teammate's dragons.
     * A player counts as its own side.
     */
    public static boolean isOwnSide(@Nullable Entity actor, @Nullable LivingEntity target) {
        if (actor == null || target == null) return false;
        UUID a = sideOf(resolveHit(actor));
        UUID b = sideOf(resolveHit(target));
        if (a == null || b == null) return false;
        return sameSide(target.level(), a, b);
    }

    @Nullable
    private static UUID sideOf(@Nullable Entity e) {
        if (e instanceof Player p) return p.getUUID();
        if (e instanceof ADragonBase d && d.isTame()) return d.getOwnerUUID();
        return null;
    }

    private static boolean sameSide(Level level, @Nullable UUID a, @Nullable UUID b) {
        if (a == null || b == null) return false;
        if (a.equals(b)) return true;
        MinecraftServer server = level.getServer();
        if (server == null || ModGameRules.TEAM_FRIENDLY_FIRE == null) return false;
        // Friendly fire on: teammates may hurt each other, so only the same owner is one side.
        if (level.getGameRules().getBoolean(ModGameRules.TEAM_FRIENDLY_FIRE)) return false;
        return DragonTeams.areTeammates(server, a, b);
    }

    /** A hit from a dragon friendly to this one. */
    protected boolean isFriendlyDragonHit(DamageSource source) {
        ADragonBase attacker = dragonOf(source);
        return attacker != null && attacker != this && areFriendlyDragons(attacker, this);
    }

    @Override
    public boolean wantsToAttack(@NotNull LivingEntity target, @NotNull LivingEntity owner) {
        if (target == owner) return false;
        if (isOwnSide(owner, target)) return false;
        if (target instanceof ADragonBase other && other.isTame() && areFriendlyDragons(this, other)) return false;
        if (isProtectedFromDragons(target)) return false;
        return super.wantsToAttack(target, owner);
    }

    // =======================================================================================
    // Attributes
    // =======================================================================================

    /** Applies the configured stats; species override this and call the four-value form. */
    protected void applyConfiguredAttributes() {
    }

    /**
     * Sets max health, armour and attack damage, and scales the walking and flying speed by
     * {@code speedMult} from the speeds the attribute builder gave.
     */
    protected void applyConfiguredAttributes(double maxHealth, double armor, double attackDmg, double speedMult) {
        setBase(Attributes.MAX_HEALTH, maxHealth);
        setBase(Attributes.ARMOR, armor);
        setBase(Attributes.ATTACK_DAMAGE, attackDmg);
        AttributeInstance move = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (move != null) {
            if (Double.isNaN(baseMoveSpeed)) baseMoveSpeed = move.getBaseValue();
            move.setBaseValue(baseMoveSpeed * speedMult);
        }
        AttributeInstance fly = this.getAttribute(Attributes.FLYING_SPEED);
        if (fly != null) {
            if (Double.isNaN(baseFlySpeed)) baseFlySpeed = fly.getBaseValue();
            fly.setBaseValue(baseFlySpeed * speedMult);
        }
        if (this.getHealth() > this.getMaxHealth()) this.setHealth(this.getMaxHealth());
    }

    private void setBase(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute, double value) {
        AttributeInstance instance = this.getAttribute(attribute);
        if (instance != null) instance.setBaseValue(value);
    }

    /** Ratio of a config value to its default, for scaling effects with a damage setting. */
    protected float configScale(ConfigHelper.ConfigValueListener<Double> value) {
        Double def = value.getDefault();
        if (def == null || def == 0.0) return 1.0F;
        return (float) (value.get() / def);
    }

    // =======================================================================================
    // Goals
    // =======================================================================================

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new DragonFloatGoal(this));
        this.goalSelector.addGoal(1, new DragonFleeAtLowHealthGoal(this));
        this.goalSelector.addGoal(1, new DragonFearEelGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2D, true) {
            @Override
            public boolean canUse() {
                return !ADragonBase.this.isFlying() && !ADragonBase.this.shouldStopMovingIndependently() && super.canUse();
            }
        });
        this.goalSelector.addGoal(3, new DragonNestGoal(this));
        this.goalSelector.addGoal(4, new DragonFeederGoal(this));
        this.goalSelector.addGoal(4, new DragonDrinkGoal(this));
        this.goalSelector.addGoal(4, new DragonFeedOnGroundGoal(this));
        this.goalSelector.addGoal(4, new DragonBreedGoal(this, 1.0D));
        this.goalSelector.addGoal(5, new DragonRootLureGoal(this));
        this.goalSelector.addGoal(5, new DragonInvestigateScentGoal(this));
        this.goalSelector.addGoal(5, new DragonGazeAtTamingFoodGoal(this, 8.0D));
        // On foot it closes in from 5 blocks, the distance within which a whistled dragon sits (DragonSummonHandler).
        this.goalSelector.addGoal(6, new FollowOwnerGoal(this, 1.0D, 5.0F, 3.0F) {
            @Override
            public boolean canUse() {
                return ADragonBase.this.isDragonFollowing() && !ADragonBase.this.isFlying()
                        && !ADragonBase.this.shouldStopMovingIndependently() && super.canUse();
            }
        });
        this.goalSelector.addGoal(7, new WildDragonRestGoal(this));
        if (!(this instanceof ADragonBaseFlyingRideable)) {
            this.goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 1.0D) {
                @Override
                public boolean canUse() {
                    return ADragonBase.this.isDragonWandering() && !ADragonBase.this.shouldStopMovingIndependently()
                            && super.canUse();
                }
            });
        }
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new DragonOwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(2, new DragonOwnerAttackTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                return !ADragonBase.this.shouldStopMovingIndependently() && super.canUse();
            }
        });
        // The approach gate every dragon has; species with their own gate add it after this one
        // and so replace it (see registerApproachGate).
        this.targetSelector.addGoal(4, new ApproachProvocationGoal(this));
        this.targetSelector.addGoal(5, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 200, true, false,
                e -> !this.isTame() && !this.isBaby() && !this.isCalmed() && this.wildDragonTargetFilter().test(e)
                        && (ModConfigs.targetConfig == null || ModConfigs.targetConfig.allows(e))));
    }

    /**
     * The approach gate for dragons without a gate of their own: the nearest player within 8
     * blocks in sight is provoked by the dragon's aggression type (PlayerThreatCheck), except in
     * phase two, while calmed or while down.
     */
    private static final class ApproachProvocationGoal extends ADragonTamingGoalBase {
        ApproachProvocationGoal(ADragonBase dragon) {
            super(dragon, 1.0D);
        }

        @Override
        public boolean canUse() {
            return dragon.approachGate == this && super.canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            if (holdsAggro()) return;
            Player player = dragon.level().getNearestPlayer(dragon.getX(), dragon.getY(), dragon.getZ(), 8.0D, true);
            if (player == null || !dragon.hasLineOfSight(player)) {
                releaseOwnAggro();
                return;
            }
            dragon.getThreatMemory().observe(player,
                    PlayerThreatCheck.isArmed(player) || PlayerThreatCheck.isArmoured(player),
                    dragon.level().getGameTime());
            if (provokesOnApproach(player)) aggroOn(player);
            else releaseOwnAggro();
        }

        @Override
        public void stop() {
            releaseOwnAggro();
        }

        @Override
        public boolean provokesOnApproach(Player player) {
            if (dragon.isPhaseTwo() || dragon.isCalmed() || dragon.isDragonIncapacitated()) return false;
            return PlayerThreatCheck.provokes(dragon, player);
        }
    }

    /** Taming goals register here at construction; the latest one is the dragon's gate. */
    public void registerApproachGate(ADragonTamingGoalBase gate) {
        this.approachGate = gate;
    }

    @Nullable
    public ADragonTamingGoalBase getApproachGate() {
        return approachGate;
    }

    /** What a wild dragon hunts: by default animals that are neither dragons nor pets. */
    protected Predicate<LivingEntity> wildDragonTargetFilter() {
        return e -> e instanceof Animal && !(e instanceof ADragonBase)
                && !(e instanceof TamableAnimal t && t.isTame());
    }

    /** Anything alive that is not of this dragon's own kind (players in creative are never hunted). */
    protected Predicate<LivingEntity> notOwnSpecies() {
        return e -> e.getType() != this.getType() && !(e instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    // =======================================================================================
    // Taming
    // =======================================================================================

    public PlayerThreatMemory getThreatMemory() {
        return threatMemory;
    }

    /** 1 = weapons provoke, 2 = weapons and armour, 3 = always; see PlayerThreatCheck. */
    public int getAggressionType() {
        return 1;
    }

    /** The rule for aggression types other than 1 to 3. */
    public boolean isProvokedOnApproach(Player player) {
        return false;
    }

    /** Taming tier, read by the sleep darts: 4 for the potion goal, 2 for the plain feed goal, else 3. */
    public int getDragonTier() {
        if (approachGate instanceof T4DragonPotionRequirement) return 4;
        if (approachGate instanceof T2DragonFeedTamingGoal) return 2;
        return 3;
    }

    protected int getFeedsToTameBase() {
        return 10;
    }

    /** Taming food of this species: by default its tag "<species id>_tame_food". */
    protected boolean isItemStackForTaming(ItemStack stack) {
        return stack.is(ModTags.Items.ofSpecies(getType(), "tame_food"));
    }

    public boolean isTamingFoodItem(ItemStack stack) {
        return !stack.isEmpty() && isItemStackForTaming(stack);
    }

    public int getPhase1Progress() {
        return this.entityData.get(PHASE1_PROGRESS);
    }

    public void setPhase1Progress(int progress) {
        this.entityData.set(PHASE1_PROGRESS, Mth.clamp(progress, 0, 100));
    }

    /** Past half of the phase-1 bar the dragon trusts its feeder: armed players no longer provoke it. */
    public boolean isPhaseTwo() {
        return !isTame() && getPhase1Progress() >= PHASE_TWO_PROGRESS;
    }

    public int getFoodTameLimiterBar() {
        return this.entityData.get(FOOD_TAME_LIMITER);
    }

    public void setFoodTameLimiterBar(int value) {
        this.entityData.set(FOOD_TAME_LIMITER, Mth.clamp(value, 0, LIMITER_MAX));
    }

    /** Hook for a fed taming food that was accepted. */
    protected void onTamingFoodAccepted() {
    }

    /**
     * A wild dragon offered its taming food. It refuses while it targets the player, while its
     * approach gate says the player provokes it, and while the limiter is full. An accepted feed
     * moves the phase-1 bar by 100 / feeds-to-tame; a full bar tames the dragon.
     */
    protected void foodTamingInteraction(Player player, InteractionHand hand, ItemStack itemstack) {
        if (isTame() || level().isClientSide) return;
        boolean provoked = getTarget() == player
                || (approachGate != null && approachGate.provokesOnApproach(player)
                    && !isCalmed() && !isDragonIncapacitated());
        if (provoked || getFoodTameLimiterBar() + LIMITER_PER_FEED > LIMITER_MAX) {
            sendTameParticles(false);
            return;
        }
        if (!player.getAbilities().instabuild) itemstack.shrink(1);
        int feeds = Math.max(1, getFeedsToTameBase());
        int step = Mth.ceil(100.0F / feeds);
        setPhase1Progress(getPhase1Progress() + step);
        setFoodTameLimiterBar(getFoodTameLimiterBar() + LIMITER_PER_FEED);
        lastFeedTime = level().getGameTime();
        this.playSound(SoundEvents.GENERIC_EAT, 1.0F, 1.0F);
        onTamingFoodAccepted();
        // Refusals show smoke and the taming hearts; a plain accepted feed only the eating.
        if (getPhase1Progress() >= 100) tameWithName(player);
    }

    /** Tames the dragon for {@code player}, tells them, and sits it down. */
    public void tameWithName(Player player) {
        this.tame(player);
        setPhase1Progress(0);
        setFoodTameLimiterBar(0);
        setIsDragonIncapacitated(false);
        setCalmed(0);
        this.navigation.stop();
        this.setTarget(null);
        this.setLastHurtByMob(null);
        setIsDragonSitting(true);
        SoundEvent sound = getTameSound();
        if (sound != null) this.playSound(sound, 1.0F, 1.0F);
        player.displayClientMessage(Component.translatable("message.dragonsofberk.tamed", this.getDisplayName()), true);
        this.level().broadcastEntityEvent(this, (byte) 7);
        sendTameParticles(true);
    }

    private void sendTameParticles(boolean success) {
        if (!level().isClientSide) {
            PacketDistributor.sendToPlayersTrackingEntity(this, new ClientMessageTameParticlesDragon(this.getId(), success));
        }
    }

    /** Anger at the nearest player, for example after throwing off a rider. */
    public void makeMad() {
        Player player = level().getNearestPlayer(getX(), getY(), getZ(), 16.0D, true);
        if (player != null) {
            this.setTarget(player);
        }
        setPhase1Progress(getPhase1Progress() / 2);
    }

    private void tickTaming() {
        if (getFoodTameLimiterBar() > 0) setFoodTameLimiterBar(getFoodTameLimiterBar() - 1);
        if (!isTame() && getPhase1Progress() > 0
                && level().getGameTime() - lastFeedTime > PROGRESS_DECAY_DELAY && tickCount % 100 == 0) {
            setPhase1Progress(getPhase1Progress() - 1);
        }
    }

    // =======================================================================================
    // Commands: sit, follow, wander
    // =======================================================================================

    /** 0 wander, 1 follow, 2 sit. */
    public int getCommand() {
        return this.entityData.get(COMMAND);
    }

    public void setCommand(int command) {
        switch (command) {
            case COMMAND_FOLLOW -> setIsDragonFollowing(true);
            case COMMAND_SIT -> setIsDragonSitting(true);
            default -> setIsDragonWandering(true);
        }
    }

    public boolean isDragonSitting() {
        return this.entityData.get(SITTING);
    }

    /** Sits or stands. A tamed dragon that sits takes the sit command; standing up returns to wander. */
    public void setIsDragonSitting(boolean sitting) {
        this.entityData.set(SITTING, sitting);
        this.nestSitPending = false;
        if (sitting) {
            this.navigation.stop();
            if (isTame()) this.entityData.set(COMMAND, COMMAND_SIT);
        } else {
            if (getCommand() == COMMAND_SIT) this.entityData.set(COMMAND, COMMAND_WANDER);
            this.nestNightSitting = false;
            if (isDragonSleeping() && isTame()) setIsDragonSleeping(false);
        }
        this.setOrderedToSit(sitting);
    }

    public boolean isDragonFollowing() {
        return getCommand() == COMMAND_FOLLOW;
    }

    public void setIsDragonFollowing(boolean following) {
        if (following) {
            // Set before standing up, so standing does not fall back to wander.
            this.entityData.set(COMMAND, COMMAND_FOLLOW);
            if (isDragonSitting()) setIsDragonSitting(false);
        } else if (isDragonFollowing()) {
            this.entityData.set(COMMAND, COMMAND_WANDER);
        }
    }

    public boolean isDragonWandering() {
        return getCommand() == COMMAND_WANDER;
    }

    /** Wandering clears sitting and following; the wander anchor is where the order was given. */
    public void setIsDragonWandering(boolean wandering) {
        if (!wandering) return;
        if (isDragonSitting()) setIsDragonSitting(false);
        this.entityData.set(COMMAND, COMMAND_WANDER);
        this.wanderAnchor = this.position();
    }

    /** Cycles wander → follow → sit for the owner and tells them the new command. */
    public void cycleCommand(Player player) {
        int next = (getCommand() + 1) % 3;
        setCommand(next);
        String key = switch (next) {
            case COMMAND_FOLLOW -> "follow";
            case COMMAND_SIT -> "sit";
            default -> "wander";
        };
        player.displayClientMessage(Component.translatable("message.dragonsofberk.command." + key, this.getDisplayName()), true);
    }

    // =======================================================================================
    // Sleep
    // =======================================================================================

    public boolean isDragonSleeping() {
        return this.entityData.get(SLEEPING);
    }

    public void setIsDragonSleeping(boolean sleeping) {
        this.entityData.set(SLEEPING, sleeping);
        if (sleeping) this.navigation.stop();
    }

    public boolean isNocturnal() {
        return false;
    }

    /** Night for day dragons, day for nocturnal ones. */
    public boolean isSleepTime() {
        return isNocturnal() ? level().isDay() : level().isNight();
    }

    public int getSleepDisturbTicks() {
        return sleepDisturbTicks;
    }

    public void setSleepDisturbTicks(int ticks) {
        this.sleepDisturbTicks = ticks;
        if (ticks > 0 && isDragonSleeping()) setIsDragonSleeping(false);
    }

    /** Posture used while asleep; 0 is the plain one. */
    public int getSleepPosture() {
        return 0;
    }

    public boolean blowsBubbles() {
        return true;
    }

    public boolean isHangingPosture() {
        return false;
    }

    /** Lift of a hanging posture, in model pixels. */
    public float hangLiftPx(float baseSize) {
        return 0.0F;
    }

    private void tickSleep() {
        if (sleepDisturbTicks > 0) sleepDisturbTicks--;
        if (!isTame()) return;
        // A tamed dragon sleeps while sitting during its sleep time, and wakes at the end of it.
        boolean shouldSleep = isDragonSitting() && isSleepTime() && sleepDisturbTicks <= 0 && !isVehicle();
        if (shouldSleep != isDragonSleeping()) setIsDragonSleeping(shouldSleep);
        if (nestNightSitting && !isSleepTime()) {
            nestNightSitting = false;
            setIsDragonSitting(false);
        }
    }

    // =======================================================================================
    // State read by goals and renderers
    // =======================================================================================

    public boolean isFlying() {
        return false;
    }

    public boolean isCarryingRider() {
        return this.getControllingPassenger() != null;
    }

    public boolean isDragonOnGround() {
        if (this.onGround()) return true;
        BlockPos below = BlockPos.containing(this.getX(), this.getY() - 0.2D, this.getZ());
        return !level().getBlockState(below).getCollisionShape(level(), below).isEmpty();
    }

    public boolean isWaterBelow() {
        return level().getFluidState(this.blockPosition().below()).is(net.minecraft.tags.FluidTags.WATER);
    }

    /** Horizontal (or, in the air, any) movement since the last tick. */
    public boolean isDragonMoving() {
        double dx = this.getX() - this.xo;
        double dz = this.getZ() - this.zo;
        double dy = isFlying() ? this.getY() - this.yo : 0.0D;
        return dx * dx + dz * dz + dy * dy > 2.5E-5D;
    }

    /** True while the dragon must not walk on its own. */
    public boolean shouldStopMovingIndependently() {
        return isDragonSitting() || isDragonSleeping() || isKnockedOut() || isStunned()
                || isCalmed() || deathGuardian;
    }

    public boolean isRenderedOnGUI() {
        return renderedOnGUI;
    }

    public void setIsRenderedOnGUI(boolean rendered) {
        this.renderedOnGUI = rendered;
    }

    /** Ticks between two animations; none when the client sets disable_transition_ticks (for shaders). */
    public int getTransitionTicks() {
        return ModConfigs.clientConfig.transitionToggle.get() ? 0 : 4;
    }

    public void setShouldPlayFlapping(boolean play) {
        this.shouldPlayFlapping = play;
    }

    public boolean shouldPlayFlapping() {
        return shouldPlayFlapping;
    }

    public double getTamingBarYOffset() {
        return this.getBbHeight() + 0.5D;
    }

    @Nullable
    public Float renderYawOverride() {
        return null;
    }

    public float getLuminescence() {
        return 0.0F;
    }

    public double pilotCameraExtraLift() {
        return 0.0D;
    }

    public float getRideCameraDistanceBack() {
        return 6.0F;
    }

    public float getRideCameraDistanceFront() {
        return 6.0F;
    }

    public boolean resistsBurning() {
        return false;
    }

    @Override
    public boolean fireImmune() {
        return resistsBurning() || super.fireImmune();
    }

    /** Death-guardian mode while the owner is dead: the dragon takes no damage. */
    public void setDeathGuardian(boolean guardian) {
        this.deathGuardian = guardian;
    }

    // =======================================================================================
    // Stun, incapacitation, sleep darts
    // =======================================================================================

    public boolean isStunned() {
        return this.entityData.get(STUN_TICKS) > 0;
    }

    /** Stuns the dragon for {@code dragonTicks} and its riders for {@code riderTicks}. */
    public void stun(int dragonTicks, int riderTicks) {
        this.entityData.set(STUN_TICKS, Math.max(this.entityData.get(STUN_TICKS), dragonTicks));
        this.navigation.stop();
        this.clearInFlightAttackState();
        if (riderTicks > 0) {
            for (Entity passenger : this.getPassengers()) {
                if (passenger instanceof LivingEntity living) {
                    living.addEffect(new MobEffectInstance(ModMobEffects.STUNNED, riderTicks, 0));
                }
            }
        }
    }

    public boolean isDragonIncapacitated() {
        return this.entityData.get(INCAPACITATED);
    }

    public void setIsDragonIncapacitated(boolean incapacitated) {
        this.entityData.set(INCAPACITATED, incapacitated);
        if (incapacitated) {
            this.navigation.stop();
            this.setTarget(null);
        }
    }

    /** A wild dragon below a fifth of its health goes down; it gets up at half, or when tamed. */
    protected void performInCapacitate() {
        if (level().isClientSide) return;
        if (isDragonIncapacitated()) {
            if (isTame() || getHealth() >= getMaxHealth() * RECOVER_RATIO) setIsDragonIncapacitated(false);
        } else if (!isTame() && isAlive() && getHealth() < getMaxHealth() * INCAPACITATE_RATIO) {
            setIsDragonIncapacitated(true);
        }
    }

    /** Stops what an attack in progress is doing: target, path and attack clip. */
    public void clearInFlightAttackState() {
        this.setTarget(null);
        this.navigation.stop();
        this.setTicksSinceLastAttack(-1);
    }

    public boolean isSedated() {
        return this.entityData.get(SEDATION_TICKS) > 0;
    }

    /** Asleep, sedated or down: the dragon lies still. */
    public boolean isKnockedOut() {
        return isDragonSleeping() || isSedated() || isDragonIncapacitated();
    }

    /**
     * A sleep dart hit. Doses count up while they come quickly enough; at the tier's dose count
     * the dragon sleeps for the tier's time. A dart into a sedated dragon adds time.
     */
    public void receiveSleepDart(@Nullable Entity shooter) {
        if (level().isClientSide || ModConfigs.damageConfig == null) return;
        var cfg = ModConfigs.damageConfig;
        long now = level().getGameTime();
        int tier = isBaby() ? 2 : getDragonTier();
        int sedationTicks = 20 * switch (tier) {
            case 4 -> cfg.sleepDartSedationT4.get();
            case 3 -> cfg.sleepDartSedationT3.get();
            default -> cfg.sleepDartSedationT2.get();
        };
        if (isSedated()) {
            // An extra dart adds its seconds, never beyond the tier's sedation.
            this.entityData.set(SEDATION_TICKS, Math.min(sedationTicks,
                    this.entityData.get(SEDATION_TICKS) + cfg.sleepDartExtraSeconds.get() * 20));
            return;
        }
        if (now - lastDartTime > cfg.sleepDartDoseMemorySeconds.get() * 20L) sleepDartDoses = 0;
        lastDartTime = now;
        sleepDartDoses++;
        int doses = switch (tier) {
            case 4 -> cfg.sleepDartDosesT4.get();
            case 3 -> cfg.sleepDartDosesT3.get();
            default -> cfg.sleepDartDosesT2.get();
        };
        if (sleepDartDoses >= doses) {
            sleepDartDoses = 0;
            this.entityData.set(SEDATION_TICKS, sedationTicks);
            this.clearInFlightAttackState();
        }
    }

    private void tickStatusTimers() {
        int stun = this.entityData.get(STUN_TICKS);
        if (stun > 0) this.entityData.set(STUN_TICKS, stun - 1);
        int sedation = this.entityData.get(SEDATION_TICKS);
        if (sedation > 0) this.entityData.set(SEDATION_TICKS, sedation - 1);
        if (isCalmed()) {
            if (level().getGameTime() >= calmUntil || isTame() && getHealth() >= getMaxHealth()) setCalmed(0);
            else this.entityData.set(CALM_TICKS, this.entityData.get(CALM_TICKS) + 1);
        }
    }

    // =======================================================================================
    // Dragon Nip
    // =======================================================================================

    public enum NipResult {
        /** A wild dragon calmed down. */
        CALMED,
        /** A tamed dragon healed. */
        TREATED,
        /** The same dragon took Nip too recently. */
        COOLDOWN,
        /** Already calm. */
        ALREADY_CALM,
        /** A tamed dragon at full health. */
        NOT_HURT,
        /** Someone else's dragon. */
        NOT_OWNER
    }

    /** Dragon Nip given by {@code player}: calms a wild dragon, heals the player's own. */
    public NipResult applyDragonNip(Player player) {
        var cfg = ModConfigs.damageConfig;
        long now = level().getGameTime();
        if (isTame()) {
            if (!isOwnedBy(player)) return NipResult.NOT_OWNER;
            if (now < nipCooldownUntil) return NipResult.COOLDOWN;
            if (getHealth() >= getMaxHealth()) return NipResult.NOT_HURT;
            heal(cfg.nipTamedHeal.get().floatValue());
            nipCooldownUntil = now + cfg.nipCooldownSeconds.get() * 20L;
            return NipResult.TREATED;
        }
        if (isCalmed()) return NipResult.ALREADY_CALM;
        if (now < nipCooldownUntil) return NipResult.COOLDOWN;
        nipCooldownUntil = now + cfg.nipCooldownSeconds.get() * 20L;
        calmUntil = now + cfg.nipCalmSeconds.get() * 20L;
        this.entityData.set(CALM_TICKS, 1);
        this.clearInFlightAttackState();
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART, getX(), getY() + getBbHeight(), getZ(),
                    5, 0.5D, 0.3D, 0.5D, 0.0D);
        }
        return NipResult.CALMED;
    }

    /** Calm from Dragon Nip: no target, rolls on the ground, accepts taming food. */
    public boolean isCalmed() {
        return this.entityData.get(CALM_TICKS) > 0;
    }

    /** Ticks since the calm began. */
    public int getCalmTicks() {
        return this.entityData.get(CALM_TICKS);
    }

    private void setCalmed(int ticks) {
        this.entityData.set(CALM_TICKS, ticks);
        if (ticks <= 0) calmUntil = 0;
    }

    /** Species with their own Nip clip do not get the procedural roll. */
    public boolean hasDragonNipClip() {
        return false;
    }

    public boolean nipRolls() {
        return !hasDragonNipClip();
    }

    public boolean nipSprawls() {
        return false;
    }

    public float getNipRollHalfWidth() {
        return this.getBbWidth() * 0.5F;
    }

    public float getNipRollAxisHeight() {
        return this.getBbHeight() * 0.5F;
    }

    /** 0 to 1 over the first 20 calm ticks. */
    private float calmEase(float partialTick) {
        if (!isCalmed() || isVehicle()) return 0.0F;
        return Mth.clamp((getCalmTicks() + partialTick) / 20.0F, 0.0F, 1.0F);
    }

    /** Roll onto the back while calmed (up to 160°), with a gentle rock. */
    public float getNipRollDegrees(float partialTick) {
        if (!nipRolls() || nipSprawls()) return 0.0F;
        float e = calmEase(partialTick);
        if (e <= 0.0F) return 0.0F;
        return e * (160.0F + 10.0F * Mth.sin((tickCount + partialTick) * 0.15F));
    }

    public float getNipSprawlDegrees(float partialTick) {
        if (!nipSprawls()) return 0.0F;
        return calmEase(partialTick) * 25.0F;
    }

    public float getNipBellyUp(float partialTick) {
        if (!nipRolls() || nipSprawls()) return 0.0F;
        return calmEase(partialTick);
    }

    // =======================================================================================
    // Shake after leaving water
    // =======================================================================================

    /** Progress of the shake, 0 to 1, or negative when not shaking. */
    public float getShakeProgress(float partialTick) {
        int left = this.entityData.get(SHAKE_TICKS);
        if (left <= 0) return -1.0F;
        return Mth.clamp((SHAKE_TOTAL_TICKS - left + partialTick) / SHAKE_TOTAL_TICKS, 0.0F, 1.0F);
    }

    /** Rises and falls over the shake: 0 at both ends, 1 in the middle. */
    public static float getShakeEnvelope(float progress) {
        if (progress <= 0.0F || progress >= 1.0F) return 0.0F;
        return Mth.sin(progress * (float) Math.PI);
    }

    public float getShakeRollDegrees(float partialTick) {
        float p = getShakeProgress(partialTick);
        if (p < 0.0F) return 0.0F;
        return 6.0F * getShakeEnvelope(p) * Mth.sin(p * 37.699112F);
    }

    private void tickShake() {
        int left = this.entityData.get(SHAKE_TICKS);
        if (left > 0) this.entityData.set(SHAKE_TICKS, left - 1);
        boolean inWater = this.isInWaterOrBubble();
        if (wasInWater && !inWater && !isFlying() && !isVehicle()) this.entityData.set(SHAKE_TICKS, SHAKE_TOTAL_TICKS);
        wasInWater = inWater;
    }

    // =======================================================================================
    // Food, drink, lure
    // =======================================================================================

    /** What the dragon eats from the ground, a feeder or the hand: anything with food value. */
    public boolean isFoodEdibleToDragon(ItemStack stack) {
        return !stack.isEmpty() && stack.get(DataComponents.FOOD) != null;
    }

    /** Breeding food of this species: by default its tag "<species id>_breed_food". */
    public boolean isBreedingFood(ItemStack stack) {
        return stack.is(ModTags.Items.ofSpecies(getType(), "breed_food"));
    }

    @Override
    public boolean isFood(@NotNull ItemStack stack) {
        return isTame() && isBreedingFood(stack);
    }

    public ItemStack getConsumingItem() {
        return this.entityData.get(CONSUMING_ITEM);
    }

    public int getConsumingTicks() {
        return this.entityData.get(CONSUMING_TICKS);
    }

    /** Takes one item into the mouth; it is eaten over two seconds. */
    public void startConsuming(ItemStack food) {
        this.entityData.set(CONSUMING_ITEM, food.copyWithCount(1));
        this.entityData.set(CONSUMING_TICKS, CONSUME_TICKS);
    }

    /** The item in the mouth is eaten: it heals by its food value. */
    protected void onFinishConsuming() {
        ItemStack food = getConsumingItem();
        FoodProperties props = food.get(DataComponents.FOOD);
        if (props != null) this.heal(Math.max(1, props.nutrition()));
        this.playSound(SoundEvents.GENERIC_EAT, 1.0F, 1.0F);
        this.entityData.set(CONSUMING_ITEM, ItemStack.EMPTY);
        this.entityData.set(CONSUMING_TICKS, 0);
    }

    private void tickConsuming() {
        int left = getConsumingTicks();
        if (left <= 0) return;
        this.entityData.set(CONSUMING_TICKS, left - 1);
        if (left - 1 == 0 && !getConsumingItem().isEmpty()) onFinishConsuming();
    }

    public void setDrinkTicks(int ticks) {
        this.entityData.set(DRINK_TICKS, Math.max(0, ticks));
    }

    public int getDrinkTicks() {
        return this.entityData.get(DRINK_TICKS);
    }

    public boolean isDrinking() {
        return getDrinkTicks() > 0;
    }

    public void setDrinkRaised(boolean raised) {
        this.entityData.set(DRINK_RAISED, raised);
    }

    public boolean isDrinkingRaised() {
        return this.entityData.get(DRINK_RAISED);
    }

    /** A drink finished; glowing water is passed on to species that use it. */
    public void onDrank(boolean glowing) {
        this.heal(1.0F);
    }

    /** Draws this dragon toward a Dragon Root until the given game time. */
    public void lureTo(BlockPos pos, long untilGameTime) {
        this.lurePos = pos.immutable();
        this.lureUntil = untilGameTime;
    }

    @Nullable
    public BlockPos getLurePos() {
        if (lurePos != null && level().getGameTime() > lureUntil) lurePos = null;
        return lurePos;
    }

    // =======================================================================================
    // Nest
    // =======================================================================================

    /** Size class of nest the adult needs. */
    public int getNestSize() {
        return 1;
    }

    public int effectiveNestSize() {
        return isBaby() ? 1 : getNestSize();
    }

    @Nullable
    public BlockPos getNestPos() {
        return nestPos;
    }

    public void setNestPos(@Nullable BlockPos pos) {
        this.nestPos = pos == null ? null : pos.immutable();
    }

    public boolean isNestSitPending() {
        return nestSitPending;
    }

    public Vec3 getNestSearchStart() {
        return nestSearchStart != null ? nestSearchStart : this.position();
    }

    public boolean isNestNightSitting() {
        return nestNightSitting;
    }

    /** Bedtime sitting on a nest keeps the wander command, so the dragon gets up in the morning. */
    public void setNestNightSitting(boolean nightSitting) {
        this.nestNightSitting = nightSitting;
        if (nightSitting) this.entityData.set(COMMAND, COMMAND_WANDER);
    }

    public void setNestGoalActive(boolean active) {
        this.nestGoalActive = active;
    }

    /**
     * A sit order: if a free nest of fitting size lies within reach, the nest goal walks there and
     * sits; returns false when there is none, so the caller sits the dragon where it is.
     */
    public boolean tryGoSitOnNest() {
        if (level().isClientSide) return false;
        if (DragonNestGoal.findNest(this, DragonNestGoal.SIT_RADIUS, new java.util.HashSet<>()) == null) return false;
        if (isDragonSitting()) setIsDragonSitting(false);
        this.nestSitPending = true;
        this.nestSearchStart = this.position();
        return true;
    }

    /** Starts the circling life action before lying down; false if this dragon has no such clip. */
    public boolean startNestCircle() {
        return startLifeAction(LifeAction.CIRCLE);
    }

    @Nullable
    public BlockPos getHomePos() {
        return homePos;
    }

    /** Wander radius around the home or wander anchor; species may cap it. */
    public int getWanderRadius(int configured) {
        return configured;
    }

    @Nullable
    protected Vec3 getWanderAnchor() {
        if (isTame()) return wanderAnchor;
        return homePos != null ? Vec3.atBottomCenterOf(homePos) : null;
    }

    // =======================================================================================
    // Variants and skins
    // =======================================================================================

    public int getDragonVariant() {
        return this.entityData.get(VARIANT);
    }

    public void setDragonVariant(int variant) {
        this.entityData.set(VARIANT, variant);
    }

    public int getMaxAmountOfVariants() {
        return 1;
    }

    /** Spawn weight per built-in variant; one entry per variant, 100 for a common one. */
    public int[] getVariantWeights() {
        int[] weights = new int[getMaxAmountOfVariants()];
        java.util.Arrays.fill(weights, 100);
        return weights;
    }

    /** Texture folder of this species, also the key of its custom skins. */
    public String skinFolder() {
        return EntityType.getKey(this.getType()).getPath();
    }

    /**
     * Picks a variant by weight among the built-in variants and the species' custom skins
     * (index 1000 and up).
     */
    public int pickRandomVariant(RandomSource random) {
        int[] weights = getVariantWeights();
        List<DragonSkinEntry> custom = List.of();
        String folder = skinFolder();
        if (ModConfigs.skinConfig != null && DragonSkinConfig.SPECIES_FOLDERS.contains(folder)) {
            custom = DragonSkinRegistry.entriesFor(folder);
        }
        int total = 0;
        for (int w : weights) total += Math.max(0, w);
        for (DragonSkinEntry e : custom) total += Math.max(0, e.weight());
        if (total <= 0) return 0;
        int roll = random.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            roll -= Math.max(0, weights[i]);
            if (roll < 0) return i;
        }
        for (DragonSkinEntry e : custom) {
            roll -= Math.max(0, e.weight());
            if (roll < 0) return e.index();
        }
        return 0;
    }

    /** Revision of the variant numbering; bumped when skins are reordered or dropped. */
    protected int skinRevision() {
        return 0;
    }

    /** Maps a variant saved under an older revision onto the current numbering (-1 = dropped). */
    protected int migrateSavedVariant(int saved, int savedRev) {
        return saved;
    }

    /** Looks a built-in variant up in {@code map}; custom skins and unknown ids pass through or drop. */
    protected int remapVariant(int saved, int[] map) {
        if (saved >= CUSTOM_SKIN_FIRST) return saved;
        if (saved < 0 || saved >= map.length) return -1;
        return map[saved];
    }

    public void setGlowVariant(int glowVariant) {
        this.entityData.set(GLOW_VARIANT, glowVariant);
    }

    public int getGlowVariants() {
        return this.entityData.get(GLOW_VARIANT);
    }

    public int getMaxAmountOfGlowVariants() {
        return 1;
    }

    // =======================================================================================
    // Festive
    // =======================================================================================

    public int getFestiveUnlocked() {
        return this.entityData.get(FESTIVE_UNLOCKED);
    }

    public void setFestiveUnlocked(int mask) {
        this.entityData.set(FESTIVE_UNLOCKED, mask);
    }

    public int getFestiveEquipped() {
        return this.entityData.get(FESTIVE_EQUIPPED);
    }

    public void setFestiveEquipped(int mask) {
        this.entityData.set(FESTIVE_EQUIPPED, mask);
    }

    public boolean isFestiveUnlocked(Festive.Accessory accessory) {
        return (getFestiveUnlocked() & accessory.bit()) != 0;
    }

    public boolean isFestiveEquipped(Festive.Accessory accessory) {
        return (getFestiveEquipped() & accessory.bit()) != 0;
    }

    public int getFestiveTrailStyle() {
        return this.entityData.get(FESTIVE_TRAIL);
    }

    public void setFestiveTrailStyle(int style) {
        this.entityData.set(FESTIVE_TRAIL, style);
    }

    // =======================================================================================
    // Life actions
    // =======================================================================================

    /** Idle gestures; the clip names are life_<name> and life_<name>_sit. */
    public enum LifeAction {
        YAWN, STRETCH, HOP, SNIFF, GROOM, KNEAD, CIRCLE, HEADBUTT, SHOWOFF
    }

    /** The clip this species plays for an action, or null when it has none. */
    @Nullable
    public String lifeClip(LifeAction action, boolean sit) {
        return null;
    }

    /**
     * Clip name "prefix.life_action[_sit]" if the species' clip set has it. A sitting dragon only
     * plays "_sit" clips; a standing one only the plain ones.
     */
    @Nullable
    protected String lifeClipIn(String prefix, Set<String> clips, LifeAction action, boolean sit) {
        String base = "life_" + action.name().toLowerCase(Locale.ROOT);
        String name = sit ? base + "_sit" : base;
        return clips.contains(name) ? prefix + "." + name : null;
    }

    protected boolean lifeActionAllowed(LifeAction action) {
        return true;
    }

    /** Called every tick of a running life action, with the tick count since it began. */
    protected void tickLifeAction(LifeAction action, int tick) {
    }

    @Nullable
    public LifeAction getLifeAction() {
        int id = this.entityData.get(LIFE_ACTION);
        return id < 0 || id >= LifeAction.values().length ? null : LifeAction.values()[id];
    }

    public boolean isInLifeAction() {
        return getLifeAction() != null;
    }

    /** Starts a life action if the species has its clip and allows it now. */
    public boolean startLifeAction(LifeAction action) {
        if (level().isClientSide || isInLifeAction() || !lifeActionAllowed(action)) return false;
        String clip = lifeClip(action, isDragonSitting());
        if (clip == null) return false;
        this.entityData.set(LIFE_ACTION, action.ordinal());
        this.lifeActionTicks = 0;
        this.triggerAnim("life", clip);
        return true;
    }

    /** Adds the "life" controller with every life clip of this species as a triggerable animation. */
    protected void addLifeController(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<ADragonBase> life = new AnimationController<>(this, "life", 2, state -> PlayState.STOP);
        for (LifeAction action : LifeAction.values()) {
            for (boolean sit : new boolean[] {false, true}) {
                String clip = lifeClip(action, sit);
                if (clip != null) life.triggerableAnim(clip, RawAnimation.begin().thenPlay(clip));
            }
        }
        controllers.add(life);
    }

    private void tickLifeActions() {
        LifeAction current = getLifeAction();
        if (current != null) {
            tickLifeAction(current, lifeActionTicks);
            if (++lifeActionTicks >= LIFE_ACTION_TICKS) this.entityData.set(LIFE_ACTION, -1);
            return;
        }
        if (--nextLifeActionIn > 0) return;
        nextLifeActionIn = 600 + random.nextInt(1200);
        boolean idle = !isVehicle() && getTarget() == null && !isFlying() && !isKnockedOut() && !isStunned()
                && !isCalmed() && !isDrinking() && this.navigation.isDone();
        if (!idle) return;
        LifeAction[] all = LifeAction.values();
        startLifeAction(all[random.nextInt(all.length)]);
    }

    // =======================================================================================
    // Attacks
    // =======================================================================================

    /** A wild dragon drops a target whose health has not dropped for giveUpTicks, and ignores it for refusalTicks. */
    private void tickGiveUp() {
        LivingEntity target = getTarget();
        var cfg = ModConfigs.targetConfig;
        if (target == null || isTame() || cfg == null || cfg.giveUpTicks.get() == 0) {
            giveUpClock = 0;
            return;
        }
        if (refuses(target)) {
            setTarget(null);
            return;
        }
        if (target != giveUpTarget || target.getHealth() < giveUpHealth) giveUpClock = 0;
        giveUpTarget = target;
        giveUpHealth = target.getHealth();
        if (++giveUpClock >= cfg.giveUpTicks.get()) {
            giveUpClock = 0;
            refusedTarget = target.getUUID();
            refusedUntil = level().getGameTime() + cfg.refusalTicks.get();
            setTarget(null);
        }
    }

    private boolean refuses(Entity target) {
        return !isTame() && target.getUUID().equals(refusedTarget) && level().getGameTime() < refusedUntil;
    }

    /** A target a wild dragon gave up on can't be taken again until its refusal ends. */
    @Override
    public boolean canAttack(@NotNull LivingEntity target) {
        return super.canAttack(target) && !refuses(target);
    }

    public int getTicksSinceLastAttack() {
        return this.entityData.get(TICKS_SINCE_LAST_ATTACK);
    }

    public void setTicksSinceLastAttack(int ticks) {
        this.entityData.set(TICKS_SINCE_LAST_ATTACK, ticks);
    }

    public int getCurrentAttackType() {
        return this.entityData.get(CURRENT_ATTACK_TYPE);
    }

    public void setCurrentAttackType(int type) {
        this.entityData.set(CURRENT_ATTACK_TYPE, type);
    }

    @Override
    public boolean doHurtTarget(@NotNull Entity target) {
        boolean hit = super.doHurtTarget(target);
        if (hit) {
            setCurrentAttackType(0);
            setTicksSinceLastAttack(0);
            playAttackSound();
        }
        return hit;
    }

    /** Plays the bite sound. */
    public void playAttackSound() {
        SoundEvent sound = get1stAttackSound();
        if (sound != null) this.playSound(sound, 1.0F, 1.0F);
    }

    /** A rider's swing hit nothing. */
    public void onRiderSwingMissed() {
    }

    public boolean canFleeAtLowHealth() {
        return true;
    }

    public boolean isRetreatingAfterSurrender() {
        return false;
    }

    public boolean avoidsPlayersWhenWild() {
        return false;
    }

    @Nullable
    protected SoundEvent get1stAttackSound() {
        return null;
    }

    @Nullable
    protected SoundEvent getTameSound() {
        return null;
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        if (isFriendlyDragonHit(source)) return false;
        if (deathGuardian && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        boolean hurt = super.hurt(source, amount);
        if (hurt && !level().isClientSide) {
            // A blow ends the calm and wakes the dragon; sedation is shortened, but not by a dart's own hit.
            if (isCalmed()) setCalmed(0);
            // A hurt dragon wakes and will not lie down to rest for a while.
            if (isDragonSleeping() || !isTame()) setSleepDisturbTicks(200);
            if (isSedated() && ModConfigs.damageConfig != null
                    && !(source.getDirectEntity() instanceof com.Norrinex.dragonsofberk.entity.projectile.other.sleep_dart.SleepDartEntity)) {
                int left = this.entityData.get(SEDATION_TICKS) - ModConfigs.damageConfig.sleepDartHitShortenSeconds.get() * 20;
                this.entityData.set(SEDATION_TICKS, Math.max(0, left));
            }
            LivingEntity attacker = meleeAttacker(source);
            if (attacker != null) retaliate(attacker);
        }
        return hurt;
    }

    /**
     * The living attacker behind a melee blow (struck by hand, within 3 blocks of this box), for a
     * retaliation; a retaliation (thorns) is none, so two dragons never strike back in turn.
     */
    @Nullable
    protected LivingEntity meleeAttacker(DamageSource source) {
        return !source.is(DamageTypes.THORNS) && source.getDirectEntity() instanceof LivingEntity attacker && source.getEntity() == attacker
                && this.getBoundingBox().inflate(3.0D).intersects(attacker.getBoundingBox()) ? attacker : null;
    }

    /** A melee attacker has hurt this dragon; species that strike back override. */
    protected void retaliate(LivingEntity attacker) {
    }

    // =======================================================================================
    // Ranged helpers
    // =======================================================================================

    /**
     * A point in front of the eyes (or the feet when {@code fromEyes} is false): {@code fwd} along
     * the look, {@code up} straight up and {@code side} to the right of it.
     */
    protected Vec3 computeThroatPos(boolean fromEyes, float fwd, float up, float side, Vec3 look) {
        Vec3 origin = fromEyes ? this.getEyePosition() : this.position();
        Vec3 dir = look.lengthSqr() < 1.0E-8 ? this.getLookAngle() : look.normalize();
        Vec3 right = new Vec3(-dir.z, 0.0D, dir.x);
        if (right.lengthSqr() < 1.0E-8) right = new Vec3(1.0D, 0.0D, 0.0D);
        right = right.normalize();
        return origin.add(dir.scale(fwd)).add(0.0D, up, 0.0D).add(right.scale(side));
    }

    public Vec3 getThroatPos(ADragonBase dragon) {
        return computeThroatPos(true, this.getBbWidth() * 0.5F, 0.0F, 0.0F, this.getLookAngle());
    }

    public Vec3 getThroatPosWithLook(Vec3 look) {
        return computeThroatPos(true, this.getBbWidth() * 0.5F, 0.0F, 0.0F, look);
    }

    public int getExplosionStrength() {
        return 1;
    }

    /** Damage a projectile of this dragon deals to {@code target}. */
    public float getProjectileDamage(ADragonBase dragon, Entity target, BaseLinearFlightProjectile projectile) {
        return 1.0F;
    }

    /** Scale of breath splash damage. */
    public float getBreathSplashScale() {
        return 1.0F;
    }

    /** Scale of the blast damage of this dragon's projectiles. */
    public float getExplosionDamageScale(BaseLinearFlightProjectile projectile) {
        return 1.0F;
    }

    // =======================================================================================
    // Interaction
    // =======================================================================================

    @Override
    @NotNull
    public InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isTame() && isTamingFoodItem(stack)) {
            if (!level().isClientSide) foodTamingInteraction(player, hand, stack);
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        if (isTame() && isOwnedBy(player)) {
            if (isBreedingFood(stack) && !isBaby() && this.canFallInLove()) {
                if (!level().isClientSide) {
                    if (!player.getAbilities().instabuild) stack.shrink(1);
                    this.setInLove(player);
                }
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
            if (isFoodEdibleToDragon(stack) && getHealth() < getMaxHealth() && getConsumingItem().isEmpty()) {
                if (!level().isClientSide) {
                    startConsuming(stack);
                    if (!player.getAbilities().instabuild) stack.shrink(1);
                }
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
            if (stack.isEmpty() && player.isSecondaryUseActive()) {
                if (!level().isClientSide) cycleCommand(player);
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
        }
        return super.mobInteract(player, hand);
    }

    // =======================================================================================
    // Breeding and growth
    // =======================================================================================

    /** The egg two parents of this species lay; null when they lay none. */
    @Nullable
    public ADragonEggBase getBreedEggResult(ServerLevel level, AgeableMob mate) {
        return null;
    }

    public double getMatingRange() {
        return 4.0D;
    }

    protected int getInLoveCoolDownInMCDays() {
        return 1;
    }

    /** Dragons lay eggs instead of giving birth; species that give birth override this. */
    @Nullable
    @Override
    public AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        return null;
    }

    /**
     * Two dragons in love lay an egg between them (its variant from one of the parents, placed
     * by the owner), then wait their love cooldown.
     */
    @Override
    public void spawnChildFromBreeding(@NotNull ServerLevel level, @NotNull Animal mate) {
        ADragonEggBase egg = getBreedEggResult(level, mate);
        if (egg == null) {
            super.spawnChildFromBreeding(level, mate);
            return;
        }
        int variant = (this.random.nextBoolean() || !(mate instanceof ADragonBase m)) ? this.getDragonVariant()
                : m.getDragonVariant();
        egg.setDragonVariant(variant);
        if (this.getOwnerUUID() != null) egg.setPlacedByUUID(this.getOwnerUUID());
        Vec3 at = this.position().add(mate.position()).scale(0.5D);
        egg.moveTo(at.x, at.y, at.z, 0.0F, 0.0F);
        level.addFreshEntity(egg);
        int cooldown = Math.max(1, getInLoveCoolDownInMCDays()) * 24000;
        this.setAge(cooldown);
        mate.setAge(cooldown);
        this.resetLove();
        mate.resetLove();
        level.broadcastEntityEvent(this, (byte) 18);
    }

    /** Growth of a baby, 0 to 100 percent (100 for adults). */
    public int getGrowthProgress() {
        return this.entityData.get(GROWTH);
    }

    private int computeGrowth() {
        int age = this.getAge();
        if (age >= 0) return 100;
        return Mth.clamp((int) (100.0D * (1.0D - age / (double) AgeableMob.BABY_START_AGE)), 0, 99);
    }

    // =======================================================================================
    // Spawn, tick, save
    // =======================================================================================

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(@NotNull ServerLevelAccessor level, @NotNull DifficultyInstance difficulty,
                                        @NotNull MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        spawnData = super.finalizeSpawn(level, difficulty, reason, spawnData);
        this.setDragonVariant(pickRandomVariant(this.random));
        if (homePos == null) homePos = this.blockPosition();
        if (getMaxAmountOfGlowVariants() > 1) this.setGlowVariant(this.random.nextInt(getMaxAmountOfGlowVariants()));
        return spawnData;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) {
            int t = getTicksSinceLastAttack();
            if (t >= 0 && t < 10000) setTicksSinceLastAttack(t + 1);
            tickTaming();
            tickSleep();
            tickStatusTimers();
            tickConsuming();
            tickShake();
            tickLifeActions();
            performInCapacitate();
            tickGiveUp();
            if (deathGuardian && getOwner() != null && getOwner().isAlive()) {
                setDeathGuardian(false);
                setNoAi(false);
            }
            if (tickCount % 20 == 0) this.entityData.set(GROWTH, computeGrowth());
            if (homePos == null && !isTame()) homePos = this.blockPosition();
            if ((isCalmed() || isDragonIncapacitated() || isKnockedOut()) && getTarget() != null && !isTame()) {
                setTarget(null);
            }
        }
    }

    /** Sitting, asleep, down, stunned or calmed dragons stay where they are: no path reaches the move control. */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (shouldStopMovingIndependently() && !isCarryingRider()) {
            this.navigation.stop();
            this.moveControl.setWantedPosition(getX(), getY(), getZ(), 0.0D);
        }
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Variant", getDragonVariant());
        tag.putInt("SkinRev", skinRevision());
        tag.putInt("GlowVariant", getGlowVariants());
        tag.putInt("Command", getCommand());
        tag.putBoolean("Sitting", isDragonSitting());
        tag.putBoolean("Sleeping", isDragonSleeping());
        tag.putBoolean("Incapacitated", isDragonIncapacitated());
        tag.putBoolean("DeathGuardian", deathGuardian);
        tag.putInt("SedationTicks", this.entityData.get(SEDATION_TICKS));
        tag.putInt("Phase1Progress", getPhase1Progress());
        tag.putLong("LastFeedTime", lastFeedTime);
        tag.putInt("FestiveUnlocked", getFestiveUnlocked());
        tag.putInt("FestiveEquipped", getFestiveEquipped());
        tag.putInt("FestiveTrail", getFestiveTrailStyle());
        tag.putBoolean("NestNightSitting", nestNightSitting);
        tag.putLong("NipCooldownUntil", nipCooldownUntil);
        if (nestPos != null) tag.put("NestPos", NbtUtils.writeBlockPos(nestPos));
        if (homePos != null) tag.put("HomePos", NbtUtils.writeBlockPos(homePos));
        if (wanderAnchor != null) {
            tag.putDouble("WanderX", wanderAnchor.x);
            tag.putDouble("WanderY", wanderAnchor.y);
            tag.putDouble("WanderZ", wanderAnchor.z);
        }
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        int saved = tag.getInt("Variant");
        int variant = saved >= CUSTOM_SKIN_FIRST ? saved : migrateSavedVariant(saved, tag.getInt("SkinRev"));
        setDragonVariant(variant < 0 ? pickRandomVariant(this.random) : variant);
        setGlowVariant(tag.getInt("GlowVariant"));
        this.entityData.set(COMMAND, tag.getInt("Command"));
        this.entityData.set(SITTING, tag.getBoolean("Sitting"));
        this.setOrderedToSit(tag.getBoolean("Sitting"));
        this.entityData.set(SLEEPING, tag.getBoolean("Sleeping"));
        this.entityData.set(INCAPACITATED, tag.getBoolean("Incapacitated"));
        deathGuardian = tag.getBoolean("DeathGuardian");
        this.entityData.set(SEDATION_TICKS, tag.getInt("SedationTicks"));
        setPhase1Progress(tag.getInt("Phase1Progress"));
        lastFeedTime = tag.getLong("LastFeedTime");
        setFestiveUnlocked(tag.getInt("FestiveUnlocked"));
        setFestiveEquipped(tag.getInt("FestiveEquipped"));
        setFestiveTrailStyle(tag.getInt("FestiveTrail"));
        nestNightSitting = tag.getBoolean("NestNightSitting");
        nipCooldownUntil = tag.getLong("NipCooldownUntil");
        nestPos = NbtUtils.readBlockPos(tag, "NestPos").orElse(null);
        homePos = NbtUtils.readBlockPos(tag, "HomePos").orElse(null);
        wanderAnchor = tag.contains("WanderX")
                ? new Vec3(tag.getDouble("WanderX"), tag.getDouble("WanderY"), tag.getDouble("WanderZ")) : null;
        this.entityData.set(GROWTH, computeGrowth());
    }
}
