package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.gui.DragonContainerMenu;
import com.Norrinex.dragonsofberk.gui.DragonContainerScreen;
import com.Norrinex.dragonsofberk.registry.ModContainerTypes;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The inventory key while piloting a dragon opens the dragon's inventory instead of the player's. */
class RiderInventoryTest {

    @Test
    void inventoryKeyWhilePilotingOpensTheDragonsInventory() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Stormcutter dragon = ModEntities.STORMCUTTER.get().create(world.level());
        dragon.setPos(world.player().position());
        dragon.tame(world.player());
        dragon.equipSaddle(new ItemStack(Items.SADDLE));
        world.level().addFreshEntity(dragon);
        assertTrue(mc.player.startRiding(dragon, true));

        // What the inventory key does: open the player's inventory screen.
        mc.setScreen(new InventoryScreen(mc.player));
        assertNull(mc.screen, "the player's inventory stays closed");
        world.tick(1);
        DragonContainerMenu menu = assertInstanceOf(DragonContainerMenu.class, world.player().containerMenu);
        assertSame(dragon, menu.getDragon());

        // The client opens the screen registered for the menu the server opened.
        MenuScreens.create(ModContainerTypes.DRAGON_INV.get(), mc, menu.containerId, dragon.getName(),
                new DragonContainerMenu(menu.containerId, mc.player.getInventory(), dragon.getId()));
        DragonContainerScreen screen = assertInstanceOf(DragonContainerScreen.class, mc.screen);
        screen.render(new GuiGraphics(mc, MultiBufferSource.immediate()), 0, 0, 0f);
        mc.player.stopRiding();
    }
}
