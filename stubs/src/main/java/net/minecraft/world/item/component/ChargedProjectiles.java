// Stand-in for Minecraft's ChargedProjectiles: only what the mod calls.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.item.ItemStack;

/** The ammunition loaded into a crossbow. */
public final class ChargedProjectiles {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());
    private final List<ItemStack> items;

    private ChargedProjectiles(List<ItemStack> items) {
        this.items = items;
    }

    public static ChargedProjectiles of(List<ItemStack> items) {
        return new ChargedProjectiles(items.stream().map(ItemStack::copy).toList());
    }

    public List<ItemStack> getItems() {
        return items.stream().map(ItemStack::copy).toList();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
