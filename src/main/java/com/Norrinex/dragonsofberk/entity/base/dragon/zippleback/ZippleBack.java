package com.Norrinex.dragonsofberk.entity.base.dragon.zippleback;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.zippleback.ZipBreath;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.EventHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Hideous Zippleback: a two-headed flyer. Where each head looks is decided on the client by
 * ZippleBackHeadBrain; the model calls {@link #updateHeadLook} once per frame and reads the
 * heads' aim back (LEFT = 0, RIGHT = 1). It breathes gas (ZipBreath) on the ability key, and on
 * the second-ability key its other head ignites all its gas at once.
 */
public class ZippleBack extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {


    public ZippleBack(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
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
        return new ZipBreath(this, origin, dir, this.level());
    }

    @Override
    public float getProjectileDamage(ADragonBase dragon, Entity target, BaseLinearFlightProjectile projectile) {
        return (EventHooks.canEntityGrief(this.level(), this) ? ModConfigs.damageConfig.zipplebackGasDirectHitDamage
                : ModConfigs.damageConfig.zipplebackGasDirectHitDamageNoGriefing).get().floatValue();
    }

    /** The synchronized explosion: every puff of this dragon's gas still in the air blows up. */
    @Override
    protected void onSecondAbilityPressed() {
        this.level().getEntitiesOfClass(ZipBreath.class, this.getBoundingBox().inflate(32.0D), gas -> gas.dragon == this)
                .forEach(ZipBreath::ignite);
    }

    // ---- heads --------------------------------------------------------------------------------

    /**
     * Advances both heads' look for this frame. The heads return to the dragon's own head line
     * (its head yaw relative to the body, and its pitch); they are held on it while it is ridden,
     * down, calmed or fighting, wander less while it sits, and sniff only on the ground.
     */
    @OnlyIn(Dist.CLIENT)
    public void updateHeadLook(float partialTick) {
        LivingEntity target = getTarget();
        boolean locked = isCarryingRider() || isKnockedOut() || isCalmed()
                || (target != null && target.isAlive());
        float amplitude = isDragonSitting() ? 0.6F : 1.0F;
        boolean canSniff = !isFlying() && this.onGround();
        float bodyYaw = Mth.clamp(Mth.wrapDegrees(this.yHeadRot - this.yBodyRot), -60.0F, 60.0F);
        ZippleBackHeadBrain.of(this).update(this, partialTick, amplitude, canSniff, locked, bodyYaw, this.getXRot());
    }

    /** Neck yaw of a head, degrees relative to the body. */
    @OnlyIn(Dist.CLIENT)
    public float headYaw(int head) {
        return ZippleBackHeadBrain.of(this).yaw(head);
    }

    /** Pitch of a head, degrees, positive down. */
    @OnlyIn(Dist.CLIENT)
    public float headPitch(int head) {
        return ZippleBackHeadBrain.of(this).pitch(head);
    }

    /** A head's own turn relative to its neck, degrees. */
    @OnlyIn(Dist.CLIENT)
    public float headTurn(int head) {
        return ZippleBackHeadBrain.of(this).headTurn(head);
    }

    /** Jaw opening of a head, 0 closed to about 0.7 (a bicker snap). */
    @OnlyIn(Dist.CLIENT)
    public float headJaw(int head) {
        return ZippleBackHeadBrain.of(this).jaw(head);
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
