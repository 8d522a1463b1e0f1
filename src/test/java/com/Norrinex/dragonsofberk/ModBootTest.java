/*
 * Boots the mod once for the whole class while capturing standard error, then checks the startup
 * log, the deferred registers and the brewing mixes. The captured text is kept in the static log
 * field and also echoed back to the real stderr, so it still shows in the test output.
 * bootLogsAndFillsEveryRegister needs the two initialisation lines in the log, an empty boot-error
 * list, and every listed register non-empty with every entry bound. The brewing test walks potion
 * to Gronckle Iron Brew to Love Potion, and shows Belzium alone does nothing to a plain potion.
 */
package com.Norrinex.dragonsofberk;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.registry.ModBlockEntities;
import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModContainerTypes;
import com.Norrinex.dragonsofberk.registry.ModEntities;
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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The start: construction, registers and brewing registration. */
class ModBootTest {

    private static Launcher.World world;
    private static String log;

    @BeforeAll
    static void boot() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on so each write reaches the buffer at once, before toString reads it.
        System.setErr(new PrintStream(captured, true));
        try {
            world = Launcher.boot(false);
        } finally {
            System.setErr(err);
        }
        log = captured.toString();
        err.print(log);
    }

    @Test
    void bootLogsAndFillsEveryRegister() {
        // The supplier builds the failure message only when the assertion fails.
        assertTrue(world.bootErrors().isEmpty(), () -> "boot errors: " + world.bootErrors());
        assertTrue(log.contains("Initializing Dragons of Berk..."), log);
        assertTrue(log.contains("Dragons of Berk initialized."), log);
        // Fourteen registers; each must hold at least one entry, and each entry must be bound.
        List<DeferredRegister<?>> registers = List.of(ModEntities.ENTITIES, ModItems.ITEMS, ModBlocks.BLOCKS,
                ModBlockEntities.BLOCK_ENTITIES, ModParticles.PARTICLE_TYPES, ModSounds.SOUND_EVENTS,
                ModContainerTypes.CONTAINER_TYPES, ModMobEffects.MOB_EFFECTS, ModTab.CREATIVE_MODE_TABS,
                ModFeatures.FEATURES, ModStructureTypes.STRUCTURE_TYPES, ModStructurePieceTypes.STRUCTURE_PIECE_TYPES,
                ModBiomeModifierSerializers.BIOME_MODIFIER_SERIALIZERS, ModPlacementModifiers.PLACEMENT_MODIFIERS);
        for (DeferredRegister<?> register : registers) {
            assertTrue(!register.getEntries().isEmpty(), register.getRegistryName().toString());
            // An unbound holder is one the register declared but the registry never filled.
            register.getEntries().forEach(h -> assertTrue(h.isBound(), h.getId() + " is not registered"));
        }
    }

    @Test
    void brewingChainsPotionToBrewToLovePotion() {
        PotionBrewing brewing = world.potionBrewing();
        // mix takes the ingredient first and the potion second; Gronckle Iron over a potion must
        // give the brew item.
        ItemStack brew = brewing.mix(new ItemStack(ModItems.GRONCKLE_IRON.get()), new ItemStack(Items.POTION));
        assertTrue(brew.is(ModItems.GRONCKLE_IRON_BREW.get()), brew.toString());
        ItemStack love = brewing.mix(new ItemStack(ModItems.BELZIUM.get()), brew);
        assertTrue(love.is(ModItems.LOVE_POTION.get()), love.toString());
        // Belzium does nothing to a plain potion: the chain has to go through the brew.
        assertTrue(!brewing.hasMix(new ItemStack(Items.POTION), new ItemStack(ModItems.BELZIUM.get())));
    }
}
