/*
 * Defines a dragon that inherits its behaviour from LightFury and only overrides the data it hands
 * back to that parent: stats read from the mod config, carry offsets, spawn variant picks,
 * breeding results and one static multi-part hitbox table per pose. Construction runs the parent
 * constructor, then passes the configured stats to the inherited applyConfiguredAttributes
 * overload, then refills health. The static createAttributes builder starts from the vanilla mob
 * attributes and adds seven values. The eleven layout methods each return one PartSpec table, and
 * every table lists the same sixteen part names in the same order.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.nightlight;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.lightfury.LightFury;
import com.Norrinex.dragonsofberk.entity.base.dragon.part.DragonPartPlacer;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares no instance fields, so all per-dragon state lives in the parent. Every override below
 * returns a constant, a config lookup, a new entity or one of the static tables.
 */
public class NightLight extends LightFury {

    /**
     * The order matters: setHealth is given getMaxHealth() only after the configured attributes
     * have been applied, so a new dragon starts full under whatever maximum that call leaves in
     * place. With the two calls swapped, health would follow the earlier maximum instead, such as
     * 70.0 if the createAttributes default were still in effect.
     */
    public NightLight(EntityType<? extends LightFury> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    /**
     * Reads four Night Light config entries, widens each to double with doubleValue(), and
     * forwards them to the inherited four-argument overload in a fixed order: maximum health,
     * armor, bite damage, then speed multiplier. All four are doubles, so swapping two arguments
     * still compiles and would silently apply, for example, the armor value as health.
     */
    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                ModConfigs.damageConfig.nightLightMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.nightLightArmor.get().doubleValue(),
                ModConfigs.damageConfig.nightLightBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.nightLightSpeedMultiplier.get().doubleValue()
        );
    }

    /**
     * Returns true unconditionally; this class checks no age, owner or current state before
     * reporting that the dragon can grab.
     */
    @Override
    public boolean canGrab() { return true; }

    /**
     * Looks the bonus up in the config on each call and narrows it with floatValue(), so digits
     * beyond float precision are dropped, e.g. 12.3456789 becomes about 12.345679.
     */
    @Override
    protected float getFullChargeMaxHealthBonusPercent() {
        return ModConfigs.damageConfig.nightLightFullChargeMaxHealthBonusPercent.get().floatValue();

    }

    /**
     * Returns fixed offsets and ignores the grabbed entity, so a small and a large target are both
     * placed 0.8 lower, in whatever frame the inherited carry code applies this value.
     */
    @Override public double grabbedEntityYOffset(Entity grabbed) { return -0.8; }

    /**
     * Like the Y offset, this is a constant -1.2 for every grabbed entity, whatever its size.
     */
    @Override public double grabbedEntityZOffset(Entity grabbed) { return -1.2; }

    /**
     * Starts from Mob.createMobAttributes() and adds seven values. The constructor passes config
     * values only for maximum health, armor, bite damage and a speed multiplier, so this class
     * supplies no config entry for flying speed 0.2, follow range 32 or swim speed 0.8. Armor
     * starts at 0.0 here.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH,      70.0)
                .add(Attributes.ARMOR,            0.0)
                .add(Attributes.ATTACK_DAMAGE,    4.0)
                .add(Attributes.MOVEMENT_SPEED,   0.4)
                .add(Attributes.FLYING_SPEED,     0.2)
                .add(Attributes.FOLLOW_RANGE,    32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.8);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                 MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        // The parent runs first and its returned group data is what this method passes back, so
        // whatever the parent sets up is kept.
        spawnData = super.finalizeSpawn(level, difficulty, reason, spawnData);
        // Chosen after the parent call, so this variant pick and the glow pick below are the last
        // ones this method makes.
        this.setDragonVariant(pickRandomVariant(this.random));
        // nextInt(bound) yields 0 up to bound minus one, e.g. 0 to 3 for a glow count of 4. A
        // count of zero or less makes nextInt throw, so getMaxAmountOfGlowVariants must stay
        // positive.
        this.setGlowVariant(this.random.nextInt(getMaxAmountOfGlowVariants()));
        return spawnData;
    }

    /**
     * Returns a constant. Neither this method nor getVariantWeights reads the other, so changing
     * the set of variants means editing both.
     */
    @Override
    public int getMaxAmountOfVariants(){
        return 11;
    }

    /**
     * Builds a new array on every call, so a caller that changes the returned array cannot affect
     * later calls. Indices count from 0: entries 0 to 6 are 100 each, index 7 is 50, index 8 is
     * 10, index 9 is 3, index 10 is 0 and index 11 is 1, which totals 764.
     */
    @Override
    public int[] getVariantWeights() {
        return new int[]{
                100,
                100,
                100,
                100,
                100,
                100,
                100,
                50,
                10,
                3,
                0,
                1
        };
    }

    /**
     * Returns the fixed string nightfury rather than a name built from this class, so every
     * NightLight gives the parent the same prefix.
     */
    @Override
    protected String clipPrefix() { return "nightfury"; }

    /**
     * Each row is a PartSpec made of a part name, three floats, three doubles and a trailing
     * float. In all eleven tables the trailing float depends only on the part name: 1.60 for head,
     * 1.20 for neck, 1.00 for body and hips, 0.80 and 0.70 for the two tail rows, 0.60 for the
     * fans, and 0.55 down to 0.40 in 0.05 steps for wings 1 to 4. In this table each left and
     * right row is identical except that the last double changes sign, e.g. wing_4 at 7.30 and
     * -7.30.
     */
    private static final DragonPartPlacer.PartSpec[] NL_GLIDE = {
            new DragonPartPlacer.PartSpec("head",      0.63F, 0.50F, 0.65F, 1.19, 1.22,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.61F, 1.18F, 0.91F, 0.59, 1.44,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.87F, 0.92F, 1.62F,-0.48, 1.15,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      0.77F, 1.39F, 0.78F,-1.79, 1.35,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    0.50F, 1.10F, 1.15F,-3.08, 1.29,  0.00, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.50F, 1.02F, 1.84F,-5.00, 0.80,  0.00, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",1.12F, 0.50F, 2.21F,-6.15, 0.48,  0.56, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",1.12F, 0.50F, 2.21F,-6.15, 0.48, -0.56, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  1.78F, 0.50F, 1.77F,-0.64, 1.54,  1.31, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  1.78F, 0.50F, 1.77F,-0.64, 1.54, -1.31, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  1.81F, 0.50F, 2.50F,-1.17, 1.62,  3.32, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  1.81F, 0.50F, 2.50F,-1.17, 1.62, -3.32, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  1.91F, 0.50F, 2.56F,-1.22, 1.58,  5.18, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  1.91F, 0.50F, 2.56F,-1.22, 1.58, -5.18, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  1.62F, 0.50F, 1.86F,-0.90, 1.55,  7.30, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  1.62F, 0.50F, 1.86F,-0.90, 1.55, -7.30, 0.40F),
    };

    /**
     * Same sixteen names in the same order as the other tables. Left and right rows again differ
     * only in the sign of the last double, so an edit to one side has to be copied to its partner
     * with that sign flipped.
     */
    private static final DragonPartPlacer.PartSpec[] NL_FLAP = {
            new DragonPartPlacer.PartSpec("head",      0.62F, 0.50F, 0.65F, 1.19, 1.22,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.62F, 1.17F, 0.97F, 0.61, 1.46,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.88F, 0.92F, 1.62F,-0.47, 1.19,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      0.78F, 1.46F, 0.79F,-1.77, 1.39,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    0.50F, 1.16F, 1.17F,-3.07, 1.40,  0.00, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.50F, 1.08F, 1.83F,-4.86, 0.93,  0.00, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",1.16F, 0.74F, 2.15F,-6.04, 0.48,  0.54, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",1.16F, 0.74F, 2.15F,-6.04, 0.48, -0.54, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  1.61F, 1.22F, 1.78F,-0.64, 1.92,  1.21, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  1.61F, 1.22F, 1.78F,-0.64, 1.92, -1.21, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  1.63F, 1.23F, 2.47F,-1.18, 2.58,  2.76, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  1.63F, 1.23F, 2.47F,-1.18, 2.58, -2.76, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  1.83F, 1.61F, 2.35F,-1.36, 2.19,  4.39, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  1.83F, 1.61F, 2.35F,-1.36, 2.19, -4.39, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  1.53F, 1.29F, 1.74F,-1.32, 2.83,  6.21, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  1.53F, 1.29F, 1.74F,-1.32, 2.83, -6.21, 0.40F),
    };

    /**
     * Matches NL_FLAP in every row except head, neck and hips. Editing one of the shared rows in
     * only one of the two tables makes the two frames differ there as well.
     */
    private static final DragonPartPlacer.PartSpec[] NL_FLAP2 = {
            new DragonPartPlacer.PartSpec("head",      0.62F, 0.50F, 0.66F, 1.19, 1.39,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.62F, 1.22F, 0.82F, 0.54, 1.48,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.88F, 0.92F, 1.62F,-0.47, 1.19,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      0.93F, 1.84F, 0.88F,-1.65, 1.20,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    0.50F, 1.16F, 1.17F,-3.07, 1.40,  0.00, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.50F, 1.08F, 1.83F,-4.86, 0.93,  0.00, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",1.16F, 0.74F, 2.15F,-6.04, 0.48,  0.54, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",1.16F, 0.74F, 2.15F,-6.04, 0.48, -0.54, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  1.61F, 1.22F, 1.78F,-0.64, 1.92,  1.21, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  1.61F, 1.22F, 1.78F,-0.64, 1.92, -1.21, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  1.63F, 1.23F, 2.47F,-1.18, 2.58,  2.76, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  1.63F, 1.23F, 2.47F,-1.18, 2.58, -2.76, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  1.83F, 1.61F, 2.35F,-1.36, 2.19,  4.39, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  1.83F, 1.61F, 2.35F,-1.36, 2.19, -4.39, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  1.53F, 1.29F, 1.74F,-1.32, 2.83,  6.21, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  1.53F, 1.29F, 1.74F,-1.32, 2.83, -6.21, 0.40F),
    };

    /**
     * Shares the head, neck, tail_1 and tail_2 rows exactly with NL_GLIDE. Body and hips differ
     * from it by 0.01 in one to three values, and the fan and wing rows differ further.
     */
    private static final DragonPartPlacer.PartSpec[] NL_DIVE = {
            new DragonPartPlacer.PartSpec("head",      0.63F, 0.50F, 0.65F, 1.19, 1.22,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.61F, 1.18F, 0.91F, 0.59, 1.44,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.87F, 0.91F, 1.62F,-0.48, 1.15,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      0.76F, 1.39F, 0.78F,-1.78, 1.36,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    0.50F, 1.10F, 1.15F,-3.08, 1.29,  0.00, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.50F, 1.02F, 1.84F,-5.00, 0.80,  0.00, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",1.07F, 0.67F, 2.20F,-6.16, 0.51,  0.51, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",1.07F, 0.67F, 2.20F,-6.16, 0.51, -0.51, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  0.93F, 0.50F, 1.75F,-0.65, 1.59,  0.84, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  0.93F, 0.50F, 1.75F,-0.65, 1.59, -0.84, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  1.71F, 0.50F, 2.31F,-1.22, 1.83,  2.00, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  1.71F, 0.50F, 2.31F,-1.22, 1.83, -2.00, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  1.92F, 0.50F, 1.98F,-1.95, 1.60,  3.35, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  1.92F, 0.50F, 1.98F,-1.95, 1.60, -3.35, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  1.59F, 0.50F, 1.48F,-2.81, 1.33,  4.85, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  1.59F, 0.50F, 1.48F,-2.81, 1.33, -4.85, 0.40F),
    };

    /**
     * Of the glide, flap, dive and hover tables, this is the only one whose tail rows have
     * negative second doubles, running from -0.47 on tail_1 to -3.77 on the fans. Left and right
     * rows stay mirrored by the sign of the last double.
     */
    private static final DragonPartPlacer.PartSpec[] NL_HOVER = {
            new DragonPartPlacer.PartSpec("head",      0.62F, 0.50F, 0.63F, 1.27, 1.49,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.62F, 1.19F, 0.84F, 0.72, 1.75,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.88F, 1.03F, 1.56F,-0.27, 1.07,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      0.87F, 1.27F, 1.38F,-1.34, 0.26,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    0.50F, 1.32F, 1.13F,-2.22,-0.47,  0.00, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.50F, 1.73F, 1.27F,-2.37,-2.45,  0.00, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",1.16F, 2.12F, 1.26F,-2.61,-3.77,  0.55, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",1.16F, 2.12F, 1.26F,-2.61,-3.77, -0.55, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  1.54F, 1.74F, 1.78F,-0.29, 1.59,  1.14, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  1.54F, 1.74F, 1.78F,-0.29, 1.59, -1.14, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  1.59F, 1.74F, 2.39F,-0.15, 1.70,  2.50, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  1.59F, 1.74F, 2.39F,-0.15, 1.70, -2.50, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  1.80F, 1.60F, 2.34F, 0.31, 1.47,  3.54, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  1.80F, 1.60F, 2.34F, 0.31, 1.47, -3.54, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  1.52F, 1.37F, 1.76F, 0.92, 1.40,  5.14, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  1.52F, 1.37F, 1.76F, 0.92, 1.40, -5.14, 0.40F),
    };

    /**
     * All eight left and right pairs mirror each other through the sign of the last double, with
     * every other value equal.
     */
    private static final DragonPartPlacer.PartSpec[] NL_IDLE = {
            new DragonPartPlacer.PartSpec("head",      0.62F, 0.50F, 0.64F, 1.14, 1.32,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.62F, 1.22F, 0.79F, 0.53, 1.46,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.88F, 1.13F, 1.62F,-0.48, 1.04,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      0.97F, 1.93F, 0.97F,-1.59, 1.08,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    0.50F, 1.09F, 1.10F,-3.07, 1.30,  0.00, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.50F, 1.02F, 1.79F,-5.00, 0.94,  0.00, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",1.07F, 0.80F, 2.21F,-6.15, 0.77,  0.48, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",1.07F, 0.80F, 2.21F,-6.15, 0.77, -0.48, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  0.68F, 0.79F, 1.73F,-0.68, 1.15,  0.60, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  0.68F, 0.79F, 1.73F,-0.68, 1.15, -0.60, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  1.27F, 1.68F, 1.74F,-1.14, 1.06,  0.82, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  1.27F, 1.68F, 1.74F,-1.14, 1.06, -0.82, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  1.35F, 1.81F, 1.63F,-2.66, 0.74,  1.11, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  1.35F, 1.81F, 1.63F,-2.66, 0.74, -1.11, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  1.00F, 1.38F, 1.48F,-4.46, 0.43,  1.37, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  1.00F, 1.38F, 1.48F,-4.46, 0.43, -1.37, 0.40F),
    };

    /**
     * Keeps the same mirrored-pair layout as NL_IDLE, and its head, neck, body and tail rows
     * differ from it by only a few hundredths.
     */
    private static final DragonPartPlacer.PartSpec[] NL_WALK = {
            new DragonPartPlacer.PartSpec("head",      0.62F, 0.50F, 0.64F, 1.14, 1.36,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.62F, 1.22F, 0.80F, 0.53, 1.50,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.88F, 1.15F, 1.62F,-0.48, 1.07,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      0.97F, 1.89F, 1.07F,-1.53, 1.13,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    0.50F, 1.09F, 1.10F,-3.08, 1.29,  0.00, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.50F, 1.04F, 1.79F,-4.99, 0.93,  0.00, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",1.06F, 0.74F, 2.20F,-6.13, 0.84,  0.48, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",1.06F, 0.74F, 2.20F,-6.13, 0.84, -0.48, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  0.84F, 0.60F, 1.72F,-0.69, 1.24,  0.67, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  0.84F, 0.60F, 1.72F,-0.69, 1.24, -0.67, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  1.64F, 1.28F, 1.76F,-1.17, 1.16,  0.94, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  1.64F, 1.28F, 1.76F,-1.17, 1.16, -0.94, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  1.75F, 1.39F, 1.59F,-2.68, 0.88,  1.32, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  1.75F, 1.39F, 1.59F,-2.68, 0.88, -1.32, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  1.28F, 1.09F, 1.46F,-4.47, 0.59,  1.68, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  1.28F, 1.09F, 1.46F,-4.47, 0.59, -1.68, 0.40F),
    };

    /**
     * Mirrored in the same way. The wing rows have the largest last doubles among the ground
     * tables, up to 4.38 on wing_4.
     */
    private static final DragonPartPlacer.PartSpec[] NL_RUN = {
            new DragonPartPlacer.PartSpec("head",      0.62F, 0.50F, 0.65F, 1.14, 1.40,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.62F, 1.23F, 0.84F, 0.52, 1.58,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.88F, 1.15F, 1.66F,-0.46, 1.18,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      0.99F, 1.84F, 1.12F,-1.44, 1.24,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    0.50F, 1.04F, 1.16F,-3.01, 1.60,  0.00, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.50F, 1.06F, 1.81F,-4.95, 1.50,  0.00, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",1.03F, 0.85F, 2.19F,-6.12, 1.25,  0.47, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",1.03F, 0.85F, 2.19F,-6.12, 1.25, -0.47, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  1.00F, 0.50F, 1.69F,-0.70, 1.55,  0.74, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  1.00F, 0.50F, 1.69F,-0.70, 1.55, -0.74, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  1.90F, 0.61F, 2.15F,-1.38, 1.70,  1.77, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  1.90F, 0.61F, 2.15F,-1.38, 1.70, -1.77, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  2.02F, 0.65F, 1.88F,-2.36, 1.94,  3.05, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  2.02F, 0.65F, 1.88F,-2.36, 1.94, -3.05, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  1.54F, 0.52F, 1.45F,-3.45, 2.30,  4.38, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  1.54F, 0.52F, 1.45F,-3.45, 2.30, -4.38, 0.40F),
    };

    /**
     * Unlike the standing tables, tail_1 and tail_2 have non-zero last doubles (1.26 and 2.59),
     * and both fan rows have positive ones (2.23 and 3.34) with slightly different other values.
     * The fans are therefore no mirrored pair here and must be edited one by one. The wing rows
     * are still mirrored.
     */
    private static final DragonPartPlacer.PartSpec[] NL_SIT = {
            new DragonPartPlacer.PartSpec("head",      0.62F, 0.50F, 0.63F, 1.23, 1.57,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.62F, 1.24F, 0.65F, 0.66, 1.70,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.88F, 1.10F, 1.57F,-0.16, 0.87,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      1.26F, 1.08F, 1.35F,-0.67, 0.60,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    1.04F, 0.95F, 0.56F,-1.81, 0.81,  1.26, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.65F, 1.03F, 1.79F,-0.82, 0.65,  2.59, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",1.14F, 0.50F, 2.17F, 0.35, 0.28,  2.23, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",1.08F, 0.53F, 2.19F, 0.39, 0.34,  3.34, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  0.69F, 0.74F, 1.72F,-0.57, 0.99,  0.72, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  0.69F, 0.74F, 1.72F,-0.57, 0.99, -0.72, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  1.38F, 1.57F, 1.82F,-0.80, 0.99,  0.74, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  1.38F, 1.57F, 1.82F,-0.80, 0.99, -0.74, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  1.49F, 1.68F, 1.63F,-2.28, 0.65,  0.97, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  1.49F, 1.68F, 1.63F,-2.28, 0.65, -0.97, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  1.12F, 1.22F, 1.51F,-4.09, 0.29,  1.18, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  1.12F, 1.22F, 1.51F,-4.09, 0.29, -1.18, 0.40F),
    };

    /**
     * Follows the same pattern as NL_SIT: tail_1 and tail_2 carry last doubles of 1.35 and 2.68,
     * the fans carry 2.16 and 3.38, and only the wing rows are sign-mirrored pairs.
     */
    private static final DragonPartPlacer.PartSpec[] NL_SLEEP = {
            new DragonPartPlacer.PartSpec("head",       0.63F, 0.50F, 0.61F, 0.90, 0.52,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",       0.84F, 1.11F, 0.83F, 0.61, 0.83,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",       0.88F, 0.86F, 1.82F,-0.33, 0.48,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",       1.36F, 1.25F, 1.50F,-1.11, 0.67,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",     1.12F, 0.95F, 0.50F,-2.18, 0.87,  1.35, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",     0.63F, 1.05F, 1.76F,-1.07, 0.68,  2.68, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l", 1.15F, 0.50F, 2.19F, 0.07, 0.18,  2.16, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r", 1.14F, 0.50F, 2.20F, 0.19, 0.16,  3.38, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",   1.00F, 0.50F, 1.74F,-0.63, 0.70,  0.81, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",   1.00F, 0.50F, 1.74F,-0.63, 0.70, -0.81, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",   1.96F, 0.50F, 1.89F,-1.15, 0.61,  1.22, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",   1.96F, 0.50F, 1.89F,-1.15, 0.61, -1.22, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",   2.16F, 0.50F, 1.66F,-2.54, 0.44,  1.89, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",   2.16F, 0.50F, 1.66F,-2.54, 0.44, -1.89, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",   1.66F, 0.50F, 1.46F,-4.17, 0.19,  2.58, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",   1.66F, 0.50F, 1.46F,-4.17, 0.19, -2.58, 0.40F),
    };

    /**
     * No pair here is an exact mirror; for example, wing_1 has 1.76 and 0.96 on the left but 1.78
     * and -0.95 on the right, so each side must be edited by hand. This is the only table in which
     * every second double is negative. The -0.00 literal is the double negative zero, which
     * compares equal to 0.0 with ==.
     */
    private static final DragonPartPlacer.PartSpec[] NL_HANG = {
            new DragonPartPlacer.PartSpec("head",      0.83F, 1.13F, 0.93F, 0.01, -4.42, -0.01, 1.60F),
            new DragonPartPlacer.PartSpec("neck",      0.87F, 0.94F, 0.88F,-0.03, -3.88,  0.02, 1.20F),
            new DragonPartPlacer.PartSpec("body",      0.88F, 1.99F, 1.03F,-0.02, -2.72,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("hips",      0.75F, 2.01F, 1.38F, 0.14, -1.06,  0.06, 1.00F),
            new DragonPartPlacer.PartSpec("tail_1",    0.50F, 1.54F, 1.07F, 0.55, -0.42,  0.01, 0.80F),
            new DragonPartPlacer.PartSpec("tail_2",    0.50F, 2.30F, 1.97F,-0.44, -0.52, -0.00, 0.70F),
            new DragonPartPlacer.PartSpec("tail_fan_l",0.81F, 2.69F, 1.89F,-1.51, -0.82, -0.33, 0.60F),
            new DragonPartPlacer.PartSpec("tail_fan_r",0.78F, 2.69F, 2.02F,-0.67, -1.21, -0.33, 0.60F),
            new DragonPartPlacer.PartSpec("wing_1_l",  1.76F, 2.18F, 1.09F,-0.10, -2.51,  0.96, 0.55F),
            new DragonPartPlacer.PartSpec("wing_1_r",  1.78F, 2.18F, 1.09F,-0.10, -2.51, -0.95, 0.55F),
            new DragonPartPlacer.PartSpec("wing_2_l",  2.08F, 2.69F, 1.74F,-0.59, -2.26,  0.68, 0.50F),
            new DragonPartPlacer.PartSpec("wing_2_r",  2.11F, 2.70F, 1.74F,-0.59, -2.25, -0.66, 0.50F),
            new DragonPartPlacer.PartSpec("wing_3_l",  3.03F, 3.39F, 2.13F,-0.99, -2.17,  0.22, 0.45F),
            new DragonPartPlacer.PartSpec("wing_3_r",  3.06F, 3.40F, 2.13F,-0.99, -2.17, -0.21, 0.45F),
            new DragonPartPlacer.PartSpec("wing_4_l",  3.38F, 5.57F, 1.64F,-0.93, -1.30,  0.07, 0.40F),
            new DragonPartPlacer.PartSpec("wing_4_r",  3.42F, 5.56F, 1.63F,-0.93, -1.30, -0.05, 0.40F),
    };

    /**
     * Flying maps to the glide table. This method and the layout methods below return the shared
     * static arrays themselves rather than copies, so a caller that writes into a returned array
     * changes it for every NightLight.
     */
    @Override protected DragonPartPlacer.PartSpec[] layoutFlying(){ return NL_GLIDE; }

    @Override protected DragonPartPlacer.PartSpec[] layoutFlap()  { return NL_FLAP;  }

    /**
     * Second flap frame. It differs from layoutFlap's table only in the head, neck and hips rows.
     */
    @Override protected DragonPartPlacer.PartSpec[] layoutFlap2() { return NL_FLAP2; }

    @Override protected DragonPartPlacer.PartSpec[] layoutDive()  { return NL_DIVE;  }

    @Override protected DragonPartPlacer.PartSpec[] layoutHover() { return NL_HOVER; }

    @Override protected DragonPartPlacer.PartSpec[] layoutIdle()  { return NL_IDLE;  }

    @Override protected DragonPartPlacer.PartSpec[] layoutWalk()  { return NL_WALK;  }

    @Override protected DragonPartPlacer.PartSpec[] layoutRun()   { return NL_RUN;   }

    @Override protected DragonPartPlacer.PartSpec[] layoutSit()   { return NL_SIT;   }

    @Override protected DragonPartPlacer.PartSpec[] layoutSleep() { return NL_SLEEP; }

    /**
     * Hang maps to the only table whose rows are not mirrored pairs.
     */
    @Override protected DragonPartPlacer.PartSpec[] layoutHang()  { return NL_HANG;  }

    @Override
    public @Nullable ADragonEggBase getBreedEggResult(ServerLevel level, @NotNull AgeableMob parent) {
        return ModEntities.NIGHT_LIGHT_EGG.get().create(level);
    }

    /**
     * Always creates the NIGHT_LIGHT type regardless of the other parent, so pairing with a
     * different dragon still yields this type from this method. As with the egg, a null from
     * create is returned unchanged.
     */
    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, @NotNull AgeableMob parent) {
        return ModEntities.NIGHT_LIGHT.get().create(level);
    }


    /**
     * Constant true with no check of time or state in this class.
     */
    @Override public boolean isNocturnal() { return true; }

}
