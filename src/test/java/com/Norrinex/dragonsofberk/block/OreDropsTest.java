/*
 * Checks which tools make the mod's ore blocks drop items. The mine helper places a fresh block,
 * has the player break it with a given main-hand item, asserts the block is gone either way, and
 * returns the drops as "count id" strings. The first test tries several pickaxes and an empty
 * hand, including a correct pickaxe held only in the off hand. The second test fills the two
 * "needs tier tool" tags for the duration of the test and checks that each tier's pickaxe gets the
 * tagged block to drop.
 */
package com.Norrinex.dragonsofberk.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.Norrinex.dragonsofberk.registry.ModTags;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Ores drop only for a main-hand tool in their tag; a tier's tool is right for the blocks that need it. */
class OreDropsTest {

    @Test
    void oreDropsOnlyForAToolInItsTag() {
        Launcher.World world = BlockTestSupport.world();
        String belzium = "1 dragonsofberk:belzium";
        String raw = "1 dragonsofberk:raw_gronckle_iron";
        // Belzium wants diamond or better: an iron pickaxe is a tool, but not one in its tag.
        assertEquals(List.of(belzium), mine(world, ModBlocks.BELZIUM_ORE.get(), new ItemStack(Items.DIAMOND_PICKAXE), 0));
        assertEquals(List.of(), mine(world, ModBlocks.BELZIUM_ORE.get(), new ItemStack(Items.IRON_PICKAXE), 4));
        // An empty main hand counts as no tool at all, so belzium ore drops nothing.
        assertEquals(List.of(), mine(world, ModBlocks.BELZIUM_ORE.get(), ItemStack.EMPTY, 8));
        assertEquals(List.of(raw), mine(world, ModBlocks.GRONCKLE_IRON_ORE.get(), new ItemStack(Items.IRON_PICKAXE), 12));
        assertEquals(List.of(raw), mine(world, ModBlocks.GRONCKLE_IRON_ORE.get(), new ItemStack(ModItems.BELZIUM_PICKAXE.get()), 16));
        // A stone pickaxe is not enough for gronckle iron ore, but both an iron and a belzium
        // pickaxe are.
        assertEquals(List.of(), mine(world, ModBlocks.GRONCKLE_IRON_ORE.get(), new ItemStack(Items.STONE_PICKAXE), 20));
        // Only the main hand counts: the right pickaxe in the off hand does not.
        world.player().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.IRON_PICKAXE));
        assertEquals(List.of(), mine(world, ModBlocks.GRONCKLE_IRON_ORE.get(), ItemStack.EMPTY, 24));
        world.player().setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
    }

    @Test
    void aBlockTaggedAsNeedingATiersToolDropsForThatTool() {
        Launcher.World world = BlockTestSupport.world();
        // As a data pack would tag them.
        ModTags.Blocks.NEEDS_GRONCKLE_IRON_TOOL.hostSetValues(Set.of(id(ModBlocks.GRONCKLE_IRON_BLOCK.get())));
        ModTags.Blocks.NEEDS_BELZIUM_TOOL.hostSetValues(Set.of(id(ModBlocks.BELZIUM_BLOCK.get())));
        try {
            assertEquals(List.of("1 dragonsofberk:gronckle_iron_block"), mine(world, ModBlocks.GRONCKLE_IRON_BLOCK.get(),
                    new ItemStack(ModItems.GRONCKLE_IRON_PICKAXE.get()), 28));
            assertEquals(List.of("1 dragonsofberk:belzium_block"), mine(world, ModBlocks.BELZIUM_BLOCK.get(),
                    new ItemStack(ModItems.BELZIUM_PICKAXE.get()), 32));
        } finally {
            // The finally block empties both tags even when an assertion fails, so no other test
            // sees these blocks as tagged.
            ModTags.Blocks.NEEDS_GRONCKLE_IRON_TOOL.hostSetValues(Set.of());
            ModTags.Blocks.NEEDS_BELZIUM_TOOL.hostSetValues(Set.of());
        }
    }

    private static ResourceLocation id(Block block) {
        // Gives the block's registry key, for example dragonsofberk:belzium_block, which is what
        // the tags are given.
        return BuiltInRegistries.BLOCK.getKey(block);
    }

    /** The player breaks a fresh ore block holding {@code tool}; returns what dropped ("count id"). */
    private static List<String> mine(Launcher.World world, Block ore, ItemStack tool, int x) {
        // All blocks are placed on one row at y 10, z 100, starting from x 100.
        BlockPos pos = new BlockPos(100 + x, 10, 100);
        world.level().setBlockAndUpdate(pos, ore.defaultBlockState());
        ServerPlayer player = world.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, tool);
        // destroyBlock goes through the player's game mode, the same path a player's break takes,
        // so the tool checks and drop logic run.
        assertTrue(player.gameMode.destroyBlock(pos));
        assertTrue(world.level().getBlockState(pos).isAir(), "the ore is mined whatever the tool");
        // Each stack is turned into its count and item id, for example "1 dragonsofberk:belzium".
        // An empty list therefore means nothing dropped.
        return BlockTestSupport.takeDrops(world.level(), pos, 2).stream()
                .map(s -> s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem())).toList();
    }
}
