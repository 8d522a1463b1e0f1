/*
 * Defines the Gronckle, a rideable flying projectile user whose stats come from config. Holding
 * the second ability puts it into a ram with configured damage and knockback. chargeTier,
 * chargedShot and shotTierDamage override the projectile base: together they pick the tier, build
 * a LavaBlob, and map the tier to configured damage. The blob is built with this dragon's
 * explosion strength and is then given a reference back to it.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.gronckle;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;
import com.Norrinex.dragonsofberk.entity.projectile.gronckle.LavaBlob;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Gronckle: a slow, heavily armoured flyer that charges and spits a LavaBlob, whose damage and
 * blast follow the charge tier, and rams on its rider's second ability.
 */
public class Gronckle extends ADragonBaseFlyingRideableProjUser implements GeoEntity {

    /** Blocks per tick of the blob. */
    private static final double BLOB_SPEED = 1.5;

    public Gronckle(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        // Health is filled after the configured attributes are applied, so a new Gronckle starts
        // at the configured maximum.
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                ModConfigs.damageConfig.gronckleMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.gronckleArmor.get().doubleValue(),
                ModConfigs.damageConfig.gronckleBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.gronckleSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.ARMOR, 7.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FLYING_SPEED, 0.15)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.4);
    }

    @Override
    public boolean resistsBurning() {
        return true;
    }

    // ---- the ram ------------------------------------------------------------------------------

    @Override
    public void setUsingSECONDAbility(boolean using) {
        // The ability flag is set first and ramming is then set to the same value, so the two stay
        // equal each time the ability changes through here.
        super.setUsingSECONDAbility(using);
        setRamming(using);
    }

    @Override
    protected float ramDamage() {
        return ModConfigs.damageConfig.gronckleRamDamage.get().floatValue();
    }

    @Override
    protected float ramKnockbackDamage() {
        return ModConfigs.damageConfig.gronckleRamKnockbackDamage.get().floatValue();
    }

    // ---- the lava blob ------------------------------------------------------------------------

    /** Charge tier 1..4 of the pending charge, checked from tier 1 up as LavaBlob does. */
    @Override
    protected int chargeTier() {
        // Lower tiers are tested first, so when several checks hold the lowest wins. For example,
        // with tier1() false and tier2() true the result is 2 even if tier3() also holds. When no
        // check holds, the result falls back to 1.
        if (tier1()) return 1;
        if (tier2()) return 2;
        if (tier3()) return 3;
        return tier4() ? 4 : 1;
    }

    @Override
    protected double getProjectileTravelSpeed() {
        // This is the speed reported to the base class; chargedShot scales the blob's velocity
        // from BLOB_SPEED directly.
        return BLOB_SPEED;
    }

    /** The blob reads its damage tier from this dragon's charge, which is spent after it is built. */
    @Override
    protected Entity chargedShot(Vec3 dir, Vec3 throat) {
        // The direction is normalised before scaling, so its length never changes the speed: (0,
        // 0, 4) becomes (0, 0, 1.5). A near-zero direction normalises to the zero vector in Vec3.
        LavaBlob blob = new LavaBlob(this, throat, dir.normalize().scale(BLOB_SPEED), this.level(), getExplosionStrength());
        // The field is assigned after the constructor returns, so the blob cannot rely on it while
        // it is being built.
        blob.dragon = this;
        this.playSound(SoundEvents.BLAZE_SHOOT, 1.5F, 0.7F);
        return blob;
    }

    @Override
    protected float shotTierDamage(int tier) {
        // Any tier other than 2, 3 or 4 takes the tier 1 value, so an out-of-range tier such as 0
        // or 5 still deals tier 1 damage.
        return switch (tier) {
            case 4 -> ModConfigs.damageConfig.gronckleLavaBlobTier4Damage.get().floatValue();
            case 3 -> ModConfigs.damageConfig.gronckleLavaBlobTier3Damage.get().floatValue();
            case 2 -> ModConfigs.damageConfig.gronckleLavaBlobTier2Damage.get().floatValue();
            default -> ModConfigs.damageConfig.gronckleLavaBlobTier1Damage.get().floatValue();
        };
    }

    // ---- clips --------------------------------------------------------------------------------

    @Override
    protected String clipPrefix() {
        return "gronckle";
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        // The offspring is always a new Gronckle, whatever the mate.
        return ModEntities.GRONCKLE.get().create(level);
    }
}
