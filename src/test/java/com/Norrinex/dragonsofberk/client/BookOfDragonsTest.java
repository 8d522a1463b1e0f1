/*
 * Drives the Book of Dragons screen on a booted client. frame renders one frame through a
 * GuiGraphics whose texture blit is overridden to record which book page picture was drawn and
 * where, while pages keeps only the names. click presses a widget at its centre with mouse button
 * 0. The first test opens the book from the item, turns pages with the arrows, arrow keys and an
 * index cell, and flips both settings toggles. The second changes a server damage setting, reloads
 * it, and counts the heart icons on the Night Fury's page.
 */
package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.BookConfigSync;
import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.gui.BookOfDragonsScreen;
import com.Norrinex.dragonsofberk.gui.BookSettingsScreen;
import com.Norrinex.dragonsofberk.gui.book.BookPages;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The Book of Dragons: opened by the item, turned by arrows, keys and the index, and its settings. */
class BookOfDragonsTest {

    /** The page pictures drawn by one frame, with the rect of each. */
    private record Drawn(String page, int x, int y, int w, int h) {}

    /**
     * Skips the background texture and any texture outside the book's folder. Each name is cut out
     * of the path: the prefix is 29 characters long and ".png" is 4, so
     * "textures/gui/book_of_dragons/page_1.png" becomes "page_1".
     */
    private static List<Drawn> frame(Screen screen) {
        List<Drawn> drawn = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();
        screen.render(new GuiGraphics(mc, MultiBufferSource.immediate()) {
            @Override
            public void blit(ResourceLocation atlas, int x, int y, int width, int height, float u, float v,
                             int uWidth, int vHeight, int textureWidth, int textureHeight) {
                String path = atlas.getPath();
                if (path.startsWith("textures/gui/book_of_dragons/") && !path.endsWith("/background.png")) {
                    drawn.add(new Drawn(path.substring(29, path.length() - 4), x, y, width, height));
                }
            }
        }, 0, 0, 0f);
        return drawn;
    }

    private static List<String> pages(Screen screen) {
        return frame(screen).stream().map(Drawn::page).toList();
    }

    private static void click(Screen screen, AbstractWidget widget) {
        // Clicks at the widget's centre, for example x + 60 for a 120-wide button, so the click
        // lands inside it whatever its size.
        screen.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
    }

    @Test
    void bookOpensTurnsPagesFallsBackToPicturesAndSavesItsSettings() throws Exception {
        Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BOOK_OF_DRAGONS.get()));
        // Opening the book means using the item in the main hand, the same path a player takes;
        // the next line checks that this set the client's screen.
        mc.player.getItemInHand(InteractionHand.MAIN_HAND).use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        BookOfDragonsScreen book = assertInstanceOf(BookOfDragonsScreen.class, mc.screen);

        // The index ships no JSON scene, so it is drawn from its picture; a species page draws its picture from its scene.
        assertNull(BookPages.get("index"));
        List<Drawn> first = frame(book);
        assertEquals(List.of("index", "credits"), first.stream().map(Drawn::page).toList());

        // The page buttons are sorted by x, so arrows.get(0) is the left one (back) and
        // arrows.get(1) is the right one (forward).
        List<PageButton> arrows = book.children().stream().filter(PageButton.class::isInstance).map(PageButton.class::cast)
                .sorted(Comparator.comparingInt(PageButton::getX)).toList();
        click(book, arrows.get(1));
        assertEquals(List.of("page_1", "page_2"), pages(book));
        // Key code 262 turns forward one spread, from pages 1–2 to 3–4. Key 263 turns back, and
        // pressing it twice returns to the index.
        book.keyPressed(262, 0, 0);
        assertEquals(List.of("page_3", "page_4"), pages(book));
        book.keyPressed(263, 0, 0);
        book.keyPressed(263, 0, 0);
        assertEquals(List.of("index", "credits"), pages(book));
        click(book, arrows.get(1));
        // Forward then back must land on the index again, so the two arrows undo each other.
        click(book, arrows.get(0));
        assertEquals(List.of("index", "credits"), pages(book));

        // The index cell of the first column's top row leads to page 1.
        Drawn index = first.get(0);
        // Clicks 10% in from the top-left of the first drawn picture, the index. That point falls
        // in the index's top-left cell and leads to pages 1–2.
        book.mouseClicked(index.x() + index.w() * 0.1, index.y() + index.h() * 0.1, 0);
        assertEquals(List.of("page_1", "page_2"), pages(book));
        // Finds the index button by its message text ending in its translation key, and the click
        // that follows must bring the index spread back.
        AbstractWidget indexButton = book.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().endsWith("book_of_dragons.index")).findFirst().orElseThrow();
        click(book, indexButton);
        assertEquals(List.of("index", "credits"), pages(book));

        AbstractWidget gear = book.children().stream().filter(BookSettingsScreen.GearButton.class::isInstance)
                .map(AbstractWidget.class::cast).findFirst().orElseThrow();
        click(book, gear);
        BookSettingsScreen settings = assertInstanceOf(BookSettingsScreen.class, mc.screen);
        boolean roll = ModConfigs.clientConfig.disableCameraRoll.get();
        boolean flashes = ModConfigs.clientConfig.reduceFlashes.get();
        List<AbstractWidget> toggles = settings.children().stream().filter(CycleButton.class::isInstance)
                .map(AbstractWidget.class::cast).toList();
        // The settings screen has exactly two toggles, and clicking each once must flip both
        // client settings.
        assertEquals(2, toggles.size());
        toggles.forEach(t -> click(settings, t));
        assertEquals(!roll, ModConfigs.clientConfig.disableCameraRoll.get());
        assertEquals(!flashes, ModConfigs.clientConfig.reduceFlashes.get());
        // Reads the saved client TOML from disk, to show that the toggle clicks were written to
        // the file and not only changed in memory.
        String saved = Files.readString(FMLPaths.CONFIGDIR.get().resolve("dragonsofberk-client.toml"));
        assertTrue(saved.contains("= " + !roll) && saved.contains("= " + !flashes), saved);
        // Put the settings back for the next test class, which shares the config folder.
        toggles.forEach(t -> click(settings, t));
    }

    @Test
    void aSpeciesPageShowsTheStatsThatTheServerSynced() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        // The server's damages config changes; its reload sends the book values to every player.
        ModConfigs.damageConfig.nightFuryMaxHealth.set(30.0);
        // Reloads the damages config file, which sends the book values to the player. The tick
        // after it lets that send reach the client.
        ConfigTracker.INSTANCE.reloadConfig(net.neoforged.fml.config.ModConfigs.getModConfigs("dragonsofberk").stream()
                .filter(c -> c.getFileName().equals(BookConfigSync.DAMAGES_FILE)).findFirst().orElseThrow());
        world.tick(1);

        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BOOK_OF_DRAGONS.get()));
        mc.player.getItemInHand(InteractionHand.MAIN_HAND).use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        BookOfDragonsScreen book = assertInstanceOf(BookOfDragonsScreen.class, mc.screen);
        // One key press turns from the index to pages 1–2, where page 1 is the Night Fury's.
        book.keyPressed(262, 0, 0);
        // Page 1 is the Night Fury's: a heart icon per 2 of its 30 health.
        List<String> icons = new ArrayList<>();
        // This render overrides the sprite blit instead of the texture blit, so it records the
        // names of the drawn icon sprites.
        book.render(new GuiGraphics(mc, MultiBufferSource.immediate()) {
            @Override
            public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
                icons.add(sprite.getName().getPath());
            }
        }, 0, 0, 0f);
        // Thirty health at two per heart gives 15 icons whose sprite name ends in "regeneration".
        assertEquals(15, icons.stream().filter(name -> name.endsWith("regeneration")).count(), icons.toString());
        // Sets the max health back to 80 for later tests.
        ModConfigs.damageConfig.nightFuryMaxHealth.set(80.0);
    }
}
