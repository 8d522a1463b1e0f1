/*
 * Defines the Monstrous Nightmare, a rideable flying breath user whose stats, breath damage and
 * retaliation burn come from config. A synced boolean records whether its fire coat shows. Each
 * server tick recomputes that flag from pose, water or rain, rider input and target, and writes it
 * only when it changes. Anything drawing the coat reads the flag through isFireCoatVisible.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.monstrousnightmare;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Monstrous Nightmare: a fire-breathing flyer (FireBreathProjectile) that sets its skin aflame
 * while it fights or while its rider holds the second ability; MonstrousNightmareFireArmor draws
 * that coat. A melee attacker is burnt back and set on fire. Fourteen skins, see MonstrousNightmareModel.
 */
public class MonstrousNightmare extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    /**
     * Synced from server to client, so the coat layer on the client sees the state the server
     * decided.
     */
    private static final EntityDataAccessor<Boolean> FIRE_COAT =
            SynchedEntityData.defineId(MonstrousNightmare.class, EntityDataSerializers.BOOLEAN);
    /** Seconds a melee attacker burns. */
    private static final float RETALIATION_FIRE_SECONDS = 4.0F;

    public MonstrousNightmare(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                ModConfigs.damageConfig.nightmareMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.nightmareArmor.get().doubleValue(),
                ModConfigs.damageConfig.nightmareBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.nightmareSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 120.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FLYING_SPEED, 0.18)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Registered as false, so a new Nightmare has no coat until a server tick decides
        // otherwise.
        builder.define(FIRE_COAT, false);
    }

    /** Skins 0..13, see MonstrousNightmareModel. */
    @Override
    public int getMaxAmountOfVariants() {
        return 14;
    }

    @Override
    public boolean resistsBurning() {
        return true;
    }

    // ---- fire coat ----------------------------------------------------------------------------

    public boolean isFireCoatVisible() {
        return this.entityData.get(FIRE_COAT);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server computes the flag; clients get the result through the synced data.
        if (!level().isClientSide) {
            LivingEntity target = getTarget();
            // Both branches need a pose that can attack and no water or rain. When ridden, only a
            // held second ability lights the coat; when riderless, a living target does. So a
            // ridden Nightmare with a target but no ability held stays unlit.
            boolean aflame = canAttackFromCurrentPose() && !isInWaterOrRain()
                    && ((isCarryingRider() && isUsingSECONDAbility())
                    || (!isCarryingRider() && target != null && target.isAlive()));
            // The flag is compared first, so the synced value is written only when it changes.
            if (aflame != isFireCoatVisible()) this.entityData.set(FIRE_COAT, aflame);
        }
    }

    @Override
    protected void retaliate(LivingEntity attacker) {
        // Burn damage comes first, then four seconds of fire. The damage uses the on-fire source,
        // so it counts as burning rather than as a hit from the dragon.
        attacker.hurt(damageSources().onFire(), ModConfigs.damageConfig.nightmareRetaliationBurnDamage.get().floatValue());
        attacker.igniteForSeconds(RETALIATION_FIRE_SECONDS);
    }

    // ---- breath -------------------------------------------------------------------------------

    @Override
    protected ConfigHelper.ConfigValueListener<Double> breathDamage() {
        return ModConfigs.damageConfig.nightmareFireBreathDamage;
    }

    // ---- clips --------------------------------------------------------------------------------

    /** Its skins live in the nightmare folder, as the skins config and the renderer name it. */
    @Override
    public String skinFolder() {
        return "nightmare";
    }

    @Override
    protected String clipPrefix() {
        // The clip prefix matches the skin folder name.
        return "nightmare";
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        // The offspring is always a new Monstrous Nightmare, whatever the mate.
        return ModEntities.MONSTROUS_NIGHTMARE.get().create(level);
    }
}
