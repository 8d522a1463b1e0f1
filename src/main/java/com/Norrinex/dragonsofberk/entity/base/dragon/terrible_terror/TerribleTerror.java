/*
 * Builds the Terrible Terror on the flying breath-user base, with configured stats at spawn, food
 * taming and a perch in which the tamed Terror rides its owner. The perch links the other parts.
 * While its vehicle is a player, breathAimer hands aiming to that player, so the flame follows the
 * player's look, and showsSitClip plays the sit clip. The flame goes through the base class's
 * breath cadence, and its damage comes from the config.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.Norrinex.dragonsofberk.entity.AI.taming.T2DragonFeedTamingGoal;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathSmallProjectile;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Terrible Terror: a tiny flyer too small to ride that spits a short flame
 * (FireBreathSmallProjectile). Its owner's empty hand perches it on the owner (it rides the
 * player); the dismount key sends it off again (ControlMessageDismountTerror → dismountPerch).
 */
public class TerribleTerror extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    /** A flame leaves the throat every this many breath ticks. */
    private static final int BREATH_INTERVAL = 3;

    /**
     * Health is refilled after applyConfiguredAttributes because setHealth clamps to the maximum
     * in force at the call. Called with a default maximum of 20, a configured maximum of 30 would
     * leave the Terror at 20 of 30.
     */
    public TerribleTerror(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        // The arguments go in the order max health, armor, bite damage, speed multiplier, and each
        // is read from the config when this is called.
        applyConfiguredAttributes(
                ModConfigs.damageConfig.terribleTerrorMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.terribleTerrorArmor.get().doubleValue(),
                ModConfigs.damageConfig.terribleTerrorBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.terribleTerrorSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        // These are default attributes. The constructor then applies configured health, armor,
        // bite damage and a speed multiplier to each instance.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FLYING_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    /** The smallest dragon tames by food behind the tier-2 gate. */
    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Added after the base goals, on the target selector at priority 1.
        this.targetSelector.addGoal(1, new T2DragonFeedTamingGoal(this, 1.0D));
    }

    // ---- perch --------------------------------------------------------------------------------

    /** Too small to carry anyone. */
    @Override
    public boolean canBeMounted() {
        // Perching is the reverse relation: the Terror becomes the player's passenger in
        // mobInteract.
        return false;
    }

    public boolean isPerched() {
        // Only a player vehicle counts, so riding a boat or another mob is not a perch.
        return this.getVehicle() instanceof Player;
    }

    @Override
    @NotNull
    public InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        // All six checks must pass: tamed, owned by this player, adult, the used hand empty, not
        // sneaking and not already riding. Otherwise the click falls through to the base dragon's
        // interaction.
        if (isTame() && isOwnedBy(player) && !isBaby() && player.getItemInHand(hand).isEmpty()
                && !player.isSecondaryUseActive() && !isPassenger()) {
            // Only the server mounts. sidedSuccess still reports success on the client, so the
            // hand swings there too.
            if (!level().isClientSide) {
                // Sitting and flying are cleared before mounting, which is why showsSitClip also
                // checks isPerched.
                if (isDragonSitting()) setIsDragonSitting(false);
                setFlying(false);
                // The force flag skips the vanilla canRide and canAddPassenger checks.
                this.startRiding(player, true);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    /** Leaves {@code player}'s shoulder and lands beside it. */
    public void dismountPerch(Player player) {
        // Does nothing unless the Terror is riding this exact player.
        if (this.getVehicle() != player) return;
        this.stopRiding();
        // Pitch 0 keeps the offset horizontal, and yaw + 90 turns it a quarter turn from the
        // player's facing. A player at yaw 0 faces +Z, which gives a side vector of (-1, 0, 0), so
        // the Terror lands one block toward -X.
        Vec3 side = Vec3.directionFromRotation(0.0F, player.getYRot() + 90.0F);
        // Lands at the player's height, facing the player's yaw with level pitch.
        this.moveTo(player.getX() + side.x, player.getY(), player.getZ() + side.z, player.getYRot(), 0.0F);
    }

    // ---- flame --------------------------------------------------------------------------------

    /** Perched, it breathes along its player's crosshair. */
    @Override
    @Nullable
    protected LivingEntity breathAimer() {
        // A Terror that is not on a player keeps the base aimer.
        return getVehicle() instanceof Player player ? player : super.breathAimer();
    }

    @Override
    public void firePrimary(Vec3 dir, Vec3 origin) {
        // The projectile is passed as a supplier built from this call's origin and direction
        // rather than created here.
        launchBreathEvery(BREATH_INTERVAL, dir, 0.8F, () -> new FireBreathSmallProjectile(this, origin, dir, this.level()));
    }

    @Override
    protected ConfigHelper.ConfigValueListener<Double> breathDamage() {
        return ModConfigs.damageConfig.terribleTerrorFlameDamage;
    }

    // ---- clips --------------------------------------------------------------------------------

    @Override
    protected String clipPrefix() {
        return "terribleterror";
    }

    /** Perched on its owner it sits. */
    @Override
    protected boolean showsSitClip() {
        // isPerched is needed here because mobInteract clears the sitting flag when the Terror
        // perches.
        return isDragonSitting() || isPerched();
    }

    /** Never ridden, it runs only at a live target. */
    @Override
    protected boolean showsRunClip() {
        LivingEntity t = getTarget();
        // With no target, or a dead one, the run clip does not play.
        return t != null && t.isAlive();
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        // The offspring is always a fresh Terror, and the mate is not consulted.
        return ModEntities.TERRIBLE_TERROR.get().create(level);
    }
}
