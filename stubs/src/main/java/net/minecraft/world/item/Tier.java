// Stand-in for Minecraft's Tier: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public interface Tier {
    int getUses();

    float getAttackDamageBonus();

    TagKey<Block> getIncorrectBlocksForDrops();
}
