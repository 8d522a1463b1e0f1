/*
 * Deferred registration of the mod's block entity types in the "dragonsofberk" namespace. The
 * feeder type is valid on both feeder blocks, and the nest type on all three nest sizes. Each
 * builder lambda fetches its blocks from ModBlocks, so those blocks must already be registered
 * when the type is built.
 */
package com.Norrinex.dragonsofberk.registry;

import com.Norrinex.dragonsofberk.block.DragonFeederBlockEntity;
import com.Norrinex.dragonsofberk.block.DragonNestBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "dragonsofberk");

    /**
     * The block list decides which blocks may host this block entity; passing null to build
     * attaches no data-fixer type.
     */
    public static final Supplier<BlockEntityType<DragonFeederBlockEntity>> DRAGON_FEEDER =
            BLOCK_ENTITIES.register(
                    "dragon_feeder",
                    () -> BlockEntityType.Builder
                            .of(
                                    DragonFeederBlockEntity::new,
                                    ModBlocks.DRAGON_FEEDER.get(), // Shared by the large feeder.
                                    ModBlocks.DRAGON_FEEDER_LARGE.get()
                            )
                            .build(null)
            );

    /**
     * All three nest sizes share one DragonNestBlockEntity type.
     */
    public static final Supplier<BlockEntityType<DragonNestBlockEntity>> DRAGON_NEST =
            BLOCK_ENTITIES.register(
                    "dragon_nest",
                    () -> BlockEntityType.Builder
                            .of(
                                    DragonNestBlockEntity::new,
                                    ModBlocks.DRAGON_NEST_SMALL.get(),
                                    ModBlocks.DRAGON_NEST_MEDIUM.get(),
                                    ModBlocks.DRAGON_NEST_LARGE.get()
                            )
                            .build(null)
            );

    /**
     * The private constructor keeps this holder of static registrations from being instantiated.
     */
    private ModBlockEntities() {
    }
}
