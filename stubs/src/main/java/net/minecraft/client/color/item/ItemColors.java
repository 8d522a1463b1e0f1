// Stand-in for Minecraft's ItemColors: tint per item.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;

public class ItemColors {
    private final Map<Item, ItemColor> itemColors = new HashMap<>();
}
