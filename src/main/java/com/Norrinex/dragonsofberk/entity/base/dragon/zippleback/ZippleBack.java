/*
 * Builds the Hideous Zippleback on the flying breath-user base, with configured stats at spawn and
 * ZipBreath as its breath projectile. Direct-hit damage depends on the mob-griefing rule. The
 * second-ability press links the two: it finds this dragon's own ZipBreath puffs nearby and
 * ignites each one.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.zippleback;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.zippleback.ZipBreath;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.EventHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Hideous Zippleback: a two-headed flyer. It breathes gas (ZipBreath) on the ability key, and on
 * the second-ability key its other head ignites all its gas at once.
 */
public class ZippleBack extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    /**
     * Health is refilled after the configured stats because setHealth clamps to the maximum in
     * force at the call.
     */
    public ZippleBack(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        // The arguments follow the same order as the other dragons: max health, armor, bite
        // damage, speed multiplier.
        applyConfiguredAttributes(
                ModConfigs.damageConfig.zipplebackMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.zipplebackArmor.get().doubleValue(),
                ModConfigs.damageConfig.zipplebackBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.zipplebackSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 100.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FLYING_SPEED, 0.18)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    // ---- gas ----------------------------------------------------------------------------------

    @Override
    protected BaseLinearFlightProjectile breathProjectile(Vec3 origin, Vec3 dir) {
        // Replaces the base breath projectile. Each call makes a new ZipBreath, built with this
        // dragon, at the given origin and direction.
        return new ZipBreath(this, origin, dir, this.level());
    }

    @Override
    public float getProjectileDamage(ADragonBase dragon, Entity target, BaseLinearFlightProjectile projectile) {
        // Chooses the config entry by whether this dragon may grief in its level, then reads its
        // value. Toggling mob griefing therefore changes the damage from the next hit onward.
        return (EventHooks.canEntityGrief(this.level(), this) ? ModConfigs.damageConfig.zipplebackGasDirectHitDamage
                : ModConfigs.damageConfig.zipplebackGasDirectHitDamageNoGriefing).get().floatValue();
    }

    /** The synchronized explosion: every puff of this dragon's gas still in the air blows up. */
    @Override
    protected void onSecondAbilityPressed() {
        // Searches 32 blocks around the dragon's bounding box and keeps only puffs whose dragon
        // field is this dragon. Another Zippleback's gas is left alone, and this dragon's puffs
        // beyond that range stay unlit.
        this.level().getEntitiesOfClass(ZipBreath.class, this.getBoundingBox().inflate(32.0D), gas -> gas.dragon == this)
                .forEach(ZipBreath::ignite);
    }

    // ---- clips --------------------------------------------------------------------------------

    @Override
    protected String clipPrefix() {
        return "zippleback";
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        return ModEntities.ZIPPLEBACK.get().create(level);
    }
}
