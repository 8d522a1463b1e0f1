// Stand-in for Minecraft's EntityGetter: only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    private static boolean notSpectator(Entity e) { return !e.isSpectator(); }
    private static boolean notCreativeOrSpectator(Entity e) { return !e.isSpectator() && !(e instanceof Player p && p.isCreative()); }

    List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);
    <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter);
    List<? extends Player> players();

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        return getEntities(EntityTypeTest.forClass(clazz), box, filter);
    }
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, EntityGetter::notSpectator); }
    default List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, EntityGetter::notSpectator); }

    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double dist, @Nullable Predicate<Entity> filter) {
        double best = -1.0;
        Player out = null;
        for (Player p : players()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((dist < 0.0 || d < dist * dist) && (best == -1.0 || d < best)) { best = d; out = p; }
        }
        return out;
    }
    @Nullable default Player getNearestPlayer(Entity e, double dist) { return getNearestPlayer(e.getX(), e.getY(), e.getZ(), dist, false); }
    @Nullable default Player getNearestPlayer(double x, double y, double z, double dist, boolean creativeToo) {
        Predicate<Entity> f = creativeToo ? EntityGetter::notCreativeOrSpectator : EntityGetter::notSpectator;
        return getNearestPlayer(x, y, z, dist, f);
    }
    @Nullable
    default <T extends LivingEntity> T getNearestEntity(Class<? extends T> clazz, TargetingConditions cond, @Nullable LivingEntity from, double x, double y, double z, AABB box) {
        return getNearestEntity(getEntitiesOfClass(clazz, box, e -> true), cond, from, x, y, z);
    }
    @Nullable
    default <T extends LivingEntity> T getNearestEntity(List<? extends T> list, TargetingConditions cond, @Nullable LivingEntity from, double x, double y, double z) {
        double best = -1.0;
        T out = null;
        for (T t : list) {
            if (!cond.test(from, t)) continue;
            double d = t.distanceToSqr(x, y, z);
            if (best == -1.0 || d < best) { best = d; out = t; }
        }
        return out;
    }
    default <T extends LivingEntity> List<T> getNearbyEntities(Class<T> clazz, TargetingConditions cond, LivingEntity from, AABB box) {
        List<T> out = new ArrayList<>();
        for (T t : getEntitiesOfClass(clazz, box, e -> true)) if (cond.test(from, t)) out.add(t);
        return out;
    }
    @Nullable
    default Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (uuid.equals(p.getUUID())) return p;
        return null;
    }
}
