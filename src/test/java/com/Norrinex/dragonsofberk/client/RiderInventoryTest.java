/*
 * Tests the dragon's container screen and its festive screen. Each test makes a server dragon plus
 * a client copy with the same id, so what the server sends about it finds the copy. The test then
 * runs the server player's actions and ticks, and checks the client's screen and the server's open
 * menu. The owner's sneaking use with a stick opens the screen, and its sit button toggles
 * sitting. While piloting, opening the player's inventory brings up the dragon's screen instead,
 * and a stranger's dragon opens nothing.
 */
package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.gui.DragonContainerMenu;
import com.Norrinex.dragonsofberk.gui.DragonContainerScreen;
import com.Norrinex.dragonsofberk.gui.FestiveScreen;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The dragon's screen: its owner opens it beside the dragon or, piloting it, with the inventory key; and its festive screen. */
class RiderInventoryTest {

    /** A tamed, saddled Stormcutter; on the client, the copy of the server's dragon {@code id}. */
    private static Stormcutter dragon(Level level, UUID owner, int id) {
        Stormcutter dragon = ModEntities.STORMCUTTER.get().create(level);
        // A negative id keeps the id that create gave. A client copy passes the server dragon's
        // id, so it stands for that dragon.
        if (id >= 0) dragon.setId(id);
        // Every dragon is placed at x 90000.5, far from the other tests' entities.
        dragon.moveTo(90_000.5, 64, 0.5, 0.0F, 0.0F);
        dragon.setTame(true, false);
        dragon.setOwnerUUID(owner);
        // Each dragon is saddled, so it can be ridden in the tests.
        dragon.equipSaddle(new ItemStack(Items.SADDLE));
        level.addFreshEntity(dragon);
        return dragon;
    }

    /** Sneaks and uses the dragon with a stick in hand, then lets the game run a tick. */
    private static void sneakUse(Launcher.World world, Stormcutter dragon) {
        ServerPlayer player = world.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        // Sneak is held only for the use and released right after, so later actions are not
        // sneaking.
        player.setShiftKeyDown(true);
        player.interactOn(dragon, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        world.tick(1);
    }

    /** Clicks the open screen's button labelled {@code key}, then lets the game run a tick. */
    private static void click(Launcher.World world, String key) {
        Minecraft mc = Minecraft.getInstance();
        // Finds the first button whose label string equals the given key; orElseThrow fails the
        // test if there is none.
        Button button = mc.screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast)
                .filter(b -> b.getMessage().getString().equals(key)).findFirst().orElseThrow();
        // The click lands 1 pixel inside the button's top-left corner, with mouse button 0.
        mc.screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
        world.tick(1);
    }

    private static void clickSit(Launcher.World world) {
        click(world, "gui.dragonsofberk.sit");
    }

    @Test
    void itsOwnerBesideItSitsAndStandsItWithTheScreensButtonAndTheRiderOrAStrangerDoesNot() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Player owner = world.player();
        // The server dragon keeps its own id, and the copy on the next line takes it.
        Stormcutter dragon = dragon(world.level(), owner.getUUID(), -1);
        Stormcutter seen = dragon(mc.level, owner.getUUID(), dragon.getId());
        // The owner stands 4 blocks from the dragon, close enough to use it.
        owner.moveTo(dragon.getX() + 4, dragon.getY(), dragon.getZ());

        sneakUse(world, dragon);
        DragonContainerScreen screen = assertInstanceOf(DragonContainerScreen.class, mc.screen, "the owner's sneaking use opens it");
        // The screen is drawn once before any click.
        screen.render(new GuiGraphics(mc, MultiBufferSource.immediate()), 0, 0, 0f);
        clickSit(world);
        assertTrue(dragon.isDragonSitting(), "the sit button sits it");
        clickSit(world);
        assertFalse(dragon.isDragonSitting(), "and stands it up again");
        mc.screen.onClose();

        // Piloting it, the inventory key opens the dragon's screen instead of the player's, whose sit button does nothing.
        owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty-handed use, not sneaking, mounts the dragon, as the next check asserts.
        owner.interactOn(dragon, InteractionHand.MAIN_HAND);
        assertSame(dragon, owner.getVehicle());
        // The client player rides the client copy, so the client sees itself piloting.
        assertTrue(mc.player.startRiding(seen, true));
        // The vanilla inventory screen is opened. After a tick, the server's menu must hold this
        // dragon and the client must show the dragon's screen.
        mc.setScreen(new InventoryScreen(mc.player));
        world.tick(1);
        assertSame(dragon, assertInstanceOf(DragonContainerMenu.class, owner.containerMenu).getDragon());
        assertInstanceOf(DragonContainerScreen.class, mc.screen);
        clickSit(world);
        // The dragon was standing, and the rider's click leaves it standing.
        assertFalse(dragon.isDragonSitting(), "the rider's click changes nothing");
        mc.screen.onClose();
        mc.player.stopRiding();
        owner.stopRiding();

        // Someone else's dragon does not open for him.
        Stormcutter theirs = dragon(world.level(), UUID.randomUUID(), -1);
        sneakUse(world, theirs);
        // No screen opens and the dragon does not sit.
        assertNull(mc.screen, "a stranger's use opens nothing");
        assertFalse(theirs.isDragonSitting());
    }

    @Test
    void itsFestiveScreenStaysOpenForItsOwner() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Stormcutter dragon = dragon(world.level(), world.player().getUUID(), -1);
        // Only the client copy is needed here, so the return value is unused.
        dragon(mc.level, world.player().getUUID(), dragon.getId());
        world.player().moveTo(dragon.getX() + 4, dragon.getY(), dragon.getZ());
        sneakUse(world, dragon);
        // The button opens the festive screen from the dragon's screen.
        click(world, "dragonsofberk.festive.menu_title");
        // After 20 more ticks, the festive screen must still be open.
        world.tick(20);
        assertInstanceOf(FestiveScreen.class, mc.screen, "it stays open");
        mc.screen.onClose();
    }
}
