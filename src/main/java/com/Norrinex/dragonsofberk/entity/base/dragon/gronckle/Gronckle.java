package com.Norrinex.dragonsofberk.entity.base.dragon.gronckle;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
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

    /** Blast strength of the blob per charge tier 1..4 (index 0 unused). */
    private static final int[] TIER_EXPLOSION = {0, 0, 1, 1, 2};
    /** Blocks per tick of the blob. */
    private static final double BLOB_SPEED = 1.5;

    public Gronckle(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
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
    private int chargeTier() {
        if (tier1()) return 1;
        if (tier2()) return 2;
        if (tier3()) return 3;
        return tier4() ? 4 : 1;
    }

    @Override
    public void updateProjectileTierStats() {
        int tier = chargeTier();
        setProjsSize(tier);
        setExplosionStrength(TIER_EXPLOSION[tier]);
    }

    @Override
    protected double getProjectileTravelSpeed() {
        return BLOB_SPEED;
    }

    @Override
    protected void playerFireProjectile(Vec3 riderLook, Vec3 throat) {
        spitBlob(riderLook, throat);
    }

    @Override
    public void dragonShootProjectile(Vec3 dragonLook, Vec3 throat) {
        spitBlob(dragonLook, throat);
    }

    private void spitBlob(Vec3 dir, Vec3 throat) {
        updateProjectileTierStats();
        // The blob reads its damage tier from this dragon's charge, so it is built before the
        // charge is spent.
        LavaBlob blob = new LavaBlob(this, throat, dir.normalize().scale(BLOB_SPEED), this.level(), getExplosionStrength());
        blob.dragon = this;
        this.level().addFreshEntity(blob);
        this.playSound(SoundEvents.BLAZE_SHOOT, 1.5F, 0.7F);
        setTicksSinceLastFire(ticksSinceLastProjShootSet());
        setPlayerBoltBlastPendingScale(0);
    }

    @Override
    public float getProjectileDamage(ADragonBase dragon, Entity target, BaseLinearFlightProjectile projectile) {
        return switch (projectile.getDamageTier()) {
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
        return ModEntities.GRONCKLE.get().create(level);
    }
}
