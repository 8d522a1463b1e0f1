/*
 * Runs a flying, rideable dragon whose breath fires mist projectiles and whose rider-triggered or
 * AI-triggered flash stuns nearby creatures that can see it. The flash is paid for from a glow
 * charge that is stored as the base class's secondary fuel. Nearby glowing algae, glowing food and
 * glowing water refill that charge. The charge also sets the level of a light block that the
 * server moves along ahead of her. Each server tick runs the flare, then the charge, then the
 * light, in that order. Then, on both sides, the current wing or ground clip is picked, and the
 * same clip names choose the hitbox layout used to place the sixteen body parts. The rider's seat
 * is found by rotating a fixed model-space point around a pitch pivot, and the base class reads it
 * through the seat offset hooks.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.flightmare;

import com.Norrinex.dragonsofberk.block.FlightmareLightBlock;
import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.AI.taming.FlightmareAlgaeRequirement;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.part.DragonPartPlacer;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.flightmare.FlightmareMistProjectile;
import com.Norrinex.dragonsofberk.network.message.MessageFlightmareFlash;
import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import com.Norrinex.dragonsofberk.registry.ModSounds;
import com.Norrinex.dragonsofberk.registry.ModTags;

import java.util.Set;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.network.PacketDistributor;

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
 * Flightmare - a nocturnal flying dragon. Its primary attack is a mist breath ({@link FlightmareMistProjectile}); its secondary
 * ability is a blinding flash that stuns nearby targets and is paid for from a glow charge.
 *
 * <p>Behaviors:
 * <ul>
 *   <li>Carries a pilot plus one passenger, and can carry cargo</li>
 *   <li>Dives when descending under a rider, or when following an owner from high above</li>
 *   <li>Glow charge refills near glowing algae and from glowing food; it also feeds a moving light block</li>
 *   <li>Wild ones only accept taming food in the dark</li>
 *   <li>5 skins: flightmare / comet / abyss / spectre / ember</li>
 * </ul>
 */
public class Flightmare extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    //region GeckoLib animation clip names.
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * These names are played by the animation controllers and also matched in layoutFor,
     * groundPose and wingClip, so a renamed clip has to be renamed in all of those places.
     */
    public static final String CLIP_IDLE      = "flightmare.idle";
    public static final String CLIP_WALK      = "flightmare.walk";
    public static final String CLIP_RUN       = "flightmare.run";
    public static final String CLIP_SIT       = "flightmare.sit";
    public static final String CLIP_SLEEP     = "flightmare.sleep";
    public static final String CLIP_DRAGON_NIP= "flightmare.dragon_nip";
    public static final String CLIP_FLY       = "flightmare.fly";
    public static final String CLIP_HOVER     = "flightmare.hover";
    public static final String CLIP_DIVE      = "flightmare.dive";
    public static final String CLIP_BREATH    = "flightmare.breath";
    public static final String CLIP_BITE      = "flightmare.bite";
    public static final String CLIP_FLARE     = "flightmare.flare";
    public static final String CLIP_EAT       = "flightmare.eat";
    //endregion

    /**
     * Flash falloff. Within {@link #FLASH_FULL_RANGE} of the burst a target gets the full distance strength;
     * {@link #FLASH_SCREEN_RANGE} is the reach of the on-screen flash.
     */
    public static final double FLASH_FULL_RANGE = 4.0;
    public static final double FLASH_SCREEN_RANGE = 24.0;
    /**
     * Base radius of the flash stun, scaled down with a weaker charge.
     */
    private static final double FLASH_STUN_RANGE = 14.0;
    /**
     * Below this normalized strength a target is too far, occluded or looking away to be stunned.
     */
    private static final float FLASH_STUN_THRESHOLD = 0.2F;
    /**
     * Stun duration bounds: a fully-charged flash stuns for up to ~4 seconds, a weak one for ~1 s.
     */
    private static final int FLASH_STUN_TICKS_MAX = 80;
    /**
     * The lower end of the stun lerp in flash. For example, a target at the 0.2 threshold under a
     * full-charge flash gets 20 + 0.2 × (80 − 20) = 32 ticks.
     */
    private static final int FLASH_STUN_TICKS_MIN = 20;
    /**
     * Stun handed to a flashed dragon.
     */
    private static final int FLASH_DRAGON_STUN_TICKS = 120;
    /**
     * Stun handed to a flashed dragon's rider.
     */
    private static final int FLASH_RIDER_STUN_TICKS = 100;

    /**
     * Ticks between flashes. flash sets flareCooldown to this, and tickFlareServer counts it down
     * by one each server tick, which gives 30 seconds at the normal 20 ticks per second.
     */
    private static final int FLARE_COOLDOWN = 600;

    /**
     * Glow budget. The charge fills from glowing algae (passive, in {@link #tickGlowCharge}) and from glowing food
     * (see {@link #onFinishConsuming}), and is spent by the flare ({@link #FLARE_GLOW_COST}). It drives
     * {@link #getGlowLevel()} and the light level from {@link #ownLightLevel()}.
     */
    public static final int MAX_GLOW_CHARGE = 100;
    /**
     * Charge spent per flare: half the tank.
     */
    public static final int FLARE_GLOW_COST = 50;

    /**
     * Charge restored per glowing food item.
     */
    private static final int GLOW_PER_BERRY = 5;
    /**
     * glowFor hands these out per item eaten. Two algae items (2 × 25) cover exactly one
     * FLARE_GLOW_COST of 50.
     */
    private static final int GLOW_PER_LICHEN = 12;
    private static final int GLOW_PER_ALGAE = 25;

    /**
     * Near glowing algae the charge regenerates by one every {@link #GLOW_REGEN_INTERVAL} ticks.
     */
    private static final int GLOW_REGEN_INTERVAL = 40;
    /**
     * Away from algae the charge drains by one every {@link #GLOW_DECAY_INTERVAL} ticks.
     */
    private static final int GLOW_DECAY_INTERVAL = 600;

    /**
     * Floor of the glow level at an empty charge.
     */
    public static final float BASE_GLOW = 0.2F;

    /**
     * How close an unridden Flightmare must be to a player or dragon target to flare at it.
     */
    private static final double FLARE_AI_RANGE = 12.0;
    /**
     * Breath ticks queued right after an AI flare.
     */
    private static final int FLARE_FOLLOW_UP_MIST_TICKS = 50;

    /**
     * How long the flare animation holds.
     */
    private static final int FLARE_TICKS = 20;

    //region Dragon nip
    @Override public boolean hasDragonNipClip() { return true; }
    // Nip roll axis and reach scale with the hitbox.
    @Override public float getNipRollAxisHeight(){
        // Scaled linearly from a 1.8-block-tall reference. A 1.8-tall hitbox gives 0.48, and a
        // 3.6-tall one gives 0.96.
        return (0.48f * this.getBbHeight() / 1.8f);
    }
    @Override public float getNipRollHalfWidth(){
        // Same linear scaling by width: a 0.9-wide hitbox gives 0.365.
        return (0.73f * this.getBbWidth() / 1.8f);
    }
    //endregion

    /**
     * Synced so every client knows she's mid-flare.
     */
    private static final EntityDataAccessor<Integer> FLARE_TICKS_LEFT = SynchedEntityData.defineId(Flightmare.class, EntityDataSerializers.INT);

    /**
     * Server-side countdown in ticks. Zero or less means the flash is off cooldown, which
     * tickFlareServer requires before it casts.
     */
    private int flareCooldown;
    /**
     * Last tick's "pressed" state. tickFlareServer compares against it so that holding the key
     * fires once, not every tick.
     */
    private boolean prevUsingSecondAbility;

    //region Hitbox part layouts per pose.
    private static final DragonPartPlacer.PartSpec[] FM_FLY = {
        new DragonPartPlacer.PartSpec("head", 0.81f, 0.76f, 1.16f, 2.24, 1.15, 0.0, 1.6f),
        new DragonPartPlacer.PartSpec("neck", 0.81f, 0.80f, 1.07f, 0.98, 1.06, 0.0, 1.2f),
        new DragonPartPlacer.PartSpec("body", 0.94f, 0.85f, 1.41f, -0.15, 1.09, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("hips", 0.81f, 0.76f, 0.99f, -1.37, 1.06, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("tail_1", 0.62f, 0.71f, 1.51f, -2.63, 1.11, 0.0, 0.90f),
        new DragonPartPlacer.PartSpec("tail_2", 0.50f, 0.94f, 1.46f, -4.27, 1.38, 0.0, 0.85f),
        new DragonPartPlacer.PartSpec("tail_3", 0.50f, 0.93f, 1.42f, -5.72, 1.42, 0.0, 0.80f),
        new DragonPartPlacer.PartSpec("tail_4", 1.54f, 0.50f, 1.75f, -6.93, 1.24, 0.0, 0.75f),
        new DragonPartPlacer.PartSpec("wing_1_l", 1.26f, 0.90f, 1.28f, -0.54, 1.81, 0.92, 0.55f),
        new DragonPartPlacer.PartSpec("wing_1_r", 1.26f, 0.90f, 1.28f, -0.54, 1.81, -0.92, 0.55f),
        new DragonPartPlacer.PartSpec("wing_2_l", 2.32f, 1.95f, 2.38f, -1.20, 2.15, 1.74, 0.50f),
        new DragonPartPlacer.PartSpec("wing_2_r", 2.32f, 1.95f, 2.38f, -1.20, 2.15, -1.74, 0.50f),
        new DragonPartPlacer.PartSpec("wing_3_l", 2.06f, 1.85f, 2.37f, -1.20, 2.93, 3.43, 0.45f),
        new DragonPartPlacer.PartSpec("wing_3_r", 2.06f, 1.85f, 2.37f, -1.20, 2.93, -3.43, 0.45f),
        new DragonPartPlacer.PartSpec("wing_4_l", 1.18f, 1.16f, 2.43f, -1.20, 2.47, 4.80, 0.42f),
        new DragonPartPlacer.PartSpec("wing_4_r", 1.18f, 1.16f, 2.43f, -1.20, 2.47, -4.80, 0.42f),
    };
    /**
     * Used while hovering. It lists the same sixteen part names in the same order as FM_FLY, which
     * set the part sizes in the constructor, so every layout must keep that order and count.
     */
    private static final DragonPartPlacer.PartSpec[] FM_HOVER = {
        new DragonPartPlacer.PartSpec("head", 0.81f, 0.76f, 1.17f, 2.24, 1.18, 0.0, 1.6f),
        new DragonPartPlacer.PartSpec("neck", 0.81f, 0.81f, 1.08f, 0.98, 1.06, 0.0, 1.2f),
        new DragonPartPlacer.PartSpec("body", 0.94f, 0.85f, 1.41f, -0.15, 1.12, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("hips", 0.81f, 0.77f, 0.99f, -1.37, 1.06, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("tail_1", 0.62f, 0.71f, 1.51f, -2.63, 1.15, 0.0, 0.90f),
        new DragonPartPlacer.PartSpec("tail_2", 0.50f, 0.94f, 1.46f, -4.27, 1.38, 0.0, 0.85f),
        new DragonPartPlacer.PartSpec("tail_3", 0.50f, 0.92f, 1.42f, -5.71, 1.42, 0.0, 0.80f),
        new DragonPartPlacer.PartSpec("tail_4", 1.54f, 0.50f, 1.76f, -6.93, 1.28, 0.0, 0.75f),
        new DragonPartPlacer.PartSpec("wing_1_l", 1.21f, 1.06f, 1.30f, -0.54, 1.86, 0.91, 0.55f),
        new DragonPartPlacer.PartSpec("wing_1_r", 1.21f, 1.06f, 1.30f, -0.54, 1.86, -0.91, 0.55f),
        new DragonPartPlacer.PartSpec("wing_2_l", 2.21f, 2.16f, 2.52f, -1.12, 2.35, 1.71, 0.50f),
        new DragonPartPlacer.PartSpec("wing_2_r", 2.21f, 2.16f, 2.52f, -1.12, 2.35, -1.71, 0.50f),
        new DragonPartPlacer.PartSpec("wing_3_l", 1.94f, 1.91f, 2.47f, -1.03, 3.24, 3.12, 0.45f),
        new DragonPartPlacer.PartSpec("wing_3_r", 1.94f, 1.91f, 2.47f, -1.03, 3.24, -3.12, 0.45f),
        new DragonPartPlacer.PartSpec("wing_4_l", 1.16f, 1.15f, 2.49f, -0.78, 3.52, 4.47, 0.42f),
        new DragonPartPlacer.PartSpec("wing_4_r", 1.16f, 1.15f, 2.49f, -0.78, 3.52, -4.47, 0.42f),
    };
    /**
     * Diving layout. The wing parts are much flatter here than in the hover or fly layouts,
     * because the wings are drawn folded in this pose.
     */
    private static final DragonPartPlacer.PartSpec[] FM_DIVE = {
        new DragonPartPlacer.PartSpec("head", 0.82f, 0.78f, 1.17f, 2.22, 0.86, 0.0, 1.6f),
        new DragonPartPlacer.PartSpec("neck", 0.79f, 0.81f, 1.04f, 0.98, 0.93, 0.0, 1.2f),
        new DragonPartPlacer.PartSpec("body", 0.94f, 0.83f, 1.44f, -0.16, 1.04, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("hips", 0.81f, 0.75f, 1.00f, -1.38, 1.02, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("tail_1", 0.62f, 0.72f, 1.50f, -2.64, 1.10, 0.0, 0.90f),
        new DragonPartPlacer.PartSpec("tail_2", 0.50f, 0.94f, 1.44f, -4.31, 1.36, 0.0, 0.85f),
        new DragonPartPlacer.PartSpec("tail_3", 0.50f, 0.94f, 1.44f, -5.76, 1.35, 0.0, 0.80f),
        new DragonPartPlacer.PartSpec("tail_4", 1.62f, 0.50f, 1.74f, -6.93, 0.99, 0.0, 0.75f),
        new DragonPartPlacer.PartSpec("wing_1_l", 1.33f, 0.50f, 1.26f, -0.61, 1.62, 0.92, 0.55f),
        new DragonPartPlacer.PartSpec("wing_1_r", 1.33f, 0.50f, 1.26f, -0.61, 1.62, -0.92, 0.55f),
        new DragonPartPlacer.PartSpec("wing_2_l", 2.59f, 0.74f, 2.34f, -1.36, 1.84, 1.83, 0.50f),
        new DragonPartPlacer.PartSpec("wing_2_r", 2.59f, 0.74f, 2.34f, -1.36, 1.84, -1.83, 0.50f),
        new DragonPartPlacer.PartSpec("wing_3_l", 2.15f, 0.66f, 2.34f, -1.46, 1.91, 3.89, 0.45f),
        new DragonPartPlacer.PartSpec("wing_3_r", 2.15f, 0.66f, 2.34f, -1.46, 1.91, -3.89, 0.45f),
        new DragonPartPlacer.PartSpec("wing_4_l", 1.34f, 0.50f, 2.35f, -1.46, 1.55, 5.34, 0.42f),
        new DragonPartPlacer.PartSpec("wing_4_r", 1.34f, 0.50f, 2.35f, -1.46, 1.55, -5.34, 0.42f),
    };
    /**
     * Ground fallback layout. layoutFor returns it when no other ground clip matches, including
     * plain idle.
     */
    private static final DragonPartPlacer.PartSpec[] FM_IDLE = {
        new DragonPartPlacer.PartSpec("head", 0.81f, 0.77f, 1.15f, 2.28, 1.06, 0.0, 1.6f),
        new DragonPartPlacer.PartSpec("neck", 0.81f, 0.72f, 1.07f, 0.97, 1.03, 0.0, 1.2f),
        new DragonPartPlacer.PartSpec("body", 0.94f, 0.81f, 1.44f, -0.16, 1.05, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("hips", 0.81f, 0.75f, 1.00f, -1.38, 1.04, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("tail_1", 0.61f, 0.65f, 1.52f, -2.66, 0.99, 0.0, 0.90f),
        new DragonPartPlacer.PartSpec("tail_2", 0.50f, 0.94f, 1.39f, -4.28, 0.92, 0.0, 0.85f),
        new DragonPartPlacer.PartSpec("tail_3", 0.50f, 0.92f, 1.42f, -5.74, 0.72, 0.0, 0.80f),
        new DragonPartPlacer.PartSpec("tail_4", 1.63f, 0.50f, 1.67f, -6.87, 0.34, 0.0, 0.75f),
        new DragonPartPlacer.PartSpec("wing_1_l", 0.92f, 0.83f, 1.32f, -0.46, 1.95, 0.74, 0.55f),
        new DragonPartPlacer.PartSpec("wing_1_r", 0.92f, 0.83f, 1.32f, -0.46, 1.95, -0.74, 0.55f),
        new DragonPartPlacer.PartSpec("wing_2_l", 1.58f, 1.59f, 2.08f, -1.18, 1.96, 1.30, 0.50f),
        new DragonPartPlacer.PartSpec("wing_2_r", 1.58f, 1.59f, 2.08f, -1.18, 1.96, -1.30, 0.50f),
        new DragonPartPlacer.PartSpec("wing_3_l", 1.50f, 1.86f, 1.50f, -1.79, 1.59, 2.07, 0.45f),
        new DragonPartPlacer.PartSpec("wing_3_r", 1.50f, 1.86f, 1.50f, -1.79, 1.59, -2.07, 0.45f),
        new DragonPartPlacer.PartSpec("wing_4_l", 1.57f, 2.08f, 0.92f, -2.95, 1.16, 2.65, 0.42f),
        new DragonPartPlacer.PartSpec("wing_4_r", 1.57f, 2.08f, 0.92f, -2.95, 1.16, -2.65, 0.42f),
    };
    /**
     * Walking layout. It is chosen when groundPose returns CLIP_WALK.
     */
    private static final DragonPartPlacer.PartSpec[] FM_WALK = {
        new DragonPartPlacer.PartSpec("head", 0.81f, 0.77f, 1.15f, 2.28, 1.04, 0.0, 1.6f),
        new DragonPartPlacer.PartSpec("neck", 0.81f, 0.71f, 1.07f, 0.98, 1.02, 0.0, 1.2f),
        new DragonPartPlacer.PartSpec("body", 0.94f, 0.81f, 1.44f, -0.16, 1.07, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("hips", 0.81f, 0.75f, 1.00f, -1.38, 1.06, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("tail_1", 0.62f, 0.65f, 1.52f, -2.66, 1.01, 0.0, 0.90f),
        new DragonPartPlacer.PartSpec("tail_2", 0.50f, 0.94f, 1.38f, -4.27, 0.92, 0.0, 0.85f),
        new DragonPartPlacer.PartSpec("tail_3", 0.50f, 0.93f, 1.41f, -5.72, 0.72, 0.0, 0.80f),
        new DragonPartPlacer.PartSpec("tail_4", 1.61f, 0.50f, 1.63f, -6.83, 0.35, 0.0, 0.75f),
        new DragonPartPlacer.PartSpec("wing_1_l", 0.93f, 0.87f, 1.33f, -0.46, 1.96, 0.76, 0.55f),
        new DragonPartPlacer.PartSpec("wing_1_r", 0.93f, 0.87f, 1.33f, -0.46, 1.96, -0.76, 0.55f),
        new DragonPartPlacer.PartSpec("wing_2_l", 1.59f, 1.60f, 2.10f, -1.17, 2.00, 1.31, 0.50f),
        new DragonPartPlacer.PartSpec("wing_2_r", 1.59f, 1.60f, 2.10f, -1.17, 2.00, -1.31, 0.50f),
        new DragonPartPlacer.PartSpec("wing_3_l", 1.51f, 1.88f, 1.51f, -1.78, 1.67, 2.09, 0.45f),
        new DragonPartPlacer.PartSpec("wing_3_r", 1.51f, 1.88f, 1.51f, -1.78, 1.67, -2.09, 0.45f),
        new DragonPartPlacer.PartSpec("wing_4_l", 1.60f, 2.10f, 0.93f, -2.92, 1.25, 2.73, 0.42f),
        new DragonPartPlacer.PartSpec("wing_4_r", 1.60f, 2.10f, 0.93f, -2.92, 1.25, -2.73, 0.42f),
    };
    /**
     * Its values equal FM_WALK's entry for entry. It is kept as its own array so layoutFor can map
     * CLIP_RUN separately.
     */
    private static final DragonPartPlacer.PartSpec[] FM_RUN = {
        new DragonPartPlacer.PartSpec("head", 0.81f, 0.77f, 1.15f, 2.28, 1.04, 0.0, 1.6f),
        new DragonPartPlacer.PartSpec("neck", 0.81f, 0.71f, 1.07f, 0.98, 1.02, 0.0, 1.2f),
        new DragonPartPlacer.PartSpec("body", 0.94f, 0.81f, 1.44f, -0.16, 1.07, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("hips", 0.81f, 0.75f, 1.00f, -1.38, 1.06, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("tail_1", 0.62f, 0.65f, 1.52f, -2.66, 1.01, 0.0, 0.90f),
        new DragonPartPlacer.PartSpec("tail_2", 0.50f, 0.94f, 1.38f, -4.27, 0.92, 0.0, 0.85f),
        new DragonPartPlacer.PartSpec("tail_3", 0.50f, 0.93f, 1.41f, -5.72, 0.72, 0.0, 0.80f),
        new DragonPartPlacer.PartSpec("tail_4", 1.61f, 0.50f, 1.63f, -6.83, 0.35, 0.0, 0.75f),
        new DragonPartPlacer.PartSpec("wing_1_l", 0.93f, 0.87f, 1.33f, -0.46, 1.96, 0.76, 0.55f),
        new DragonPartPlacer.PartSpec("wing_1_r", 0.93f, 0.87f, 1.33f, -0.46, 1.96, -0.76, 0.55f),
        new DragonPartPlacer.PartSpec("wing_2_l", 1.59f, 1.60f, 2.10f, -1.17, 2.00, 1.31, 0.50f),
        new DragonPartPlacer.PartSpec("wing_2_r", 1.59f, 1.60f, 2.10f, -1.17, 2.00, -1.31, 0.50f),
        new DragonPartPlacer.PartSpec("wing_3_l", 1.51f, 1.88f, 1.51f, -1.78, 1.67, 2.09, 0.45f),
        new DragonPartPlacer.PartSpec("wing_3_r", 1.51f, 1.88f, 1.51f, -1.78, 1.67, -2.09, 0.45f),
        new DragonPartPlacer.PartSpec("wing_4_l", 1.60f, 2.10f, 0.93f, -2.92, 1.25, 2.73, 0.42f),
        new DragonPartPlacer.PartSpec("wing_4_r", 1.60f, 2.10f, 0.93f, -2.92, 1.25, -2.73, 0.42f),
    };
    /**
     * Sitting layout. The tail entries bend off to one side, with a non-zero last-but-one offset.
     */
    private static final DragonPartPlacer.PartSpec[] FM_SIT = {
        new DragonPartPlacer.PartSpec("head", 0.81f, 0.76f, 1.15f, 1.64, 1.96, 0.0, 1.6f),
        new DragonPartPlacer.PartSpec("neck", 0.81f, 0.94f, 0.92f, 0.45, 1.70, 0.0, 1.2f),
        new DragonPartPlacer.PartSpec("body", 0.94f, 1.03f, 1.23f, -0.46, 0.96, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("hips", 0.81f, 0.77f, 0.92f, -1.50, 0.52, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("tail_1", 0.62f, 0.66f, 1.48f, -2.77, 0.35, 0.01, 0.90f),
        new DragonPartPlacer.PartSpec("tail_2", 0.98f, 0.91f, 1.07f, -4.20, 0.44, 0.65, 0.85f),
        new DragonPartPlacer.PartSpec("tail_3", 1.44f, 0.95f, 0.50f, -4.79, 0.44, 1.88, 0.80f),
        new DragonPartPlacer.PartSpec("tail_4", 1.65f, 0.50f, 1.61f, -4.60, 0.19, 3.03, 0.75f),
        new DragonPartPlacer.PartSpec("wing_1_l", 0.67f, 1.09f, 1.28f, -0.81, 1.94, 0.63, 0.55f),
        new DragonPartPlacer.PartSpec("wing_1_r", 0.67f, 1.09f, 1.28f, -0.81, 1.94, -0.63, 0.55f),
        new DragonPartPlacer.PartSpec("wing_2_l", 1.78f, 1.04f, 2.29f, -1.56, 2.05, 1.21, 0.50f),
        new DragonPartPlacer.PartSpec("wing_2_r", 1.78f, 1.04f, 2.29f, -1.56, 2.05, -1.21, 0.50f),
        new DragonPartPlacer.PartSpec("wing_3_l", 1.78f, 1.69f, 1.54f, -2.11, 1.55, 1.86, 0.45f),
        new DragonPartPlacer.PartSpec("wing_3_r", 1.78f, 1.69f, 1.54f, -2.11, 1.55, -1.86, 0.45f),
        new DragonPartPlacer.PartSpec("wing_4_l", 1.98f, 1.75f, 1.07f, -3.07, 0.92, 2.38, 0.42f),
        new DragonPartPlacer.PartSpec("wing_4_r", 1.98f, 1.75f, 1.07f, -3.07, 0.92, -2.38, 0.42f),
    };
    /**
     * Shared by the sleep clip and the dragon-nip clip, since layoutFor maps both to it.
     */
    private static final DragonPartPlacer.PartSpec[] FM_SLEEP = {
        new DragonPartPlacer.PartSpec("head", 0.97f, 0.79f, 1.05f, 2.10, 0.46, 0.58, 1.6f),
        new DragonPartPlacer.PartSpec("neck", 0.75f, 0.76f, 1.04f, 0.98, 0.47, 0.07, 1.2f),
        new DragonPartPlacer.PartSpec("body", 0.94f, 0.84f, 1.41f, -0.18, 0.51, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("hips", 0.81f, 0.79f, 0.94f, -1.39, 0.41, 0.0, 1.0f),
        new DragonPartPlacer.PartSpec("tail_1", 0.62f, 0.67f, 1.50f, -2.64, 0.34, 0.0, 0.90f),
        new DragonPartPlacer.PartSpec("tail_2", 1.20f, 0.91f, 0.78f, -3.91, 0.49, 0.79, 0.85f),
        new DragonPartPlacer.PartSpec("tail_3", 1.40f, 0.94f, 0.50f, -4.20, 0.51, 2.10, 0.80f),
        new DragonPartPlacer.PartSpec("tail_4", 1.63f, 0.50f, 1.60f, -3.73, 0.19, 3.18, 0.75f),
        new DragonPartPlacer.PartSpec("wing_1_l", 1.24f, 0.55f, 1.29f, -0.32, 0.60, 1.07, 0.55f),
        new DragonPartPlacer.PartSpec("wing_1_r", 1.24f, 0.55f, 1.29f, -0.32, 0.60, -1.07, 0.55f),
        new DragonPartPlacer.PartSpec("wing_2_l", 2.41f, 0.59f, 2.48f, -0.94, 0.38, 2.05, 0.50f),
        new DragonPartPlacer.PartSpec("wing_2_r", 2.41f, 0.59f, 2.48f, -0.94, 0.38, -2.05, 0.50f),
        new DragonPartPlacer.PartSpec("wing_3_l", 2.12f, 0.50f, 2.42f, -0.89, 0.08, 4.16, 0.45f),
        new DragonPartPlacer.PartSpec("wing_3_r", 2.12f, 0.50f, 2.42f, -0.89, 0.08, -4.16, 0.45f),
        new DragonPartPlacer.PartSpec("wing_4_l", 1.26f, 0.50f, 2.43f, -0.76, 0.10, 5.71, 0.42f),
        new DragonPartPlacer.PartSpec("wing_4_r", 1.26f, 0.50f, 2.43f, -0.76, 0.10, -5.71, 0.42f),
    };
    /**
     * The height of the pitch pivot. placeAll uses it for the parts, and the seat roll maths uses
     * it after subtracting RIDING_HIP_DROP (0.916 − 0.625 = 0.291).
     */
    private static final double PITCH_PIVOT_UP = 0.916;
    /**
     * Passed to placeAll for babies, alongside the pitch cap.
     */
    private static final double BABY_SCALE = 0.4;
    /**
     * Created once in the constructor and returned by getParts. tickParts only moves these parts;
     * it never replaces them.
     */
    private final DragonPart[] subParts;

    // Picks the hitbox layout matching the clip currently shown.
    private DragonPartPlacer.PartSpec[] layoutFor(String wing, String ground){
        // A non-null wing clip means she is flying, so the ground clip is ignored. Any wing clip
        // other than hover or dive falls back to the normal flight layout.
        if (wing != null){
            if (CLIP_HOVER.equals(wing)) return FM_HOVER;
            if (CLIP_DIVE.equals(wing)) return FM_DIVE;
            return FM_FLY;
        }
        // Ground clips are checked one at a time. For example, CLIP_DRAGON_NIP with no wing clip
        // returns FM_SLEEP, and an unknown or null name falls through to FM_IDLE.
        if (CLIP_SIT.equals(ground)) return FM_SIT;
        if (CLIP_SLEEP.equals(ground) || CLIP_DRAGON_NIP.equals(ground)) return FM_SLEEP;
        if (CLIP_RUN.equals(ground)) return FM_RUN;
        if (CLIP_WALK.equals(ground)) return FM_WALK;
        return FM_IDLE;
    }
    //endregion

    public Flightmare(EntityType<? extends ADragonBaseFlyingRideable> entityType, Level level){
        super(entityType, level);
        // Parts are sized from FM_FLY's spans and heights. The other layouts only change where
        // those parts are placed.
        this.subParts = new DragonPart[FM_FLY.length];
        for (int i = 0; i < FM_FLY.length; i++){
            DragonPartPlacer.PartSpec s = FM_FLY[i];
            this.subParts[i] = new DragonPart(this, s.name(), s.span(), s.high(), s.damageMultiplier());
        }
        // Reserves one entity id per part, and must run after subParts is filled so that the count
        // is known.
        this.reservePartIds(this.subParts.length);
        // Config attributes are applied before setHealth, so a new dragon starts at the configured
        // maximum health rather than the createAttributes default of 70.
        this.applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder){
        super.defineSynchedData(builder);
        // Starts at zero, which means no flare is playing, so attackController skips the flare
        // clip until flash sets it.
        builder.define(FLARE_TICKS_LEFT, 0);
    }
    public int getGlowCharge(){
        // The glow charge is the base class's secondary fuel, so every modifySecondaryFuel call in
        // this class moves it. It is capped by getMaxSecondFuel at MAX_GLOW_CHARGE.
        return this.getRemainingSecondFuel();
    }

    //region Smoothed glow shown by the renderer.
    private float glowShown = -1.0F;
    /**
     * Wall-clock time of the last easeGlow call, used to measure how far to ease next time.
     */
    private long glowShownAt;

    /**
     * Hysteresis for the rider's dive clip: enter at {@link #DIVE_ENTER_PITCH}, leave below {@link #DIVE_LEAVE_PITCH}.
     */
    private static final float DIVE_ENTER_PITCH = 18f;
    private static final float DIVE_LEAVE_PITCH = 10f;
    /**
     * A new wing clip takes over only after the current one has been held this many ticks.
     */
    private static final int WING_CLIP_HOLD_TICKS = 15;
    @Nullable
    private String currentWingClip;
    /**
     * Tick at which currentWingClip last changed. updateWingClip measures the hold time from here.
     */
    private int wingClipSince;
    /**
     * Dive state kept between ticks. desiredWingClip sets and clears it, and updateWingClip clears
     * it on landing.
     */
    private boolean diveLatched;
    private static final int ALGAE_SEARCH_XZ = 8;
    private static final int ALGAE_SEARCH_Y = 4;

    /**
     * Eases the shown glow toward the target at a wall-clock rate; snaps on the first call or when asked.
     */
    public float easeGlow(float target, boolean snap){
        // Uses milliseconds rather than ticks so that the easing speed does not depend on how
        // often the renderer calls in.
        long now = Util.getMillis();
        // The starting value of −1 marks "never shown", so the first call jumps straight to the
        // target instead of fading up from zero.
        if (this.glowShown < 0f || snap){
            this.glowShown = target;
        }
        else {
            // Elapsed time is converted to 50 ms ticks and capped at 10, so a long pause cannot
            // overshoot. For example, 100 ms gives 2 ticks.
            float ticks = Math.min(10f, (now - this.glowShownAt) / 50f);
            // Each tick closes 33% of the remaining gap. One tick gives k = 0.33, two give 1 −
            // 0.4489 ≈ 0.55, and the cap of 10 gives about 0.98.
            float k = 1f - (float) Math.pow(0.67, ticks);
            this.glowShown += (target - this.glowShown) * k;
        }
        this.glowShownAt = now;
        return this.glowShown;
    }
    //endregion

    public float getGlowLevel(){
        // Maps charge 0..100 onto 0.2..1.0. For example, 0 gives 0.2, 50 gives 0.2 + 0.8 × 0.5 =
        // 0.6, and 100 gives 1.0.
        return BASE_GLOW + (1f - BASE_GLOW) * this.getGlowCharge() / MAX_GLOW_CHARGE;
    }
    @Override public int getMaxSecondFuel(){
        return MAX_GLOW_CHARGE;
    }
    // The glow charge never regenerates through the base ability timer.
    @Override protected int secondAbilityRegenSpeed(){
        return Integer.MAX_VALUE;
    }
    public int getFlareTicks(){
        // Read from synced data so that clients see the same countdown the server sets in flash.
        return this.entityData.get(FLARE_TICKS_LEFT);
    }
    public float getFlareStrength(){
        // Counts down from 1 to 0 over FLARE_TICKS. For example, 10 ticks left gives 0.5.
        return this.getFlareTicks() / (float) FLARE_TICKS;
    }
    @Override protected void applyConfiguredAttributes(){
        // All four values come from config, so the createAttributes numbers only hold until the
        // constructor calls this.
        this.applyConfiguredAttributes(ModConfigs.damageConfig.flightmareMaxHealth.get(), ModConfigs.damageConfig.flightmareArmor.get(), ModConfigs.damageConfig.flightmareBiteDamage.get(), ModConfigs.speedConfig.flightmareSpeedMultiplier.get());
    }
    public String groundPose(){
        // Returns null while flying, and wingClip then supplies the clip. The checks run in
        // priority order: calmed and unridden, then knocked out, then sitting, then moving. A
        // dragon that is both knocked out and sitting therefore shows the sleep clip.
        if (this.isFlying()) return null;
        if (this.isCalmed() && !this.isVehicle()) return CLIP_DRAGON_NIP;
        if (this.isKnockedOut()) return CLIP_SLEEP;
        if (this.isDragonSitting()) return CLIP_SIT;
        // Moving is ignored when shouldStopMovingIndependently is true, so she falls back to the
        // idle clip.
        if (this.isDragonMoving() && !this.shouldStopMovingIndependently()){
            // Walks by default; only breaks into the faster run when she's chasing a live target.
            boolean chasing = this.getTarget() != null && this.getTarget().isAlive();
            return chasing ? CLIP_RUN : CLIP_WALK;
        }
        return CLIP_IDLE;
    }

    /**
     * The wing clip for the current flight state, or null when not flying. A change is held back for
     * {@link #WING_CLIP_HOLD_TICKS} so the clip can't flicker.
     */
    @Nullable
    public String wingClip(){
        if (!this.isFlying()) return null;
        // Before updateWingClip has run for this flight, currentWingClip is null, so the plain
        // flight clip is shown.
        return this.currentWingClip != null ? this.currentWingClip : CLIP_FLY;
    }
    /**
     * Runs every tick on both sides after the server work. It must keep running every tick,
     * because desiredWingClip also updates diveLatched.
     */
    private void updateWingClip(){
        // Landing resets both fields, so the next take-off starts with a fresh clip and no dive
        // latch.
        if (!this.isFlying()){
            this.currentWingClip = null;
            this.diveLatched = false;
            return;
        }
        String wanted = this.desiredWingClip();
        // The first flying tick adopts the wanted clip at once, without waiting out a hold.
        if (this.currentWingClip == null){
            this.currentWingClip = wanted;
            this.wingClipSince = this.tickCount;
        }
        else if (!wanted.equals(this.currentWingClip) && this.tickCount - this.wingClipSince >= WING_CLIP_HOLD_TICKS){
            this.currentWingClip = wanted;
            this.wingClipSince = this.tickCount;
        }
    }
    private String desiredWingClip(){
        // Not moving while flying always means hovering, and this also drops any dive latch.
        if (!this.isDragonMoving()){
            this.diveLatched = false;
            return CLIP_HOVER;
        }
        if (this.isVehicle()){
            float pitch = this.getXRot();
            // Sideways means the pilot's strafe input is above 0.01 in either direction; back
            // means forward input is below −0.01.
            boolean sidewaysOrBack = this.getControllingPassenger() instanceof Player p && (Math.abs(p.xxa) > 0.01f || p.zza < -0.01f);
            // Descending forces the dive. Strafing, backing up or climbing cancels it. Otherwise
            // the pitch hysteresis keeps or drops it.
            if (this.isGoingDown()) this.diveLatched = true;
            else if (sidewaysOrBack || this.isGoingUp()) this.diveLatched = false;
            else this.diveLatched = this.diveLatched ? pitch > DIVE_LEAVE_PITCH : pitch >= DIVE_ENTER_PITCH;
            return this.diveLatched ? CLIP_DIVE : CLIP_FLY;
        }
        // Unridden dragons never keep a rider's latch, so the hysteresis starts fresh when a rider
        // next mounts.
        this.diveLatched = false;
        if (this.isDragonFollowing() && this.getOwner() != null && this.getOwner().isAlive()){
            // Dives toward an owner she is well above and close to.
            LivingEntity owner = this.getOwner();
            // Dives when she is at least 10 blocks above the owner and no more than 15 blocks
            // away. For example, 12 above and 14 away dives, while 12 above and 16 away flies.
            return !(this.getY() - owner.getY() < 10.0) && !(this.distanceTo(owner) > 15f) ? CLIP_DIVE : CLIP_FLY;
        }
        return CLIP_FLY;
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache(){
        return this.cache;
    }
    @Override public void registerControllers(final AnimatableManager.ControllerRegistrar controllers){
        // The movement controller blends over getTransitionTicks, while the attack controller uses
        // 0 so bite, breath and flare clips cut in at once.
        controllers.add(new AnimationController<>(this, "basic_movement", this.getTransitionTicks(), this::basicMovementController));
        controllers.add(new AnimationController<>(this, "attack", 0, this::attackController));
        this.addLifeController(controllers);
    }
    private PlayState basicMovementController(final AnimationState<Flightmare> state){
        Flightmare e = state.getAnimatable();
        String wing = e.wingClip();
        if (wing != null){
            state.getController().setAnimation(RawAnimation.begin().thenLoop(wing));
            // Flapping is turned off only while the dive clip plays.
            e.setShouldPlayFlapping(!CLIP_DIVE.equals(wing));
            return PlayState.CONTINUE;
        }
        state.getController().setAnimation(RawAnimation.begin().thenLoop(e.groundPose()));
        return PlayState.CONTINUE;
    }
    private PlayState attackController(final AnimationState<Flightmare> state){
        Flightmare e = state.getAnimatable();
        // Checks run in priority order: eating, then flare, then bite, then breath, so a flare
        // hides a bite started in the same tick.
        if (e.isDrinking() && !e.isDrinkingRaised()){
            state.getController().setAnimation(RawAnimation.begin().thenLoop(CLIP_EAT));
            return PlayState.CONTINUE;
        }
        if (e.getFlareTicks() > 0){
            // Holds the last frame, so the pose stays until FLARE_TICKS_LEFT reaches zero and this
            // branch stops matching.
            state.getController().setAnimation(RawAnimation.begin().thenPlayAndHold(CLIP_FLARE));
            return PlayState.CONTINUE;
        }
        // A bite clip plays only for the first 12 ticks after an attack of type 0.
        if (e.getTicksSinceLastAttack() >= 0 && e.getTicksSinceLastAttack() < 12 && e.getCurrentAttackType() == 0){
            state.getController().setAnimation(RawAnimation.begin().thenLoop(CLIP_BITE));
            return PlayState.CONTINUE;
        }
        if (e.isUsingAbility()){
            state.getController().setAnimation(RawAnimation.begin().thenLoop(CLIP_BREATH));
            return PlayState.CONTINUE;
        }
        // STOP leaves the movement controller as the only animation running.
        return PlayState.STOP;
    }

    //region Spawning + variants.
    @Nullable @Override public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData){
        spawnData = super.finalizeSpawn(level, difficulty, reason, spawnData);
        // Rolls a skin after the base spawn setup has run, so every natural spawn gets a weighted
        // random variant.
        this.setDragonVariant(pickRandomVariant(this.random));
        return spawnData;
    }
    public static boolean checkFlightmareSpawnRules(EntityType<? extends Animal> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random){
        // The animal spawn rules must pass first. Only after that is the algae scan done.
        if (!ADragonBase.checkAnimalSpawnRules(type, level, reason, pos, random)) return false;
        // Spawns only where there's glowing algae within a 17x17x9 box around the candidate position.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-8, -4, -8), pos.offset(8, 4, 8))){
            if (level.getBlockState(p).is(ModBlocks.GLOWING_ALGAE.get())) return true;
        }
        // No algae in the box means no spawn, even where the animal rules allow one.
        return false;
    }
    @Override public int getWanderRadius(int configured){
        // Caps a positive radius at 64 and passes zero or negative values through untouched. For
        // example, 100 becomes 64, 30 stays 30 and 0 stays 0.
        return configured <= 0 ? configured : Math.min(configured, 64);
    }
    @Override public int getMaxAmountOfVariants(){
        // Tied to the SKINS array, so adding a skin also needs a matching entry in
        // getVariantWeights.
        return SKINS.length;
    }

    /**
     * 0=flightmare 1=comet 2=abyss 3=spectre 4=ember.
     */
    public static final String[] SKINS = {"flightmare", "comet", "abyss", "spectre", "ember"};

    @Override public int[] getVariantWeights(){
        // One weight per SKINS entry, in the same order. The plain skin carries 100 of the 141
        // total.
        return new int[]{100, 5, 14, 10, 12};
    }
    @Override protected int skinRevision(){
        // Saved variants with a lower revision are passed through migrateSavedVariant when loaded.
        return 1;
    }

    // Revision-0 saved variant index -> current SKINS index.
    private static final int[] SKINS_REV0_TO_REV1 = {0, -1, 1, 2, 3, -1, 4};
    //endregion

    //region Light block + seat constants.
    private static final int LIGHT_MIN_CHARGE = 10;
    /**
     * The light block is moved or refreshed only on every fourth server tick.
     */
    private static final int LIGHT_TICKS = 4;
    /**
     * Squared block distance. An existing light one step off on up to two axes, such as (1, 1, 0)
     * with a squared distance of 2, is left in place.
     */
    private static final double LIGHT_SLACK_SQR = 2.0;
    /**
     * UPDATE_NEIGHBORS is left out, so moving the light sends the change to clients without
     * notifying neighbouring blocks.
     */
    private static final int LIGHT_FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_INVISIBLE;
    /**
     * Where her current light block was placed, or null if none was placed.
     */
    @Nullable
    private BlockPos lightPos;
    /**
     * The previous light, kept for one more light update before clearStaleLight removes it.
     */
    @Nullable
    private BlockPos stalePos;
    private static final int GLOW_PER_DRINK = 10;
    public static final float MIST_SPEED = 3.6f;
    /**
     * Body-frame seat point and pitch pivot, in model pixels.
     */
    private static final double SEAT_Y_PX = 24, SEAT_Z_PX = 3, PIVOT_Y_PX = 14.656, PIVOT_Z_PX = 21.136, PX_TO_BLOCKS = 0.0625;
    /**
     * Ten model pixels, which is 0.625 blocks, subtracted from the seat height and from the roll
     * pivot height.
     */
    private static final double RIDING_HIP_DROP = 10.0 * PX_TO_BLOCKS;
    /**
     * Limits the drawn body pitch used for the seat and for part placement to ±45 degrees.
     */
    private static final float MAX_BODY_PITCH = 45f;
    //endregion

    private static final Set<String> LIFE_CLIPS = Set.of("life_yawn", "life_yawn_sit", "life_sniff", "life_knead_sit", "life_circle", "life_headbutt", "life_headbutt_sit", "life_showoff");

    @Override protected int migrateSavedVariant(int saved, int savedRev){
        // Only saves from before revision 1 are remapped through SKINS_REV0_TO_REV1. For example,
        // an old index 3 becomes 2, which is "abyss".
        return savedRev < 1 ? remapVariant(saved, SKINS_REV0_TO_REV1) : saved;
    }

    public static AttributeSupplier.Builder createAttributes(){
        // Registry defaults. The constructor then applies config values for health, armor, bite
        // damage and speed on top of them.
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 70).add(Attributes.ARMOR, 2)
        .add(Attributes.ATTACK_DAMAGE, 5).add(Attributes.MOVEMENT_SPEED, 0.400).add(Attributes.FLYING_SPEED, 0.200)
        .add(Attributes.FOLLOW_RANGE, 32).add(NeoForgeMod.SWIM_SPEED, 0.600);
    }

    @Override public int getMaxFuel(){
        // Cap for the main fuel, separate from the 100-point glow charge that getMaxSecondFuel
        // caps.
        return 200;
    }
    @Override public boolean isNocturnal(){
        return true;
    }
    @Override protected boolean lifeActionAllowed(ADragonBase.LifeAction action){
        // The show-off only happens at night.
        if (action == ADragonBase.LifeAction.SHOWOFF) return this.level().isNight();
        return true;
    }
    @Override protected void tickLifeAction(ADragonBase.LifeAction action, int tick){
        // Sparse glowing specks drift off her hide during the show-off.
        if (action == ADragonBase.LifeAction.SHOWOFF && 20 <= tick && tick <= 64 && tick % 3 == 0 && this.level() instanceof ServerLevel sl){
            AABB bb = this.getBoundingBox();
            sl.sendParticles(ParticleTypes.END_ROD, this.getX(), bb.minY + bb.getYsize() * 0.7D, this.getZ(), 1, bb.getXsize() * 0.4D, bb.getYsize() * 0.3D, bb.getZsize() * 0.4D, 0.01D);
        }
    }
    @Override public String lifeClip(ADragonBase.LifeAction action, boolean sat){
        // Looks clips up under the "flightmare" prefix, limited to the names in LIFE_CLIPS.
        return lifeClipIn("flightmare", LIFE_CLIPS, action, sat);
    }

    //region Tick, flare and glow.
    @Override public int getMaxStaminaTicks(){
        return 300;
    }
    @Override public void tick(){
        super.tick();
        // Flare runs first, then charge, then light, so the light level reflects this tick's spend
        // and refill.
        // A removal in super.tick (her death) has already cleared her light; none is placed again.
        if (!this.level().isClientSide && !this.isRemoved()){
            this.tickFlareServer();
            this.tickGlowCharge();
            this.tickLight();
        }
        // The wing clip and the parts update on client and server alike, after super.tick has
        // moved her.
        this.updateWingClip();
        // Parts are placed after updateWingClip, so the layout matches this tick's clip rather
        // than last tick's.
        this.tickParts();
    }
    @Override public PartEntity<?>[] getParts(){
        // Always returns the same array built in the constructor.
        return this.subParts;
    }
    @Override public boolean isMultipartEntity(){
        return true;
    }
    private void tickParts(){
        // The layout is picked from the wing clip first and then from the ground clip, using the
        // same precedence as basicMovementController.
        DragonPartPlacer.placeAll(this, this.subParts, layoutFor(this.wingClip(), this.groundPose()), PITCH_PIVOT_UP, MAX_BODY_PITCH, BABY_SCALE);
    }
    private void tickFlareServer(){
        int left = this.getFlareTicks();
        // Counts the synced flare timer down by one per server tick until it reaches zero.
        if (left > 0) this.entityData.set(FLARE_TICKS_LEFT, left - 1);
        if (this.flareCooldown > 0) this.flareCooldown--;
        // The ability key counts only while someone is controlling her, so an unridden dragon is
        // never "pressed".
        boolean pressed = this.isUsingSECONDAbility() && this.getControllingPassenger() != null;
        boolean charged = this.getGlowCharge() >= FLARE_GLOW_COST;
        // Ready needs all three: cooldown over, a pose that allows attacking, and at least
        // FLARE_GLOW_COST charge.
        boolean ready = this.flareCooldown <= 0 && this.canAttackFromCurrentPose() && charged;
        // Fires only on the tick the press starts. Holding the key does not cast again after the
        // cooldown ends; a new press is needed.
        if (pressed && !this.prevUsingSecondAbility && ready){
            this.flash();
        }
        else if (pressed && !this.prevUsingSecondAbility && !charged && this.getControllingPassenger() instanceof Player pilot){
            // Tell the rider why the flash didn't fire. Edge-triggered (only on a fresh press), so it can't spam.
            pilot.displayClientMessage(Component.translatable("dragonsofberk.flightmare.no_glow", this.getDisplayName()), true);
        }
        else if (ready && this.getControllingPassenger() == null){
            // AI flare, only when nobody is steering. It targets a living player or dragon within
            // 12 blocks (squared distance below 144) that she can see.
            LivingEntity target = this.getTarget();
            if (target != null && target.isAlive() && (target instanceof Player || target instanceof ADragonBase) && this.distanceToSqr(target) < FLARE_AI_RANGE * FLARE_AI_RANGE && this.hasLineOfSight(target)){
                this.flash();
                // Queues 50 breath ticks so that mist follows the flash.
                this.setFRemainingTicks(FLARE_FOLLOW_UP_MIST_TICKS);
            }
        }
        // Always stored, even when nothing fired, so the next tick can detect a new press.
        this.prevUsingSecondAbility = pressed;
    }

    /**
     * The flash: spends glow charge and stuns every valid target that sees it, scaled by the charge at cast time.
     */
    private void flash(){
        // Charge is read before the cost is spent. Both callers require at least 50, so this value
        // is between 0.5 and 1.0 at cast time.
        float charge = Mth.clamp(this.getGlowCharge() / (float) MAX_GLOW_CHARGE, 0f, 1f);
        this.flareCooldown = FLARE_COOLDOWN;
        // Spends half the tank. For example, 80 charge drops to 30, below the cost, so the next
        // flash needs recharging first.
        this.modifySecondaryFuel(-FLARE_GLOW_COST);
        // Starts the synced countdown that drives the held flare clip and getFlareStrength.
        this.entityData.set(FLARE_TICKS_LEFT, FLARE_TICKS);
        ServerLevel level = (ServerLevel) this.level();
        Vec3 source = this.getThroatPos(this);
        level.sendParticles(ParticleTypes.FLASH, source.x, source.y, source.z, 1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.END_ROD, source.x, source.y, source.z, 40, 1.2D, 0.8D, 1.2D, 0.15D);
        level.playSound(null, this.getX(), this.getY(), this.getZ(), ModSounds.FLIGHTMARE_SPECIAL.get(), SoundSource.HOSTILE, 3.0F, 1.0F);
        // Tell nearby clients about the flash and its strength.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(this, new MessageFlightmareFlash(source.x, source.y, source.z, this.getId(), charge));
        // At the minimum charge of 0.5 the range is 14 × 0.8 = 11.2 blocks; at full charge it is
        // 14.
        double range = FLASH_STUN_RANGE * (0.6 + 0.4 * charge);
        // A weak flash stuns briefly, a full one ~4 s.
        int stunMax = (int) (FLASH_STUN_TICKS_MAX * (0.50f + 0.50f * charge));
        // The box is only a coarse pre-filter around her hitbox. flashStrength then measures the
        // exact distance from the throat to each eye.
        AABB box = this.getBoundingBox().inflate(range);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, this::isFlashTarget)){
            float strength = this.flashStrength(e, source, range);
            if (strength < FLASH_STUN_THRESHOLD) continue;
            // Stronger sight of the flash stuns longer. Strength 0.6 under a full flash gives 20 +
            // 0.6 × 60 = 56 ticks.
            int ticks = (int) Mth.lerp(strength, FLASH_STUN_TICKS_MIN, stunMax);
            e.addEffect(new MobEffectInstance(ModMobEffects.STUNNED, ticks, 0));
            // Dragons also get a fixed stun of 120 ticks for themselves and 100 for their rider,
            // whatever the strength.
            if (e instanceof ADragonBase dragon) dragon.stun(FLASH_DRAGON_STUN_TICKS, FLASH_RIDER_STUN_TICKS);
        }
    }
    private void tickGlowCharge(){
        // The charge changes at most once every 40 ticks.
        if (this.tickCount % GLOW_REGEN_INTERVAL != 0) return;
        // Near algae she gains one point per 40 ticks, so going from empty to 100 takes 4000
        // ticks. Away from algae she loses one point per 600 ticks, because 600 is a multiple of
        // 40.
        if (this.isNearAlgae()) this.modifySecondaryFuel(1);
        else if (this.tickCount % GLOW_DECAY_INTERVAL == 0) this.modifySecondaryFuel(-1);
    }
    public int ownLightLevel(){
        int charge = this.getGlowCharge();
        // Below 10 charge she gives no light. Otherwise the level is 4 + 11 × charge / 100,
        // rounded. For example, 10 gives 5, 50 gives 10 and 100 gives 15.
        return charge >= LIGHT_MIN_CHARGE ? Mth.clamp(Math.round(4 + 11 * charge / (float) MAX_GLOW_CHARGE), 0, 15) : 0;
    }
    @Nullable public BlockPos getLightPos(){
        return this.lightPos;
    }
    private void tickLight(){
        // Runs on the same four-tick rhythm as LIGHT_TICKS.
        if (this.tickCount % LIGHT_TICKS != 0) return;
        int lightLevel = this.ownLightLevel();
        // Lead the light by her velocity so it sits ahead of her.
        Vec3 lead = this.position().add(this.getDeltaMovement().scale(2.0D));
        // A light level of zero means no wanted spot, so the code below removes any light she has.
        BlockPos want = lightLevel > 0 ? BlockPos.containing(lead).above() : null;
        Block lightBlock = ModBlocks.FLIGHTMARE_LIGHT.get();
        BlockState wanted = want == null ? null : lightBlock.defaultBlockState().setValue(FlightmareLightBlock.LEVEL, lightLevel);
        // Same light state close enough to the target: leave it, no block update needed, but the
        // light she left last update still goes.
        if (want != null && this.lightPos != null && this.level().getBlockState(this.lightPos).equals(wanted) && this.lightPos.distSqr(want) <= LIGHT_SLACK_SQR){
            this.clearStaleLight();
            return;
        }
        BlockPos old = this.lightPos;
        // Cleared first, so a failed placement leaves her with no current light rather than one
        // that points at the wrong spot.
        this.lightPos = null;
        if (want != null){
            BlockState there = this.level().getBlockState(want);
            // Only ever replace air or our own light block.
            if (there.isAir() || there.is(lightBlock)){
                this.level().setBlock(want, wanted, LIGHT_FLAGS);
                this.lightPos = want;
            }
        }
        // The old stale spot is cleared before the just-left spot becomes stale. The light she
        // just left therefore stays lit until the next update, four ticks later, and overlaps the
        // new one.
        this.clearStaleLight();
        if (old != null && !old.equals(this.lightPos)) this.stalePos = old; // Cleared on the next light update.
    }

    /**
     * Removes the previous light block once it's no longer the current one.
     */
    private void clearStaleLight(){
        // Taken and reset in one step, so each stale spot is tried once only.
        BlockPos orphan = this.stalePos;
        this.stalePos = null;
        // Skipped if she has moved back onto that same spot, or if the block there is no longer
        // her light type.
        if (orphan != null && !orphan.equals(this.lightPos) && this.level().getBlockState(orphan).is(ModBlocks.FLIGHTMARE_LIGHT.get())){
            this.level().setBlock(orphan, Blocks.AIR.defaultBlockState(), LIGHT_FLAGS);
        }
    }
    private void clearLight(){
        // Any stale light goes first, then the current one, so neither is left behind.
        this.clearStaleLight();
        if (this.lightPos != null){
            if (this.level().getBlockState(this.lightPos).is(ModBlocks.FLIGHTMARE_LIGHT.get())){
                this.level().setBlock(this.lightPos, Blocks.AIR.defaultBlockState(), LIGHT_FLAGS);
            }
            // The position is forgotten even when the block there was no longer a light.
            this.lightPos = null;
        }
    }
    @Override public void remove(Entity.RemovalReason reason){
        // Runs only on the server and only for destroying removals such as death or discard.
        if (!this.level().isClientSide && reason.shouldDestroy()) this.clearLight(); // No orphan lights in the world.
        super.remove(reason);
    }
    /**
     * Scans a 17 × 17 × 9 box, which is 2601 block reads. tickGlowCharge calls it only once per 40
     * ticks.
     */
    private boolean isNearAlgae(){
        BlockPos pos = this.blockPosition();
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-8, -4, -8), pos.offset(8, 4, 8))){
            if (this.level().getBlockState(p).is(ModBlocks.GLOWING_ALGAE.get())) return true;
        }
        return false;
    }
    public static int glowFor(ItemStack stack){
        // Checked in order: algae 25, lichen 12, berries 5. Any other item gives 0, which every
        // caller treats as "no glow".
        if (stack.is(ModBlocks.GLOWING_ALGAE.get().asItem())) return GLOW_PER_ALGAE;
        if (stack.is(Items.GLOW_LICHEN)) return GLOW_PER_LICHEN;
        if (stack.is(Items.GLOW_BERRIES)) return GLOW_PER_BERRY;
        return 0;
    }

    /**
     * Adds the glow charge the given food item is worth (server only).
     */
    public void addGlowFrom(ItemStack food){
        int glow = glowFor(food);
        // The charge is only changed on the server. A zero-glow item changes nothing.
        if (glow > 0 && !this.level().isClientSide) this.modifySecondaryFuel(glow);
    }

    @Override protected void onFinishConsuming(){
        ItemStack mouth = this.getConsumingItem(); // Read before super consumes it.
        int glow = glowFor(mouth);
        super.onFinishConsuming();
        // The charge is added after super has finished consuming, using the value read before the
        // item was gone.
        if (glow > 0 && !this.level().isClientSide) this.modifySecondaryFuel(glow);
    }

    /**
     * Drinking glowing water adds {@link #GLOW_PER_DRINK} charge.
     */
    @Override public void onDrank(boolean glowing){
        super.onDrank(glowing);
        if (glowing){
            // Glowing water adds 10 charge; ordinary water only runs the base handling.
            this.modifySecondaryFuel(GLOW_PER_DRINK);
        }
    }

    /**
     * Besides the shared foods, she eats glow lichen.
     */
    @Override public boolean isFoodEdibleToDragon(ItemStack stack){
        // Glow lichen is accepted here on top of the base list. That lets glowFor's lichen value
        // be earned by eating.
        return stack.is(Items.GLOW_LICHEN) || super.isFoodEdibleToDragon(stack);
    }

    /**
     * Glow berries add charge only when the feed actually put her in love.
     */
    @Override public InteractionResult mobInteract(Player player, InteractionHand hand){
        // The berry check and the love state are both captured before super runs, because the
        // interaction can consume the item and change the state.
        boolean berry = player.getItemInHand(hand).is(Items.GLOW_BERRIES);
        boolean wasInLove = this.isInLove();
        InteractionResult result = super.mobInteract(player, hand);
        // Charge is given only on the change from not in love to in love. Feeding a dragon already
        // in love adds nothing.
        if (berry && !wasInLove && this.isInLove() && !this.level().isClientSide){
            this.modifySecondaryFuel(GLOW_PER_BERRY);
        }
        return result;

    }
    private boolean isFlashTarget(LivingEntity e){
        // Each rule removes one group, in order: herself, dead entities, her passengers, her
        // owner, friendly dragons, spared villagers, then creative or spectator players.
        if (e == this || !e.isAlive()) return false;
        if (this.hasPassenger(e)) return false;
        if (e == this.getOwner()) return false;
        if (ADragonBase.areFriendlyDragons(this, e)) return false;
        if (ADragonBase.sparesVillager(this, e)) return false;
        if (e instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        return true;
    }

    private float flashStrength(LivingEntity e, Vec3 source, double range){
        Vec3 eye = e.getEyePosition();
        double dist = eye.distanceTo(source);
        // Full strength within 4 blocks, falling linearly to zero at range. With range 14, a
        // distance of 9 gives (14 − 9) / 10 = 0.5.
        float byDistance = Mth.clamp((float) ((range - dist) / (range - FLASH_FULL_RANGE)), 0f, 1f);
        // Returns early when out of reach, so the raycast below is only done for targets that
        // could be stunned.
        if (byDistance <= 0f) return 0f;
        // A block between the flash and the eyes (visual shape) blocks it entirely.
        if (this.level().clip(new ClipContext(source, eye, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, this)).getType() != HitResult.Type.MISS) return 0f;
        // Looking away halves the strength; staring straight at it gives the full strength (0.5..1).
        double facing = e.getViewVector(1f).dot(source.subtract(eye).normalize());
        // For example, a facing of 0.5 gives 0.75, and any facing of zero or less gives the 0.5
        // floor.
        float stare = facing > 0 ? 0.5f + 0.5f * (float) facing : 0.5f;
        // For example, a byDistance of 0.5 looking away gives 0.25, which is stunned; 0.35 looking
        // away gives 0.175, which is below 0.2 and skipped.
        return byDistance * stare;
    }
    //endregion

    @Override protected void registerGoals(){
        super.registerGoals();
        // Added at target priority 1, on top of the base class's target goals.
        this.targetSelector.addGoal(1, new FlightmareAlgaeRequirement(this));
    }

    //region Breath.
    @Override public boolean isDivingDragon(){
        return true;
    }
    @Override public void firePrimary(Vec3 direction, Vec3 origin){
        FlightmareMistProjectile mist = new FlightmareMistProjectile(this, origin, direction, this.level());
        // Mist leaves at MIST_SPEED with 4.0 spread. The sound plays on about one shot in nine.
        mist.shoot(direction, MIST_SPEED, 4.0F);
        if (this.random.nextInt(9) == 0) this.playProjectileSound(); // Only now and then, so the stream doesn't drone.
        this.level().addFreshEntity(mist);
    }
    @Override protected double autoBreathMaxDistance(){
        // Auto breath distance is capped at 10 blocks, matching the mist's short reach.
        return 10.0;
    }
    @Override public float getProjectileDamage(ADragonBase dragon, Entity entity, BaseLinearFlightProjectile projectile){
        // Mist damage comes from config and does not depend on the entity that was hit.
        return ModConfigs.damageConfig.flightmareMistDamage.get().floatValue();
    }
    @Override protected int breathBarDrainInterval(){
        // The breath bar drains once every 2 ticks while breathing.
        return 2;
    }
    @Override protected int breathBarRegenSpeed(){
        // The breath bar refills every 20 ticks, by breathBarRegenAmount each time.
        return 20;
    }
    @Override protected int breathBarRegenAmount(){
        return 4;
    }
    private Vec3 throatFrom(Vec3 look){
        // Babies use a proportionally scaled throat offset.
        float yScale = this.isBaby() ? 0.4f : 1f;
        // The throat sits 2.9 blocks forward and 0.7 down along the look, scaled to 0.4 for
        // babies.
        return this.computeThroatPos(true, 2.9F * yScale, -0.7F * yScale, 0f, look);
    }

    @Override public Vec3 getThroatPos(ADragonBase entity){
        // Built from body pitch and head yaw, so the flash and mist leave where the head is
        // facing.
        return this.throatFrom(this.calculateViewVector(this.getXRot(), this.yHeadRot));
    }
    @Override public Vec3 getThroatPosWithLook(Vec3 look){
        // Caps the look at 45 degrees up or down; a straight vertical look falls back to the head's own look.
        double horizontal = Math.sqrt(look.x * look.x + look.z * look.z);
        if (horizontal < 1.0E-4) return this.getThroatPos(this);
        // For example, a look of (1, 2, 0) has a horizontal length of 1, so y is clamped to 1,
        // which after normalising is exactly 45 degrees up.
        Vec3 capped = new Vec3(look.x, Mth.clamp(look.y, -horizontal, horizontal), look.z).normalize();
        return this.throatFrom(capped);
    }
    //endregion

    //region Riding: camera and seats.
    @Override public float getRideCameraDistanceBack(){
        // The camera sits farther back in flight (9) than on the ground (5).
        return this.isFlying() ? 9f : 5f;
    }
    @Override public float getRideCameraDistanceFront(){
        return this.isFlying() ? 4f : 8f;
    }

    /**
     * Body pitch as drawn: the pilot's look plus ascend boost, or the flight pitch when unridden, clamped to {@link #MAX_BODY_PITCH}.
     */
    private float drawnBodyPitch(){
        float pitch;
        if (this.getControllingPassenger() instanceof Player pilot){
            // The pilot's pitch is clamped before the ascend boost is added, and the final clamp
            // below catches any overshoot from that boost.
            pitch = Mth.clamp(pilot.getXRot(), -MAX_BODY_PITCH, MAX_BODY_PITCH) + this.getAscendBoostPitch(1.0F);
        }
        else {
            // Unridden, she uses her own flight pitch. seatPoint only asks for this while she is
            // flying.
            pitch = this.getFlightPitch();
        }
        return Mth.clamp(pitch, -MAX_BODY_PITCH, MAX_BODY_PITCH);
    }

    @Override protected double rider1YOffSet(){
        // The height comes from seatPoint, which tilts with the drawn body pitch.
        return this.seatPoint()[0];
    }
    @Override protected double rider1ZOffSet(){
        // The model's z axis points the other way from the rider's forward offset, so it is
        // negated here.
        return -this.seatPoint()[1];
    }

    /**
     * Height of the seat above the roll pivot; banking rotates the rider around that pivot.
     */
    private double seatArmAbovePivot(){
        // Seat height above the roll pivot of 0.916 − 0.625 = 0.291 blocks. With the grounded seat
        // at 0.894, this arm is about 0.60.
        return this.seatPoint()[0] - (PITCH_PIVOT_UP - RIDING_HIP_DROP);
    }
    @Override protected double seatRollLateral(double yOffset){
        // Banking swings the rider sideways by sin(bank) times the arm. At 30 degrees that is
        // about −0.30 blocks with the grounded arm.
        return -Math.sin(Math.toRadians(this.bankAngle)) * this.seatArmAbovePivot();
    }
    @Override protected double seatRollHeight(double yOffset){
        // At zero bank this gives the pivot plus the full arm, which is the unbanked seatPoint
        // height again.
        return (PITCH_PIVOT_UP - RIDING_HIP_DROP) + Math.cos(Math.toRadians(this.bankAngle)) * this.seatArmAbovePivot();
    }

    /**
     * Seat position in blocks {y, z}: the body-frame seat point rotated by the drawn body pitch around the pivot.
     */
    private double[] seatPoint(){
        // Pitch applies only in flight, so on the ground the seat is computed at 0 degrees.
        double alpha = Math.toRadians(this.isFlying() ? this.drawnBodyPitch() : 0);
        double sin = Math.sin(alpha), cos = Math.cos(alpha);
        // The seat's offset from the pivot in pixels: dy = 9.344 and dz = −18.136.
        double dy = SEAT_Y_PX - PIVOT_Y_PX, dz = SEAT_Z_PX - PIVOT_Z_PX;
        // Standard rotation around the pivot plus the pose drop. At 0 degrees on the ground, y =
        // 14.656 + 9.344 + 0.3 = 24.3 px and z = 3 px.
        double y = PIVOT_Y_PX + dy * cos + dz * sin + this.clipDropPx();
        double z = PIVOT_Z_PX - dy * sin + dz * cos;
        // Converted to blocks and lowered by the hip drop. The grounded example gives y = 1.519 −
        // 0.625 = 0.894 and z = 0.1875.
        return new double[]{y * PX_TO_BLOCKS - RIDING_HIP_DROP, z * PX_TO_BLOCKS};
    }

    /**
     * Pose-dependent seat height adjustment, in model pixels.
     */
    private double clipDropPx(){
        if (this.isFlying()) return 0.0;
        // Sitting, but not sleeping, lowers the seat by 4.16 px (0.26 blocks) to follow the sit
        // clip.
        if (this.isDragonSitting() && !this.isDragonSleeping()) return -4.16;
        // Standing, sleeping or any other ground pose raises the seat by 0.3 px.
        return 0.3;
    }
    @Override protected double extraRidersYOffset(){
        // The extra passenger rides at the pilot's seat height, which tilts with the body in the
        // same way.
        return this.seatPoint()[0];
    }
    @Override protected double extraRidersZOffset(){
        return 1.0;
    }
    @Override protected boolean canCarryCargo(){
        return true;
    }
    @Override protected int getMaxPassengerCapacity(){
        // Pilot plus one passenger.
        return 2;
    }
    //endregion

    //region Taming + breeding.
    @Override protected void foodTamingInteraction(Player player, InteractionHand hand, ItemStack itemstack){
        // Wild Flightmares refuse taming food while it's too bright.
        if (!this.isTame() && this.isItemStackForTaming(itemstack) && !this.isDarkEnoughToTame()){
            player.displayClientMessage(Component.translatable("dragonsofberk.taming.refused.daylight", this.getDisplayName()), true);
            // Returns without calling super, so the item is not taken and the feed does not count.
            return;
        }
        super.foodTamingInteraction(player, hand, itemstack);
    }
    private boolean isDarkEnoughToTame(){
        // Sky light minus the world's sky darkening. Open sky gives 15 − 0 = 15 by day, which is
        // refused, and 15 − 11 = 4 at full night, which is accepted.
        int sky = this.level().getBrightness(LightLayer.SKY, this.blockPosition()) - this.level().getSkyDarken();
        return sky < 8;
    }
    @Override protected int getFeedsToTameBase(){
        // Base number of feeds before taming; the base class uses this when counting taming feeds.
        return 18;
    }
    @Override protected boolean isItemStackForTaming(ItemStack stack){
        return stack.is(ModTags.Items.FLIGHTMARE_TAME_FOOD);
    }
    @Override public boolean isBreedingFood(ItemStack stack){
        return stack.is(ModTags.Items.FLIGHTMARE_BREED_FOOD);
    }
    @Override @Nullable public ADragonEggBase getBreedEggResult(ServerLevel level, @NotNull AgeableMob parent){
        // Breeding always yields a Flightmare egg, created through the egg's entity type.
        return (ADragonEggBase) ModEntities.FLIGHTMARE_EGG.get().create(level);
    }
    @Override public double getMatingRange(){
        return 6.0;
    }
    @Override protected int getInLoveCoolDownInMCDays(){
        return 3;
    }
    //endregion

    //region Sounds.
    @Override protected SoundEvent getAmbientSound(){
        // Sleeping swaps the growl for a sleep sound.
        if (this.isDragonSleeping()) return ModSounds.LIGHT_FURY_SLEEP.get();
        return ModSounds.FLIGHTMARE_GROWL.get();
    }
    @Override protected SoundEvent getTameSound(){
        return ModSounds.FLIGHTMARE_TAME.get();
    }
    @Override protected SoundEvent getProjectileSound(){
        return ModSounds.FLIGHTMARE_FIRE.get();
    }
    @Override @Nullable protected SoundEvent getHurtSound(@NotNull DamageSource source){
        return ModSounds.FLIGHTMARE_HURT.get();
    }
    @Override @Nullable protected SoundEvent getDeathSound(){
        return ModSounds.FLIGHTMARE_DEATH.get();
    }
    @Override protected SoundEvent get1stAttackSound(){
        return ModSounds.LIGHT_FURY_BITE.get();
    }
    //endregion
}
