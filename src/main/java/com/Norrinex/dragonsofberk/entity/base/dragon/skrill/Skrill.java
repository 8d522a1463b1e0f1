package com.Norrinex.dragonsofberk.entity.base.dragon.skrill;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Skrill: a one-rider flyer with thirteen skins (see SkrillModel) and its own Dragon Nip clip.
 * Its lightning has no projectile in the tree, so it fights by bite only.
 */
public class Skrill extends ADragonBaseFlyingRideable implements GeoEntity {

    public Skrill(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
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

    /** Skins 0..12, see SkrillModel. */
    @Override
    public int getMaxAmountOfVariants() {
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
        return ModEntities.SKRILL.get().create(level);
    }
}
