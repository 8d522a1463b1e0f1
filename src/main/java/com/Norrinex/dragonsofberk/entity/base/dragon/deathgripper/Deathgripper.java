/*
 * Defines a rideable, flying, breath-using dragon that pairs GeckoLib animation with a multi-part
 * hitbox, acid spitting with a spark that ignites acid puddles, a venom sting, and a surrender
 * mechanic for wild dragons. Each tick the server first runs the spark and surrender timers, then
 * the incapacitation and retreat logic; both sides then update the held wing clip and move the
 * hitbox parts. groundPose and wingClip feed both the animation controllers and layoutFor, so the
 * hitboxes follow the same pose the model shows. A wild dragon's health is clamped in hurt instead
 * of dropping below 20%. Once it is incapacitated, a flee window starts, taming food restarts it,
 * and on expiry the dragon runs and keeps retreating until tamed or half healed. The flee timer,
 * the fled flag and the venom cooldown are the only fields this class saves.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.deathgripper;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.part.DragonPartPlacer;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.deathgripper.AcidPuddle;
import com.Norrinex.dragonsofberk.entity.projectile.deathgripper.AcidSpitProjectile;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import com.Norrinex.dragonsofberk.registry.ModSounds;
import com.Norrinex.dragonsofberk.registry.ModTags;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.entity.PartEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Implements GeoEntity so GeckoLib drives three controllers declared here plus the life controller
 * added by the base class.
 */
public class Deathgripper extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    /**
     * Reports resistance to burning for every variant, whatever its skin.
     */
    @Override
    public boolean resistsBurning() { return true; }

    /**
     * One animation cache per dragon instance, handed to GeckoLib through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Animation clip names ──────────────────────────────────────────────────
    public static final String CLIP_IDLE  = "deathgripper.idle";
    /**
     * Clip names are passed straight to RawAnimation and compared with equals in layoutFor,
     * groundPose and desiredWingClip, so each must stay distinct and match a clip GeckoLib can
     * load.
     */
    public static final String CLIP_WALK = "deathgripper.walk";
    public static final String CLIP_RUN   = "deathgripper.run";
    public static final String CLIP_SIT   = "deathgripper.sit";
    public static final String CLIP_SLEEP = "deathgripper.sleep";
    public static final String CLIP_DRAGON_NIP = "deathgripper.dragon_nip";

    /**
     * Returned by wingClip while airborne; hover and dive each pick their own hitbox layout, and
     * any other flying clip falls back to DG_FLY.
     */
    public static final String CLIP_FLY   = "deathgripper.fly";
    public static final String CLIP_HOVER  = "deathgripper.hover";
    public static final String CLIP_DIVE  = "deathgripper.dive";
    public static final String CLIP_BREATH = "deathgripper.breath";
    public static final String CLIP_STING = "deathgripper.sting";

    /**
     * Played and held by stingerController, so the stinger stays in whichever position it last
     * reached.
     */
    public static final String CLIP_STINGER_OUT = "deathgripper.stinger_out";
    public static final String CLIP_STINGER_IN = "deathgripper.stinger_in";
    /**
     * Looped by attackController while drinking with the head lowered, ahead of any sting or
     * breath clip.
     */
    public static final String CLIP_EAT = "deathgripper.eat";

    // ── Venom effect durations (ticks) ────────────────────────────────────────
    private static final int VENOM_PARALYSIS_TICKS   = 60;
    /**
     * Poison is given at amplifier 1 and only to targets that already carry the stun effect.
     */
    private static final int VENOM_POISON_TICKS      = 80;
    /** Sedation applied to a hit dragon. */
    private static final int VENOM_SEDATION_TICKS    = 100;
    /** Rider stun passed along when a dragon is sedated. */
    private static final int VENOM_RIDER_STUN_TICKS  = 40;
    /** Immunity window after stunning a non-dragon target. */
    private static final int VENOM_RESTUN_TICKS      = 200;
    /** Immunity window after sedating a dragon. */
    private static final int VENOM_RESEDATE_TICKS    = 300;
    /**
     * Stored on the victim: cannot be venom-stunned again before this game time.
     */
    private static final String VENOM_IMMUNE_KEY = "dragonsofberk_venom_immune_until";

    // Sting clip length in ticks and its playback speed.
    private static final double STING_SPEED = 2.0;
    /**
     * A sting counts as playing while getTicksSinceLastAttack is 0 through 27; the same window
     * keeps the stinger out in wantsStingerOut.
     */
    private static final int STING_CLIP_TICKS = 28;

    // ── Breath: spark (second ability) ────────────────────────────────────────
    // A spark at the mouth ignites acid puddles within range.

    private static final double IGNITE_RANGE = 24.0;
    /**
     * Set by spark and counted down once per server tick in tickSpark, so two sparks are at least
     * 20 ticks apart.
     */
    private static final int IGNITE_COOLDOWN  = 20;
    // Wild dragons spark this many ticks after their last spit.
    private static final int WILD_IGNITE_DELAY  = 18;


    // ── Per-instance state ────────────────────────────────────────────────────
    private int igniteCooldown;
    /**
     * Last tick's press state, so a held key sparks only on the tick it goes from released to
     * pressed.
     */
    private boolean prevUsingSecondAbility;

    /**
     * Lets the base class use the nip pose, which this class maps to the sleep hitbox layout.
     */
    @Override public boolean hasDragonNipClip() { return true; }

    /**
     * Scales 0.5 by the bounding height relative to 1.8; a height of 3.6 gives an axis height of
     * 1.0.
     */
    @Override public float getNipRollAxisHeight() { return 0.5F * getBbHeight() / 1.8F; }

    /**
     * Scales 0.6 by the bounding width relative to 1.8; a width of 3.6 gives a half width of 1.2.
     */
    @Override public float getNipRollHalfWidth() { return 0.6F * getBbWidth() / 1.8F; }

    /**
     * Tick of the last spit, set in firePrimary; -1 means no spit yet, which keeps the wild spark
     * in tickSpark from firing.
     */
    private int     lastSpitTick  = -1;
    /** >0 while the dragon ignores damage right after surrendering. */
    private int     surrenderInvincibilityTicks;
    /**
     * While incapacitated, ticks left before it stands up and flees. 0 = not fleeing.
     * Feeding it taming food restarts the {@link #SURRENDER_WINDOW_TICKS} window.
     */
    private int     surrenderFleeTimer;
    /** Edge-detect of {@link #isDragonIncapacitated()}, to fire the on-surrender hook once. */
    private boolean prevIncapacitated;
    /**
     * True after a wild dragon fled from surrender. It keeps retreating from players
     * until it is tamed or has healed to {@link #SURRENDER_RETREAT_END_RATIO} of its max health.
     */
    private boolean surrenderFled;

    /** Game time at which the next venom vial can be drawn. */
    private long venomReadyAt;
    /**
     * With the default 110 max health the retreat ends once health reaches 55.
     */
    private static final float  SURRENDER_RETREAT_END_RATIO = 0.5F;
    /**
     * Set when a surrender starts and restarted by onTamingFoodAccepted; counted down only while
     * wild and incapacitated.
     */
    private static final int SURRENDER_WINDOW_TICKS = 2400; // 2 minutes

    /**
     * Speed modifier passed to the navigation in both the first flee move and each later retreat
     * move.
     */
    private static final double SURRENDER_RETREAT_SPEED = 1.4;


    // ── Multi-part hitboxes ───────────────────────────────────────────────────
    // One part layout per pose; the parts are created from DG_FLY and moved onto
    // the layout of the current pose every tick.
    private static final DragonPartPlacer.PartSpec[] DG_FLY = {
            new DragonPartPlacer.PartSpec("head",    0.50f, 0.88f, 0.91f,  1.87,  1.31,  0.0, 1.60f),
            new DragonPartPlacer.PartSpec("neck",    0.78f, 0.86f, 0.70f,  1.24,  1.35,  0.0, 1.20f),
            new DragonPartPlacer.PartSpec("body",    0.75f, 0.93f, 0.94f,  0.57,  1.24,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("hips",    0.69f, 0.70f, 0.74f, -0.13,  1.25,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("tail_1",  0.50f, 0.71f, 1.58f,  -1.36, 1.30,  0.0,  0.9f),
            new DragonPartPlacer.PartSpec("tail_2",  0.50f, 0.51f, 1.20f, -2.88, 1.40,  0.0,  0.85f),
            new DragonPartPlacer.PartSpec("tail_3",  0.50f, 0.50f, 0.98f, -4.01, 1.36,  0.0,  0.80f),
            new DragonPartPlacer.PartSpec("tail_4",  0.50f, 0.62f, 1.18f,  -5.06, 1.49,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_5",  0.85f, 0.50f, 0.72f, -5.83, 1.41,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_6",  0.50f, 0.88f, 1.87f, -6.72, 1.30,  0.0,  0.70f),
            new DragonPartPlacer.PartSpec("wing_1_l", 1.10f, 0.50f, 1.04f, 0.31, 1.53,  0.97,  0.55f),
            new DragonPartPlacer.PartSpec("wing_1_r", 1.10f, 0.50f, 1.04f, 0.31, 1.53, -0.97,  0.55f),
            new DragonPartPlacer.PartSpec("wing_2_l", 2.34f, 1.05f, 1.73f, -0.35, 1.87,  1.91,  0.50f),
            new DragonPartPlacer.PartSpec("wing_2_r", 2.34f, 1.05f, 1.73f, -0.35, 1.87, -1.91,  0.50f),
            new DragonPartPlacer.PartSpec("wing_3_l", 2.27f, 1.16f, 2.19f, -0.82, 1.48,  3.16,  0.45f),
            new DragonPartPlacer.PartSpec("wing_3_r", 2.27f, 1.16f, 2.19f, -0.82, 1.48, -3.16,  0.45f),
            new DragonPartPlacer.PartSpec("wing_4_l", 1.14f, 0.65f, 2.34f, -1.02, 0.52,  4.59,  0.42f),
            new DragonPartPlacer.PartSpec("wing_4_r", 1.14f, 0.65f, 2.34f, -1.02, 0.52, -4.59,  0.42f),
    };

    // Hover pose: a near-copy of the fly layout with raised wings and tail.
    private static final DragonPartPlacer.PartSpec[] DG_HOVER = {
            new DragonPartPlacer.PartSpec("head",    0.50f, 0.88f, 0.91f,  1.87,  1.35,  0.0, 1.60f),
            new DragonPartPlacer.PartSpec("neck",    0.78f, 0.87f, 0.70f,  1.24,  1.41,  0.0, 1.20f),
            new DragonPartPlacer.PartSpec("body",    0.75f, 0.93f, 0.94f,  0.58,  1.26,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("hips",    0.69f, 0.70f, 0.74f, -0.13,  1.25,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("tail_1",  0.50f, 0.71f, 1.58f,  -1.36, 1.30,  0.0,  0.9f),
            new DragonPartPlacer.PartSpec("tail_2",  0.50f, 0.54f, 1.17f, -2.86, 1.40,  0.0,  0.85f),
            new DragonPartPlacer.PartSpec("tail_3",  0.50f, 0.50f, 0.98f, -4.01, 1.61,  0.0,  0.80f),
            new DragonPartPlacer.PartSpec("tail_4",  0.50f, 0.50f, 1.18f,  -5.14, 1.56,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_5",  0.85f, 0.50f, 0.72f, -6.01, 1.41,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_6",  0.50f, 0.50f, 1.88f, -6.99, 1.30,  0.0,  0.70f),
            new DragonPartPlacer.PartSpec("wing_1_l", 1.09f, 0.68f, 1.06f, 0.32, 1.67,  0.97,  0.55f),
            new DragonPartPlacer.PartSpec("wing_1_r", 1.09f, 0.68f, 1.06f, 0.32, 1.67, -0.97,  0.55f),
            new DragonPartPlacer.PartSpec("wing_2_l", 2.20f, 1.27f, 1.80f, -0.24, 1.98,  1.84,  0.50f),
            new DragonPartPlacer.PartSpec("wing_2_r", 2.20f, 1.27f, 1.80f, -0.24, 1.98, -1.84,  0.50f),
            new DragonPartPlacer.PartSpec("wing_3_l", 2.14f, 1.90f, 2.31f, -0.66, 1.99,  3.01,  0.45f),
            new DragonPartPlacer.PartSpec("wing_3_r", 2.14f, 1.90f, 2.31f, -0.66, 1.99, -3.01,  0.45f),
            new DragonPartPlacer.PartSpec("wing_4_l", 1.04f, 0.97f, 2.47f, -0.80, 2.80,  4.29,  0.42f),
            new DragonPartPlacer.PartSpec("wing_4_r", 1.04f, 0.97f, 2.47f, -0.80, 2.80, -4.29,  0.42f),
    };

    // ── Dive pose ─────────────────────────────────────────────────────────────
    private static final DragonPartPlacer.PartSpec[] DG_DIVE = {
            new DragonPartPlacer.PartSpec("head",    0.50f, 0.87f, 0.91f,  1.88,  1.27,  0.0, 1.60f),
            new DragonPartPlacer.PartSpec("neck",    0.77f, 0.82f, 0.69f,  1.22,  1.36,  0.0, 1.20f),
            new DragonPartPlacer.PartSpec("body",    0.75f, 0.93f, 0.94f,  0.58,  1.23,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("hips",    0.69f, 0.70f, 0.75f, -0.13,  1.21,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("tail_1",  0.50f, 0.68f, 1.57f,  -1.36, 1.31,  0.0,  0.9f),
            new DragonPartPlacer.PartSpec("tail_2",  0.50f, 0.50f, 1.21f, -2.89, 1.25,  0.0,  0.85f),
            new DragonPartPlacer.PartSpec("tail_3",  0.50f, 0.50f, 0.97f, -4.06, 1.29,  0.0,  0.80f),
            new DragonPartPlacer.PartSpec("tail_4",  0.50f, 0.50f, 1.19f,  -5.16, 1.28,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_5",  0.87f, 0.50f, 0.72f, -6.04, 1.20,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_6",  0.50f, 0.50f, 1.89f, -7.00, 1.22,  0.0,  0.70f),
            new DragonPartPlacer.PartSpec("wing_1_l", 1.06f, 0.50f, 1.02f, 0.33, 1.54,  0.84,  0.55f),
            new DragonPartPlacer.PartSpec("wing_1_r", 1.06f, 0.50f, 1.02f, 0.33, 1.54, -0.84,  0.55f),
            new DragonPartPlacer.PartSpec("wing_2_l", 2.29f, 0.56f, 1.72f, -0.28, 1.77,  1.92,  0.50f),
            new DragonPartPlacer.PartSpec("wing_2_r", 2.29f, 0.56f, 1.72f, -0.28, 1.77, -1.92,  0.50f),
            new DragonPartPlacer.PartSpec("wing_3_l", 2.38f, 0.50f, 2.02f, -0.81, 1.87,  3.11,  0.45f),
            new DragonPartPlacer.PartSpec("wing_3_r", 2.38f, 0.50f, 2.02f, -0.81, 1.87, -3.11,  0.45f),
            new DragonPartPlacer.PartSpec("wing_4_l", 1.30f, 0.50f, 2.02f, -1.24, 1.70,  4.56,  0.42f),
            new DragonPartPlacer.PartSpec("wing_4_r", 1.30f, 0.50f, 2.02f, -1.24, 1.70, -4.56,  0.42f),
    };

    // ── Ground-pose layouts ───────────────────────────────────────────────────

    private static final DragonPartPlacer.PartSpec[] DG_IDLE = {
            new DragonPartPlacer.PartSpec("head",    0.50f, 0.88f, 0.89f,  1.91,  1.13,  0.0, 1.60f),
            new DragonPartPlacer.PartSpec("neck",    0.78f, 0.72f, 0.71f,  1.15,  1.15,  0.0, 1.20f),
            new DragonPartPlacer.PartSpec("body",    0.75f, 0.95f, 0.92f,  0.57,  1.08,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("hips",    0.69f, 0.66f, 0.72f, -0.13,  1.06,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("tail_1",  0.50f, 0.70f, 1.56f,  -1.30, 1.13,  0.0,  0.9f),
            new DragonPartPlacer.PartSpec("tail_2",  0.50f, 0.83f, 0.90f,  -2.60, 1.42,  0.0,  0.85f),
            new DragonPartPlacer.PartSpec("tail_3",  0.50f, 0.95f, 0.50f,  -3.05, 2.30,  0.0,  0.80f),
            new DragonPartPlacer.PartSpec("tail_4",  0.50f, 1.09f, 0.54f,  -2.93, 3.33,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_5",  0.84f, 0.50f, 0.64f, -2.50, 4.03,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_6",  0.50f, 0.92f, 1.68f,  -1.62, 4.54,  0.0,  0.70f),
            new DragonPartPlacer.PartSpec("wing_1_l", 0.91f, 0.50f, 0.96f, 0.27, 1.16,  0.71,  0.55f),
            new DragonPartPlacer.PartSpec("wing_1_r", 0.91f, 0.50f, 0.96f, 0.27, 1.16, -0.71,  0.55f),
            new DragonPartPlacer.PartSpec("wing_2_l", 1.75f, 0.82f, 1.53f, -0.42, 1.04,  1.40,  0.50f),
            new DragonPartPlacer.PartSpec("wing_2_r", 1.75f, 0.82f, 1.53f, -0.42, 1.04, -1.40,  0.50f),
            new DragonPartPlacer.PartSpec("wing_3_l", 2.32f, 0.96f, 1.56f, -1.22, 0.87,  2.14,  0.45f),
            new DragonPartPlacer.PartSpec("wing_3_r", 2.32f, 0.96f, 1.56f, -1.22, 0.87, -2.14,  0.45f),
            new DragonPartPlacer.PartSpec("wing_4_l", 1.51f, 0.77f, 1.69f, -2.02,  0.56,  3.43,  0.42f),
            new DragonPartPlacer.PartSpec("wing_4_r", 1.51f, 0.77f, 1.69f, -2.02,  0.56, -3.43,  0.42f),
    };
    /**
     * Walk layout, close to idle with the body and wings raised slightly; each layout here lists
     * the same eighteen part names in the same order as DG_FLY.
     */
    private static final DragonPartPlacer.PartSpec[] DG_WALK = {
            new DragonPartPlacer.PartSpec("head",    0.50f, 0.88f, 0.89f,  1.91,  1.14,  0.0, 1.60f),
            new DragonPartPlacer.PartSpec("neck",    0.78f, 0.72f, 0.71f,  1.15,  1.17,  0.0, 1.20f),
            new DragonPartPlacer.PartSpec("body",    0.75f, 0.95f, 0.92f,  0.57,  1.10,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("hips",    0.69f, 0.66f, 0.72f, -0.13,  1.08,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("tail_1",  0.50f, 0.70f, 1.56f,  -1.30, 1.14,  0.0,  0.9f),
            new DragonPartPlacer.PartSpec("tail_2",  0.50f, 0.84f, 0.90f,  -2.60, 1.42,  0.0,  0.85f),
            new DragonPartPlacer.PartSpec("tail_3",  0.50f, 0.95f, 0.50f,  -3.04, 2.29,  0.0,  0.80f),
            new DragonPartPlacer.PartSpec("tail_4",  0.50f, 1.08f, 0.53f,  -2.91, 3.32,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_5",  0.83f, 0.50f, 0.63f, -2.49, 4.02,  0.0,  0.75f),
            new DragonPartPlacer.PartSpec("tail_6",  0.50f, 0.91f, 1.68f,  -1.61, 4.53,  0.0,  0.70f),
            new DragonPartPlacer.PartSpec("wing_1_l", 0.92f, 0.50f, 0.96f, 0.28, 1.17,  0.72,  0.55f),
            new DragonPartPlacer.PartSpec("wing_1_r", 0.92f, 0.50f, 0.96f, 0.28, 1.17, -0.72,  0.55f),
            new DragonPartPlacer.PartSpec("wing_2_l", 1.78f, 0.90f, 1.53f, -0.42, 1.07,  1.41,  0.50f),
            new DragonPartPlacer.PartSpec("wing_2_r", 1.78f, 0.90f, 1.53f, -0.42, 1.07, -1.41,  0.50f),
            new DragonPartPlacer.PartSpec("wing_3_l", 2.36f, 1.06f, 1.57f, -1.21, 0.92,  2.16,  0.45f),
            new DragonPartPlacer.PartSpec("wing_3_r", 2.36f, 1.06f, 1.57f, -1.21, 0.92, -2.16,  0.45f),
            new DragonPartPlacer.PartSpec("wing_4_l", 1.54f, 0.84f, 1.69f, -2.01,  0.66,  3.46,  0.42f),
            new DragonPartPlacer.PartSpec("wing_4_r", 1.54f, 0.84f, 1.69f, -2.01,  0.66, -3.46,  0.42f),
    };
    // Run uses the same layout as walk.
    private static final DragonPartPlacer.PartSpec[] DG_RUN = DG_WALK;
    /**
     * Sitting layout: head and neck lift while the hips drop, and the tail parts gain a growing
     * sideways offset so the tail curls to one side.
     */
    private static final DragonPartPlacer.PartSpec[] DG_SIT = {
            new DragonPartPlacer.PartSpec("head",    0.50f, 0.94f, 0.88f,  1.29,  1.68,  0.0, 1.60f),
            new DragonPartPlacer.PartSpec("neck",    0.78f, 0.67f, 1.00f,  0.35,  1.67,  0.0, 1.20f),
            new DragonPartPlacer.PartSpec("body",    0.75f, 0.85f, 0.97f,  0.11,  1.06,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("hips",    0.69f, 0.67f, 0.71f, -0.25,  0.45,  0.0, 1.00f),
            new DragonPartPlacer.PartSpec("tail_1",  0.52f, 0.68f, 1.52f,  -1.23, 0.26, -0.08,  0.9f),
            new DragonPartPlacer.PartSpec("tail_2",  0.81f, 0.50f, 0.90f,  -2.58, 0.19, -0.63,  0.85f),
            new DragonPartPlacer.PartSpec("tail_3",  0.97f, 0.50f, 0.50f,  -3.08, 0.14, -1.61,  0.80f),
            new DragonPartPlacer.PartSpec("tail_4",  1.04f, 0.50f, 0.55f,  -2.83, 0.12, -2.61,  0.75f),
            new DragonPartPlacer.PartSpec("tail_5",  0.75f, 0.50f, 0.80f, -2.47, 0.12, -3.43,  0.75f),
            new DragonPartPlacer.PartSpec("tail_6",  1.71f, 0.50f, 0.86f,  -1.93, 0.19, -4.27,  0.70f),
            new DragonPartPlacer.PartSpec("wing_1_l", 0.93f, 0.61f, 0.82f, -0.25, 1.07,  0.74,  0.55f),
            new DragonPartPlacer.PartSpec("wing_1_r", 0.93f, 0.61f, 0.82f, -0.25, 1.07, -0.74,  0.55f),
            new DragonPartPlacer.PartSpec("wing_2_l", 1.82f, 1.06f, 1.29f, -0.83, 0.78,  1.48,  0.50f),
            new DragonPartPlacer.PartSpec("wing_2_r", 1.82f, 1.06f, 1.29f, -0.83, 0.78, -1.48,  0.50f),
            new DragonPartPlacer.PartSpec("wing_3_l", 2.42f, 1.04f, 1.37f, -1.36, 0.36,  2.30,  0.45f),
            new DragonPartPlacer.PartSpec("wing_3_r", 2.42f, 1.04f, 1.37f, -1.36, 0.36, -2.30,  0.45f),
            new DragonPartPlacer.PartSpec("wing_4_l", 1.54f, 1.12f, 1.48f, -1.83, -0.09,  3.67,  0.42f),
            new DragonPartPlacer.PartSpec("wing_4_r", 1.54f, 1.12f, 1.48f, -1.83, -0.09, -3.67,  0.42f),
    };
    /**
     * Lying layout, shared by the sleep and nip poses in layoutFor; head and tail both shift
     * sideways and the outer wings sink below the feet.
     */
    private static final DragonPartPlacer.PartSpec[] DG_SLEEP = {
            new DragonPartPlacer.PartSpec("head",    0.73f, 0.88f, 0.70f,  1.67,  0.57, -0.42,   1.60f),
            new DragonPartPlacer.PartSpec("neck",    0.67f, 0.84f, 0.67f,  1.15,  0.73, -0.06,  1.20f),
            new DragonPartPlacer.PartSpec("body",    0.75f, 0.88f, 0.93f,  0.55,  0.52,  0.0,  1.00f),
            new DragonPartPlacer.PartSpec("hips",    0.69f, 0.65f, 0.70f, -0.14,  0.41,  0,  1.00f),
            new DragonPartPlacer.PartSpec("tail_1",  0.53f, 0.70f, 1.51f,  -1.38, 0.40, -0.07,  0.9f),
            new DragonPartPlacer.PartSpec("tail_2",  0.99f, 0.52f, 0.68f, -2.57, 0.23, -0.78, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",  0.97f, 0.50f, 0.50f,  -2.81, 0.20, -1.83,  0.80f),
            new DragonPartPlacer.PartSpec("tail_4",  0.81f, 0.50f, 0.76f,  -2.28, 0.20, -2.76,  0.75f),
            new DragonPartPlacer.PartSpec("tail_5",  0.78f, 0.50f, 0.75f, -1.73, 0.13, -3.43,  0.75f),
            new DragonPartPlacer.PartSpec("tail_6",  1.38f, 0.50f, 1.30f,  -0.97, 0.14, -4.11,  0.70f),
            new DragonPartPlacer.PartSpec("wing_1_l", 0.91f, 0.50f, 0.97f, 0.23, 0.55,  0.71,  0.55f),
            new DragonPartPlacer.PartSpec("wing_1_r", 0.91f, 0.50f, 0.97f, 0.23, 0.55, -0.71,  0.55f),
            new DragonPartPlacer.PartSpec("wing_2_l", 1.74f, 0.64f, 1.60f, -0.41, 0.27,  1.39,  0.50f),
            new DragonPartPlacer.PartSpec("wing_2_r", 1.74f, 0.64f, 1.60f, -0.41, 0.27, -1.39,  0.50f),
            new DragonPartPlacer.PartSpec("wing_3_l", 2.32f, 0.78f, 1.64f, -1.14, -0.05,  2.14,  0.45f),
            new DragonPartPlacer.PartSpec("wing_3_r", 2.32f, 0.78f, 1.64f, -1.14, -0.05, -2.14,  0.45f),
            new DragonPartPlacer.PartSpec("wing_4_l", 1.51f, 0.50f, 1.80f, -1.86,  -0.53,  3.42,  0.42f),
            new DragonPartPlacer.PartSpec("wing_4_r", 1.51f, 0.50f, 1.80f, -1.86,  -0.53, -3.42,  0.42f),
    };

    /** Active layout: the flying pose wins, else the ground clip. Unknown wing clips use DG_FLY. */
    private DragonPartPlacer.PartSpec[] layoutFor(@Nullable String wing, String ground) {
        // Any non-null wing clip wins over the ground pose, so a flying dragon always gets one of
        // the three flight layouts; for example deathgripper.fly falls through both equals checks
        // to DG_FLY.
        if (wing != null) return CLIP_HOVER.equals(wing) ? DG_HOVER : CLIP_DIVE.equals(wing) ? DG_DIVE : DG_FLY;
        if (CLIP_SIT.equals(ground))   return DG_SIT;
        // Nip and sleep share one layout because both poses lie the body down.
        if (CLIP_SLEEP.equals(ground) || CLIP_DRAGON_NIP.equals(ground)) return DG_SLEEP;
        if (CLIP_RUN.equals(ground))   return DG_RUN;
        if (CLIP_WALK.equals(ground))  return DG_WALK;
        // Idle is also the layout for any ground clip not named above.
        return DG_IDLE; // idle & anything unmatched
    }

    /**
     * These three are passed unchanged to DragonPartPlacer.placeAll each tick; MAX_BODY_PITCH also
     * bounds drawnBodyPitch for the rider seat.
     */
    private static final double PITCH_PIVOT_UP = 1.13125;
    /**
     * Same 0.4 factor used in throatFrom for a baby's mouth position.
     */
    private static final double BABY_SCALE = 0.4;
    private static final float MAX_BODY_PITCH = 45.0F;

    /**
     * One part per DG_FLY entry, built once in the constructor and returned by getParts; the array
     * itself is never replaced.
     */
    private final ADragonBase.DragonPart[] subParts;

    /**
     * Dive hysteresis: a ridden dragon enters the dive at 18 degrees of pitch or more and leaves
     * only at 10 or less, so pitches between keep the previous state.
     */
    private static final float DIVE_ENTER_PITCH = 18.0F;
    private static final float DIVE_LEAVE_PITCH = 10.0F;
    /**
     * A held wing clip cannot change until it has been held this many ticks.
     */
    private static final int WING_CLIP_HOLD_TICKS = 15;

    /**
     * Builds the parts before reserving ids and applies configured attributes before filling
     * health, so a new dragon starts at its configured max health.
     */
    public Deathgripper(EntityType<? extends ADragonBaseFlyingRideable> entityType, Level level) {
        super(entityType, level);
        // Starting at -1 keeps every sting check, which needs a value of 0 or more, false until
        // the first attack.
        this.setTicksSinceLastAttack(-1);
        // Parts are sized from DG_FLY's span and high values and take its last column as their
        // damage multiplier, from 1.60 at the head down to 0.42 at the outer wings.
        int n = DG_FLY.length;
        this.subParts = new ADragonBase.DragonPart[n];
        for (int i = 0; i < n; i++) {
            DragonPartPlacer.PartSpec s = DG_FLY[i];
            this.subParts[i] = new ADragonBase.DragonPart(this, s.name(), s.span(), s.high(), s.damageMultiplier());
        }
        // The reserved count equals the number of parts getParts will return.
        reservePartIds(this.subParts.length);
        applyConfiguredAttributes();
        // Runs after the configured max health is in place, so health matches the configured value
        // rather than the default 110.
        setHealth(getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        // Passes max health, armor, sting damage and the speed multiplier from config, in that
        // order.
        applyConfiguredAttributes(
                ModConfigs.damageConfig.deathgripperMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.deathgripperArmor.get().doubleValue(),
                ModConfigs.damageConfig.deathgripperStingDamage.get().doubleValue(),
                ModConfigs.speedConfig.deathgripperSpeedMultiplier.get().doubleValue());
    }

    /**
     * Low health is handled by the surrender clamp in hurt instead of fleeing.
     */
    @Override public boolean canFleeAtLowHealth() { return false; }

    @Override public int getNestSize() { return 3; }

    // ── Geckolib controllers ──────────────────────────────────────────────────

    /**
     * The ground pose clip. Null while airborne — the mid-air wing clips own the body then.
     */
    public String groundPose() {
        // Airborne dragons have no ground pose; wingClip supplies the clip then.
        if (isFlying()) return null;
        // calmed nip pose, unless someone is riding
        if (isCalmed() && !isVehicle()) return CLIP_DRAGON_NIP;
        if (isKnockedOut()) return CLIP_SLEEP;
        if (isDragonSitting()) return CLIP_SIT;
        // Moving counts only while the dragon may move on its own, so a dragon told to stop shows
        // idle even with movement set.
        if (isDragonMoving() && !shouldStopMovingIndependently()) {
            // run only while chasing a live target
            boolean chasing = getTarget() != null && getTarget().isAlive();
            // A dead or missing target gives the walk clip.
            return chasing ? CLIP_RUN : CLIP_WALK;
        }
        return CLIP_IDLE;
    }

    /**
     * The mid-air clip, or null when grounded. {@link #updateWingClip} holds each
     * clip for {@link #WING_CLIP_HOLD_TICKS} so the wings never blip on a momentary state flap.
     */
    @Nullable
    public String wingClip() {
        // Grounded dragons return null, which makes layoutFor and basicMovementController use the
        // ground pose.
        if (!isFlying()) return null;
        // Falls back to fly while no clip has been held yet this flight.
        return currentWingClip != null ? currentWingClip : CLIP_FLY;
    }

    /** The wing clip currently held, null = grounded. See {@link #updateWingClip}. */
    @Nullable private String currentWingClip;
    /** tick the held wing clip was set. */
    private int wingClipSince;
    /**
     * Kept across ticks so a pitch between the two dive limits keeps the last decision; cleared on
     * landing and in every branch that is not ridden flight.
     */
    private boolean diveLatched;

    /** Switches the held wing clip only after it has been held long enough. */
    private void updateWingClip() {
        // Landing drops the held clip, so the next takeoff takes the wanted clip at once without
        // waiting out a hold.
        if (!isFlying()) {
            currentWingClip = null;
            diveLatched = false;
            return;
        }
        // desiredWingClip is called every flying tick, even while a hold blocks a change, because
        // it also updates diveLatched.
        String wanted = desiredWingClip();
        if (currentWingClip == null) {
            currentWingClip = wanted;
            wingClipSince = tickCount;
        } else if (!wanted.equals(currentWingClip) && tickCount - wingClipSince >= WING_CLIP_HOLD_TICKS) {
            currentWingClip = wanted;
            wingClipSince = tickCount;
        }
    }

    /** The flight clip wanted this tick, before the hold in {@link #updateWingClip}. */
    private String desiredWingClip() {
        // A flying dragon that is not moving hovers; a moving one flies, and only a ridden moving
        // one can dive.
        if (isDragonMoving()) {
            if (isVehicle()) {
                // Pitch is the dragon's own X rotation, positive when nose-down.
                float pitch = getXRot();
                // A pilot strafing or pulling back counts as sideways or back, and that cancels
                // any dive.
                boolean sidewaysOrBack = getControllingPassenger() instanceof Player p
                        && (Math.abs(p.xxa) > 0.01F || p.zza < -0.01F);
                // Enter the dive above DIVE_ENTER_PITCH, leave it only below DIVE_LEAVE_PITCH.
                if (isGoingDown()) diveLatched = true;
                else if (!sidewaysOrBack && !isGoingUp()) {
                    // Trace: pitch 20 enters the dive; 12 keeps it because 12 is above 10; 9
                    // leaves it; 15 then stays out because 15 is below 18.
                    if (diveLatched) diveLatched = pitch > DIVE_LEAVE_PITCH;
                    else diveLatched = pitch >= DIVE_ENTER_PITCH;
                } else diveLatched = false;
                // Descending forces the dive regardless of pitch, and climbing or sideways input
                // forces plain flight.
                return diveLatched ? CLIP_DIVE : CLIP_FLY;
            }
            diveLatched = false;
            return CLIP_FLY;
        }
        diveLatched = false;
        return CLIP_HOVER;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // basic_movement blends with the base class's transition time, the stinger over 4 ticks
        // and the attack layer over 2 ticks.
        controllers.add(new AnimationController<>(this, "basic_movement", getTransitionTicks(), this::basicMovementController));
        controllers.add(new AnimationController<>(this, "stinger", 4, this::stingerController));
        controllers.add(new AnimationController<>(this, "attack", 2, this::attackController));
        // Adds the life-action controller from the base class, which plays clips chosen through
        // lifeClip.
        addLifeController(controllers);
    }

    /**
     * Base locomotion layer: loops the mid-air clip while flying, the ground pose otherwise.
     */
    private PlayState basicMovementController(final AnimationState<Deathgripper> state) {
        // Reads wingClip and groundPose from the dragon itself, so the clip shown is decided by
        // the same state that places the hitboxes.
        Deathgripper dragon = state.getAnimatable();
        String wing = dragon.wingClip();
        if (wing != null) {
            // Wing clips loop for as long as they are held.
            state.getController().setAnimation(RawAnimation.begin().thenLoop(wing));
            // no flapping during the dive
            dragon.setShouldPlayFlapping(!CLIP_DIVE.equals(wing));
            return PlayState.CONTINUE;
        }
        // Reached only when grounded, where groundPose never returns null.
        state.getController().setAnimation(RawAnimation.begin().thenLoop(dragon.groundPose()));
        return PlayState.CONTINUE;
    }

    /**
     * Built once and shared by every Deathgripper, since each only names the clip.
     */
    private static final RawAnimation STINGER_OUT = RawAnimation.begin().thenPlayAndHold(CLIP_STINGER_OUT);
    private static final RawAnimation STINGER_IN  = RawAnimation.begin().thenPlayAndHold(CLIP_STINGER_IN);

    /** Holds the stinger out or in. */
    private PlayState stingerController(final AnimationState<Deathgripper> state) {
        // Sets one of the two play-and-hold clips each frame; while the wanted clip is unchanged
        // it stays held at its last frame.
        state.getController().setAnimation(((Deathgripper) state.getAnimatable()).wantsStingerOut()
                ? STINGER_OUT : STINGER_IN);
        return PlayState.CONTINUE;
    }

    /**
     * Resting states always retract the stinger, even with a target.
     */
    private boolean wantsStingerOut() {
        if (isDragonIncapacitated() || isDragonSleeping() || isDragonSitting()) return false;
        // Otherwise the stinger is out with any target, while an ability is in use, or during the
        // 28-tick sting window.
        return getTarget() != null || isUsingAbility()
                || (getTicksSinceLastAttack() >= 0 && getTicksSinceLastAttack() < STING_CLIP_TICKS);
    }

    /**
     * Picks one clip in priority order: eating, then a sting, then the looping breath, otherwise
     * stops the layer.
     */
    private PlayState attackController(final AnimationState<Deathgripper> state) {
        Deathgripper dragon = state.getAnimatable();
        if (dragon.isDrinking() && !dragon.isDrinkingRaised()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop(CLIP_EAT));
            return PlayState.CONTINUE;
        }
        // While incapacitated the sting still plays if a rider is carried.
        int since = dragon.getTicksSinceLastAttack();
        // Only attack type 0 shows the sting, and an incapacitated dragon shows it only while
        // carrying a rider.
        if (since >= 0 && since < STING_CLIP_TICKS
                && dragon.getCurrentAttackType() == 0
                && (!dragon.isDragonIncapacitated() || dragon.isCarryingRider())) {
            // On the first tick of a new sting the clip is restarted, so stings that come back to
            // back each play from the start.
            if (since == 0) state.getController().forceAnimationReset();
            // The sting plays at double speed.
            state.getController().setAnimationSpeed(STING_SPEED);
            state.getController().setAnimation(RawAnimation.begin().thenPlay(CLIP_STING));
            return PlayState.CONTINUE;
        }
        // Speed returns to normal before any other clip, so breath never inherits the sting's
        // doubled speed.
        state.getController().setAnimationSpeed(1.0);
        if (dragon.isUsingAbility()) {
            // loop the breath for as long as the ability is in use
            state.getController().setAnimation(RawAnimation.begin().thenLoop(CLIP_BREATH));
            return PlayState.CONTINUE;
        }
        // STOP lets this layer drop out so the locomotion layer shows alone.
        return PlayState.STOP;
    }

    // ── Life ──────────────────────────────────────────────────────────────────

    @Override @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        // The base spawn logic runs first, then the variant is rolled, so the variant set here is
        // the one kept.
        spawnData = super.finalizeSpawn(level, difficulty, reason, spawnData);
        // Every spawn reason gets a random variant first.
        setDragonVariant(pickRandomVariant(this.random));
        // Only natural and chunk-generation spawns can become coldwind; other spawn reasons keep
        // the random roll.
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION) { // cold biomes -> the coldwind tint
            Holder<Biome> biome = level.getBiome(this.blockPosition());
            // Where the biome at the spawn position is cold enough to snow, there is a 40% chance
            // of skin index 1, coldwind in SKINS.
            if (biome.value().coldEnoughToSnow(this.blockPosition()) && this.random.nextFloat() < 0.40f)
                setDragonVariant(1);
        }
        return spawnData;
    }

    /**
     * Six variants, ids 0 to 5, matching SKINS by index.
     */
    @Override public int getMaxAmountOfVariants() { return SKINS.length; }

    /** Variant id -> skin name. */
    public static final String[] SKINS = { "deathgripper", "coldwind", "volcanic", "venom", "albino", "emperor" };
    /**
     * Index of coldwind in SKINS.
     */
    private static final int SKIN_COLDWIND = 1;

    /**
     * Entries line up with SKINS by index and total 147, with deathgripper at 100 and emperor at
     * 2.
     */
    @Override
    public int[] getVariantWeights() {
        // albino and emperor are the rarest
        return new int[]{ 100, 20, 10, 12, 3, 2 }; // deathgripper coldwind volcanic venom albino emperor
    }

    /**
     * Saved variants carry this revision, so saves from revision 0 pass through
     * migrateSavedVariant on load.
     */
    @Override protected int skinRevision() { return 1; }

    /**
     * Remaps variant ids saved before skin revision 1 onto the current SKINS order.
     */
    private static final int[] SKINS_REV0_TO_REV1 = { 0, -1, 1, 2, 3, 4, -1, 5 };
    /**
     * Revision-0 ids are looked up in the table: old 0 stays 0, old 2 becomes 1, old 7 becomes 5,
     * and old 1 and 6 map to -1, which remapVariant resolves.
     */
    @Override protected int migrateSavedVariant(int saved, int savedRev) {
        return savedRev < 1 ? remapVariant(saved, SKINS_REV0_TO_REV1) : saved;
    }

    /**
     * Post-increment makes the first spit carry damage, then every third after it: counts 0, 3, 6
     * and so on.
     */
    private int acidShots; // every third spit carries damage

    /**
     * Aggression type 3, read by the base class's targeting.
     */
    @Override public int getAggressionType() { return 3; }

    @Override
    protected Predicate<LivingEntity> wildDragonTargetFilter() {
        // Wild dragons pick targets of any species but their own.
        return notOwnSpecies();
    }

    /**
     * Default attribute values registered for the entity type; the constructor then applies the
     * configured health, armor, damage and speed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 110.0).add(Attributes.ARMOR, 6.0)
                .add(Attributes.ATTACK_DAMAGE, 9.0).add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FLYING_SPEED, 0.19).add(Attributes.FOLLOW_RANGE, 32.0).add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    /**
     * 300 ticks of stamina, 15 seconds at 20 ticks per second.
     */
    @Override public int getMaxStaminaTicks() { return 300; }

    @Override
    public void tick() {
        // Base tick runs first, so the timers and pose updates below see this tick's state.
        super.tick();
        // Spark and surrender timers change game state, so they run only on the server.
        if (!level().isClientSide) {
            tickSpark();
            tickSurrenderTimers();
        }
        // performInCapacitate returns early on the client, while the wing clip and parts update on
        // both sides so the client's model and hitboxes match.
        performInCapacitate();
        updateWingClip();
        tickParts();
    }

    /**
     * Same array every call, so parts keep their identity from tick to tick.
     */
    @Override
    public PartEntity<?>[] getParts() {
        return subParts;
    }

    /**
     * Marks the dragon as having part entities, which NeoForge checks before using getParts.
     */
    public boolean isMultipartEntity() {
        return true;
    }

    private void tickParts() {
        // The layout comes from the same wingClip and groundPose the animation uses, so hitboxes
        // move with the pose shown.
        DragonPartPlacer.placeAll(this, subParts, layoutFor(wingClip(), groundPose()), PITCH_PIVOT_UP, MAX_BODY_PITCH, BABY_SCALE);
    }

    // ── Spark & acid ──────────────────────────────────────────────────────────

    /** Riders spark on pressing the second ability; wild dragons spark a fixed delay after spitting. */
    private void tickSpark() {
        // Cooldown falls before the checks, so a spark is possible again 20 ticks after the last.
        if (igniteCooldown > 0) igniteCooldown--;
        // Only a rider's press counts; a wild dragon's ability flag alone never triggers the
        // pressed path.
        boolean pressed = isUsingSECONDAbility() && getControllingPassenger() != null;
        boolean ready = igniteCooldown <= 0 && canAttackFromCurrentPose();
        // Riders spark on the rising edge of the press; holding the key does not spark again after
        // the cooldown.
        if (pressed && !prevUsingSecondAbility && ready) {
            spark();
        } else if (ready && !isTame() && getControllingPassenger() == null && getTarget() != null && lastSpitTick >= 0
                && tickCount - lastSpitTick == WILD_IGNITE_DELAY) {
            spark();
        }
        // Updated every tick, including cooldown ticks, so a press that starts during cooldown
        // never sparks until released and pressed again.
        prevUsingSecondAbility = pressed;
    }

    private void spark() {
        // Cooldown starts before the effects, so a spark that reaches no puddles still costs the
        // full 20 ticks.
        igniteCooldown = IGNITE_COOLDOWN;
        Vec3 mouth = getThroatPos(this);
        // Particles are sent from the server so nearby clients see them.
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.LAVA, mouth.x, mouth.y, mouth.z, 6, 0.2, 0.2, 0.2, 0.0);
            sl.sendParticles(ParticleTypes.FLAME, mouth.x, mouth.y, mouth.z, 10, 0.2, 0.2, 0.2, 0.02);
        }
        // A null player means every nearby player hears the sound, the sparking dragon's rider
        // included.
        level().playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.FLINTANDSTEEL_USE, SoundSource.HOSTILE, 1.5F,
                0.7F);
        // Any acid puddles within 24 blocks of the dragon are lit.
        AcidPuddle.igniteAround(this, IGNITE_RANGE);
    }

    @Override
    public void firePrimary(Vec3 direction, Vec3 origin) {
        // Spit is lit only while a rider holds the second ability; wild spits are never lit.
        boolean lit = isUsingSECONDAbility() && getControllingPassenger() != null;
        LivingEntity target = getTarget();
        // Only unridden dragons with a target re-aim; a rider's direction is used as given.
        if (getControllingPassenger() == null && target != null) {
            // aim at the target's middle, lifted to make up for the spit's drop
            Vec3 aim = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
            // Flight time is estimated as distance over 1.1 blocks per tick.
            double t = aim.distanceTo(origin) / 1.1;
            // Lift grows with the square of the flight time, as under a drop of 0.08 per tick
            // squared; a target 11 blocks away gives t of 10 and a lift of 4 blocks.
            direction = aim.add(0.0, 0.08 * t * t / 2.0, 0.0).subtract(origin);
        }
        AcidSpitProjectile acid = new AcidSpitProjectile(this, origin, direction, level());
        // The 1.1 here is the same figure the aim estimate divides by.
        acid.shoot(direction, 1.1F, 1.6);
        acid.setCarriesDamage(acidShots++ % 3 == 0);
        acid.setLit(lit);
        // About one spit in nine plays the projectile sound.
        if (random.nextInt(9) == 0) {
            playProjectileSound();
        }
        level().addFreshEntity(acid);
        // Recorded after the spit exists, so the wild spark counts its delay from this tick.
        lastSpitTick = tickCount;
    }

    @Override
    public float getProjectileDamage(ADragonBase dragon, Entity entity, BaseLinearFlightProjectile projectile) {
        // Every acid projectile deals the configured acid damage, whichever entity it hits.
        return ModConfigs.damageConfig.deathgripperAcidDamage.get().floatValue();
    }

    @Override public int getMaxFuel() { return 200; }
    @Override protected int breathBarDrainInterval() { return 2; }
    @Override protected int breathBarRegenSpeed() { return 20; }
    @Override protected int breathBarRegenAmount() { return 2; }

    // ── Venom ─────────────────────────────────────────────────────────────────

    @Override
    public boolean doHurtTarget(@NotNull Entity target) {
        // Venom is applied only after a hit that lands, on the server, against a living target
        // still alive after the hit.
        boolean hit = super.doHurtTarget(target);
        if (hit && !level().isClientSide && target instanceof LivingEntity living && living.isAlive()) {
            envenom(living);
        }
        return hit;
    }

    /** Sedates hostile dragons; stuns other targets and poisons those already stunned. */
    private void envenom(LivingEntity target) {
        // Immunity is a game-time deadline in the victim's persistent data, so it is shared by
        // every Deathgripper and is seen as not immune when the key is absent.
        long now = level().getGameTime();
        CompoundTag data = target.getPersistentData();
        boolean immune = data.getLong(VENOM_IMMUNE_KEY) > now;
        // Dragons are only ever sedated, never stunned or poisoned, and friendly dragons are left
        // alone.
        if (target instanceof ADragonBase dragon) {
            if (!ADragonBase.areFriendlyDragons(this, dragon) && !immune) {
                // Sedation lasts 100 ticks, and a rider is stunned for 40; immunity then runs 300
                // ticks.
                dragon.stun(VENOM_SEDATION_TICKS, VENOM_RIDER_STUN_TICKS);
                data.putLong(VENOM_IMMUNE_KEY, now + VENOM_RESEDATE_TICKS);
            }
            return;
        }
        // The poison check comes before the stun, so a fresh stun on this hit never adds poison in
        // the same hit.
        if (target.hasEffect(ModMobEffects.STUNNED)) {
            target.addEffect(new MobEffectInstance(MobEffects.POISON, VENOM_POISON_TICKS, 1));
        }
        // Trace: hit at game time 1000 stuns for 60 ticks and sets immunity until 1200; a hit at
        // 1050 finds the stun and adds poison but cannot stun again.
        if (!immune) {
            target.addEffect(new MobEffectInstance(ModMobEffects.STUNNED, VENOM_PARALYSIS_TICKS, 0));
            data.putLong(VENOM_IMMUNE_KEY, now + VENOM_RESTUN_TICKS);
        }
    }

    @Override
    public void onRiderSwingMissed() {
        // A rider's missed swing still plays the attack sound.
        playAttackSound();
    }

    // ── Surrender ─────────────────────────────────────────────────────────────

    private void tickSurrenderTimers() {
        // Invincibility counts down every server tick, whatever the dragon's state.
        if (surrenderInvincibilityTicks > 0) {
            surrenderInvincibilityTicks--;
        }
        // The flee timer runs only for a wild, incapacitated dragon in a surrender; feeding it
        // restarts the timer from the full window.
        if (isDragonIncapacitated() && !isTame() && surrenderFleeTimer > 0) {
            surrenderFleeTimer--;
            if (surrenderFleeTimer == 0) {
                // not tamed in time: stand up and run away from the nearest player
                setIsDragonIncapacitated(false);
                // Clearing the edge flag means a later incapacitation counts as a new surrender
                // and restarts the window.
                prevIncapacitated = false;
                // From now on tickSurrenderRetreat takes over each tick until the dragon is tamed
                // or half healed.
                surrenderFled = true;
                setTarget(null);
                // Flees 12 blocks straight away from the nearest player within 50 blocks, or 12
                // blocks along its facing when none is near.
                Player nearest = level().getNearestPlayer(this, 50.0);
                Vec3 away = nearest != null ? position().subtract(nearest.position()).normalize().scale(12.0)
                        : Vec3.directionFromRotation(0.0F, getYRot()).scale(12.0);
                Vec3 dest = position().add(away);
                getNavigation().moveTo(dest.x, dest.y, dest.z, SURRENDER_RETREAT_SPEED);
                // Marks the dragon as wandering so the flee move isn't treated as standing still.
                setIsDragonWandering(true);
            }
        }
    }

    /** Returns true while the dragon is still retreating after having fled. */
    private boolean tickSurrenderRetreat() {
        // Does nothing unless the dragon fled from a surrender.
        if (!surrenderFled) {
            return false;
        }
        // Keeps retreating while wild and below half health; with 110 max health that is any
        // health under 55.
        if (!isTame() && !(getHealth() >= getMaxHealth() * SURRENDER_RETREAT_END_RATIO)) {
            // Incapacitation and targets are cleared every retreating tick, so the dragon can
            // neither surrender again nor fight back until the retreat ends.
            setIsDragonIncapacitated(false);
            if (getTarget() != null) {
                setTarget(null);
            }
            // At most once a second, and only once the last move has finished, a new point 12
            // blocks away from the nearest player within 16 blocks is chosen.
            if (tickCount % 20 == 0 && getNavigation().isDone()) {
                Player nearest = level().getNearestPlayer(this, 16.0);
                if (nearest != null) {
                    Vec3 dest = position().add(position().subtract(nearest.position()).normalize().scale(12.0));
                    getNavigation().moveTo(dest.x, dest.y, dest.z, SURRENDER_RETREAT_SPEED);
                }
            }
            // True tells performInCapacitate to skip the rest of its work this tick.
            return true;
        }
        // Taming or healing ends the retreat and hands control back to the normal incapacitation
        // logic.
        surrenderFled = false;
        return false;
    }

    @Override
    public boolean isRetreatingAfterSurrender() {
        return surrenderFled;
    }

    @Override
    protected void onTamingFoodAccepted() {
        // Food restarts the window only while a surrender is counting down; a positive timer marks
        // that state.
        if (isDragonIncapacitated() && !isTame() && surrenderFleeTimer > 0) {
            surrenderFleeTimer = SURRENDER_WINDOW_TICKS;
        }
    }

    @Override
    protected void performInCapacitate() {
        // Surrender state is changed only on the server.
        if (level().isClientSide()) {
            return;
        }
        // While retreating, the base incapacitation logic and the surrender check below are
        // skipped for the tick.
        if (tickSurrenderRetreat()) {
            return;
        }
        super.performInCapacitate();
        boolean now = isDragonIncapacitated();
        // Fires once, on the tick the dragon turns incapacitated, thanks to prevIncapacitated.
        if (now && !prevIncapacitated) {
            // just surrendered: tamed dragons nearby stop attacking it
            surrenderInvincibilityTicks = 50;
            surrenderFleeTimer = SURRENDER_WINDOW_TICKS;
            // Tamed dragons within 30 blocks that were targeting this dragon drop it.
            level().getEntitiesOfClass(ADragonBase.class, getBoundingBox().inflate(30.0),
                    e -> e.isTame() && e.getTarget() == this).forEach(ally -> ally.setTarget(null));
            setTarget(null);
            // Clears its own target and any attack in flight so a surrendered dragon stops
            // fighting.
            clearInFlightAttackState();
        }
        // Stored every tick, so the next tick compares against this one.
        prevIncapacitated = now;
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        // Hits from friendly dragons are ignored completely.
        if (isFriendlyDragonHit(source)) {
            return false;
        }
        // Ignores all damage during the surrender window.
        if (surrenderInvincibilityTicks > 0) {
            return false;
        }
        // a wild dragon can't be killed outright: below 20% health it surrenders instead
        if (!isTame() && !isDragonIncapacitated() && getHealth() - amount < getMaxHealth() * 0.2F) {
            // From 21.89 any later hit also falls below 22, so a wild, still-active dragon stays
            // at 19.9% until it is incapacitated or tamed; once incapacitated, hits after the
            // invincibility go through super.hurt.
            setHealth(getMaxHealth() * 0.199F);
            return false;
        }
        return super.hurt(source, amount);
    }

    /** The owner can fill a glass bottle with venom from a tamed adult. */
    @Override
    @NotNull
    public InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Needs a glass bottle, no sneak-use, and a tamed adult owned by this player; anything
        // else goes to the base interaction.
        if (held.is(Items.GLASS_BOTTLE) && !player.isSecondaryUseActive() && isTame() && !isBaby() && isOwnedBy(player)) {
            // The client reports success so the hand swings, while the server does the cooldown
            // check and item work.
            if (level().isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            long now = level().getGameTime();
            if (now < venomReadyAt) {
                // Remaining time rounds up to whole minutes at 1200 ticks each: 1 tick left shows
                // 1, 1201 ticks left shows 2, and never less than 1.
                long minutes = Math.max(1L, (venomReadyAt - now + 1199L) / 1200L);
                player.displayClientMessage(Component.translatable("message.dragonsofberk.deathgripper_venom.not_ready",
                        minutes), true);
                return InteractionResult.CONSUME;
            }
            // Cooldown is set before the items move; a configured 0 minutes makes the next draw
            // available at once.
            venomReadyAt = now + 1200L * ModConfigs.damageConfig.deathgripperVenomCooldownMinutes.get().intValue();
            ItemStack venom = new ItemStack(ModItems.DEATHGRIPPER_VENOM.get());
            // Creative players keep their bottle.
            if (!player.getAbilities().instabuild) {
                held.shrink(1);
            }
            // A single used bottle is replaced in hand by the venom; otherwise, including in
            // creative, the venom goes into the inventory.
            if (held.isEmpty()) {
                player.setItemInHand(hand, venom);
            } else {
                player.getInventory().placeItemBackInInventory(venom);
            }
            level().playSound(null, blockPosition(), SoundEvents.BOTTLE_FILL, SoundSource.NEUTRAL, 1.0F, 0.8F);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag compound) {
        // Base data is written first, then the three fields this class keeps across reloads.
        super.addAdditionalSaveData(compound);
        compound.putInt("surrender_flee_timer", surrenderFleeTimer);
        compound.putBoolean("surrender_fled", surrenderFled);
        compound.putLong("venom_ready_at", venomReadyAt);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // Missing keys read as 0 or false, so older saves load as not fleeing and with venom
        // ready.
        surrenderFleeTimer = compound.getInt("surrender_flee_timer");
        surrenderFled = compound.getBoolean("surrender_fled");
        venomReadyAt = compound.getLong("venom_ready_at");
        // A dragon loaded mid-surrender counts as already incapacitated, so the surrender start
        // does not fire again and reset the window.
        prevIncapacitated = isDragonIncapacitated() && surrenderFleeTimer > 0;
    }

    // ── Throat & camera ───────────────────────────────────────────────────────

    /** Mouth position along a look vector, scaled down for babies. */
    private Vec3 throatFrom(Vec3 look) {
        // Babies scale the mouth offsets by 0.4, to 0.96 forward and -0.18 down.
        float scale = isBaby() ? 0.4F : 1.0F;
        return computeThroatPos(true, 2.4F * scale, -0.45F * scale, 0.0F, look);
    }

    @Override
    public Vec3 getThroatPos(ADragonBase entity) {
        // The mouth follows the body's pitch and the head's yaw.
        return throatFrom(calculateViewVector(getXRot(), yHeadRot));
    }

    /** Limits the look vector to 45 degrees up or down before placing the mouth. */
    @Override
    public Vec3 getThroatPosWithLook(Vec3 look) {
        // Horizontal length of the look vector; clamping the vertical part to it limits the look
        // to 45 degrees.
        double horizontal = Math.sqrt(look.x * look.x + look.z * look.z);
        // A look almost straight up or down has no horizontal part to clamp against, so the
        // dragon's own view is used instead.
        if (horizontal < 0.0001) {
            return getThroatPos(this);
        }
        // Trace: a look of (1, 2, 0) has horizontal length 1, clamps to (1, 1, 0), then normalizes
        // to 45 degrees upward.
        return throatFrom(new Vec3(look.x, Mth.clamp(look.y, -horizontal, horizontal), look.z).normalize());
    }

    /**
     * The camera sits further back while flying and further forward on the ground.
     */
    @Override public float getRideCameraDistanceBack() { return isFlying() ? 9.0F : 5.0F; }
    @Override public float getRideCameraDistanceFront() { return isFlying() ? 4.0F : 8.0F; }

    // ── Rider seat & rig ──────────────────────────────────────────────────────
    // Seat and pitch pivot in model pixels; the seat is rotated about the pivot
    // by the drawn body pitch.
    private static final double SEAT_Y_PX = 24.70;
    /**
     * With no pitch the seat is 6.55 px above and 12.02 px behind the pivot.
     */
    private static final double SEAT_Z_PX = -8.0;
    private static final double PIVOT_Y_PX = 18.14662;
    private static final double PIVOT_Z_PX = 4.01589;
    /**
     * One model pixel is a sixteenth of a block.
     */
    private static final double PX_TO_BLOCKS = 1.0 / 16.0;
    /** Drop applied to the rider height, in blocks. */
    private static final double RIDING_HIP_DROP = 10.0 * PX_TO_BLOCKS;

    /** Body pitch as drawn: the pilot's pitch plus ascend boost, else the flight pitch. */
    private float drawnBodyPitch() {
        // A pilot's pitch is clamped before the ascend boost is added and again after; pitch 60
        // with a boost of 10 gives 45, then 55, then 45.
        float pitch;
        if (getControllingPassenger() instanceof Player pilot) {
            pitch = Mth.clamp(pilot.getXRot(), -MAX_BODY_PITCH, MAX_BODY_PITCH) + getAscendBoostPitch(1.0F);
        } else {
            // Unridden, the body pitch follows the flight pitch.
            pitch = getFlightPitch();
        }
        return Mth.clamp(pitch, -MAX_BODY_PITCH, MAX_BODY_PITCH);
    }

    /** How far the ground clips lower the seat, in model pixels. */
    private double clipDropPx() {
        // Flying keeps the seat where the model draws it.
        if (isFlying()) {
            return 0.0;
        }
        // Sitting drops the seat 12.55 px; sleeping, even while sitting, uses the smaller 2.3 px
        // drop below.
        if (isDragonSitting() && !isDragonSleeping()) {
            return -12.55;
        }
        return -2.3;
    }

    /** Seat point (offset y, z) in blocks at the CURRENT pitch — shared by the body mount and
     *  the roll arm below. */
    private double[] seatPoint() {
        // Ground poses never tilt the seat; only flight applies the drawn body pitch.
        double a = Math.toRadians(isFlying() ? drawnBodyPitch() : 0.0);
        double sin = Math.sin(a), cos = Math.cos(a);
        double dy = SEAT_Y_PX - PIVOT_Y_PX;
        double dz = SEAT_Z_PX - PIVOT_Z_PX;
        // Rotates the seat about the pivot; at pitch 0 the seat keeps its model height, for
        // example 24.70 px in flight, which gives 0.919 blocks after the hip drop.
        double y = PIVOT_Y_PX + dy * cos + dz * sin + clipDropPx();
        // At pitch 0 this gives -8 px, or -0.5 blocks; at 45 degrees the seat moves to about 14.28
        // px up and -9.11 px.
        double z = PIVOT_Z_PX - dy * sin + dz * cos;
        // Grounded idle gives 22.40 px, so 1.4 blocks minus 0.625, which is 0.775 blocks.
        return new double[]{ y * PX_TO_BLOCKS - RIDING_HIP_DROP, z * PX_TO_BLOCKS };
    }

    /** Rider height above the feet, in blocks. */
    @Override
    protected double rider1YOffSet() {
        // Recomputed on each call, so the height follows the current pitch and pose.
        return seatPoint()[0];
    }

    /**
     * Extra riders sit at the pilot's height, 1 block further along the z offset.
     */
    @Override protected double extraRidersYOffset() { return rider1YOffSet(); }
    @Override protected double extraRidersZOffset() { return 1.0; }

    @Override protected boolean canCarryCargo() { return true; }

    @Override
    protected double rider1ZOffSet() {
        // Negated, so the -0.5-block seat at pitch 0 gives an offset of 0.5.
        return -seatPoint()[1];
    }

    /** Height of the seat above the pitch pivot, in blocks. */
    private double seatArmAbovePivot() {
        // The hip drop is subtracted from both points and cancels; in level flight the arm is
        // 0.919 minus 0.509, about 0.41 blocks.
        return seatPoint()[0] - (PIVOT_Y_PX * PX_TO_BLOCKS - RIDING_HIP_DROP);
    }

    /** Sideways seat shift while banking: the seat arm swings about the pivot. */
    @Override
    protected double seatRollLateral(double yOffset) {
        // With a 0.41-block arm, a 30-degree bank shifts the seat about 0.205 blocks sideways.
        return -Math.sin(Math.toRadians(bankAngle)) * seatArmAbovePivot();
    }

    /** Seat height while banking: the seat arm swings about the pivot. */
    @Override
    protected double seatRollHeight(double yOffset) {
        // Pivot height in blocks after the hip drop, about 0.509.
        double pivot = PIVOT_Y_PX * PX_TO_BLOCKS - RIDING_HIP_DROP;
        // At zero bank this gives back the unbanked seat height; at 30 degrees with a 0.41-block
        // arm it gives about 0.864.
        return pivot + Math.cos(Math.toRadians(bankAngle)) * seatArmAbovePivot();
    }

    @Override
    protected int getMaxPassengerCapacity() {
        // Pilot plus one extra rider.
        return 2;
    }



    // ── Taming / breeding ─────────────────────────────────────────────────────

    @Override protected int getFeedsToTameBase() { return 18; }
    /**
     * Tame food is matched by item tag, so the tag's contents decide what tames the dragon.
     */
    @Override protected boolean isItemStackForTaming(ItemStack itemstack)  { return itemstack.is(ModTags.Items.DEATHGRIPPER_TAME_FOOD); }
    /**
     * Breeding food is matched by its own tag, separate from the taming tag.
     */
    @Override public boolean isBreedingFood(ItemStack itemstack)           { return itemstack.is(ModTags.Items.DEATHGRIPPER_BREED_FOOD); }
    /**
     * Breeding yields a new Deathgripper egg entity, which may be null.
     */
    @Override @Nullable public ADragonEggBase getBreedEggResult(ServerLevel level, @NotNull AgeableMob ageable) { return ModEntities.DEATHGRIPPER_EGG.get().create(level); }
    /**
     * Mates must be within 6 blocks.
     */
    @Override public double getMatingRange() { return 6.0; }
    /**
     * Cooldown between breedings, counted in game days.
     */
    @Override protected int getInLoveCoolDownInMCDays() { return 3; }

    // ── Sounds ────────────────────────────────────────────────────────────────

    @Override protected SoundEvent getAmbientSound()   { return isDragonSleeping() ? ModSounds.DEATHGRIPPER_SLEEP.get() : ModSounds.DEATHGRIPPER_GROWL.get(); }
    /**
     * Each remaining sound event comes from the mod's sound registry.
     */
    @Override protected SoundEvent getTameSound()  { return ModSounds.DEATHGRIPPER_TAME.get(); }
    @Override protected SoundEvent getProjectileSound()     { return ModSounds.DEATHGRIPPER_FIRE.get(); }
    @Nullable @Override protected SoundEvent getHurtSound(@NotNull DamageSource s) { return ModSounds.DEATHGRIPPER_HURT.get(); }
    @Nullable @Override protected SoundEvent getDeathSound()  { return ModSounds.DEATHGRIPPER_DEATH.get(); }
    @Override protected SoundEvent get1stAttackSound() { return ModSounds.DEATHGRIPPER_ATTACK.get(); }

    // ── Idle life actions ───────────────────────────────────────────────────────

    // Showoff ticks at which a bone clack plays.
    private static final int[] SHOWOFF_CLACKS = {23, 29, 34, 40, 46};

    /**
     * Only the showoff action adds sounds here; every other life action is silent in this method.
     */
    @Override
    protected void tickLifeAction(LifeAction action, int t) {
        // t is the tick count within the action: a hiss plays at tick 10, then a clack at each
        // tick listed in SHOWOFF_CLACKS.
        if (action != LifeAction.SHOWOFF) return;
        // a hiss, then a row of bone clacks
        if (t == 10) level().playSound(null, blockPosition(), SoundEvents.CAT_HISS, getSoundSource(), 1.0F, 0.6F);
        // Each clack gets a pitch between 1.3 and 1.5.
        for (int c : SHOWOFF_CLACKS)
            if (t == c)
                level().playSound(null, blockPosition(), SoundEvents.BONE_BLOCK_HIT, getSoundSource(),
                        1.0F, 1.3F + random.nextFloat() * 0.2F);
    }

    /**
     * Life clips this dragon has, passed to lifeClipIn together with the deathgripper prefix.
     */
    private static final java.util.Set<String> LIFE_CLIPS = java.util.Set.of(
            "life_yawn", "life_yawn_sit", "life_stretch", "life_hop", "life_sniff",
            "life_groom_sit", "life_knead_sit", "life_circle", "life_headbutt", "life_headbutt_sit",
            "life_showoff");

    /**
     * The sat flag is passed through to lifeClipIn, which chooses between the standing and sitting
     * variants in LIFE_CLIPS.
     */
    @Override public String lifeClip(LifeAction action, boolean sat) {
        return lifeClipIn("deathgripper", LIFE_CLIPS, action, sat);
    }

}
