/*
 * An item with no behavior of its own beyond always drawing the enchantment glint.
 */
package com.Norrinex.dragonsofberk.items;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LovePotionItem extends Item {
    public LovePotionItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

}
