package com.Norrinex.dragonsofberk.gui;

import com.Norrinex.dragonsofberk.block.DragonFeederBlock;
import com.Norrinex.dragonsofberk.registry.ModContainerTypes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of a dragon feeder: its slots in rows of nine (one row, or four for the large feeder)
 * above the player's inventory. Food can be put in but never taken out.
 */
public class DragonFeederMenu extends AbstractContainerMenu {

    private static final int COLUMNS = 9;
    private static final int SLOT = 18;

    private final Container feeder;
    private final int rows;

    /** Client side: an empty stand-in container of the size the server sent. */
    public DragonFeederMenu(int containerId, Inventory inventory, int size) {
        this(containerId, inventory, new SimpleContainer(size));
    }

    /** Server side: the feeder block entity itself. */
    public DragonFeederMenu(int containerId, Inventory inventory, Container feeder) {
        super(ModContainerTypes.DRAGON_FEEDER.get(), containerId);
        this.feeder = feeder;
        this.rows = (feeder.getContainerSize() + COLUMNS - 1) / COLUMNS;
        feeder.startOpen(inventory.player);

        for (int i = 0; i < feeder.getContainerSize(); i++) {
            addSlot(new FeederSlot(feeder, i, 8 + (i % COLUMNS) * SLOT, 18 + (i / COLUMNS) * SLOT));
        }
        // Player inventory and hotbar below the feeder rows, as in a chest menu.
        int top = 18 + this.rows * SLOT + 13;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                addSlot(new Slot(inventory, col + row * COLUMNS + COLUMNS, 8 + col * SLOT, top + row * SLOT));
            }
        }
        for (int col = 0; col < COLUMNS; col++) {
            addSlot(new Slot(inventory, col, 8 + col * SLOT, top + 3 * SLOT + 4));
        }
    }

    /** Rows of feeder slots (1 or 4), for the screen's layout. */
    public int getRows() {
        return this.rows;
    }

    /** Shift-click moves food from the player into the feeder; feeder slots give nothing back. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        int size = this.feeder.getContainerSize();
        Slot slot = this.slots.get(index);
        if (index < size || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        if (!moveItemStackTo(stack, 0, size, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return before;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.feeder.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        this.feeder.stopOpen(player);
    }

    /** A feeder slot: takes dragon food only, and lets nothing be picked up. */
    private static final class FeederSlot extends Slot {
        FeederSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return DragonFeederBlock.accepts(stack);
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }
}
