package com.Norrinex.dragonsofberk.config.util;

/**
 * One line of a skin config file: index|weight|name
 *
 * index:  between SkinConfigParser.FIRST_CUSTOM_INDEX and LAST_CUSTOM_INDEX.
 * weight: between 0 and 100.
 * name:   the texture filename stem, without '.png'.
 */
public record DragonSkinEntry(int index, int weight, String name) {}
