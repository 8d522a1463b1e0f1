package com.Norrinex.dragonsofberk.config.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SkinConfigParser {
	
	private static final Logger LOGGER = LoggerFactory.getLogger("DragonsofBerk/SkinConfig");

	/**
	* All indices must be within this range. Everything below belongs to the mod's own skins.
	*/
	public static final int FIRST_CUSTOM_INDEX = 1000;
	/**
	 * Both bounds are inclusive.
	 */
	public static final int LAST_CUSTOM_INDEX  = 1_000_000;

	private SkinConfigParser() {}

	/**
	 * Parses one species' entry list. Bad lines are logged and skipped; the
	 * rest of the list still loads.
	 *
	 * Duplicate indices and duplicate file names are refused, not merged: the
	 * first entry wins.
	 */
	public static List<DragonSkinEntry> parse(String species, List<? extends String> rawEntries) {
		List<DragonSkinEntry> result = new ArrayList<>();
		Set<Integer> seenIndices = new HashSet<>();
		Set<String> seenNames = new HashSet<>();
		
		// The index is recorded before the name is checked. An entry refused for a duplicate name
		// still reserves its index, and later lines with that index are refused.
		for(String raw : rawEntries) {
			DragonSkinEntry entry = parseEntry(species, raw);
			if(entry == null) {
				continue;
			}
			if(!seenIndices.add(entry.index())) {
				LOGGER.warn("Skin config [{}]: index {} is already used earlier in the list. Entry='{}' — ignored.",
                    species, entry.index(), raw);
				continue;
			}
			// Each texture file may belong to only one index.
			if(!seenNames.add(entry.name())) {
				LOGGER.warn("Skin config [{}]: the file '{}.png' is already claimed by another index. Entry='{}' — ignored.",
                    species, entry.name(), raw);
				continue;
			}
			result.add(entry);
		}
		return result;
	}

	private static DragonSkinEntry parseEntry(String species, String raw) {
		// split drops trailing empty parts. "1000|50|a|" gives 3 parts and loads; "1000|50|" gives
		// 2 and is refused.
		String[] array = raw.split("\\|");
		if(array.length != 3) {
			LOGGER.warn("Skin config [{}]: {} arguments (3 expected: index | weight | name). Entry='{}' — ignored.",
                species, array.length, raw);
			return null;
		}
		
		int index;
		int weight;
		try {
			// A number too large for an int also throws NumberFormatException and is reported as
			// not a whole number.
			index = Integer.parseInt(array[0].trim());
			weight = Integer.parseInt(array[1].trim());
		} catch (NumberFormatException e) {
			LOGGER.warn("Skin config [{}]: index and weight must be whole numbers. Entry='{}' — ignored.", species, raw);
			return null;
		}
		
		if(index < FIRST_CUSTOM_INDEX || index > LAST_CUSTOM_INDEX) {
			LOGGER.warn("Skin config [{}]: index {} is outside {}..{}. Everything below {} belongs to the mod's own"
				+ " skins and taking one would repaint dragons in existing worlds. Entry='{}' — ignored.",
                species, index, FIRST_CUSTOM_INDEX, LAST_CUSTOM_INDEX, FIRST_CUSTOM_INDEX, raw);
			return null;
		}
		
		if(weight < 0 || weight > 100) {
			LOGGER.warn("Skin config [{}]: weight {} is outside 0..100. Entry='{}' — ignored.",
                species, weight, raw);
			return null;
		}
		
		// Lower-cased before the check, so "Red_Scales" is stored as "red_scales". Duplicate names
		// are compared after this folding.
		String name = array[2].trim().toLowerCase(java.util.Locale.ROOT);
		if(!isSafeFileName(name)) {
			LOGGER.warn("Skin config [{}]: '{}' is not a usable file name. Use lower-case letters, digits"
				+ " and underscores only, with no folder separators and no '.png'. Entry='{}' — ignored.",
			    species, array[2].trim(), raw);
			return null;
		}
		
		return new DragonSkinEntry(index, weight, name);
	}

	/**
	 * The name becomes part of a texture path, so it has to be 1 to 64
	 * lower-case letters, digits, underscores or hyphens: no slashes or "..".
	 */
	private static boolean isSafeFileName(String name) {
		if(name.isEmpty() || name.length() > 64) {
			return false;
		}
		for(int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			boolean ok = (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-';
			if(!ok) {
				return false;
			}
		}
		return true;
	}
}
