package com.Norrinex.dragonsofberk.registry;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;

/**
 * Custom {@link Tier} definitions for Gronckle Iron and Belzium weapons/tools.
 *
 * Both tiers are backed by {@link SimpleTier} and reference custom block tags from
 * {@link ModTags.Blocks}.
 *
 * <ul>
 *   <li><b>{@link #GRONCKLE_IRON}</b> – Gronckle Iron tier.</li>
 *   <li><b>{@link #BELZIUM}</b> – Belzium tier with higher durability.</li>
 * </ul>
 *
 * <pre>{@code
 *   public static final Tier FOO = new SimpleTier(
 *       ModTags.Blocks.INCORRECT_FOR_FOO_TOOL,
 *       maxUses, speed, attackDamageBonus, enchantValue,
 *       () -> Ingredient.of(repairItem));
 * }</pre>
 */
public class ModToolTiers {

    /**
     * Private constructor to prevent instantiation.
     */
    private ModToolTiers() {}

    /**
     * Calling this forces static initialisation of this class.
     */
    public static void init() {}

    /**
     * Gronckle Iron tool and weapon tier.
     * <ul>
     *   <li>Block tag: {@link ModTags.Blocks#INCORRECT_FOR_GRONCKLE_IRON_TOOL}</li>
     *   <li>Harvest speed: 12.0</li>
     *   <li>Attack damage bonus: 2.0</li>
     *   <li>Durability: 1561 uses</li>
     *   <li>Enchantability: 14</li>
     *   <li>Repair material: {@link ModItems#GRONCKLE_IRON}</li>
     * </ul>
     */
    public static final Tier GRONCKLE_IRON = new SimpleTier(ModTags.Blocks.INCORRECT_FOR_GRONCKLE_IRON_TOOL,
            1561,
            12.0f, 2.0f, 14,
            () -> Ingredient.of(ModItems.GRONCKLE_IRON.get()));

    /**
     * Belzium tool and weapon tier.
     * <ul>
     *   <li>Block tag: {@link ModTags.Blocks#INCORRECT_FOR_BELZIUM_TOOL}</li>
     *   <li>Harvest speed: 12.0</li>
     *   <li>Attack damage bonus: 3.0</li>
     *   <li>Durability: 2031 uses</li>
     *   <li>Enchantability: 12</li>
     *   <li>Repair material: {@link ModItems#BELZIUM}</li>
     * </ul>
     */
    public static final Tier BELZIUM = new SimpleTier(ModTags.Blocks.INCORRECT_FOR_BELZIUM_TOOL,
            2031,
            12.0f, 3.0f, 12,
            () -> Ingredient.of(ModItems.BELZIUM.get()));
}
