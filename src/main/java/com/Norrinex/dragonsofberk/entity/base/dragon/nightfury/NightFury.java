/*
 * Defines the Night Fury dragon entity. At construction it feeds configured health, armor, bite
 * damage and a speed multiplier into the base class. Its second ability calls a cooldown-limited
 * lightning strike on each victim within a box around it, and its charged shot launches a FuryBolt
 * whose damage the base class looks up by charge tier. A synced Toothless flag is saved with the
 * entity and read by NightFuryRenderer to swap the texture. Flight clips switch between hover, fly
 * and a dive only a player rider triggers, and breeding yields a Night Fury egg or a Night Fury
 * young.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.nightfury;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt.FuryBolt;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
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
 * Night Fury: a one-rider flyer that charges and fires a FuryBolt, and calls a thunderstorm on its
 * rider's second ability. Two glow variants (plain and sentinel) are drawn by NightFuryGlowLayer;
 * its riders are spared lightning (DragonPortalHandler).
 */
public class NightFury extends ADragonBaseFlyingRideableProjUser implements GeoEntity {

    /** Blocks around the Night Fury that its thunderstorm strikes. */
    private static final double THUNDERSTORM_RADIUS = 16.0;
    /** Ticks before the thunderstorm can be called again. */
    private static final int THUNDERSTORM_COOLDOWN = 300;

    /**
     * Game time in ticks from which the thunderstorm may fire again. It starts at 0, so the first
     * press works at once. It is not written to the save tag, so a reloaded Night Fury starts at 0
     * again.
     */
    private long thunderstormReadyAt;

    /**
     * Attributes are applied before the health is set, so setHealth fills the configured maximum
     * rather than the 80.0 default.
     */
    public NightFury(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        // Health, armor and bite damage come from damageConfig, and the speed multiplier comes
        // from speedConfig. Each value is converted to double for the base-class overload.
        applyConfiguredAttributes(
                ModConfigs.damageConfig.nightFuryMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.nightFuryArmor.get().doubleValue(),
                ModConfigs.damageConfig.nightFuryBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.nightFurySpeedMultiplier.get().doubleValue());
    }

    /**
     * These are the registered attribute defaults. The configured values applied in the
     * constructor take their place for each new Night Fury.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FLYING_SPEED, 0.2)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.8);
    }

    /** Plain (0) and sentinel (1), see NightFuryGlowLayer. */
    @Override
    public int getMaxAmountOfGlowVariants() {
        return 2;
    }

    @Override
    public boolean isNocturnal() {
        return true;
    }

    // ---- the thunderstorm ---------------------------------------------------------------------

    /** Pressing the second ability calls a lightning strike down on each living thing around. */
    @Override
    public void setUsingSECONDAbility(boolean using) {
        // The storm fires only on the press itself (using is true while the flag was still false),
        // only on the server, only in a pose that allows attacking, and only once the cooldown has
        // passed. For example, a press at game time 1000 sets the ready time to 1300, so a press
        // at 1299 does nothing here.
        if (using && !isUsingSECONDAbility() && !level().isClientSide && canAttackFromCurrentPose()
                && level().getGameTime() >= thunderstormReadyAt) {
            // The cooldown is set before any bolts spawn, so it applies even when no victim is
            // found.
            thunderstormReadyAt = level().getGameTime() + THUNDERSTORM_COOLDOWN;
            // The search area is the dragon's own box grown 16 blocks on every side. Its corners
            // therefore reach further than 16 blocks, and only entities that pass isAbilityVictim
            // are struck.
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                    getBoundingBox().inflate(THUNDERSTORM_RADIUS), this::isAbilityVictim)) {
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level());
                // When create returns null, that target is skipped and the rest still get their
                // bolts.
                if (bolt == null) continue;
                bolt.moveTo(e.getX(), e.getY(), e.getZ());
                // Damage is read from config for each bolt, so all bolts of one storm share the
                // current value.
                bolt.setDamage(ModConfigs.damageConfig.nightFuryThunderstormDamage.get().floatValue());
                // A bolt is credited to the rider only when the controlling passenger is a
                // server-side player. Otherwise the bolt has no cause set.
                if (getControllingPassenger() instanceof ServerPlayer rider) bolt.setCause(rider);
                level().addFreshEntity(bolt);
            }
        }
        // Always forwarded, whether or not the storm fired. It comes after the check because the
        // check reads the old flag through isUsingSECONDAbility.
        super.setUsingSECONDAbility(using);
    }

    // ---- the Toothless skin, given by a name tag (ToothlessSkinHandler) --------------------------

    private static final EntityDataAccessor<Boolean> TOOTHLESS =
            SynchedEntityData.defineId(NightFury.class, EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The flag is synced data, so clients see it and NightFuryRenderer can choose the skin
        // there. It defaults to false.
        builder.define(TOOTHLESS, false);
    }

    public boolean isToothless() {
        return this.entityData.get(TOOTHLESS);
    }

    public void setToothless(boolean toothless) {
        this.entityData.set(TOOTHLESS, toothless);
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Stored under "Toothless" next to the base class's data.
        tag.putBoolean("Toothless", isToothless());
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without the key reads as false, so older saves load with the normal skin.
        setToothless(tag.getBoolean("Toothless"));
    }

    // ---- the bolt -----------------------------------------------------------------------------

    @Override
    protected Entity chargedShot(Vec3 dir, Vec3 throat) {
        // The bolt starts at the throat, heads along dir and carries the current charge tier, the
        // Night Fury style and the dragon's explosion strength.
        FuryBolt bolt = new FuryBolt(this, throat, dir, this.level(), chargeTier(), FuryBolt.STYLE_NIGHT_FURY,
                getExplosionStrength());
        // Zero inaccuracy sends it straight along dir at the dragon's projectile travel speed.
        bolt.shoot(dir, (float) getProjectileTravelSpeed(), 0.0D);
        // Volume 2.0 makes it audible further away, and pitch 0.8 lowers the firecharge sound.
        this.playSound(SoundEvents.FIRECHARGE_USE, 2.0F, 0.8F);
        return bolt;
    }

    @Override
    protected float shotTierDamage(int tier) {
        // Tiers 2 to 4 each have their own config entry. Tier 1 and any other value, such as 0 or
        // 5, fall to tier 1 damage.
        return switch (tier) {
            case 4 -> ModConfigs.damageConfig.nightFuryBoltTier4Damage.get().floatValue();
            case 3 -> ModConfigs.damageConfig.nightFuryBoltTier3Damage.get().floatValue();
            case 2 -> ModConfigs.damageConfig.nightFuryBoltTier2Damage.get().floatValue();
            default -> ModConfigs.damageConfig.nightFuryBoltTier1Damage.get().floatValue();
        };
    }

    @Override
    protected float getFullChargeMaxHealthBonusPercent() {
        // The configured max-health bonus for a fully charged shot, converted to float for the
        // base class.
        return ModConfigs.damageConfig.nightFuryFullChargeMaxHealthBonusPercent.get().floatValue();
    }

    // ---- clips --------------------------------------------------------------------------------

    @Override
    protected String clipPrefix() {
        // Prefix the base class puts on clip names for this dragon.
        return "nightfury";
    }

    @Override
    protected boolean playsNipClip() {
        return true;
    }

    /** A player's steep descent is a dive. */
    @Override
    protected String flightClip() {
        // A dragon that isn't moving hovers, whatever its pitch.
        if (!isDragonMoving()) return "hover";
        // A dive needs three things: a player controlling it, a pitch of at least 33 degrees
        // (positive pitch is nose down), and no climbing. For example, a ridden dragon pitched 40
        // degrees down dives, while an unridden one at the same pitch plays fly.
        if (getControllingPassenger() instanceof Player && this.getXRot() >= 33.0f && !isGoingUp()) return "dive";
        return "fly";
    }

    // ---- breeding -----------------------------------------------------------------------------

    @Override
    public @Nullable ADragonEggBase getBreedEggResult(ServerLevel level, @NotNull AgeableMob mate) {
        // Every pairing gives a Night Fury egg, whatever the mate is.
        return ModEntities.NIGHT_FURY_EGG.get().create(level);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        // The young is always a Night Fury. The mate does not affect it, and create may return
        // null, as the annotation allows.
        return ModEntities.NIGHT_FURY.get().create(level);
    }
}
