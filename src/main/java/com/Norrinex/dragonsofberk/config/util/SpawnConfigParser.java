package com.Norrinex.dragonsofberk.config.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.EntityType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses and checks {@code spawn_restrictions} lines.
 *
 * Each entry for this config file is built with the following syntax: weight|min_group|max_group|biomes
 * With:
 * - weight: A non-negative integer. 0 disables the spawn.
 * - min_group: An integer of at least 1, no larger than max_group. It is the minimum size of the group.
 * - max_group: An integer of at least min_group. It is the maximum size of the group.
 * - biomes: A list of biome entries separated with a comma. Every biome entry must follow the
 * 		namespace:path syntax.
 * Spaces are ignored.
 */
public final class SpawnConfigParser {

	private static final Logger LOGGER = LoggerFactory.getLogger("DragonsofBerk/SpawnConfig");

	private SpawnConfigParser() {
	}

	/**
	 * The reason a line is not acceptable, as a language key, or {@code null} when it is.
	 */
	public static String describeProblem(String entry) {
		// Removes only the space character. A tab survives, and parseInt then fails on it.
		String[] array = entry.replaceAll(" ", "").split("\\|");
		if (array.length != 4) {
			return "dragonsofberk.config.error.spawn.arguments";
		}

		final int weight;
		final int minCount;
		final int maxCount;
		try {
			weight = Integer.parseInt(array[0]);
			minCount = Integer.parseInt(array[1]);
			maxCount = Integer.parseInt(array[2]);
		} catch (NumberFormatException e) {
			return "dragonsofberk.config.error.spawn.not_integer";
		}

		// Checked before the weight-0 exit, so even a disabled line must have min <= max. This
		// order matches parseEntry.
		if (minCount > maxCount) {
			return "dragonsofberk.config.error.spawn.min_above_max";
		}
		// Returns before the biome check, so the biomes of a disabled line are never validated.
		if (weight == 0) {
			// The documented way to disable a spawn.
			return null;
		}
		// Since min <= max already holds, min >= 1 also guarantees max >= 1.
		if (weight < 0 || minCount <= 0) {
			return "dragonsofberk.config.error.spawn.weight_or_min";
		}

		for (String biome : array[3].split(",")) {
			// "a:" splits to one part and "a:b:c" to three, and both are refused.
			if (biome.trim().split(":").length != 2) {
				return "dragonsofberk.config.error.spawn.biome";
			}
		}

		return null;
	}

	/**
	 * Invalid and disabled lines are logged and skipped, so the result can be shorter than the
	 * input or empty.
	 */
	public static List<SpawnDataStorage> parse(EntityType<?> dragon, List<? extends String> configEntries) {
		List<SpawnDataStorage> result = new ArrayList<>();

		for (String entry : configEntries) {
			SpawnDataStorage data = parseEntry(dragon, entry);
			if (data != null) {
				result.add(data);
			}
		}
		return result;
	}

	private static SpawnDataStorage parseEntry(EntityType<?> dragon, String entry) {
		String trimmed = entry.replaceAll(" ", "");
		String[] array = trimmed.split("\\|");

		if (array.length != 4) {
			LOGGER.warn("Spawn config: {} arguments (4 expected). Dragon={} Entry='{}' — ignored.",
					array.length, dragon.getDescriptionId(), entry);
			return null;
		}

		final int weight;
		final int minCount;
		final int maxCount;
		try {
			weight   = Integer.parseInt(array[0]);
			minCount = Integer.parseInt(array[1]);
			maxCount = Integer.parseInt(array[2]);
		} catch (NumberFormatException e) {
			LOGGER.warn("Spawn config: non-integer value. Dragon={} Entry='{}' — ignored.",
					dragon.getDescriptionId(), entry);
			return null;
		}

		// Same checks in the same order as describeProblem. The one difference is weight 0, which
		// is accepted there but dropped here.
		if (minCount > maxCount) {
			LOGGER.warn("Spawn config: Min > Max. Dragon={} Entry='{}' — ignored.",
					dragon.getDescriptionId(), entry);
			return null;
		}

		if (weight == 0) {
			// Logged at debug, not warn, because weight 0 is a deliberate setting.
			LOGGER.debug("Spawn config: weight=0, entry disabled. Dragon={} Entry='{}'.",
					dragon.getDescriptionId(), entry);
			return null;
		}

		if (weight < 0 || minCount <= 0) {
			LOGGER.warn("Spawn config: invalid weight/minCount (weight={}, minCount={}). Dragon={} Entry='{}' — ignored.",
					weight, minCount, dragon.getDescriptionId(), entry);
			return null;
		}

		String[] biomes = array[3].split(",");
		for (String biome : biomes) {
			String b = biome.trim();
			if (b.split(":").length != 2) {
				LOGGER.warn("Spawn config: invalid biome (namespace:path required). Dragon={} Biome='{}' — ignored.",
						dragon.getDescriptionId(), biome);
				return null;
			}
		}

		// The stored biomes are the split parts with spaces already removed. Arrays.asList returns
		// a fixed-size list.
		return new SpawnDataStorage(dragon, weight, minCount, maxCount, Arrays.asList(biomes));
	}
}
