/*
 * An ore block that drops experience from the given range when mined and counts as harvestable
 * only when the player's main-hand item carries the given item tag.
 */
package com.Norrinex.dragonsofberk.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TaggedOreBlock extends DropExperienceBlock {

    private final TagKey<Item> correctTools;

    public TaggedOreBlock(TagKey<Item> correctTools, UniformInt xpRange, BlockBehaviour.Properties properties) {
        super(xpRange, properties);
        this.correctTools = correctTools;
    }

    @Override
    public boolean canHarvestBlock(BlockState state, BlockGetter level, BlockPos pos, Player player) {
        // Only the main-hand item is checked against the tag; the state, level and position are
        // ignored, so any tagged item qualifies.
        return player.getMainHandItem().is(correctTools);
    }
}
