/*
 * Tames a Flightmare and works its inventory menu the way a client would. The GUI message opens a
 * DragonContainerMenu for the owner, and a shift-click moves a saddle from the hotbar into the
 * saddle slot. After that, interactOn mounts the owner. The second half shift-clicks the saddle
 * back out and checks that the same interaction no longer mounts the owner.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.gui.DragonContainerMenu;
import com.Norrinex.dragonsofberk.network.message.ClientMessageGuiDragon;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The dragon's inventory menu: a saddle put in its saddle slot lets the owner ride it. */
class DragonInventoryTest {

    @Test
    void aSaddlePutInTheDragonsInventoryLetsItsOwnerRideIt() {
        DragonArena arena = new DragonArena();
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        ADragonRideableUtility dragon = arena.spawn(ModEntities.FLIGHTMARE.get(), arena.centre);
        dragon.tameWithName(owner);
        arena.tick(60);
        owner.interactOn(dragon, InteractionHand.MAIN_HAND);
        assertNull(owner.getVehicle(), "no saddle, no ride");

        arena.send(new ClientMessageGuiDragon(dragon.getId()));
        DragonContainerMenu menu = assertInstanceOf(DragonContainerMenu.class, owner.containerMenu, "the owner opens its inventory");
        assertSame(dragon, menu.getDragon());
        owner.getInventory().setItem(0, new ItemStack(Items.SADDLE));
        // The player's hotbar is the last nine slots of the menu, so the first hotbar slot, which
        // holds inventory item 0, sits at size minus 9.
        int hotbarSlot0 = menu.slots.size() - 9;
        // QUICK_MOVE is the shift-click: the saddle goes to whichever slot takes it, not to a
        // chosen slot.
        menu.clicked(hotbarSlot0, 0, ClickType.QUICK_MOVE, owner);
        assertTrue(owner.getInventory().getItem(0).isEmpty(), "the saddle left the player's hotbar");
        assertTrue(dragon.isSaddled(), "and went into the saddle slot");
        owner.closeContainer();

        owner.interactOn(dragon, InteractionHand.MAIN_HAND);
        assertSame(dragon, owner.getVehicle(), "saddled, its owner rides it");
        owner.stopRiding();

        // Taking the saddle back out leaves it unrideable.
        arena.tick(60);
        owner.moveTo(dragon.getX() + 2, dragon.getY(), dragon.getZ(), 0, 0); // it may have strolled off meanwhile
        arena.send(new ClientMessageGuiDragon(dragon.getId()));
        menu = assertInstanceOf(DragonContainerMenu.class, owner.containerMenu);
        // Shift-clicking SADDLE_SLOT moves the saddle out of the dragon, which should then no
        // longer be saddled.
        menu.clicked(ADragonRideableUtility.SADDLE_SLOT, 0, ClickType.QUICK_MOVE, owner);
        assertFalse(dragon.isSaddled());
        owner.closeContainer();
        owner.interactOn(dragon, InteractionHand.MAIN_HAND);
        assertNull(owner.getVehicle());
        dragon.discard();
    }
}
