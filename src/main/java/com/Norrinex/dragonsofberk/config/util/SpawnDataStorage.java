/*
 * One parsed spawn line: a dragon's weight, group size range and biome ids.
 */
package com.Norrinex.dragonsofberk.config.util;

import java.util.List;

import net.minecraft.world.entity.EntityType;

public record SpawnDataStorage(EntityType<?> dragon, int weight, int minCount, int maxCount, List<String> biomes) {
}
