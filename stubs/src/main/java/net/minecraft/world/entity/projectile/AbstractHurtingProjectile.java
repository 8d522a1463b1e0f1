// Stand-in for Minecraft's AbstractHurtingProjectile: only what the mod calls.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    public static final double INITAL_ACCELERATION_POWER = 0.1;
    public double accelerationPower = INITAL_ACCELERATION_POWER;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public boolean shouldRenderAtSqrDistance(double distSqr) {
        double d = getBoundingBox().getSize() * 4.0;
        if (Double.isNaN(d)) d = 4.0;
        d *= 64.0;
        return distSqr < d * d;
    }

    protected ClipContext.Block getClipType() { return ClipContext.Block.COLLIDER; }

    @Override
    public void tick() {
        net.minecraft.world.entity.Entity owner = getOwner();
        // This stub only checks for a removed owner; on the server Minecraft also discards the
        // projectile when the chunk at its position is not loaded, and after the hit test it calls
        // checkInsideBlocks, which this stub never does.
        if (!level().isClientSide && owner != null && owner.isRemoved()) {
            discard();
            return;
        }
        super.tick();
        if (isRemoved()) return;
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity, getClipType());
        if (hit.getType() != HitResult.Type.MISS) hitTargetOrDeflectSelf(hit);
        if (isRemoved()) return;
        if (shouldBurn()) igniteForSeconds(1.0F);
        Vec3 m = getDeltaMovement();
        double x = getX() + m.x, y = getY() + m.y, z = getZ() + m.z;
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);
        float inertia = isInWater() ? getLiquidInertia() : getInertia();
        if (isInWater() && level().isClientSide) {
            for (int i = 0; i < 4; i++) level().addParticle(ParticleTypes.BUBBLE, x - m.x * 0.25, y - m.y * 0.25, z - m.z * 0.25, m.x, m.y, m.z);
        }
        setDeltaMovement(m.add(m.normalize().scale(accelerationPower)).scale(inertia));
        ParticleOptions trail = getTrailParticle();
        if (trail != null && level().isClientSide) level().addParticle(trail, x, y + 0.5, z, 0.0, 0.0, 0.0);
        setPos(x, y, z);
    }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) { return !isInvulnerableTo(source); }

    protected boolean shouldBurn() { return true; }

    @Nullable
    protected ParticleOptions getTrailParticle() { return ParticleTypes.SMOKE; }

    protected float getInertia() { return 0.95F; }

    protected float getLiquidInertia() { return 0.8F; }

    @Override
    public float getLightLevelDependentMagicValue() { return 1.0F; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putDouble("acceleration_power", accelerationPower);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("acceleration_power", 6)) accelerationPower = tag.getDouble("acceleration_power");
    }
}
