/*
 * Defines a rideable, fire-breathing flying dragon whose hitbox is made of 22 sub-parts laid out
 * from fixed pose tables. Every tick, on both sides, the code picks a wing clip when flying or a
 * ground clip otherwise, and layoutFor maps that clip to a table that DragonPartPlacer uses to
 * position the parts. The GeckoLib movement controller plays the same clip names, so the drawn
 * body and its hitboxes share one pose. On the server, a fresh press of the second ability by a
 * steering rider fires a sonic boom of two rings a few ticks apart, gated by a cooldown. Rider
 * seats are model-pixel points rotated about a spine pivot by the nose-down pitch and the bank
 * angle, then converted to blocks; stats come from config, while taming, breeding, sounds and
 * variant weights are fixed here.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.Norrinex.dragonsofberk.entity.AI.taming.T4DragonPotionRequirement;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.part.DragonPartPlacer;
import com.Norrinex.dragonsofberk.entity.base.dragon.sound.DragonBreathSoundInstance;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireTornadoProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.stormcutter.SonicBoomRing;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModSounds;
import com.Norrinex.dragonsofberk.registry.ModTags;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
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
 * Stormcutter: a two-passenger flying, fire-breathing dragon with a posable multipart body.
 * - Sonic boom (second ability): fires two sonic rings a few ticks apart along the pilot's look.
 * - Fire breath: fire tornado projectiles.
 */
public class Stormcutter extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    /**
     * Returns true in every case, so burning is resisted whatever the dragon's state, age or
     * variant.
     */
    @Override
    public boolean resistsBurning() {
        return true;
    }

    /**
     * GeckoLib per-instance animation cache, created once with this entity and handed back
     * unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Hitbox parts built once in the constructor and moved every tick by tickParts; the same array
     * is what getParts returns, so its length and order must match every pose table.
     */
    private final ADragonBase.DragonPart[] subParts;

    /**
     * Builds one sub-part per SC_GLIDE entry, reserves ids for them, then applies configured stats
     * and fills health. The part array has to be complete before reservePartIds runs, because that
     * call is given its length.
     */
    public Stormcutter(EntityType<? extends ADragonBaseFlyingRideable> entityType, Level level) {
        super(entityType, level);
        // Sized from SC_GLIDE; all eight pose tables list the same 22 parts in the same order, so
        // a new part must be added to each of them at the same index.
        subParts = new ADragonBase.DragonPart[SC_GLIDE.length];
        for (int i = 0; i < SC_GLIDE.length; i++) {
            DragonPartPlacer.PartSpec p = SC_GLIDE[i];
            // Name, span, high and damage multiplier are read from the glide table only; for
            // example the head gets multiplier 1.6 and each outermost wing segment 0.45.
            subParts[i] = new ADragonBase.DragonPart(this, p.name(), p.span(), p.high(), p.damageMultiplier());
        }
        // Called once the part array is filled, with its length of 22.
        reservePartIds(subParts.length);
        // Apply the configured combat stats.
        applyConfiguredAttributes();
        // Runs after the configured attributes are applied, so a new dragon starts at the
        // configured maximum health rather than at the value it held before the stats changed.
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        // Passes four configured values in the order health, armor, bite damage and speed
        // multiplier to the parent's overload; each is read from its config entry at the moment of
        // the call.
        applyConfiguredAttributes(
                ModConfigs.damageConfig.stormcutterMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.stormcutterArmor.get().doubleValue(),
                ModConfigs.damageConfig.stormcutterBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.stormcutterSpeedMultiplier.get().doubleValue());
    }

    // ---- Stormcutter part layouts, one per clip -----------------------------------------
    private static final DragonPartPlacer.PartSpec[] SC_GLIDE = {
            // body rig
            new DragonPartPlacer.PartSpec("head",      2.31f, 1.88f, 1.96f,  2.25, 3.61,  0.0, 1.6f),
            new DragonPartPlacer.PartSpec("neck",      1.27f, 1.10f, 1.53f,  0.90, 2.88,  0.0, 1.2f),
            new DragonPartPlacer.PartSpec("body",      1.66f, 1.44f, 1.45f, -0.33, 2.66,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("hips",      1.07f, 1.07f, 1.82f, -1.98, 2.72,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("tail_1",    0.78f, 0.97f, 2.44f, -4.11, 2.75,  0.0, 0.9f),
            new DragonPartPlacer.PartSpec("tail_2",    0.78f, 0.81f, 2.08f, -6.53, 2.94,  0.0, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",    0.78f, 0.78f, 1.07f, -8.05, 3.16,  0.0, 0.8f),
            new DragonPartPlacer.PartSpec("tail_fan",  3.57f, 1.67f, 3.87f, -9.85, 3.14,  0.0, 0.75f),
            // hip wings
            new DragonPartPlacer.PartSpec("hipwing_l", 4.05f, 0.78f, 1.99f, -4.09, 2.85,  1.7, 0.5f),
            new DragonPartPlacer.PartSpec("hipwing_r", 4.05f, 0.78f, 1.99f, -4.09, 2.85, -1.7, 0.5f),
            // upper wings
            new DragonPartPlacer.PartSpec("wingu_1_l", 3.17f, 1.41f, 3.11f, -0.81, 3.81,  2.38, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_1_r", 3.17f, 1.41f, 3.11f, -0.81, 3.81, -2.38, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_2_l", 3.12f, 1.19f, 3.60f, -1.78, 5.10,  5.62, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_2_r", 3.12f, 1.19f, 3.60f, -1.78, 5.10, -5.62, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_3_l", 2.82f, 0.93f, 3.10f, -2.64, 6.28,  8.97, 0.45f),
            new DragonPartPlacer.PartSpec("wingu_3_r", 2.82f, 0.93f, 3.10f, -2.64, 6.28, -8.97, 0.45f),
            // lower wings
            new DragonPartPlacer.PartSpec("wingd_1_l", 3.40f, 0.97f, 3.13f, -1.23, 2.23,  2.54, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_1_r", 3.40f, 0.97f, 3.13f, -1.23, 2.23, -2.54, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_2_l", 3.14f, 1.13f, 3.63f, -2.20, 1.36,  5.95, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_2_r", 3.14f, 1.13f, 3.63f, -2.20, 1.36, -5.95, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_3_l", 2.66f, 1.49f, 3.11f, -3.07, 0.26,  9.29, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_3_r", 2.66f, 1.49f, 3.11f, -3.07, 0.26, -9.29, 0.45f),
    };
    // Same rig, fly pose.
    private static final DragonPartPlacer.PartSpec[] SC_FLY = {
            new DragonPartPlacer.PartSpec("head",      2.31f, 1.88f, 1.96f,  2.25, 3.61,  0.0, 1.6f),
            new DragonPartPlacer.PartSpec("neck",      1.27f, 1.10f, 1.53f,  0.90, 2.88,  0.0, 1.2f),
            new DragonPartPlacer.PartSpec("body",      1.66f, 1.44f, 1.45f, -0.33, 2.66,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("hips",      1.07f, 1.07f, 1.82f, -1.98, 2.72,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("tail_1",    0.78f, 0.97f, 2.44f, -4.11, 2.75,  0.0, 0.9f),
            new DragonPartPlacer.PartSpec("tail_2",    0.78f, 0.81f, 2.08f, -6.53, 2.94,  0.0, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",    0.78f, 0.78f, 1.07f, -8.05, 3.16,  0.0, 0.8f),
            new DragonPartPlacer.PartSpec("tail_fan",  3.57f, 1.67f, 3.87f, -9.85, 3.14,  0.0, 0.75f),
            new DragonPartPlacer.PartSpec("hipwing_l", 4.05f, 0.78f, 1.99f, -4.09, 2.85,  1.7, 0.5f),
            new DragonPartPlacer.PartSpec("hipwing_r", 4.05f, 0.78f, 1.99f, -4.09, 2.85, -1.7, 0.5f),
            new DragonPartPlacer.PartSpec("wingu_1_l", 3.44f, 2.51f, 3.10f, -0.76, 4.19,  2.57, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_1_r", 3.44f, 2.51f, 3.10f, -0.76, 4.19, -2.57, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_2_l", 3.15f, 2.53f, 3.69f, -1.60, 6.47,  6.00, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_2_r", 3.15f, 2.53f, 3.69f, -1.60, 6.47, -6.00, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_3_l", 2.56f, 1.84f, 3.28f, -2.04, 8.45,  9.33, 0.45f),
            new DragonPartPlacer.PartSpec("wingu_3_r", 2.56f, 1.84f, 3.28f, -2.04, 8.45, -9.33, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_1_l", 3.35f, 1.81f, 3.10f, -1.25, 2.79,  2.53, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_1_r", 3.35f, 1.81f, 3.10f, -1.25, 2.79, -2.53, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_2_l", 3.20f, 2.22f, 3.78f, -1.99, 2.91,  6.01, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_2_r", 3.20f, 2.22f, 3.78f, -1.99, 2.91, -6.01, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_3_l", 2.81f, 2.22f, 3.34f, -2.28, 3.22,  9.52, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_3_r", 2.81f, 2.22f, 3.34f, -2.28, 3.22, -9.52, 0.45f),
    };
    // Same rig, dive pose.
    private static final DragonPartPlacer.PartSpec[] SC_DIVE = {
            new DragonPartPlacer.PartSpec("head",      2.32f, 1.79f, 1.91f,  2.19, 3.36,  0.0, 1.6f),
            new DragonPartPlacer.PartSpec("neck",      1.25f, 1.12f, 1.54f,  0.90, 2.72,  0.0, 1.2f),
            new DragonPartPlacer.PartSpec("body",      1.67f, 1.44f, 1.46f, -0.33, 2.59,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("hips",      1.07f, 1.00f, 1.85f, -1.99, 2.65,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("tail_1",    0.78f, 0.84f, 2.45f, -4.09, 2.64,  0.0, 0.9f),
            new DragonPartPlacer.PartSpec("tail_2",    0.78f, 0.78f, 2.09f, -6.56, 2.63,  0.0, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",    0.78f, 0.78f, 1.07f, -8.14, 2.77,  0.0, 0.8f),
            new DragonPartPlacer.PartSpec("tail_fan",  3.56f, 0.97f, 3.87f, -10.01, 2.63, 0.0, 0.75f),
            new DragonPartPlacer.PartSpec("hipwing_l", 4.04f, 0.78f, 1.95f, -4.14, 2.75,  1.7, 0.5f),
            new DragonPartPlacer.PartSpec("hipwing_r", 4.04f, 0.78f, 1.95f, -4.14, 2.75, -1.7, 0.5f),
            new DragonPartPlacer.PartSpec("wingu_1_l", 2.15f, 0.86f, 3.12f, -0.82, 3.50,  1.97, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_1_r", 2.15f, 0.86f, 3.12f, -0.82, 3.50, -1.97, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_2_l", 3.04f, 1.21f, 3.57f, -1.91, 4.32,  4.21, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_2_r", 3.04f, 1.21f, 3.57f, -1.91, 4.32, -4.21, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_3_l", 2.66f, 1.04f, 3.06f, -3.30, 5.50,  7.22, 0.45f),
            new DragonPartPlacer.PartSpec("wingu_3_r", 2.66f, 1.04f, 3.06f, -3.30, 5.50, -7.22, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_1_l", 3.49f, 0.78f, 3.09f, -1.16, 2.51,  2.64, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_1_r", 3.49f, 0.78f, 3.09f, -1.16, 2.51, -2.64, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_2_l", 3.31f, 0.78f, 3.74f, -1.96, 2.41,  6.32, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_2_r", 3.31f, 0.78f, 3.74f, -1.96, 2.41, -6.32, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_3_l", 2.73f, 0.78f, 3.09f, -2.42, 2.25,  9.96, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_3_r", 2.73f, 0.78f, 3.09f, -2.42, 2.25, -9.96, 0.45f),
    };
    // Same rig, flap2 pose.
    private static final DragonPartPlacer.PartSpec[] SC_FLAP2 = {
            new DragonPartPlacer.PartSpec("head",      2.31f, 2.02f, 1.77f,  2.08, 4.80,  0.0, 1.6f),
            new DragonPartPlacer.PartSpec("neck",      1.27f, 1.27f, 1.35f,  0.67, 3.94,  0.0, 1.2f),
            new DragonPartPlacer.PartSpec("body",      1.66f, 1.45f, 1.40f, -0.46, 3.36,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("hips",      1.07f, 1.26f, 1.66f, -2.04, 2.88,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("tail_1",    0.78f, 1.80f, 1.97f, -3.79, 1.77,  0.0, 0.9f),
            new DragonPartPlacer.PartSpec("tail_2",    0.78f, 1.80f, 1.93f, -5.31, 0.32,  0.0, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",    0.78f, 0.98f, 0.97f, -6.17, -0.32, 0.0, 0.8f),
            new DragonPartPlacer.PartSpec("tail_fan",  3.58f, 3.34f, 3.56f, -7.04, -1.05, 0.0, 0.75f),
            new DragonPartPlacer.PartSpec("hipwing_l", 4.04f, 1.36f, 1.64f, -3.81, 1.71,  1.69, 0.5f),
            new DragonPartPlacer.PartSpec("hipwing_r", 4.04f, 1.36f, 1.64f, -3.81, 1.71, -1.69, 0.5f),
            new DragonPartPlacer.PartSpec("wingu_1_l", 3.30f, 3.00f, 3.04f, -0.78, 4.98,  2.64, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_1_r", 3.30f, 3.00f, 3.04f, -0.78, 4.98, -2.64, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_2_l", 3.29f, 3.30f, 3.81f, -1.08, 7.33,  6.45, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_2_r", 3.29f, 3.30f, 3.81f, -1.08, 7.33, -6.45, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_3_l", 2.80f, 3.03f, 3.48f, -0.73, 10.50, 10.16, 0.45f),
            new DragonPartPlacer.PartSpec("wingu_3_r", 2.80f, 3.03f, 3.48f, -0.73, 10.50, -10.16, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_1_l", 3.30f, 3.00f, 3.04f, -1.05, 4.47,  2.64, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_1_r", 3.30f, 3.00f, 3.04f, -1.05, 4.47, -2.64, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_2_l", 3.29f, 3.30f, 3.81f, -1.34, 6.83,  6.45, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_2_r", 3.29f, 3.30f, 3.81f, -1.34, 6.83, -6.45, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_3_l", 2.80f, 3.03f, 3.48f, -0.99, 9.99, 10.16, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_3_r", 2.80f, 3.03f, 3.48f, -0.99, 9.99, -10.16, 0.45f),
    };
    // Same rig, idle pose.
    private static final DragonPartPlacer.PartSpec[] SC_IDLE = {
            new DragonPartPlacer.PartSpec("head",      2.31f, 1.90f, 1.79f,  2.12, 2.78,  0.0, 1.6f),
            new DragonPartPlacer.PartSpec("neck",      1.27f, 1.14f, 1.39f,  0.80, 2.04,  0.0, 1.2f),
            new DragonPartPlacer.PartSpec("body",      1.66f, 1.45f, 1.46f, -0.35, 1.73,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("hips",      1.07f, 1.06f, 1.80f, -1.99, 1.74,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("tail_1",    0.78f, 1.00f, 2.40f, -4.12, 1.46,  0.0, 0.9f),
            new DragonPartPlacer.PartSpec("tail_2",    0.78f, 0.78f, 2.07f, -6.52, 1.10,  0.0, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",    0.78f, 0.78f, 1.07f, -8.05, 1.05,  0.0, 0.8f),
            new DragonPartPlacer.PartSpec("tail_fan",  3.56f, 1.17f, 3.86f, -9.89, 0.70,  0.0, 0.75f),
            new DragonPartPlacer.PartSpec("hipwing_l", 4.05f, 0.78f, 1.98f, -4.10, 1.50,  1.7, 0.5f),
            new DragonPartPlacer.PartSpec("hipwing_r", 4.05f, 0.78f, 1.98f, -4.10, 1.50, -1.7, 0.5f),
            new DragonPartPlacer.PartSpec("wingu_1_l", 2.24f, 0.91f, 2.63f, -0.89, 2.23,  2.10, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_1_r", 2.24f, 0.91f, 2.63f, -0.89, 2.23, -2.10, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_2_l", 3.06f, 1.29f, 3.22f, -1.82, 2.15,  2.96, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_2_r", 3.06f, 1.29f, 3.22f, -1.82, 2.15, -2.96, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_3_l", 2.57f, 1.15f, 2.89f, -4.76, 1.96,  4.82, 0.45f),
            new DragonPartPlacer.PartSpec("wingu_3_r", 2.57f, 1.15f, 2.89f, -4.76, 1.96, -4.82, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_1_l", 2.20f, 1.50f, 2.45f, -0.35, 0.67,  2.27, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_1_r", 2.20f, 1.50f, 2.45f, -0.35, 0.67, -2.27, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_2_l", 2.57f, 2.04f, 3.27f, -0.89, 0.41,  3.45, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_2_r", 2.57f, 2.04f, 3.27f, -0.89, 0.41, -3.45, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_3_l", 2.41f, 2.50f, 3.48f, -2.88, -0.32,  5.81, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_3_r", 2.41f, 2.50f, 3.48f, -2.88, -0.32, -5.81, 0.45f),
    };
    // Same rig, walk pose.
    private static final DragonPartPlacer.PartSpec[] SC_WALK = {
            new DragonPartPlacer.PartSpec("head",      2.31f, 1.90f, 1.79f,  2.12, 2.81,  0.0, 1.6f),
            new DragonPartPlacer.PartSpec("neck",      1.27f, 1.14f, 1.39f,  0.80, 2.02,  0.0, 1.2f),
            new DragonPartPlacer.PartSpec("body",      1.66f, 1.45f, 1.46f, -0.35, 1.78,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("hips",      1.07f, 1.06f, 1.80f, -1.99, 1.81,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("tail_1",    0.78f, 1.00f, 2.40f, -4.12, 1.50,  0.0, 0.9f),
            new DragonPartPlacer.PartSpec("tail_2",    0.78f, 0.78f, 2.07f, -6.52, 1.05,  0.0, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",    0.78f, 0.78f, 1.07f, -8.05, 1.05,  0.0, 0.8f),
            new DragonPartPlacer.PartSpec("tail_fan",  3.56f, 1.17f, 3.86f, -9.89, 0.79,  0.0, 0.75f),
            new DragonPartPlacer.PartSpec("hipwing_l", 4.05f, 0.78f, 1.98f, -4.10, 1.55,  1.7, 0.5f),
            new DragonPartPlacer.PartSpec("hipwing_r", 4.05f, 0.78f, 1.98f, -4.10, 1.55, -1.7, 0.5f),
            new DragonPartPlacer.PartSpec("wingu_1_l", 2.26f, 0.95f, 2.63f, -0.88, 2.30,  2.11, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_1_r", 2.26f, 0.95f, 2.63f, -0.88, 2.30, -2.11, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_2_l", 3.07f, 1.33f, 3.22f, -1.82, 2.27,  2.97, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_2_r", 3.07f, 1.33f, 3.22f, -1.82, 2.27, -2.97, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_3_l", 2.60f, 1.18f, 2.89f, -4.76, 2.12,  4.83, 0.45f),
            new DragonPartPlacer.PartSpec("wingu_3_r", 2.60f, 1.18f, 2.89f, -4.76, 2.12, -4.83, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_1_l", 2.43f, 1.66f, 2.51f,  0.07, 0.76,  2.39, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_1_r", 2.43f, 1.66f, 2.51f,  0.07, 0.76, -2.39, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_2_l", 2.75f, 2.32f, 3.31f, -0.34, 0.56,  3.61, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_2_r", 2.75f, 2.32f, 3.31f, -0.34, 0.56, -3.61, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_3_l", 2.45f, 2.96f, 3.78f, -1.72, 0.04,  6.30, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_3_r", 2.45f, 2.96f, 3.78f, -1.72, 0.04, -6.30, 0.45f),
    };
    // Same rig, run pose.
    private static final DragonPartPlacer.PartSpec[] SC_RUN = {
            new DragonPartPlacer.PartSpec("head",      2.31f, 1.90f, 1.79f,  2.12, 2.81,  0.0, 1.6f),
            new DragonPartPlacer.PartSpec("neck",      1.27f, 1.14f, 1.39f,  0.80, 2.02,  0.0, 1.2f),
            new DragonPartPlacer.PartSpec("body",      1.66f, 1.45f, 1.46f, -0.35, 1.78,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("hips",      1.07f, 1.06f, 1.80f, -1.99, 1.81,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("tail_1",    0.78f, 1.00f, 2.40f, -4.12, 1.50,  0.0, 0.9f),
            new DragonPartPlacer.PartSpec("tail_2",    0.78f, 0.78f, 2.07f, -6.52, 1.05,  0.0, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",    0.78f, 0.78f, 1.07f, -8.05, 1.05,  0.0, 0.8f),
            new DragonPartPlacer.PartSpec("tail_fan",  3.56f, 1.17f, 3.86f, -9.89, 0.79,  0.0, 0.75f),
            new DragonPartPlacer.PartSpec("hipwing_l", 4.05f, 0.78f, 1.98f, -4.10, 1.55,  1.7, 0.5f),
            new DragonPartPlacer.PartSpec("hipwing_r", 4.05f, 0.78f, 1.98f, -4.10, 1.55, -1.7, 0.5f),
            new DragonPartPlacer.PartSpec("wingu_1_l", 2.26f, 0.95f, 2.63f, -0.88, 2.30,  2.11, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_1_r", 2.26f, 0.95f, 2.63f, -0.88, 2.30, -2.11, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_2_l", 3.07f, 1.33f, 3.22f, -1.82, 2.27,  2.97, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_2_r", 3.07f, 1.33f, 3.22f, -1.82, 2.27, -2.97, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_3_l", 2.60f, 1.18f, 2.89f, -4.76, 2.12,  4.83, 0.45f),
            new DragonPartPlacer.PartSpec("wingu_3_r", 2.60f, 1.18f, 2.89f, -4.76, 2.12, -4.83, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_1_l", 2.43f, 1.66f, 2.51f,  0.07, 0.76,  2.39, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_1_r", 2.43f, 1.66f, 2.51f,  0.07, 0.76, -2.39, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_2_l", 2.75f, 2.32f, 3.31f, -0.34, 0.56,  3.61, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_2_r", 2.75f, 2.32f, 3.31f, -0.34, 0.56, -3.61, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_3_l", 2.45f, 2.96f, 3.78f, -1.72, 0.04,  6.30, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_3_r", 2.45f, 2.96f, 3.78f, -1.72, 0.04, -6.30, 0.45f),
    };
    // Same rig, sit pose.
    private static final DragonPartPlacer.PartSpec[] SC_SIT = {
            new DragonPartPlacer.PartSpec("head",      2.31f, 1.93f, 1.76f,  1.23, 4.09,  0.0,  1.6f),
            new DragonPartPlacer.PartSpec("neck",      1.27f, 1.36f, 1.24f,  0.04, 3.16,  0.0,  1.2f),
            new DragonPartPlacer.PartSpec("body",      1.66f, 1.43f, 1.46f, -0.81, 2.21,  0.0,  1.0f),
            new DragonPartPlacer.PartSpec("hips",      1.07f, 1.43f, 1.50f, -2.07, 1.17,  0.0,  1.0f),
            new DragonPartPlacer.PartSpec("tail_1",    0.79f, 1.04f, 2.32f, -3.92, 0.20,  0.01, 0.9f),
            new DragonPartPlacer.PartSpec("tail_2",    1.52f, 0.78f, 1.31f, -5.96, 0.09,  0.90, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",    1.03f, 0.78f, 0.78f, -6.48, 0.28,  2.13, 0.8f),
            new DragonPartPlacer.PartSpec("tail_fan",  3.77f, 1.34f, 3.49f, -5.99, 0.48,  3.95, 0.75f),
            new DragonPartPlacer.PartSpec("hipwing_l", 4.01f, 0.87f, 1.83f, -3.96, 0.29,  1.69, 0.5f),
            new DragonPartPlacer.PartSpec("hipwing_r", 4.01f, 0.87f, 1.83f, -3.96, 0.29, -1.69, 0.5f),
            new DragonPartPlacer.PartSpec("wingu_1_l", 2.30f, 1.13f, 2.51f, -1.86, 2.68,  1.98, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_1_r", 2.30f, 1.13f, 2.51f, -1.86, 2.68, -1.98, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_2_l", 3.06f, 1.50f, 3.02f, -2.89, 2.41,  2.61, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_2_r", 3.06f, 1.50f, 3.02f, -2.89, 2.41, -2.61, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_3_l", 2.82f, 1.34f, 2.68f, -5.96, 1.46,  4.10, 0.45f),
            new DragonPartPlacer.PartSpec("wingu_3_r", 2.82f, 1.34f, 2.68f, -5.96, 1.46, -4.10, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_1_l", 2.04f, 2.04f, 2.22f, -0.65, 0.99,  2.11, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_1_r", 2.04f, 2.04f, 2.22f, -0.65, 0.99, -2.11, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_2_l", 2.40f, 2.78f, 2.95f, -1.15, 0.45,  3.00, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_2_r", 2.40f, 2.78f, 2.95f, -1.15, 0.45, -3.00, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_3_l", 1.97f, 3.33f, 3.07f, -3.01, -0.81, 5.43, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_3_r", 1.97f, 3.33f, 3.07f, -3.01, -0.81, -5.43, 0.45f),
    };
    // Same rig, sleep pose.
    private static final DragonPartPlacer.PartSpec[] SC_SLEEP = {
            new DragonPartPlacer.PartSpec("head",      1.90f, 2.03f, 1.98f,  1.92, 1.35,  0.0, 1.6f),
            new DragonPartPlacer.PartSpec("neck",      1.20f, 1.01f, 1.42f,  0.84, 1.02,  0.0, 1.2f),
            new DragonPartPlacer.PartSpec("body",      1.66f, 1.45f, 1.46f, -0.36, 1.03,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("hips",      1.07f, 1.10f, 1.81f, -2.01, 1.03,  0.0, 1.0f),
            new DragonPartPlacer.PartSpec("tail_1",    0.78f, 0.94f, 2.43f, -4.13, 0.74,  0.0, 0.9f),
            new DragonPartPlacer.PartSpec("tail_2",    1.44f, 0.78f, 1.43f, -6.24, 0.42,  0.93, 0.85f),
            new DragonPartPlacer.PartSpec("tail_3",    1.07f, 0.78f, 0.78f, -6.89, 0.37,  2.09, 0.8f),
            new DragonPartPlacer.PartSpec("tail_fan",  3.83f, 1.48f, 3.45f, -6.61, 0.45,  3.94, 0.75f),
            new DragonPartPlacer.PartSpec("hipwing_l", 4.04f, 0.78f, 1.94f, -4.15, 0.79,  1.70, 0.5f),
            new DragonPartPlacer.PartSpec("hipwing_r", 4.04f, 0.78f, 1.94f, -4.15, 0.79, -1.70, 0.5f),
            new DragonPartPlacer.PartSpec("wingu_1_l", 2.20f, 0.78f, 2.73f, -1.33, 1.37,  1.70, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_1_r", 2.20f, 0.78f, 2.73f, -1.33, 1.37, -1.70, 0.55f),
            new DragonPartPlacer.PartSpec("wingu_2_l", 3.28f, 0.78f, 3.23f, -2.75, 1.47,  2.71, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_2_r", 3.28f, 0.78f, 3.23f, -2.75, 1.47, -2.71, 0.50f),
            new DragonPartPlacer.PartSpec("wingu_3_l", 2.79f, 0.78f, 2.92f, -5.83, 1.53,  4.47, 0.45f),
            new DragonPartPlacer.PartSpec("wingu_3_r", 2.79f, 0.78f, 2.92f, -5.83, 1.53, -4.47, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_1_l", 2.18f, 1.11f, 2.50f, -1.19, 0.81,  2.12, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_1_r", 2.18f, 1.11f, 2.50f, -1.19, 0.81, -2.12, 0.55f),
            new DragonPartPlacer.PartSpec("wingd_2_l", 2.82f, 1.57f, 3.36f, -2.01, 0.65,  4.02, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_2_r", 2.82f, 1.57f, 3.36f, -2.01, 0.65, -4.02, 0.50f),
            new DragonPartPlacer.PartSpec("wingd_3_l", 2.57f, 1.40f, 2.94f, -3.86, 0.31,  6.82, 0.45f),
            new DragonPartPlacer.PartSpec("wingd_3_r", 2.57f, 1.40f, 2.94f, -3.86, 0.31, -6.82, 0.45f),
    };

    // Ground clips.
    public static final String CLIP_IDLE = "stormcutter.idle";
    /**
     * Ground clip names serve both as the GeckoLib animation the movement controller loops and as
     * the keys layoutFor tests to pick a hitbox table, so renaming one changes both.
     */
    public static final String CLIP_WALK = "stormcutter.walk";
    public static final String CLIP_RUN = "stormcutter.run";
    public static final String CLIP_SIT = "stormcutter.sit";
    public static final String CLIP_SLEEP = "stormcutter.sleep";
    /**
     * The nip clip has no hitbox table of its own; layoutFor maps it onto SC_SLEEP.
     */
    public static final String CLIP_DRAGON_NIP = "stormcutter.dragon_nip";
    // Sonic-boom cooldown in ticks, and the delay before the second ring.
    private static final int SPECIAL_CRY_COOLDOWN = 300;
    /**
     * Traced through tickSpecialCryServer: fireSonicBoom sets the counter to 3 at tick T after
     * that tick's countdown has already run, so it reads 2, 1 and 0 on ticks T+1 to T+3 and the
     * second ring spawns at T+4, four ticks after the first. At 20 ticks per second the 300-tick
     * cooldown above lasts 15 seconds.
     */
    private static final int SECOND_RING_DELAY = 3;

    /**
     * Chooses a hitbox table. Any non-null wing clip wins and the ground clip is then ignored; a
     * wing clip other than fly, dive or flap2, which can only be glide, falls to SC_GLIDE. On the
     * ground, sit, sleep or nip, run and walk map to their own tables, and anything else, null
     * included, gives SC_IDLE.
     */
    private DragonPartPlacer.PartSpec[] layoutFor(String wingClip, String groundClip) {
        if (wingClip != null) {
            if (CLIP_FLY.equals(wingClip)) return SC_FLY;
            if (CLIP_DIVE.equals(wingClip)) return SC_DIVE;
            if (CLIP_FLAP2.equals(wingClip)) return SC_FLAP2;
            return SC_GLIDE;
        }
        if (CLIP_SIT.equals(groundClip)) return SC_SIT;
        // Sleep and the calm nip pose share one table, so the nip hitboxes lie as low as the
        // sleeping ones.
        if (CLIP_SLEEP.equals(groundClip) || CLIP_DRAGON_NIP.equals(groundClip)) return SC_SLEEP;
        if (CLIP_RUN.equals(groundClip)) return SC_RUN;
        // SC_RUN and SC_WALK hold identical values, so switching between these two clips leaves
        // every part where it was.
        if (CLIP_WALK.equals(groundClip)) return SC_WALK;
        return SC_IDLE;
    }

    // ---- calm dragon_nip pose: uses the sleep layout, sprawled rather than rolled ----------
    @Override public boolean hasDragonNipClip() { return true; }
    @Override public boolean nipRolls() { return false; }
    @Override public boolean nipSprawls() { return true; }

    /** Ground clip for the current state, or null while flying. */
    public String groundPose() {
        // Checks run in priority order: flying returns null so the wing clip takes over, then calm
        // nip, knockout, sitting and movement. An earlier match hides later states, so a
        // knocked-out dragon that is also sitting shows the sleep clip.
        if (isFlying()) return null;
        // A calmed dragon shows the nip clip only while carrying no passengers; with a rider it
        // falls through to the later checks.
        if (isCalmed() && !isVehicle()) return CLIP_DRAGON_NIP;
        if (isKnockedOut()) return CLIP_SLEEP;
        if (isDragonSitting()) return CLIP_SIT;
        // Moving while told to stop moving on its own counts as standing, so such a dragon gets
        // the idle clip.
        if (isDragonMoving() && !shouldStopMovingIndependently()) {
            LivingEntity t = getTarget();
            // Runs only while a target exists and is alive; a missing or dead target drops it back
            // to the walk clip.
            return (t != null && t.isAlive()) ? CLIP_RUN : CLIP_WALK;
        }
        return CLIP_IDLE;
    }
    // ---- sonic-boom state ---------------------------------------------------------------
    /** Ticks until the second ring of the double fire; -1 when none is pending. */
    private int secondRingDelay = -1;
    /** Attack type set while the sonic boom plays. */
    private static final int ATTACK_TYPE_SONIC_BOOM = 2;
    /**
     * attackController shows the breath clip while ticksSinceLastAttack is 0 to 5 after a boom,
     * that is for the first six ticks.
     */
    private static final int SONIC_BOOM_JAW_TICKS = 6;
    // Stun durations passed to the ring: dragons, then riders (~5 s).
    private static final int SONIC_BOOM_DRAGON_STUN = 120;
    /**
     * At 20 ticks per second the 120-tick dragon stun is about six seconds; both values are only
     * handed to each ring through setStunTicks.
     */
    private static final int SONIC_BOOM_RIDER_STUN = 100;

    // ---- ability state --------------------------------------------------------------------
    private boolean wasUsingBreath;
    /**
     * Last tick's value of the ridden second-ability flag; comparing against it makes the boom
     * fire once per press instead of on every tick the ability is held.
     */
    private boolean prevUsingSecondAbility;
    /**
     * Ticks left before another boom may fire; counted down once per server tick and set to 300 on
     * each boom.
     */
    private int specialCryCooldown;
    /** Pitch pivot height passed to the part placer. */
    private static final double PITCH_PIVOT_UP = 2.15;
    /** Part scale for babies. */
    private static final double BABY_SCALE = 0.3076923076923077;

    /** Flying clips. */
    public static final String CLIP_FLY = "stormcutter.fly";
    /**
     * wingClip returns only these four names, and layoutFor tests the same names to pick the
     * flying tables.
     */
    public static final String CLIP_GLIDE = "stormcutter.glide";
    public static final String CLIP_DIVE = "stormcutter.dive";
    public static final String CLIP_FLAP2 = "stormcutter.flap2";

    // Rider seats in model pixels, rotated with the body about the spine pivot.
    private static final double SEAT_Y_PX = 35f;
    /**
     * With the dragon standing level, this first seat ends up 2.095 blocks up and 0.329 blocks
     * along z, as traced in seatPoint.
     */
    private static final double SEAT_Z_PX = 3.375f;
    // Spine pivot in model pixels.
    private static final double PIVOT_Y_PX = 26.4;
    /**
     * Both seats turn about this point in seatPoint and rotatedAboutPivot; in blocks its height is
     * 26.4 × 0.0975 = 2.574, which minus the hip drop gives bankPivotY.
     */
    private static final double PIVOT_Z_PX = 19.4;
    // Seat for the second passenger.
    private static final double SEAT2_Y_PX = 33f;
    /**
     * The second seat sits 2 pixels lower and 6.885 pixels further along z than the first before
     * rotation.
     */
    private static final double SEAT2_Z_PX = 10.26;
    /**
     * Scale from model pixels to blocks; for example 35 pixels become 3.4125 blocks.
     */
    private static final double PX_TO_BLOCKS = 0.0975;
    /** Nose-down tilt while sitting. */
    private static final double SIT_PITCH_DEG = -38.5;
    /**
     * Subtracted in blocks from every seat height after the pixel conversion, so unlike the seat
     * itself it is not rotated with the body.
     */
    private static final double RIDING_HIP_DROP = 0.625;

    /**
     * Picks the flying clip, or null on the ground. Grabbing overrides everything; a ridden,
     * moving dragon picks by pilot input and pitch; an unridden one following its living owner
     * dives when well above and close; every other flying case, hovering included, uses the
     * flapping fly clip.
     */
    public String wingClip() {
        if (!isFlying()) return null;
        // Checked before movement, so a dragon that is carrying something keeps the stretched flap
        // pose even where gliding or diving would otherwise apply.
        if (isGrabbing()) return CLIP_FLAP2; // held stretched-wing pose
        if (isDragonMoving()) {
            if (isVehicle()) {
                float xRot = this.getXRot();
                // Counts as steering when a Player pilot strafes or backs off, meaning xxa beyond
                // ±0.01 or zza below -0.01; a non-player controller never sets this.
                boolean moveSideOrDown = getControllingPassenger() instanceof Player rider
                        && (Math.abs(rider.xxa) > 0.01f || rider.zza < -0.01f);
                // Flapping wins over gliding when the pilot steers sideways or back, the pitch is
                // under 8°, the dragon is climbing, or more than two riders are aboard.
                if (moveSideOrDown || xRot < 8.0f || isGoingUp() || getPassengers().size() > 2)
                    return CLIP_FLY;
                // Positive xRot is nose down, so 8° up to just under 33° glides and 33° or more
                // dives; for example 20° gives glide and 40° gives dive.
                return xRot < 33.0f ? CLIP_GLIDE : CLIP_DIVE;
            } else if (isDragonFollowing() && this.getOwner() != null && this.getOwner().isAlive()) {
                LivingEntity follow = this.getOwner();
                // Dive only when the dragon is at least 10 blocks above the owner and within 15
                // blocks of them; 12 above at a distance of 14 gives dive, while 12 above at a
                // distance of 20 gives fly.
                boolean ClosingOnPlayerGlide = (this.getY() - follow.getY() >= 10.0
                        && this.distanceTo(follow) <= 15.0f);
                return ClosingOnPlayerGlide ? CLIP_DIVE : CLIP_FLY;
            }
        }
        // Reached while hovering, while moving unridden without following, or while following an
        // owner that is missing or dead.
        return CLIP_FLY; // hovering / idle-follow
    }

    /** True while the current wing clip flaps. */
    public boolean isWingBeating() {
        // Glide and dive are the clips that do not beat; on the ground wingClip is null, so this
        // returns false.
        String clip = wingClip();
        return CLIP_FLY.equals(clip) || CLIP_FLAP2.equals(clip);
    }

    /**
     * Returns the live part array, not a copy, so callers see the positions tickParts writes each
     * tick.
     */
    @Override
    public net.neoforged.neoforge.entity.PartEntity<?>[] getParts() { return subParts; }

    @Override
    public boolean isMultipartEntity() { return true; }

    // ---- drawn body pitch: the pilot's view plus ascend boost, else the stored flight pitch ----
    private float drawnBodyPitch() {
        // Prefers the Player pilot's view pitch plus the ascend boost, and otherwise the stored
        // flight pitch. The rider pitch is clamped once before the boost is added and the sum
        // again after, so a 40° look with a 10° boost yields 45, not 50.
        float raw;
        if (getControllingPassenger() instanceof Player rider) {
            raw = Mth.clamp(rider.getXRot(), -MAX_PART_PITCH, MAX_PART_PITCH)
                    + getAscendBoostPitch(1.0f);
        } else {
            raw = getFlightPitch();
        }
        return Mth.clamp(raw, -MAX_PART_PITCH, MAX_PART_PITCH);
    }

    /**
     * Caps at ±45° the pitch used for parts, for the drawn body and for riders; the same limit is
     * passed to the part placer.
     */
    private static final float MAX_PART_PITCH = 45f;

    // ---- part placement -------------------------------------------------------------------
    private void tickParts() {
        // Uses the same clip choice as the animation controller, so hitboxes follow the pose the
        // model shows; it runs on both logical sides from tick.
        DragonPartPlacer.placeAll(this, subParts,
                layoutFor(wingClip(), groundPose()),
                PITCH_PIVOT_UP, MAX_PART_PITCH, BABY_SCALE);
    }

    /**
     * Starts one breath sound instance when the ability turns on; wasUsingBreath stays true until
     * the ability stops, so no new instance is started on every tick while it is held.
     */
    @OnlyIn(Dist.CLIENT)
    private void tickBreathSoundClient() {
        if (isUsingAbility() && !wasUsingBreath) {
            Minecraft.getInstance().getSoundManager().play(
                    new DragonBreathSoundInstance(this, ModSounds.STORMCUTTER_FIRE.get()));
            wasUsingBreath = true;
        } else if (!isUsingAbility()) {
            wasUsingBreath = false;
        }
    }

    /**
     * Server-side boom logic run once per tick: cooldown countdown, then the pending second ring,
     * then the press check, then the edge memory update. The pending ring is handled before a new
     * boom, so a delay set this tick is not decremented until the next one.
     */
    private void tickSpecialCryServer() {
        if (specialCryCooldown > 0) specialCryCooldown--;
        // Only counts while someone is steering; an unridden dragon using its second ability never
        // booms.
        boolean usingNow = isUsingSECONDAbility() && getControllingPassenger() != null;
        // Fire the delayed second ring (see {@link #secondRingDelay}).
        if (secondRingDelay > 0) {
            secondRingDelay--;
        } else if (secondRingDelay == 0) {
            secondRingDelay = -1;
            // The pending ring is dropped, not postponed, if the pose forbids attacking at that
            // moment; the counter is reset to -1 either way.
            if (canAttackFromCurrentPose()) spawnSonicRing();
        }
        // Fire on the rising edge of the second ability.
        if (usingNow && !prevUsingSecondAbility && specialCryCooldown <= 0
                && canAttackFromCurrentPose()) {
            // Needs a fresh press: holding the ability keeps usingNow true and never refires, and
            // a press made during cooldown is used up, so it has to be released and pressed again
            // once the cooldown reaches zero.
            fireSonicBoom();
            specialCryCooldown = SPECIAL_CRY_COOLDOWN;
        }
        // Stored after the checks so the next tick compares against this tick's state.
        prevUsingSecondAbility = usingNow;
    }

    /**
     * Sonic boom: fires the first ring, schedules the second and plays the roar. The
     * ATTACK_TYPE_SONIC_BOOM attack type drives the short breath clip in the attack controller.
     */
    private void fireSonicBoom() {
        // The first ring spawns at once; the second comes later from the countdown in
        // tickSpecialCryServer.
        spawnSonicRing();
        // The double fire: a second ring follows after SECOND_RING_DELAY ticks.
        secondRingDelay = SECOND_RING_DELAY;
        // Roar played at volume 9.0 and pitch 0.8 from the dragon's position.
        playSound(ModSounds.STORMCUTTER_SPECIAL.get(), 9.0F, 0.8F);
        // Together with the attack clock reset on the next line, this makes attackController loop
        // the breath clip until the clock reaches SONIC_BOOM_JAW_TICKS.
        setCurrentAttackType(ATTACK_TYPE_SONIC_BOOM);
        setTicksSinceLastAttack(0);
    }

    /**
     * Spawns one sonic ring at the throat, aimed along the pilot's look (or the head's look
     * without a pilot).
     */
    private void spawnSonicRing() {
        // Any living controller is used for aiming, so a non-player controller also aims the ring
        // with its own view vector; with none, the head's pitch and yaw decide.
        LivingEntity rider = getControllingPassenger();
        Vec3 aim = rider != null ? rider.getViewVector(1.0f) : this.calculateViewVector(this.getXRot(), this.yHeadRot);
        Vec3 throat = throatFrom(aim);
        // The throat point is built from the same aim as the direction, so the ring starts at the
        // mouth along the line it flies.
        SonicBoomRing ring = new SonicBoomRing(ModEntities.SONIC_BOOM_RING.get(), level(), this, throat, aim);
        // Damage is read from config for each ring, so a changed setting applies from the next
        // ring on.
        ring.setDamage(ModConfigs.damageConfig.stormcutterSonicBoomDamage.get().floatValue());
        ring.setStunTicks(SONIC_BOOM_DRAGON_STUN, SONIC_BOOM_RIDER_STUN);
        // Added to the dragon's current level; from here the ring is its own entity.
        level().addFreshEntity(ring);
    }

    /**
     * Runs the parent tick first, then the client breath sound or the server boom logic, then part
     * placement, so parts follow the position and state super.tick has just updated.
     */
    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            tickBreathSoundClient();
        } else {
            tickSpecialCryServer();
        }
        // Place the multipart body on both sides.
        tickParts();
    }
    // ---- grab offsets ---------------------------------------------------------------------
    @Override public boolean canGrab() { return true; }
    /**
     * Pigs and sheep hang 0.1 below the grab point; every other entity, players included, hangs a
     * full block lower at -1.0.
     */
    @Override public double grabbedEntityYOffset(Entity grabbed) {
        boolean small = grabbed instanceof Pig
                || grabbed instanceof Sheep;
        return small ? -0.1 : -1.0;
    }
    /**
     * Pigs and sheep sit furthest back at -0.9, players and villagers at -0.7, and any other
     * grabbed entity at -0.3.
     */
    @Override public double grabbedEntityZOffset(Entity grabbed) {
        boolean small = grabbed instanceof Pig
                || grabbed instanceof Sheep;
        if (small) return -0.9;
        return (grabbed instanceof Player
                || grabbed instanceof AbstractVillager)
                ? -0.7 : -0.3;
    }
    // ---- animation: movement controller, attack controller and the shared life controller ----
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * The movement controller blends by getTransitionTicks, while the attack controller uses zero
     * transition ticks so bite and breath clips start at once; the life controller comes from the
     * shared base.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "basic_movement", this.getTransitionTicks(), this::basicMovementController));
        controllers.add(new AnimationController<>(this, "attack", 0, this::attackController));
        addLifeController(controllers);
    }

    /**
     * Loops the wing clip while flying and the ground pose otherwise; groundPose is non-null here
     * because wingClip only returns null when not flying, and flapping sound is enabled for every
     * wing clip except dive.
     */
    private PlayState basicMovementController(AnimationState<Stormcutter> state) {
        Stormcutter dragon = state.getAnimatable();
        String wingClip = dragon.wingClip();
        if (wingClip != null) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop(wingClip));
            // Only the dive is silent.
            dragon.setShouldPlayFlapping(!CLIP_DIVE.equals(wingClip));
            return PlayState.CONTINUE;
        }
        state.getController().setAnimation(RawAnimation.begin().thenLoop(dragon.groundPose()));
        return PlayState.CONTINUE;
    }

    /**
     * Attack controller: a short breath clip right after the sonic boom, the bite after a
     * melee attack, and a looping breath while the ability is in use.
     */
    private PlayState attackController(AnimationState<Stormcutter> state) {
        // Checked in priority order: a boom within its six-tick window, then a bite within 12
        // ticks for attack type 0, then the looping breath while the ability is on; otherwise the
        // controller stops. A boom thus hides a running breath for its window, after which the
        // breath shows again.
        Stormcutter dragon = state.getAnimatable();
        if (dragon.getTicksSinceLastAttack() >= 0
                && dragon.getTicksSinceLastAttack() < SONIC_BOOM_JAW_TICKS
                && dragon.getCurrentAttackType() == ATTACK_TYPE_SONIC_BOOM) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("stormcutter.breath"));
            return PlayState.CONTINUE;
        }
        // Attack type 0 with a clock of 0 to 11 plays the bite; a boom sets type 2, so it never
        // shows the bite.
        if (dragon.getTicksSinceLastAttack() >= 0
                && dragon.getTicksSinceLastAttack() < 12
                && dragon.getCurrentAttackType() == 0) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("stormcutter.bite"));
            return PlayState.CONTINUE;
        }
        if (dragon.isUsingAbility()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("stormcutter.breath"));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    // ---- attributes & variants -----------------------------------------------------------

    @Nullable @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        // The parent finalizes first and the variant is picked afterwards from the entity's random
        // source, so the variant set here is the one kept.
        spawnData = super.finalizeSpawn(level, difficulty, reason, spawnData);
        this.setDragonVariant(pickRandomVariant(this.random));
        return spawnData;
    }

    /**
     * Must match the length of getVariantWeights, which has nine entries.
     */
    @Override public int getMaxAmountOfVariants() { return 9; }

    // Spawn weight per variant.
    @Override
    public int[] getVariantWeights() {
        // The weights total 216, so the first variant has 100 of 216 and the sixth only 2 of 216.
        return new int[] {100, 45, 20, 8, 5, 2, 12, 12, 12};
    }


    /**
     * Baseline attributes registered for the entity type; each new dragon then applies configured
     * health, armor, bite damage and speed multiplier in its constructor.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 110.0D)
                .add(Attributes.ARMOR, 3.0D)
                .add(Attributes.ATTACK_DAMAGE, 7.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.40D)
                .add(Attributes.FLYING_SPEED, 0.19D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .add(NeoForgeMod.SWIM_SPEED, 0.6D);
    }

    /** 15 s of stamina. */
    @Override
    public int getMaxStaminaTicks() { return 300; }

    // ---- aggression + priority goal -----------------------------------------------------

    @Override
    public int getAggressionType() {
        return 2;
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Added at priority 1 on the target selector, after the parent's goals are registered.
        this.targetSelector.addGoal(1, new T4DragonPotionRequirement(this, 1.0D));
    }

    // ---- fire breath ---------------------------------------------------------------------

    @Override
    public void firePrimary(Vec3 playerLook, Vec3 breathPos) {
        // Fire tornado on roughly one call in three.
        if (this.random.nextInt(3) == 1) {
            // Reached on one call in three, since nextInt(3) yields 0, 1 or 2 and only 1 passes;
            // the other two calls spawn nothing.
            FireTornadoProjectile fireProj = new FireTornadoProjectile(this, breathPos, playerLook, this.level());
            fireProj.setProjectileSize(3);
            // Size is set before shooting and the projectile is spawned only after both, along the
            // pilot's look.
            fireProj.shoot(playerLook, 1.0F, 3.0D);
            this.level().addFreshEntity(fireProj);
        }
    }

    @Override
    protected ConfigHelper.ConfigValueListener<Double> breathDamage() {
        // Returns the config listener itself, not its value, so whoever calls it reads the current
        // setting.
        return ModConfigs.damageConfig.stormcutterFireBreathDamage;
    }

    // ---- breath bar ----------------------------------------------------------------------

    @Override public int getMaxFuel() { return 250; }
    /**
     * Breath-bar tuning read by shared code: capacity 250, drain interval 2, regen speed 20 and
     * regen amount 2, all fixed here rather than taken from config.
     */
    @Override protected int breathBarDrainInterval() { return 2; }
    @Override protected int breathBarRegenSpeed() { return 20; }
    @Override protected int breathBarRegenAmount() { return 2; }

    /** Throat position for the given look; babies use a smaller offset. */
    private Vec3 throatFrom(Vec3 aim) {
        // Babies scale the offset by 0.4, so the adult offset (1.96, 0.37, 0) becomes (0.784,
        // 0.148, 0).
        float s = this.isBaby() ? 0.4f : 1.0f;
        float x = 1.96f * s;
        float y = 0.37f * s;
        float z = 0.0f;
        // The offsets, the flag and the aim go to the parent's computeThroatPos, which turns them
        // into the world position.
        return computeThroatPos(true, x, y, z, aim);
    }

    @Override
    public Vec3 getThroatPos(ADragonBase dragon) {
        // The dragon argument is not used; the throat is taken from this dragon's own head pitch
        // and yaw.
        return throatFrom(this.calculateViewVector(this.getXRot(), this.yHeadRot));
    }

    /**
     * Throat for a given look, with the look's pitch capped at 45° (vertical part clamped to
     * ±the horizontal length). A near-vertical look falls back to the head's view.
     */
    @Override
    public Vec3 getThroatPosWithLook(Vec3 boardPlanar) {
        // Example: a look of (1, 3, 0) has horizontal length 1, so y is clamped to 1 and the aim
        // becomes (0.707, 0.707, 0), a 45° climb; a look of (0, 1, 0) has length 0 and falls back
        // to the head's view.
        double boardLen = Math.sqrt(boardPlanar.x * boardPlanar.x
                + boardPlanar.z * boardPlanar.z);
        Vec3 planarAim;
        if (boardLen < 1e-4) {
            planarAim = this.calculateViewVector(this.getXRot(), this.yHeadRot);
        } else {
            // Clamping y to plus or minus the horizontal length caps the angle at 45°, because tan
            // 45° is 1.
            double pitchClamp = boardLen;
            planarAim = new Vec3(boardPlanar.x,
                    Mth.clamp(boardPlanar.y, -pitchClamp, pitchClamp),
                    boardPlanar.z).normalize();
        }
        return throatFrom(planarAim);
    }

    // ---- collision helper locations --------------------------------------------------------

    public Vec3 getBodyPos(ADragonBase dragon) {
        // Returns the entity position unchanged; the dragon argument is unused.
        return this.position();
    }

    /** Right-wing position beside the body; babies use a smaller offset. */
    public Vec3 getRWingPos(ADragonBase dragon) {
        Vec3 pos = this.position();
        // The first constant converts yBodyRot from degrees to radians before the fixed offset is
        // subtracted.
        float angle = (float) (0.017453292519943295 * this.yBodyRot - 1.6580627893946132);
        double d = -Math.sin(Math.PI + angle) * 4.0F;
        double dz = 2.4;
        // Since sin(π + a) = -sin a and cos(π + a) = -cos a, the horizontal offset is (4 sin a, -4
        // cos a), a point 4 blocks from the body on a circle, raised 2.4 blocks.
        double d2 = Math.cos(Math.PI + angle) * 4.0F;
        float scale = this.isBaby() ? 0.2f : 1.0f;
        // Babies scale all three components by 0.2, putting the point 0.8 blocks out and 0.48 up.
        return pos.add(new Vec3(d * scale, dz * scale, d2 * scale));
    }

    // ---- camera ---------------------------------------------------------------------------
    @Override public float getRideCameraDistanceBack() { return isFlying() ? 10.0f : 5.0f; }
    /**
     * In flight the camera sits 10 behind and 4 in front; on the ground 5 behind and 9 in front.
     */
    @Override public float getRideCameraDistanceFront() { return isFlying() ? 4.0f : 9.0f; }

    /** Nose-down tilt (deg) the dragon draws: the drawn pitch in flight, the sit tilt when
     *  sitting (not sleeping), otherwise 0. Drives the seat rig. */
    private double noseDownDegrees() {
        // On the ground the sit tilt applies only when sitting and not sleeping, so a sleeping
        // dragon uses 0 even if it is also sitting.
        if (!isFlying()) {
            return isDragonSitting() && !isDragonSleeping() ? SIT_PITCH_DEG : 0.0;
        }
        // In flight this is the clamped pitch from drawnBodyPitch, never beyond ±45°.
        return drawnBodyPitch();
    }

    /** How far the current ground clip drops the rider seats, in pixels (negative = lower). */
    private double clipDropPx() {
        // Sleeping is checked before sitting, so a dragon that is both gets -16.8 pixels, about
        // -1.64 blocks; sitting alone gives -15.25, about -1.49, and any other ground state -7.1,
        // about -0.69.
        if (isFlying()) return 0;
        if (isDragonSleeping()) return -16.8;
        if (isDragonSitting()) return -15.25;
        return -7.1;
    }

    /** Seat point in blocks {y, z}: the seat rotated about the pivot, plus the clip drop,
     *  minus the hip drop. */
    private double[] seatPoint() { return seatPoint(SEAT_Y_PX, SEAT_Z_PX); }
    /**
     * Rotates a seat about the spine pivot by the nose-down angle, adds the clip drop in pixels,
     * converts to blocks and subtracts the hip drop; both the first and the second seat go through
     * here.
     */
    private double[] seatPoint(double seatYPx, double seatZPx) {
        double a = Math.toRadians(noseDownDegrees());
        double s = Math.sin(a);
        double c = Math.cos(a);
        // Rotate the seat about the pivot.
        double dy = seatYPx - PIVOT_Y_PX;
        double dz = seatZPx - PIVOT_Z_PX;
        // With an angle of 0, c is 1 and s is 0, so the seat comes back unchanged.
        double yPx = PIVOT_Y_PX + dy * c + dz * s;
        double zPx = PIVOT_Z_PX - dy * s + dz * c;
        // The clip drop is added after the rotation, so it lowers the seat straight down rather
        // than along the tilted body.
        yPx += clipDropPx();
        // Standing level: the seat stays at (35, 3.375); 35 - 7.1 = 27.9 pixels, times 0.0975 is
        // 2.720, minus 0.625 gives y = 2.095, while z = 3.375 × 0.0975 = 0.329.
        return new double[] {yPx * PX_TO_BLOCKS - RIDING_HIP_DROP, zPx * PX_TO_BLOCKS};
    }
    /**
     * Height of the first rider's seat in blocks, recomputed on every call from the current pose.
     */
    @Override protected double rider1YOffSet() { return seatPoint()[0]; }
    /** Bank: the seat rotates by the bank angle about this roll pivot height (in blocks,
     *  the spine pivot minus the hip drop). */
    private final double bankPivotY = 1.9489999999999998;
    /**
     * bankPivotY equals 26.4 × 0.0975 - 0.625 = 1.949, the pivot height in blocks less the hip
     * drop; the arm is how far a seat height lies above it.
     */
    private double seatArmAbovePivot(double yOffset) { return yOffset - bankPivotY; }
    /**
     * Rolls the seat sideways about the pivot: for a 30° bank and a seat 1 block above the pivot,
     * the lateral shift is -0.5 blocks.
     */
    @Override protected double seatRollLateral(double yOffset) {
        return -Math.sin(Math.toRadians(bankAngle)) * seatArmAbovePivot(yOffset);
    }
    /**
     * The same roll for height: a 1-block arm at 30° becomes 0.866, so the seat sits at 1.949 +
     * 0.866 = 2.815 blocks; at 0° bank it stays where it was.
     */
    @Override protected double seatRollHeight(double yOffset) {
        return bankPivotY + Math.cos(Math.toRadians(bankAngle)) * seatArmAbovePivot(yOffset);
    }
    /**
     * Second seat's height from the same rig, using the second seat point.
     */
    @Override protected double extraRidersYOffset() { return seatPoint(SEAT2_Y_PX, SEAT2_Z_PX)[0]; }
    /**
     * The first rider's z offset is the seat's z negated; the second rider's offset on the next
     * line is used as computed.
     */
    @Override protected double rider1ZOffSet() { return -seatPoint()[1]; }
    @Override protected double extraRidersZOffset() { return seatPoint(SEAT2_Y_PX, SEAT2_Z_PX)[1]; }

    /**
     * In flight, moves a rider from the seat placed at the rig pitch to where that seat sits on
     * the drawn body. Both seat positions are found in pixels, their difference is converted to
     * blocks, rolled by the bank angle and laid out along the dragon's yaw, and the drawn body's
     * vertical offset is added on top.
     */
    @Override
    public Vec3 riderRenderOffset(Entity rider) {
        // In flight, shift the rider from the seated pitch to the drawn body pitch.
        if (!isFlying() || Float.isNaN(drawnBodyRotX)) return Vec3.ZERO;
        // The first passenger uses seat one; any other passenger, or one not in the list at index
        // -1, uses the second seat.
        boolean first = this.getPassengers().indexOf(rider) == 0;
        double yPx = first ? SEAT_Y_PX : SEAT2_Y_PX;
        double zPx = first ? SEAT_Z_PX : SEAT2_Z_PX;
        double[] a = rotatedAboutPivot(yPx, zPx, noseDownDegrees());
        // drawnBodyRotX is negated and converted from radians to degrees to match the nose-down
        // convention of noseDownDegrees.
        double[] b = rotatedAboutPivot(yPx, zPx, -Math.toDegrees(drawnBodyRotX));
        double yU = (b[0] - a[0]) * PX_TO_BLOCKS;   // rotated frame: up, back(+)
        double zU = (b[1] - a[1]) * PX_TO_BLOCKS;
        // The drawn body's vertical offset is held in model pixels and converted here.
        double y = drawnBodyPosY * PX_TO_BLOCKS;
        double b2 = Math.toRadians(bankAngle);
        Vec3 forward = Vec3.directionFromRotation(0, this.getYRot());
        // Horizontal vector at right angles to forward, made by swapping x and z and negating one.
        Vec3 right = new Vec3(forward.z, 0, -forward.x);
        return forward.scale(-zU)
                .add(right.scale(-Math.sin(b2) * yU))
                .add(0, Math.cos(b2) * yU + y, 0);
    }

    /** Rotates a model-pixel seat point about the pivot by the given nose-down degrees. */
    private static double[] rotatedAboutPivot(double yPx, double zPx, double noseDownDeg) {
        // The same rotation as seatPoint without clip drop, hip drop or unit conversion, so
        // results stay in model pixels; at 0° the point comes back unchanged.
        double a = Math.toRadians(noseDownDeg);
        double dy = yPx - Stormcutter.PIVOT_Y_PX;
        double dz = zPx - Stormcutter.PIVOT_Z_PX;
        return new double[] {
                Stormcutter.PIVOT_Y_PX + dy * Math.cos(a) + dz * Math.sin(a),
                Stormcutter.PIVOT_Z_PX - dy * Math.sin(a) + dz * Math.cos(a)};
    }

    @Override public double pilotCameraExtraLift() { return 1.6; }

    @Override public boolean ridersFollowBody() { return true; }

    /**
     * Body nose-down tilt for riders: the seat-rig pitch on the ground; in flight the drawn
     * body rotation when known, else the clamped pilot/flight pitch.
     */
    @Override
    public float riderBodyPitch(float partialTick) {
        // On the ground this matches the seat rig, so -38.5° is reported while sitting and 0
        // otherwise.
        if (!isFlying()) return (float) noseDownDegrees();
        // Uses the drawn body rotation when known; NaN marks it as not yet set.
        if (!Float.isNaN(drawnBodyRotX)) return (float) -Math.toDegrees(drawnBodyRotX);
        // The fallback mirrors drawnBodyPitch but takes the rider's previous-tick pitch and the
        // boost at the given partial tick.
        float stored = getControllingPassenger() instanceof Player rider
                ? Mth.clamp(rider.xRotO, -MAX_PART_PITCH, MAX_PART_PITCH) + getAscendBoostPitch(partialTick)
                : getFlightPitch();
        return Mth.clamp(stored, -MAX_PART_PITCH, MAX_PART_PITCH);
    }

    // ---- passengers -----------------------------------------------------------------------
    @Override protected int getMaxPassengerCapacity() { return 2; }
    /**
     * Four wingtip slots on top of the two regular passenger seats.
     */
    @Override public int wingtipSlots() { return 4; }
    @Override protected boolean canCarryCargo() { return true; }

    // ---- taming / breeding ---------------------------------------------------------------

    @Override protected int getFeedsToTameBase() { return 25; }

    @Override
    protected boolean isItemStackForTaming(ItemStack stack) {
        // Taming accepts any stack in the species tame-food tag; stack size is not checked here.
        return stack.is(ModTags.Items.STORMCUTTER_TAME_FOOD);
    }

    @Override
    public boolean isBreedingFood(ItemStack stack) {
        // Breeding uses a separate tag from taming, so an item can serve one purpose without the
        // other.
        return stack.is(ModTags.Items.STORMCUTTER_BREED_FOOD);
    }

    @Nullable @Override
    public ADragonEggBase getBreedEggResult(ServerLevel world, @NotNull AgeableMob mate) {
        // The mate is not consulted; the egg comes from the registered egg type and is cast, and
        // EntityType.create may return null, which the annotation allows.
        return (ADragonEggBase) ModEntities.STORMCUTTER_EGG.get().create(world);
    }

    @Override public double getMatingRange() { return 7.0; }

    @Override protected int getInLoveCoolDownInMCDays() { return 4; }

    // ---- sounds ---------------------------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        // Sleeping swaps the growl for the sleep sound; every other state growls.
        if (isDragonSleeping()) return ModSounds.STORMCUTTER_SLEEP.get();
        return ModSounds.STORMCUTTER_GROWL.get();
    }

    @Override protected SoundEvent getTameSound() { return ModSounds.STORMCUTTER_TAME.get(); }
    /**
     * The same fire sound serves projectiles and the client breath loop started in
     * tickBreathSoundClient.
     */
    @Override protected SoundEvent getProjectileSound() { return ModSounds.STORMCUTTER_FIRE.get(); }
    @Nullable @Override protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) { return ModSounds.STORMCUTTER_HURT.get(); }
    @Nullable @Override protected SoundEvent getDeathSound() { return ModSounds.STORMCUTTER_DEATH.get(); }
    @Override protected SoundEvent get1stAttackSound() { return ModSounds.STORMCUTTER_BITE.get(); }

    // ---- nest -----------------------------------------------------------------------------
    @Override public int getNestSize() {
        return 3;
    }

    // Life clips this model provides.
    private static final Set<String> LIFE_CLIPS = Set.of(
            "life_yawn", "life_yawn_sit", "life_stretch", "life_hop", "life_sniff", "life_circle", "life_headbutt", "life_headbutt_sit", "life_showoff");

    /**
     * Builds the life clip through lifeClipIn with the "stormcutter" prefix and this set; only
     * yawn and headbutt have sitting versions listed.
     */
    @Override
    public String lifeClip(ADragonBase.LifeAction action, boolean sit) { return lifeClipIn("stormcutter", LIFE_CLIPS, action, sit); }
}
