package com.Norrinex.dragonsofberk.entity.base.dragon.triple_stryke;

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
 * Triple Stryke: a fire-breathing flyer (FireBreathProjectile).
 */
public class TripleStryke extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    /** A breath beam leaves the throat every this many breath ticks. */
    private static final int BREATH_INTERVAL = 5;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int breathCalls;

    public TripleStryke(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                ModConfigs.damageConfig.tripleStrykeMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.tripleStrykeArmor.get().doubleValue(),
                ModConfigs.damageConfig.tripleStrykeBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.tripleStrykeSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 140.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FLYING_SPEED, 0.18)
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
        return ModConfigs.damageConfig.tripleStrykeFireBreathDamage.get().floatValue();
    }

    @Override
    public float getBreathSplashScale() {
        return configScale(ModConfigs.damageConfig.tripleStrykeFireBreathDamage);
    }

    // ---- clips --------------------------------------------------------------------------------

    private String clip() {
        if (isFlying()) return isDragonMoving() ? "triplestryke.fly" : "triplestryke.hover";
        if (isKnockedOut()) return "triplestryke.sleep";
        if (isDragonSitting()) return "triplestryke.sit";
        if (isDragonMoving() && !shouldStopMovingIndependently()) {
            LivingEntity t = getTarget();
            return (t != null && t.isAlive()) || isSprintActive() ? "triplestryke.run" : "triplestryke.walk";
        }
        return "triplestryke.idle";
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

    private PlayState basicMovementController(AnimationState<TripleStryke> state) {
        if (isFlying()) setShouldPlayFlapping(true);
        state.getController().setAnimation(RawAnimation.begin().thenLoop(clip()));
        return PlayState.CONTINUE;
    }

    private PlayState attackController(AnimationState<TripleStryke> state) {
        int t = getTicksSinceLastAttack();
        if (t >= 0 && t < 12 && getCurrentAttackType() == 0) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("triplestryke.bite"));
            return PlayState.CONTINUE;
        }
        if (isUsingAbility()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("triplestryke.breath"));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        return ModEntities.TRIPLE_STRYKE.get().create(level);
    }
}
