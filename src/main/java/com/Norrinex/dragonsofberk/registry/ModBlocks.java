/*
 * Deferred registration of the mod's blocks in the "dragonsofberk" namespace. Most entries go
 * through registerBlock, which registers the block and then a BlockItem of the same name in
 * ModItems.ITEMS. flightmare_light, dragon_nip_bush and tall_dragon_nip are registered on BLOCKS
 * directly and get no item here. Several blocks derive their light level from their own
 * block-state properties, and the three nest sizes share one property set from nestProperties.
 * Each supplier builds its block only when the register resolves it, not when this class loads.
 */
package com.Norrinex.dragonsofberk.registry;

import com.Norrinex.dragonsofberk.block.BerkBrazierBlock;
import com.Norrinex.dragonsofberk.block.DragonFeederBlock;
import com.Norrinex.dragonsofberk.block.DragonNestBlock;
import com.Norrinex.dragonsofberk.block.DragonNipBushBlock;
import com.Norrinex.dragonsofberk.block.DragonTroughBlock;
import com.Norrinex.dragonsofberk.block.FlightmareLightBlock;
import com.Norrinex.dragonsofberk.block.GlowingAlgaeBlock;
import com.Norrinex.dragonsofberk.block.LargeDragonFeederBlock;
import com.Norrinex.dragonsofberk.block.LargeDragonTroughBlock;
import com.Norrinex.dragonsofberk.block.TaggedOreBlock;
import com.Norrinex.dragonsofberk.block.TallDragonNipBlock;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "dragonsofberk");

    /**
     * A single strength value sets both hardness and blast resistance to 8;
     * requiresCorrectToolForDrops stops drops unless a suitable tool is used.
     */
    public static final Supplier<Block> BELZIUM_BLOCK =
            registerBlock(
                    "belzium_block",
                    () -> new Block(
                            BlockBehaviour.Properties.of()
                                    .strength(8.0f)
                                    .requiresCorrectToolForDrops()));

    /**
     * TaggedOreBlock takes its own tool tag. UniformInt.of(2, 5) yields 2 to 5 inclusive, and
     * strength sets hardness 3 and resistance 3.
     */
    public static final Supplier<Block> BELZIUM_ORE =
            registerBlock(
                    "belzium_ore",
                    () -> new TaggedOreBlock(
                            ModTags.Items.TOOLS_FOR_BELZIUM_ORE,
                            UniformInt.of(2, 5), // XP drop
                            BlockBehaviour.Properties.of()
                                    .strength(3.0F, 3.0F)
                                    .requiresCorrectToolForDrops()));

    /**
     * Same setup as the belzium ore apart from its own tool tag.
     */
    public static final Supplier<Block> GRONCKLE_IRON_ORE =
            registerBlock(
                    "gronckle_iron_ore",
                    () -> new TaggedOreBlock(
                            ModTags.Items.TOOLS_FOR_GRONCKLE_IRON_ORE,
                            UniformInt.of(2, 5),
                            BlockBehaviour.Properties.of()
                                    .strength(3.0F)
                                    .requiresCorrectToolForDrops()));

    public static final Supplier<Block> GRONCKLE_IRON_BLOCK =
            registerBlock(
                    "gronckle_iron_block",
                    () -> new Block(
                            BlockBehaviour.Properties.of()
                                    .strength(8.0f)
                                    .requiresCorrectToolForDrops()));

    /**
     * Starts from a full copy of the seagrass properties, then fixes the light at 12 for every
     * state and enables random ticks.
     */
    public static final Supplier<Block> GLOWING_ALGAE =
            registerBlock(
                    "glowing_algae",
                    () -> new GlowingAlgaeBlock(
                            BlockBehaviour.Properties.ofFullCopy(Blocks.SEAGRASS)
                                    .lightLevel(state -> 12)
                                    .randomTicks()));

    /**
     * No BlockItem is registered. The block can be replaced by other blocks, has no collision or
     * loot table, and breaks when pushed by a piston.
     */
    public static final Supplier<Block> FLIGHTMARE_LIGHT =
            BLOCKS.register(
                    "flightmare_light",
                    () -> new FlightmareLightBlock(BlockBehaviour.Properties.of()
                            .replaceable().noCollission().noOcclusion().noLootTable()
                            .pushReaction(PushReaction.DESTROY)
                            // Light level follows the block's LEVEL property.
                            .lightLevel(state -> state.getValue(FlightmareLightBlock.LEVEL))));

    /**
     * Emits light 9 while GLOWING is true and 0 otherwise.
     */
    public static final Supplier<Block> DRAGON_TROUGH =
            registerBlock(
                    "dragon_trough",
                    () -> new DragonTroughBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(2)
                                    .sound(SoundType.WOOD)
                                    .noOcclusion()
                                    .lightLevel(state ->
                                            state.getValue(DragonTroughBlock.GLOWING) ? 9 : 0)
                                    .pushReaction(PushReaction.DESTROY)));

    /**
     * No pushReaction is set, so pistons treat it with the default behaviour.
     */
    public static final Supplier<Block> DRAGON_FEEDER =
            registerBlock(
                    "dragon_feeder",
                    () -> new DragonFeederBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(2)
                                    .sound(SoundType.WOOD)
                                    .noOcclusion()));

    /**
     * Reads DragonTroughBlock.GLOWING, so LargeDragonTroughBlock's state definition must include
     * that property; otherwise getValue throws when the light level is computed.
     */
    public static final Supplier<Block> DRAGON_TROUGH_LARGE =
            registerBlock(
                    "dragon_trough_large",
                    () -> new LargeDragonTroughBlock(BlockBehaviour.Properties.of()
                            .strength(2)
                            .sound(SoundType.WOOD)
                            .noOcclusion()
                            .lightLevel(state ->
                                    state.getValue(DragonTroughBlock.GLOWING) ? 9 : 0)
                            .pushReaction(PushReaction.DESTROY))
            );

    public static final Supplier<Block> DRAGON_FEEDER_LARGE = // shares DragonFeederBlockEntity
            registerBlock(
                    "dragon_feeder_large",
                    () -> new LargeDragonFeederBlock(BlockBehaviour.Properties.of()
                            .strength(2)
                            .sound(SoundType.WOOD)
                            .noOcclusion()
                            .pushReaction(PushReaction.DESTROY))
            );

    /**
     * Light needs both conditions: a lit state with PART 4 gives 0, while PART 5 gives 15.
     * PushReaction.BLOCK stops pistons from moving it.
     */
    public static final Supplier<Block> BERK_BRAZIER =
            registerBlock(
                    "berk_brazier",
                    () -> new BerkBrazierBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(2.5f)
                                    .sound(SoundType.WOOD)
                                    .noOcclusion()
                                    // Only lit parts with index 5 and up give light.
                                    .lightLevel(state -> (state.getValue(BerkBrazierBlock.LIT)
                                            && state.getValue(BerkBrazierBlock.PART) >= 5)
                                                                 ? 15 : 0)
                                    .pushReaction(PushReaction.BLOCK)));

    /** Shared properties for the nest stages. */
    private static BlockBehaviour.Properties nestProperties() {
        // Returns a fresh Properties object on each call, so each nest size gets its own instance;
        // ignitedByLava lets nearby lava set it on fire.
        return BlockBehaviour.Properties.of()
                .strength(1.0f)
                .sound(SoundType.GRASS)
                .noOcclusion()
                .ignitedByLava()
                .pushReaction(PushReaction.DESTROY);
    }

    /**
     * The three nest blocks differ only in the integer passed to DragonNestBlock: 1, 3 or 5.
     */
    public static final Supplier<Block> DRAGON_NEST_SMALL =
            registerBlock(
                    "dragon_nest_small",
                    () -> new DragonNestBlock(
                            1,
                            nestProperties()));

    public static final Supplier<Block> DRAGON_NEST_MEDIUM =
            registerBlock(
                    "dragon_nest_medium",
                    () -> new DragonNestBlock(
                            3,
                            nestProperties()));

    public static final Supplier<Block> DRAGON_NEST_LARGE =
            registerBlock(
                    "dragon_nest_large",
                    () -> new DragonNestBlock(
                            5,
                            nestProperties()));

    /**
     * Typed as DragonNipBushBlock, so callers get the subclass without casting. It has no
     * BlockItem and uses random ticks, no collision and instant breaking.
     */
    public static final Supplier<DragonNipBushBlock> DRAGON_NIP_BUSH =
            BLOCKS.register(
                    "dragon_nip_bush",
                    () -> new DragonNipBushBlock(BlockBehaviour.Properties.of()
                            .mapColor(MapColor.PLANT).randomTicks().noCollission().instabreak()
                            .sound(SoundType.SWEET_BERRY_BUSH)
                            .pushReaction(PushReaction.DESTROY)));

    /**
     * Like the bush, it gets no BlockItem here.
     */
    public static final Supplier<TallDragonNipBlock> TALL_DRAGON_NIP =
            BLOCKS.register(
                    "tall_dragon_nip",
                    () -> new TallDragonNipBlock(BlockBehaviour.Properties.of()
                            .mapColor(MapColor.PLANT).noCollission().instabreak()
                            .sound(SoundType.SWEET_BERRY_BUSH)
                            .offsetType(BlockBehaviour.OffsetType.XZ) // random horizontal offset per position
                            .pushReaction(PushReaction.DESTROY)));

    /**
     * Register a block with its own BlockItem
     */
    private static <T extends Block> Supplier<T> registerBlock(
            String name, Supplier<T> block
    ) {
        // The block is registered before its item, and the item calls block.get() only inside its
        // own supplier, so the block exists by the time the item is built.
        Supplier<T> toReturn = BLOCKS.register(name, block);
        registerBlockItem(name, toReturn);
        return toReturn;
    }

    /**
     * Registers a BlockItem with default item properties under the block's name; registerBlock
     * ignores the returned supplier.
     */
    private static <T extends Block> Supplier<Item> registerBlockItem(
            String name, Supplier<T> block
    ) {
        return ModItems.ITEMS.register(
                name,
                () -> new BlockItem(
                        block.get(),
                        new Item.Properties()));
    }

    /**
     * The private constructor keeps this holder of static registrations from being instantiated.
     */
    private ModBlocks() {
    }
}
