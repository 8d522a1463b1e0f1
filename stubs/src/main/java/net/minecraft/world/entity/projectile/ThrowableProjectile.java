// Stand-in for Minecraft's ThrowableProjectile: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.getX(), shooter.getEyeY() - 0.1F, shooter.getZ(), level);
        setOwner(shooter);
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distSqr) {
        double d = getBoundingBox().getSize() * 4.0;
        if (Double.isNaN(d)) d = 4.0;
        d *= 64.0;
        return distSqr < d * d;
    }

    @Override
    public void tick() {
        super.tick();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) hitTargetOrDeflectSelf(hit);
        if (isRemoved()) return;
        Vec3 m = getDeltaMovement();
        double x = getX() + m.x, y = getY() + m.y, z = getZ() + m.z;
        updateRotation();
        // Minecraft also spawns bubble particles here while in water; this stub only changes the
        // drag.
        float inertia = isInWater() ? 0.8F : 0.99F;
        setDeltaMovement(m.scale(inertia));
        applyGravity();
        setPos(x, y, z);
    }

    @Override
    protected double getDefaultGravity() { return 0.03; }
}
