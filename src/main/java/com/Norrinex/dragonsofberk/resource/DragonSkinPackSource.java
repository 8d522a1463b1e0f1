/*
 * Registers one always-enabled client resource pack whose contents come from the config skins
 * folder via DragonSkinPack. When the game collects pack finders for client resources, it first
 * makes sure the folder exists. On first creation it also lays out one subfolder per species and
 * writes a README. It then builds the pack's location, metadata and a supplier that opens a
 * DragonSkinPack over that folder. A failure to create the folder is only logged; the pack is
 * still registered and simply finds no files.
 */
package com.Norrinex.dragonsofberk.resource;

import com.Norrinex.dragonsofberk.config.configs.DragonSkinConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackCompatibility;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens on the mod bus and only on the physical client, where pack finders for resources are
 * gathered.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DragonSkinPackSource {

    private static final Logger LOGGER = LoggerFactory.getLogger("DragonsofBerk/SkinPack");

    private static final String PACK_ID = "dragonsofberk_custom_skins";

    private DragonSkinPackSource() {}

    /**
     * Resolves to dragonsofberk/skins inside the loader's config directory; the same path is used
     * both for creating the folder and for reading skins.
     */
    public static Path skinsRoot() {
        return FMLPaths.CONFIGDIR.get().resolve("dragonsofberk").resolve("skins");
    }

    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        // Data packs also fire this event; only the client resource pack type gets the skin pack.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) return;

        Path root = skinsRoot();
        // The folder is ensured before the pack is built, so DragonSkinPack finds a directory on
        // first launch.
        ensureFolder(root);

        // The pack id has to stay stable, since the game tracks which packs are selected by id.
        PackLocationInfo location = new PackLocationInfo(
                PACK_ID, Component.literal("Dragons of Berk — custom skins"),
                PackSource.BUILT_IN, Optional.empty());
        // Declared compatible with no required feature flags, so the pack list does not flag it as
        // made for another version.
        Pack.Metadata metadata = new Pack.Metadata(
                Component.literal("Skins you dropped in config/dragonsofberk/skins/"),
                PackCompatibility.COMPATIBLE, FeatureFlagSet.of(), List.of());
        // Both open modes return a fresh DragonSkinPack over the same root; the full open ignores
        // the metadata because the pack has no pack.mcmeta of its own.
        Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
            @Override public PackResources openPrimary(PackLocationInfo info) { return DragonSkinPack.of(info, root); }
            @Override public PackResources openFull(PackLocationInfo info, Pack.Metadata meta) { return DragonSkinPack.of(info, root); }
        };

        // Marked required so the user cannot switch it off, and placed at the bottom, so any pack
        // above it takes precedence for the same texture path.
        Pack pack = new Pack(location, supplier, metadata,
                new PackSelectionConfig(true, Pack.Position.BOTTOM, false));
        // The same Pack instance is handed out each time the repository rescans its sources.
        event.addRepositorySource(consumer -> consumer.accept(pack));
    }

    private static void ensureFolder(Path root) {
        try {
            // An existing folder is left untouched, so species subfolders and the README are only
            // written on the first creation and never overwrite a user's edits.
            if (Files.isDirectory(root)) return;
            Files.createDirectories(root);
            // One subfolder per species listed in the skin config gives users the exact folder
            // names the pack expects.
            for (String species : DragonSkinConfig.SPECIES_FOLDERS) Files.createDirectories(root.resolve(species));
            Files.writeString(root.resolve("README.txt"), readme(), StandardCharsets.UTF_8);
            LOGGER.info("Created the custom-skin folder at {}", root);
        } catch (IOException e) {
            // Logged instead of thrown, so a read-only config directory does not stop the game
            // from loading.
            LOGGER.warn("Could not create the custom-skin folder at {} — custom skins will be "
                            + "unavailable on this install. Cause: {}", root, e.toString());
        }
    }

    /**
     * The text describes the folder layout DragonSkinPack reads and the companion file suffixes it
     * expects.
     */
    private static String readme() {
        return "Dragons of Berk — your own dragon skins\n"
                + "=======================================\n"
                + "\n"
                + "1. Put a PNG in the folder named after the dragon, next to this file.\n"
                + "\n"
                + "       night_fury/aurora.png\n"
                + "\n"
                + "   Paint over the skin the mod already ships if you want a starting point;\n"
                + "   the image must have the same size and layout, or it will look scrambled.\n"
                + "\n"
                + "2. Open  config/dragonsofberk-skins.toml  and add one line under that species:\n"
                + "\n"
                + "       night_fury = [\"1000 | 40 | aurora\"]\n"
                + "\n"
                + "       1000  the skin's number. Pick anything from 1000 up, and use a different\n"
                + "             one for each skin. IMPORTANT: once dragons are wearing it, do not\n"
                + "             change it - they would all change appearance.\n"
                + "       40    how common it is, 0 to 100. 100 is as common as a normal skin,\n"
                + "             0 means it never turns up on its own.\n"
                + "             Careful: a rarer skin also takes MORE FEEDS to tame, exactly like\n"
                + "             the mod's own rare skins.\n"
                + "       aurora  the file name, without .png\n"
                + "\n"
                + "3. Just save the file - the new line applies right away, even to players already\n"
                + "   in the world. If this is the FIRST time you're adding a skin to this species,\n"
                + "   run  /reload  (or restart) once too, so the game notices the new PNG.\n"
                + "\n"
                + "On a server, the SERVER's toml is the one that counts, and it is sent to players\n"
                + "when they join, and again whenever it changes. A player who does not have your\n"
                + "PNG just sees the dragon's normal skin - nothing breaks for them.\n"
                + "\n"
                + "EXTRA TEXTURES (optional)\n"
                + "------------------------\n"
                + "Two dragons draw a second texture on top of the body:\n"
                + "\n"
                + "  Deadly Nadder   the wing membranes    <name>_membranes.png\n"
                + "  Terrible Terror the sleeping pose      <name>_sleeping.png\n"
                + "\n"
                + "Drop that file next to your body PNG (same folder, same <name>) and it is used\n"
                + "automatically. Leave it out and the dragon keeps the mod's default for that part -\n"
                + "a Nadder shows the standard membranes, a sleeping Terror shows your awake skin.\n";
    }
}
