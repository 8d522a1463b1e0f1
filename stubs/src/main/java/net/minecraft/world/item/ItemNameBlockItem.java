// Stand-in for Minecraft's ItemNameBlockItem: a block's item that keeps its own item name.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override public String getDescriptionId() { return getOrCreateDescriptionId(); }
}
