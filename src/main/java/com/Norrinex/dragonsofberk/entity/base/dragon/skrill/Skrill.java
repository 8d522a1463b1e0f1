package com.Norrinex.dragonsofberk.entity.base.dragon.skrill;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.registry.ModEntities;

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
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Skrill: a one-rider flyer with thirteen skins (see SkrillModel) and its own Dragon Nip clip.
 * Its lightning has no projectile in the tree, so it fights by bite only.
 */
public class Skrill extends ADragonBaseFlyingRideable implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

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

    private String clip() {
        if (isFlying()) return isDragonMoving() ? "skrill.fly" : "skrill.hover";
        if (isCalmed() && !isVehicle()) return "skrill.dragon_nip";
        if (isKnockedOut()) return "skrill.sleep";
        if (isDragonSitting()) return "skrill.sit";
        if (isDragonMoving() && !shouldStopMovingIndependently()) {
            LivingEntity t = getTarget();
            return (t != null && t.isAlive()) || isSprintActive() ? "skrill.run" : "skrill.walk";
        }
        return "skrill.idle";
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "basic_movement", this.getTransitionTicks(), this::basicMovementController));
        controllers.add(new AnimationController<>(this, "attack", 0, this::attackController));
        addLifeController(controllers);
    }

    private PlayState basicMovementController(AnimationState<Skrill> state) {
        if (isFlying()) setShouldPlayFlapping(true);
        state.getController().setAnimation(RawAnimation.begin().thenLoop(clip()));
        return PlayState.CONTINUE;
    }

    private PlayState attackController(AnimationState<Skrill> state) {
        int t = getTicksSinceLastAttack();
        if (t >= 0 && t < 12 && getCurrentAttackType() == 0) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("skrill.bite"));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        return ModEntities.SKRILL.get().create(level);
    }
}
