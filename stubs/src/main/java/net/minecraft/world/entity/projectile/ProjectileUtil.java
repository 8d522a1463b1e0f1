// Stand-in for Minecraft's ProjectileUtil: only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        return getHitResultOnMoveVector(projectile, filter, ClipContext.Block.COLLIDER);
    }

    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter, ClipContext.Block clipType) {
        Vec3 motion = projectile.getDeltaMovement();
        Level level = projectile.level();
        Vec3 from = projectile.position();
        Vec3 to = from.add(motion);
        HitResult hit = level.clip(new ClipContext(from, to, clipType, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        EntityHitResult entityHit = getEntityHitResult(level, projectile, from, to, projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        return getEntityHitResult(level, projectile, from, to, area, filter, 0.3F);
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity hitEntity = null;
        Vec3 hitPos = null;
        for (Entity e : level.getEntities(projectile, area, filter)) {
            AABB box = e.getBoundingBox().inflate(margin);
            Optional<Vec3> clip = box.clip(from, to);
            // This stub counts an entity whose inflated box already holds the start as hit at
            // distance zero; Minecraft counts only boxes the segment enters from outside, so it
            // misses that entity.
            Vec3 at = box.contains(from) ? from : clip.orElse(null);
            if (at == null) continue;
            double d = from.distanceToSqr(at);
            if (d < best) {
                best = d;
                hitEntity = e;
                hitPos = at;
            }
        }
        // The hit keeps the clip point as its location; Minecraft's result carries the entity's
        // own position instead.
        return hitEntity == null ? null : new EntityHitResult(hitEntity, hitPos);
    }

    public static void rotateTowardsMovement(Entity entity, float rate) {
        Vec3 m = entity.getDeltaMovement();
        if (m.lengthSqr() == 0.0) return;
        double h = m.horizontalDistance();
        entity.setYRot((float) (net.minecraft.util.Mth.atan2(m.z, m.x) * 180.0F / (float) Math.PI) + 90.0F);
        entity.setXRot((float) (net.minecraft.util.Mth.atan2(h, m.y) * 180.0F / (float) Math.PI) - 90.0F);
        while (entity.getXRot() - entity.xRotO < -180.0F) entity.xRotO -= 360.0F;
        while (entity.getXRot() - entity.xRotO >= 180.0F) entity.xRotO += 360.0F;
        while (entity.getYRot() - entity.yRotO < -180.0F) entity.yRotO -= 360.0F;
        while (entity.getYRot() - entity.yRotO >= 180.0F) entity.yRotO += 360.0F;
        entity.setXRot(net.minecraft.util.Mth.lerp(rate, entity.xRotO, entity.getXRot()));
        entity.setYRot(net.minecraft.util.Mth.lerp(rate, entity.yRotO, entity.getYRot()));
    }
}
