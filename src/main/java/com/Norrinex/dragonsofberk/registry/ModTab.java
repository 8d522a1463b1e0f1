package com.Norrinex.dragonsofberk.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Creative mode tab for the Dragons of Berk mod.
 *
 * Mod dragon spawn eggs, dragon eggs, materials, tools, decorative blocks,
 * and utility items are collected here in a single tab whose title uses
 * the translation key "itemGroup.dragonsofberk".
 *
 * <p><b>Icon:</b> the Speed Stinger spawn egg.
 *
 * Relevant registry inputs: {@link ModItems}, {@link ModBlocks}.
 */
public class ModTab {

    /**
     * Private constructor to prevent instantiation.
     */
    private ModTab() {}

    /**
     * Namespace for the tab id; the tab below is registered as dragonsofberk:dragonsofberk, using
     * the same namespace string as the effect and particle registers in this package.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS
            = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "dragonsofberk");

    /**
     * Nothing from ModItems or ModBlocks is resolved while this builder runs. The icon is a
     * supplier and the contents come from a callback, so their get() calls happen later, when the
     * tab's contents are built, rather than at registration time.
     */
    public static final Supplier<CreativeModeTab> IOB_TAB = CREATIVE_MODE_TABS.register("dragonsofberk",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.dragonsofberk"))
                    // Icon: Speed Stinger spawn egg
                    .icon(() -> new ItemStack(ModItems.SPEED_STINGER_SPAWN_EGG.get()))
                    // Add items to the tab
                    .displayItems((itemDisplayParameters, output) -> {

                        // ── Spawn eggs (mod dragons) ────────────────────────────────────
                        output.accept(ModItems.SPEED_STINGER_SPAWN_EGG.get());        // Speed Stinger spawn egg
                        // Items appear in the tab in the order of these accept calls. The Speed
                        // Stinger spawn egg, which is also the tab icon, leads the list.
                        output.accept(ModItems.SPEED_STINGER_LEADER_SPAWN_EGG.get());        // Speed Stinger leader spawn egg
                        output.accept(ModItems.STINGER_SPAWN_EGG.get());        // Stinger spawn egg
                        output.accept(ModItems.TERRIBLE_TERROR_SPAWN_EGG.get());        // Terrible Terror spawn egg
                        output.accept(ModItems.NIGHT_FURY_SPAWN_EGG.get());        // Night Fury spawn egg
                        output.accept(ModItems.LIGHT_FURY_SPAWN_EGG.get());        // Light Fury spawn egg
                        output.accept(ModItems.NIGHT_LIGHT_SPAWN_EGG.get());        // Night Light spawn egg
                        output.accept(ModItems.TRIPLE_STRYKE_SPAWN_EGG.get());        // Triple Stryke spawn egg
                        output.accept(ModItems.SKRILL_SPAWN_EGG.get());        // Skrill spawn egg
                        output.accept(ModItems.STORMCUTTER_SPAWN_EGG.get());        // Stormcutter spawn egg
                        output.accept(ModItems.FLIGHTMARE_SPAWN_EGG.get());        // Flightmare spawn egg
                        output.accept(ModItems.DEATHGRIPPER_SPAWN_EGG.get());        // Deathgripper spawn egg
                        output.accept(ModItems.DEADLY_NADDER_SPAWN_EGG.get());        // Deadly Nadder spawn egg
                        output.accept(ModItems.GRONCKLE_SPAWN_EGG.get());        // Gronckle spawn egg
                        output.accept(ModItems.MONSTROUS_NIGHTMARE_SPAWN_EGG.get());        // Monstrous Nightmare spawn egg
                        output.accept(ModItems.ZIPPLEBACK_SPAWN_EGG.get());        // Zippleback spawn egg

                        // ── Eggs ───────────────────────────────────────────────────────────
                        output.accept(ModItems.SPEED_STINGER_EGG.get());        // Speed Stinger egg
                        // The Speed Stinger egg variants follow the plain egg directly, so all
                        // four display side by side.
                        output.accept(ModItems.SPEED_STINGER_EGG_FLOUTSCOOUT.get());        // Speed Stinger egg Flout-scout
                        output.accept(ModItems.SPEED_STINGER_EGG_ICE_BREAKER.get());        // Speed Stinger egg Ice Breaker
                        output.accept(ModItems.SPEED_STINGER_EGG_SWEET_STING.get());        // Speed Stinger egg Sweet sting
                        output.accept(ModItems.TERRIBLE_TERROR_EGG.get());        // Terrible Terror egg
                        output.accept(ModItems.NIGHT_FURY_EGG.get());        // Night Fury egg
                        output.accept(ModItems.LIGHT_FURY_EGG.get());        // Light Fury egg
                        output.accept(ModItems.NIGHT_LIGHT_EGG.get());        // Night Light egg
                        output.accept(ModItems.TRIPLE_STRYKE_EGG.get());        // Triple Stryke egg
                        output.accept(ModItems.SKRILL_EGG.get());        // Skrill egg
                        output.accept(ModItems.STORMCUTTER_EGG.get());        // Stormcutter egg
                        output.accept(ModItems.FLIGHTMARE_EGG.get());        // Flightmare egg
                        output.accept(ModItems.DEATHGRIPPER_EGG.get());        // Deathgripper egg
                        output.accept(ModItems.NADDER_EGG.get());        // Nadder egg
                        output.accept(ModItems.GRONCKLE_EGG.get());        // Gronckle egg
                        output.accept(ModItems.MONSTROUS_NIGHTMARE_EGG.get());        // Monstrous Nightmare egg
                        output.accept(ModItems.ZIPPLEBACK_EGG.get());        // Zippleback egg
                        output.accept(ModItems.STINGER_EGG.get());        // Stinger egg

                        // ── Materials & resources ───────────────────────────────────────
                        output.accept(ModItems.RAW_GRONCKLE_IRON.get());        // Raw Gronckle Iron
                        output.accept(ModItems.GRONCKLE_IRON.get());        // Gronckle Iron ingot
                        output.accept(ModItems.BELZIUM.get());        // Belzium ingot
                        output.accept(ModItems.BELZIUM_SMITHING_TEMPLATE.get());        // Belzium smithing template
                        output.accept(ModItems.DEATHGRIPPER_VENOM.get());        // Deathgripper venom
                        output.accept(ModItems.SLEEP_DART.get());        // Sleep dart
                        output.accept(ModItems.DRAGON_NIP.get());        // Dragon nip
                        output.accept(ModItems.DRAGON_ROOT.get());        // Dragon root
                        output.accept(ModItems.RAW_EEL.get());        // Raw eel
                        output.accept(ModItems.COOKED_EEL.get());        // Cooked eel
                        output.accept(ModItems.EEL_BUCKET.get());        // Eel bucket
                        // The eel spawn egg is listed with the eel items, not with the dragon
                        // spawn eggs above; moving it changes only where it displays.
                        output.accept(ModItems.EEL_SPAWN_EGG.get());        // Eel spawn egg
                        output.accept(ModItems.DRAGON_STAFF.get());        // Dragon staff

                        // ── Consumables / utilities ────────────────────────────────────
                        output.accept(ModItems.GRONCKLE_IRON_BREW.get());        // Gronckle Iron Brew
                        output.accept(ModItems.LOVE_POTION.get());        // Love potion
                        output.accept(ModItems.SCALE_COMPASS.get());        // Scale compass
                        output.accept(ModItems.BOOK_OF_DRAGONS.get());        // Book of dragons

                        // ── Gronckle Iron tools & weapons ──────────────────────────────
                        output.accept(ModItems.GRONCKLE_IRON_SWORD.get());        // Gronckle Iron Sword
                        output.accept(ModItems.GRONCKLE_IRON_PICKAXE.get());        // Gronckle Iron Pickaxe
                        output.accept(ModItems.GRONCKLE_IRON_AXE.get());        // Gronckle Iron Axe
                        output.accept(ModItems.GRONCKLE_IRON_DAGGER.get());        // Gronckle Iron Dagger
                        output.accept(ModItems.GRONCKLE_IRON_MACE.get());        // Gronckle Iron Mace
                        output.accept(ModItems.GRONCKLE_IRON_HAMMER.get());        // Gronckle Iron Hammer
                        output.accept(ModItems.GRONCKLE_IRON_DOUBLEAXE.get());        // Gronckle Iron Double-axe

                        // ── Belzium equipment ────────────────────────────────────────────
                        output.accept(ModItems.BELZIUM_SWORD.get());        // Belzium Sword
                        // The Belzium entries follow the Gronckle Iron list piece for piece, so
                        // the two rows display in matching order.
                        output.accept(ModItems.BELZIUM_PICKAXE.get());        // Belzium Pickaxe
                        output.accept(ModItems.BELZIUM_AXE.get());        // Belzium Axe
                        output.accept(ModItems.BELZIUM_DAGGER.get());        // Belzium Dagger
                        output.accept(ModItems.BELZIUM_MACE.get());        // Belzium Mace
                        output.accept(ModItems.BELZIUM_HAMMER.get());        // Belzium Hammer
                        output.accept(ModItems.BELZIUM_DOUBLEAXE.get());        // Belzium Double-axe

                        // ── Blocks (explicit placement) ─────────────────────────────────
                        output.accept(ModBlocks.GRONCKLE_IRON_ORE.get());        // Gronckle Iron Ore
                        // accept takes these blocks as ItemLike values, so what is added is each
                        // block's item form; a block listed here needs an item registered for it.
                        output.accept(ModBlocks.GRONCKLE_IRON_BLOCK.get());        // Gronckle Iron Block
                        output.accept(ModBlocks.BELZIUM_ORE.get());        // Belzium Ore
                        output.accept(ModBlocks.GLOWING_ALGAE.get());        // Glowing Algae
                        output.accept(ModBlocks.DRAGON_TROUGH.get());        // Dragon Trough
                        output.accept(ModBlocks.DRAGON_FEEDER.get());        // Dragon Feeder
                        output.accept(ModBlocks.DRAGON_TROUGH_LARGE.get());                // Dragon Trough (Large)
                        output.accept(ModBlocks.DRAGON_FEEDER_LARGE.get());                // Dragon Feeder (Large)
                        output.accept(ModBlocks.BERK_BRAZIER.get());        // Brazier
                        output.accept(ModBlocks.DRAGON_NEST_SMALL.get()); // Dragon Nest (Small)
                        output.accept(ModBlocks.DRAGON_NEST_MEDIUM.get());                // Dragon Nest (Medium)
                        output.accept(ModBlocks.DRAGON_NEST_LARGE.get());                // Dragon Nest (Large)
                        // Each item may be accepted only once in this tab. Adding an entry that is
                        // already listed makes the game throw when it builds the tab contents.
                        output.accept(ModBlocks.BELZIUM_BLOCK.get());        // Belzium Block
                    })
                    .build());
}
