// Stand-in for NeoForge's RegisterSpawnPlacementsEvent: only what the mod calls.
package net.neoforged.neoforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Collects spawn placement rules per entity type into the host's map. */
public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    private final Map<EntityType<?>, Placement<?>> placements;

    public RegisterSpawnPlacementsEvent(Map<EntityType<?>, Placement<?>> placements) {
        this.placements = placements;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        Placement<T> old = (Placement<T>) placements.get(entityType);
        if (old == null || operation == Operation.REPLACE) {
            placements.put(entityType, new Placement<>(placementType, heightmap, predicate));
            return;
        }
        SpawnPlacements.SpawnPredicate<T> merged = operation == Operation.AND
                ? (type, level, reason, pos, random) -> old.predicate().test(type, level, reason, pos, random) && predicate.test(type, level, reason, pos, random)
                : (type, level, reason, pos, random) -> old.predicate().test(type, level, reason, pos, random) || predicate.test(type, level, reason, pos, random);
        placements.put(entityType, new Placement<>(placementType != null ? placementType : old.placementType(),
                heightmap != null ? heightmap : old.heightmap(), merged));
    }

    public record Placement<T extends Entity>(SpawnPlacementType placementType, Heightmap.Types heightmap,
                                              SpawnPlacements.SpawnPredicate<T> predicate) {
    }

    public enum Operation {
        OR,
        AND,
        REPLACE
    }
}
