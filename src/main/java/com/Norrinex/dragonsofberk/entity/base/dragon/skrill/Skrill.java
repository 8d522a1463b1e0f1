/*
 * Defines the Skrill dragon entity. It feeds configured health, armor, bite damage and a speed
 * multiplier into the base class at construction. Its breath launches SkrillLightning projectiles
 * whose damage depends on the target and the mob-griefing rule. A close-range attacker takes
 * configured thorns damage back, and skins, the calmed clip and breeding are fixed by simple
 * overrides.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.skrill;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.skrill.SkrillLightning;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.EventHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Skrill: a one-rider flyer with thirteen skins (see SkrillModel) and its own Dragon Nip clip.
 * It breathes lightning (SkrillLightning) and strikes back at whoever bites or hits it up close.
 */
public class Skrill extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    public Skrill(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        // Attributes are applied before the health is set, so the Skrill spawns at its configured
        // maximum health.
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                ModConfigs.damageConfig.skrillMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.skrillArmor.get().doubleValue(),
                ModConfigs.damageConfig.skrillBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.skrillSpeedMultiplier.get().doubleValue());
    }

    /**
     * Registered defaults: 60 health and 0.6 swim speed. The configured values replace these per
     * instance in the constructor.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FLYING_SPEED, 0.2)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.6);
    }

    // ---- lightning ----------------------------------------------------------------------------

    @Override
    protected BaseLinearFlightProjectile breathProjectile(Vec3 origin, Vec3 dir) {
        // Each breath projectile starts at origin and flies along dir. The Skrill is its owner.
        return new SkrillLightning(this, origin, dir, this.level());
    }

    /** The Ender Dragon takes its own value; without mob griefing, babies and tamed animals are spared. */
    @Override
    public float getProjectileDamage(ADragonBase dragon, Entity target, BaseLinearFlightProjectile projectile) {
        // Checks run in order and the first match wins. The Ender Dragon, found through
        // resolveHit, always takes the plain lightning damage.
        if (ADragonBase.resolveHit(target) instanceof EnderDragon) return ModConfigs.damageConfig.skrillLightningDamage.get().floatValue();
        // With griefing allowed, every other target, tame or baby included, takes the griefing
        // value.
        if (EventHooks.canEntityGrief(this.level(), this)) return ModConfigs.damageConfig.skrillLightningGriefingDamage.get().floatValue();
        // Without griefing, a tamed wolf or a baby tamable animal takes 0. This check uses the
        // target itself, not the resolved hit.
        if (target instanceof TamableAnimal t && (t.isTame() || t.isBaby())) return 0.0F;
        // Everything else without griefing takes the no-griefing value.
        return ModConfigs.damageConfig.skrillLightningNoGriefingDamage.get().floatValue();
    }

    @Override
    protected void retaliate(LivingEntity attacker) {
        // The attacker is hurt through a thorns damage source crediting the Skrill, for the
        // configured counter-attack amount. When this runs is decided by the base class.
        attacker.hurt(this.damageSources().thorns(this), ModConfigs.damageConfig.skrillCounterAttackDamage.get().floatValue());
    }

    /** Skins 0..12, see SkrillModel. */
    @Override
    public int getMaxAmountOfVariants() {
        // Thirteen skins, so valid variant indexes run 0 to 12.
        return 13;
    }

    /** SkrillModel poses the calmed Skrill itself (dragonNipGroundContact). */
    @Override
    public boolean hasDragonNipClip() {
        return true;
    }

    @Override
    protected String clipPrefix() {
        return "skrill";
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        // The young is always a Skrill. The mate does not affect it, and create may return null.
        return ModEntities.SKRILL.get().create(level);
    }
}
