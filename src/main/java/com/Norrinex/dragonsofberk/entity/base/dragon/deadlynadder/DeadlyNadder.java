/*
 * Builds the Deadly Nadder, a rideable flying breath user. Its health, armour, bite damage and
 * speed come from config, and its breath damage reads the nadder spike entry. Its second ability
 * launches a single arrow from the throat along the rider's gaze. The constructor applies the
 * configured attributes and then fills health to the new maximum. createAttributes gives the
 * starting values registered for the entity type.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.deadlynadder;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Deadly Nadder: a fire-breathing flyer (FireBreathProjectile). Its breath's direct hit reads deadly_nadder_spike_damage, as that entry says; its spike, shot on the second-ability key, is an arrow.
 */
public class DeadlyNadder extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    /** Speed of a spike, in blocks per tick. */
    private static final float SPIKE_SPEED = 2.5F;

    public DeadlyNadder(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        // Health is set only after the configured attributes are applied, so a new nadder starts
        // at its full configured maximum rather than a value tied to the default 50.
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        // The arguments are max health, armour, bite damage and speed multiplier, in that order,
        // each widened to double.
        applyConfiguredAttributes(
                ModConfigs.damageConfig.deadlyNadderMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.deadlyNadderArmor.get().doubleValue(),
                ModConfigs.damageConfig.deadlyNadderBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.deadlyNadderSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FLYING_SPEED, 0.2)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    // ---- breath -------------------------------------------------------------------------------

    @Override
    protected ConfigHelper.ConfigValueListener<Double> breathDamage() {
        return ModConfigs.damageConfig.deadlyNadderSpikeDamage;
    }

    /** A spike along the rider's look: an arrow whose damage is its speed times the spike value, rounded up. */
    @Override
    protected void onSecondAbilityPressed() {
        LivingEntity rider = getControllingPassenger();
        // Without a controlling passenger there is no look direction to aim along, so the key does
        // nothing.
        if (rider == null) return;
        Vec3 look = rider.getLookAngle();
        Arrow spike = new Arrow(this.level(), this, new ItemStack(Items.ARROW), null) {
            @Override
            protected void onHitEntity(@NotNull EntityHitResult result) {
                // Damage is chosen per target at impact: a player gets the player entry and any
                // other entity the base entry. It is set before super.onHitEntity, so the vanilla
                // hit reads the new value.
                setBaseDamage((result.getEntity() instanceof Player ? ModConfigs.damageConfig.deadlyNadderSpikePlayerDamageMultiplier
                        : ModConfigs.damageConfig.deadlyNadderSpikeBaseDamage).get());
                super.onHitEntity(result);
            }
        };
        // The spike starts at the throat point for this look vector, facing the dragon's own yaw
        // and pitch; shoot then sends it along the look direction at 2.5 blocks per tick with
        // inaccuracy 1.0.
        Vec3 throat = getThroatPosWithLook(look);
        spike.moveTo(throat.x, throat.y, throat.z, this.getYRot(), this.getXRot());
        spike.shoot(look.x, look.y, look.z, SPIKE_SPEED, 1.0F);
        // The arrow's constructor was given the dragon, not the rider, as its shooter.
        this.level().addFreshEntity(spike);
    }

    // ---- clips --------------------------------------------------------------------------------

    @Override
    protected String clipPrefix() {
        // The prefix that begins this dragon's animation clip names.
        return "deadlynadder";
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        // The offspring is a fresh Deadly Nadder whatever the mate; EntityType.create may return
        // null.
        return ModEntities.DEADLY_NADDER.get().create(level);
    }
}
