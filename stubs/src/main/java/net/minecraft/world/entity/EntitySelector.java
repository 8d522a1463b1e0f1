// Stand-in for Minecraft's EntitySelector: only what the mod calls.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    public static final Predicate<Entity> ENTITY_STILL_ALIVE = Entity::isAlive;
    public static final Predicate<Entity> LIVING_ENTITY_STILL_ALIVE = e -> e.isAlive() && e instanceof LivingEntity;
    public static final Predicate<Entity> ENTITY_NOT_BEING_RIDDEN = e -> e.isAlive() && !e.isVehicle() && !e.isPassenger();
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR = e -> !(e instanceof Player p) || !p.isSpectator() && !p.isCreative();
    public static final Predicate<Entity> NO_SPECTATORS = e -> !e.isSpectator();
    public static final Predicate<Entity> CAN_BE_COLLIDED_WITH = NO_SPECTATORS.and(Entity::canBeCollidedWith);

    private EntitySelector() {}

    public static Predicate<Entity> withinDistance(double x, double y, double z, double range) {
        double r2 = range * range;
        return e -> e != null && e.distanceToSqr(x, y, z) <= r2;
    }

    public static Predicate<Entity> notRiding(Entity entity) {
        return e -> {
            for (Entity v = e; v.isPassenger(); ) {
                v = v.getVehicle();
                if (v == entity) return false;
            }
            return true;
        };
    }
}
