/*
 * Mod entry point that wires every content registry and lifecycle hook during construction. The
 * constructor attaches each deferred register to the mod event bus and adds listeners: common
 * setup and data generation on the mod bus, and brewing recipes on the game bus. `commonSetup`
 * registers game rules. `onRegisterBrewingRecipes` adds a two-step brewing chain. `gatherData`
 * adds the world-gen and recipe providers. Configs are registered in the constructor as well.
 */
package com.Norrinex.dragonsofberk;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.datagen.ModRecipeProvider;
import com.Norrinex.dragonsofberk.registry.ModBlockEntities;
import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModContainerTypes;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModGameRules;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import com.Norrinex.dragonsofberk.registry.ModParticles;
import com.Norrinex.dragonsofberk.registry.ModSounds;
import com.Norrinex.dragonsofberk.registry.ModTab;
import com.Norrinex.dragonsofberk.world.feature.ModFeatures;
import com.Norrinex.dragonsofberk.world.feature.ModPlacementModifiers;
import com.Norrinex.dragonsofberk.world.gen.ModBiomeModifierSerializers;
import com.Norrinex.dragonsofberk.world.gen.ModStructurePieceTypes;
import com.Norrinex.dragonsofberk.world.gen.ModStructureTypes;
import com.Norrinex.dragonsofberk.world.gen.ModWorldGenProvider;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(DragonsofBerk.MOD_ID)
public class DragonsofBerk {

    public static final String MOD_ID = "dragonsofberk";
    private static final Logger LOGGER = LoggerFactory.getLogger(DragonsofBerk.class);

    /**
     * Registers must be attached to the mod bus here, during mod construction, because that is
     * before the registry events they rely on are fired.
     */
    public DragonsofBerk(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Initializing Dragons of Berk...");

        ModFeatures.register(modEventBus);
        ModStructureTypes.STRUCTURE_TYPES.register(modEventBus);
        ModStructurePieceTypes.STRUCTURE_PIECE_TYPES.register(modEventBus);

        ModEntities.ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModContainerTypes.CONTAINER_TYPES.register(modEventBus);
        ModMobEffects.MOB_EFFECTS.register(modEventBus);
        ModTab.CREATIVE_MODE_TABS.register(modEventBus);
        ModBiomeModifierSerializers.BIOME_MODIFIER_SERIALIZERS.register(modEventBus);
        ModPlacementModifiers.PLACEMENT_MODIFIERS.register(modEventBus);

        // These two listeners go on the mod bus because setup and data gathering are mod-lifecycle
        // events. Brewing registration is a game-bus event and is added separately below.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::gatherData);

        ModConfigs.registerConfigs();

        NeoForge.EVENT_BUS.addListener(DragonsofBerk::onRegisterBrewingRecipes);

        LOGGER.info("Dragons of Berk initialized.");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Common setup...");
        // `enqueueWork` defers game-rule registration until after the parallel setup phase and
        // runs it on the main thread.
        event.enqueueWork(ModGameRules::register);
        LOGGER.info("Common setup done.");
    }

    private static void onRegisterBrewingRecipes(RegisterBrewingRecipesEvent event) {
        PotionBrewing.Builder builder = event.getBuilder();
        // The ingredient is the plain potion item, so Gronckle Iron can be brewed into any potion
        // stack to give the Gronckle Iron Brew.
        builder.addRecipe(Ingredient.of(Items.POTION),
                Ingredient.of(ModItems.GRONCKLE_IRON.get()),
                new ItemStack(ModItems.GRONCKLE_IRON_BREW.get()));
        // This recipe chains onto the first one: the brew's output item is the input here, and
        // adding Belzium turns it into the Love Potion.
        builder.addRecipe(Ingredient.of(ModItems.GRONCKLE_IRON_BREW.get()),
                Ingredient.of(ModItems.BELZIUM.get()),
                new ItemStack(ModItems.LOVE_POTION.get()));
    }

    private void gatherData(GatherDataEvent event) {
        LOGGER.info("Setting up data generation...");

        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();

        // Both providers are added only when server data is requested, and both share the same
        // output and registry lookup future.
        generator.addProvider(event.includeServer(), new ModWorldGenProvider(output, lookupProvider));

        generator.addProvider(event.includeServer(), new ModRecipeProvider(output, lookupProvider));
    }
}
