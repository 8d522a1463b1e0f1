/*
 * Builds the menu for a dragon's inventory, whose slots go in a fixed order: the saddle slot, the
 * chest slot, each cargo slot, then the player's 27 inventory slots and 9 hotbar slots. The first
 * dragonSlots menu slots are the dragon's, and quickMoveStack uses that boundary to tell the two
 * sides apart; it also uses the saddle and chest container indices as menu indices. Cargo slots
 * only show and take items while the dragon has a chest. Opening calls startOpen on the dragon's
 * container, and removed calls the matching stopOpen. The menu stays open only while stillValid
 * holds.
 */
package com.Norrinex.dragonsofberk.gui;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.registry.ModContainerTypes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dragon's inventory: the saddle slot, the chest slot and, once a chest is fitted, its cargo
 * slots, above the player's inventory and hotbar.
 */
public class DragonContainerMenu extends AbstractContainerMenu {

    /** Cargo is laid out in rows of this many slots. */
    public static final int CARGO_COLUMNS = 5;

    /**
     * Null when the entity id does not name a rideable dragon in the player's level; every slot
     * rule and stillValid check for this case.
     */
    @Nullable
    private final ADragonRideableUtility dragon;
    private final Container dragonInventory;
    /**
     * Number of dragon slots; it is also the menu index of the first player slot.
     */
    private final int dragonSlots;

    public DragonContainerMenu(int containerId, Inventory playerInventory, int entityId) {
        super(ModContainerTypes.DRAGON_INV.get(), containerId);
        Entity entity = playerInventory.player.level().getEntity(entityId);
        this.dragon = entity instanceof ADragonRideableUtility rideable ? rideable : null;
        this.dragonInventory = dragon != null ? dragon.getInventory() : new SimpleContainer(ADragonRideableUtility.INVENTORY_SIZE);
        this.dragonSlots = dragonInventory.getContainerSize();
        // Paired with stopOpen in removed.
        dragonInventory.startOpen(playerInventory.player);

        this.addSlot(new Slot(dragonInventory, ADragonRideableUtility.SADDLE_SLOT, 8, 18) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                // Only one saddle at a time: the slot must be empty and holds a single item.
                return stack.is(Items.SADDLE) && !hasItem();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        this.addSlot(new Slot(dragonInventory, ADragonRideableUtility.CHEST_SLOT, 8, 36) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                // A chest needs a dragon that can carry one, and the slot must be empty.
                return stack.is(Items.CHEST) && dragon != null && dragon.canCarryChest() && !hasItem();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }

            @Override
            public boolean mayPickup(@NotNull Player player) {
                // The chest stays while it holds cargo.
                for (int i = 2; i < dragonInventory.getContainerSize(); i++) {
                    // Checks every container index from 2 up, which are the cargo slots.
                    if (!dragonInventory.getItem(i).isEmpty()) return false;
                }
                return true;
            }
        });
        // Cargo starts at container index 2, in rows of five from x 80. For example, i = 7 gives c
        // = 0 and r = 1, so the slot sits at (80, 36).
        for (int i = 2; i < dragonSlots; i++) {
            int c = (i - 2) % CARGO_COLUMNS;
            int r = (i - 2) / CARGO_COLUMNS;
            this.addSlot(new Slot(dragonInventory, i, 80 + c * 18, 18 + r * 18) {
                @Override
                public boolean isActive() {
                    // Inactive cargo slots are hidden and skipped while there is no chest; the
                    // screen also relies on isActive to draw their frames.
                    return dragon != null && dragon.hasChest();
                }

                @Override
                public boolean mayPlace(@NotNull ItemStack stack) {
                    // Items can only go into cargo while a chest is fitted.
                    return dragon != null && dragon.hasChest();
                }
            });
        }
        // Main inventory slots use container indices 9 to 35. For example, r = 1 and c = 0 gives
        // index 18 at (8, 102).
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                this.addSlot(new Slot(playerInventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            }
        }
        // Hotbar slots use container indices 0 to 8, along y 142.
        for (int c = 0; c < 9; c++) {
            this.addSlot(new Slot(playerInventory, c, 8 + c * 18, 142));
        }
    }

    @Nullable
    public ADragonRideableUtility getDragon() {
        return dragon;
    }

    @Override
    @NotNull
    public ItemStack quickMoveStack(@NotNull Player player, int index) {
        // Shift-click: an item in a dragon slot moves to the player's slots, filling from the last
        // one first. An item in a player slot tries the saddle slot, then the chest slot, then
        // cargo if a chest is fitted.
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        int total = this.slots.size();
        if (index < dragonSlots) {
            if (!this.moveItemStackTo(stack, dragonSlots, total, true)) return ItemStack.EMPTY;
        } else {
            boolean moved = false;
            if (this.slots.get(ADragonRideableUtility.SADDLE_SLOT).mayPlace(stack)) {
                moved = this.moveItemStackTo(stack, ADragonRideableUtility.SADDLE_SLOT, ADragonRideableUtility.SADDLE_SLOT + 1, false);
            } else if (this.slots.get(ADragonRideableUtility.CHEST_SLOT).mayPlace(stack)) {
                moved = this.moveItemStackTo(stack, ADragonRideableUtility.CHEST_SLOT, ADragonRideableUtility.CHEST_SLOT + 1, false);
            } else if (dragon != null && dragon.hasChest()) {
                moved = this.moveItemStackTo(stack, 2, dragonSlots, false);
            }
            // Returning EMPTY means nothing moved.
            if (!moved) return ItemStack.EMPTY;
        }
        // A fully moved stack empties the source slot; a partial move only marks the slot changed.
        // The copy made before the move is returned.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Closes the menu when there is no dragon, the dragon is dead, the player is not its
        // owner, or it is 10 blocks or more away.
        if (dragon == null) return false;
        return dragon.isAlive() && dragon.isOwnedBy(player) && dragon.distanceTo(player) < 10.0F;
    }

    @Override
    public void removed(@NotNull Player player) {
        super.removed(player);
        // Releases the open started in the constructor.
        dragonInventory.stopOpen(player);
    }
}
