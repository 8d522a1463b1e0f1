package com.Norrinex.dragonsofberk.entity.base.dragon.stinger;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseGroundRideable;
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
 * Stinger: a flightless, rideable dragon that fights with its jaws.
 */
public class Stinger extends ADragonBaseGroundRideable implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Stinger(EntityType<? extends ADragonBaseGroundRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                ModConfigs.damageConfig.stingerMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.stingerArmor.get().doubleValue(),
                ModConfigs.damageConfig.stingerBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.stingerSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    private String clip() {
        if (isKnockedOut()) return "stinger.sleep";
        if (isDragonSitting()) return "stinger.sit";
        if (isDragonMoving() && !shouldStopMovingIndependently()) {
            LivingEntity t = getTarget();
            return (t != null && t.isAlive()) || isSprintActive() ? "stinger.run" : "stinger.walk";
        }
        return "stinger.idle";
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

    private PlayState basicMovementController(AnimationState<Stinger> state) {
        state.getController().setAnimation(RawAnimation.begin().thenLoop(clip()));
        return PlayState.CONTINUE;
    }

    private PlayState attackController(AnimationState<Stinger> state) {
        int t = getTicksSinceLastAttack();
        if (t >= 0 && t < 12 && getCurrentAttackType() == 0) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("stinger.bite"));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        return ModEntities.STINGER.get().create(level);
    }
}
