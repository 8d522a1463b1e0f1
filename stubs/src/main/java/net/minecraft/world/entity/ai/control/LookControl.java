// Stand-in for Minecraft's LookControl: only what the mod calls.
package net.minecraft.world.entity.ai.control;

import java.util.Optional;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl implements Control {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity.getX(), getWantedY(entity), entity.getZ(), yMax, xMax); }
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot()); }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = yMax;
        xMaxRotAngle = xMax;
        lookAtCooldown = 2;
    }

    /**
     * Unlike Minecraft's tick, this one never clamps the head yaw back toward the body afterwards,
     * so while the mob is navigating its head can turn past its maximum head yaw.
     */
    public void tick() {
        if (resetXRotOnTick()) mob.setXRot(0.0F);
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            getYRotD().ifPresent(y -> mob.yHeadRot = rotateTowards(mob.yHeadRot, y, yMaxRotSpeed));
            getXRotD().ifPresent(x -> mob.setXRot(rotateTowards(mob.getXRot(), x, xMaxRotAngle)));
        } else {
            mob.yHeadRot = rotateTowards(mob.yHeadRot, mob.yBodyRot, 10.0F);
        }
    }

    protected boolean resetXRotOnTick() { return true; }

    protected Optional<Float> getXRotD() {
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
        double h = Math.sqrt(dx * dx + dz * dz);
        return Math.abs(dy) <= 1.0E-5 && Math.abs(h) <= 1.0E-5 ? Optional.empty() : Optional.of((float) (-(Mth.atan2(dy, h) * 180.0F / (float) Math.PI)));
    }

    protected Optional<Float> getYRotD() {
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
        return Math.abs(dz) <= 1.0E-5 && Math.abs(dx) <= 1.0E-5 ? Optional.empty() : Optional.of((float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F);
    }

    private static double getWantedY(Entity entity) {
        return entity instanceof LivingEntity ? entity.getEyeY() : (entity.getBoundingBox().minY + entity.getBoundingBox().maxY) / 2.0;
    }
}
