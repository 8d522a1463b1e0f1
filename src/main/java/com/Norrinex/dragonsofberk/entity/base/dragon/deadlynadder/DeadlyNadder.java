package com.Norrinex.dragonsofberk.entity.base.dragon.deadlynadder;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathProjectile;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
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
 * Deadly Nadder: a fire-breathing flyer (FireBreathProjectile). Its breath's direct hit reads deadly_nadder_spike_damage, as that entry says; its spikes have no projectile in the tree.
 */
public class DeadlyNadder extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    /** A breath beam leaves the throat every this many breath ticks. */
    private static final int BREATH_INTERVAL = 5;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int breathCalls;

    public DeadlyNadder(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                ModConfigs.damageConfig.deadlyNadderMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.deadlyNadderArmor.get().doubleValue(),
                ModConfigs.damageConfig.deadlyNadderBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.deadlyNadderSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FLYING_SPEED, 0.2)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    // ---- breath -------------------------------------------------------------------------------

    @Override
    public void firePrimary(Vec3 dir, Vec3 origin) {
        if (breathCalls++ % BREATH_INTERVAL != 0) return;
        FireBreathProjectile fire = new FireBreathProjectile(this, origin, dir, this.level());
        fire.shoot(dir, 1.2F, 1.0D);
        this.level().addFreshEntity(fire);
    }

    @Override
    public float getProjectileDamage(ADragonBase dragon, Entity target, BaseLinearFlightProjectile projectile) {
        return ModConfigs.damageConfig.deadlyNadderSpikeDamage.get().floatValue();
    }

    @Override
    public float getBreathSplashScale() {
        return configScale(ModConfigs.damageConfig.deadlyNadderSpikeDamage);
    }

    // ---- clips --------------------------------------------------------------------------------

    private String clip() {
        if (isFlying()) return isDragonMoving() ? "deadlynadder.fly" : "deadlynadder.hover";
        if (isKnockedOut()) return "deadlynadder.sleep";
        if (isDragonSitting()) return "deadlynadder.sit";
        if (isDragonMoving() && !shouldStopMovingIndependently()) {
            LivingEntity t = getTarget();
            return (t != null && t.isAlive()) || isSprintActive() ? "deadlynadder.run" : "deadlynadder.walk";
        }
        return "deadlynadder.idle";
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

    private PlayState basicMovementController(AnimationState<DeadlyNadder> state) {
        if (isFlying()) setShouldPlayFlapping(true);
        state.getController().setAnimation(RawAnimation.begin().thenLoop(clip()));
        return PlayState.CONTINUE;
    }

    private PlayState attackController(AnimationState<DeadlyNadder> state) {
        int t = getTicksSinceLastAttack();
        if (t >= 0 && t < 12 && getCurrentAttackType() == 0) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("deadlynadder.bite"));
            return PlayState.CONTINUE;
        }
        if (isUsingAbility()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("deadlynadder.breath"));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        return ModEntities.DEADLY_NADDER.get().create(level);
    }
}
