/*
 * Checks the config screen that the mod offers in the mods list when Cloth Config is present. flat
 * turns nested subcategories into one stream, tab finds a category by its title, and entry finds a
 * typed entry by its label. The test edits a client toggle, makes the spawns list show an error
 * for a bad line and clear it again, saves, and checks both the file and the live value. It then
 * publishes the world and reopens the screen, which must wait for the server's values before
 * showing the damages read-only and the client settings editable.
 */
package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.util.SpawnConfigParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import me.shedaniel.clothconfig2.gui.entries.DoubleListEntry;
import me.shedaniel.clothconfig2.gui.entries.StringListListEntry;
import me.shedaniel.clothconfig2.gui.entries.SubCategoryListEntry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The mods-list config screen, with Cloth Config present. */
class ConfigScreenTest {

    /**
     * Walks the entries depth-first, emitting each subcategory before its children. The raw List
     * cast lets a subcategory's entries join the same stream type.
     */
    private static Stream<AbstractConfigListEntry<?>> flat(List<? extends AbstractConfigListEntry<?>> entries) {
        return entries.stream().flatMap(e -> e instanceof SubCategoryListEntry sub
                ? Stream.concat(Stream.of(e), flat(new ArrayList<AbstractConfigListEntry<?>>((List) sub.getEntries())))
                : Stream.of(e));
    }

    /**
     * Matches the category title ignoring case, so "client" finds a tab titled "Client". A missing
     * tab throws an AssertionError that names it.
     */
    private static ConfigCategory tab(ClothConfigScreen screen, String name) {
        return screen.getCategories().stream().filter(c -> c.getCategoryKey().getString().equalsIgnoreCase(name))
                .findFirst().orElseThrow(() -> new AssertionError("no tab " + name));
    }

    private static <E> E entry(ConfigCategory tab, Class<E> type, String label) {
        // Filters by entry class first, so the cast to AbstractConfigListEntry is safe when
        // reading the label, then compares the label ignoring case.
        return flat(tab.getEntries()).filter(type::isInstance).map(type::cast)
                .filter(e -> ((AbstractConfigListEntry<?>) e).getFieldName().getString().equalsIgnoreCase(label))
                .findFirst().orElseThrow(() -> new AssertionError("no entry " + label));
    }

    @Test
    void configScreenEditsSavesRefusesBadSpawnLinesAndShowsTheServersConfigToOperators() throws Exception {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        ModContainer mod = world.mods().stream().filter(m -> m.getModId().equals("dragonsofberk")).findFirst().orElseThrow();
        IConfigScreenFactory factory = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow();

        // Single player: every tab is editable and saved locally.
        mc.setScreen(factory.createScreen(mod, null));
        ClothConfigScreen screen = assertInstanceOf(ClothConfigScreen.class, mc.screen);
        BooleanListEntry flashes = entry(tab(screen, "client"), BooleanListEntry.class, "Reduce flashes");
        boolean before = ModConfigs.clientConfig.reduceFlashes.get();
        flashes.setValue(!before);
        StringListListEntry spawns = flat(tab(screen, "spawns").getEntries()).filter(StringListListEntry.class::isInstance)
                .map(StringListListEntry.class::cast).findFirst().orElseThrow();
        List<String> lines = spawns.getValue();
        // A bad spawn line must surface as the screen's first error, with the same translated text
        // that SpawnConfigParser gives for that line.
        spawns.setValue(List.of("10 | 1 | oops"));
        assertEquals(Component.translatable(SpawnConfigParser.describeProblem("10 | 1 | oops")), screen.getFirstError().orElseThrow());
        // Putting the original lines back must clear the error; the screen shows no error before
        // saveAll runs.
        spawns.setValue(lines);
        assertTrue(screen.getFirstError().isEmpty(), () -> "error: " + screen.getFirstError());
        // saveAll writes the client file, and the next assertions check both the TOML text and the
        // in-memory value, which changes without a restart.
        screen.saveAll(true);
        String saved = Files.readString(FMLPaths.CONFIGDIR.get().resolve("dragonsofberk-client.toml"));
        assertTrue(saved.contains("reduce_flashes = " + !before), saved);
        // The saved value takes effect at once, without a restart.
        assertEquals(!before, ModConfigs.clientConfig.reduceFlashes.get());
        // Sets reduce flashes back to its value from before the test.
        ModConfigs.clientConfig.reduceFlashes.set(before);

        // An operator on a published world waits for the server's values and sees them read-only.
        mc.getSingleplayerServer().publishServer();
        mc.setScreen(factory.createScreen(mod, null));
        // On a published world the factory first asks the server for its values, so the Cloth
        // screen is not shown yet.
        assertFalse(mc.screen instanceof ClothConfigScreen, "asks the server first");
        // Two ticks let the server's answer arrive, after which the Cloth screen is shown.
        world.tick(2);
        ClothConfigScreen remote = assertInstanceOf(ClothConfigScreen.class, mc.screen);
        DoubleListEntry health = entry(tab(remote, "damages"), DoubleListEntry.class, "Night fury max health");
        assertFalse(health.isEnabled(), "server values are read-only");
        // The read-only damages entry shows the server's own config value for Night Fury max
        // health.
        assertEquals(ModConfigs.damageConfig.nightFuryMaxHealth.get(), health.getValue());
        assertTrue(entry(tab(remote, "client"), BooleanListEntry.class, "Reduce flashes").isEnabled());
    }
}
