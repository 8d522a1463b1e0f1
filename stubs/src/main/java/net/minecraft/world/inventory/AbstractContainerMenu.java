// Stand-in for Minecraft's AbstractContainerMenu: only what the mod calls.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    public final NonNullList<Slot> slots = NonNullList.create();
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Minecraft wraps this call and rethrows any exception as a crash report; here exceptions
        // reach the caller unchanged.
        doClick(slotId, button, clickType, player);
    }

    private void doClick(int slotId, int button, ClickType clickType, Player player) {
        // Only QUICK_MOVE, PICKUP, SWAP and THROW act; CLONE, QUICK_CRAFT and PICKUP_ALL clicks do
        // nothing here, unlike in Minecraft.
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) {
                    ItemStack drop = button == 0 ? carried : carried.split(1);
                    if (button == 0) carried = ItemStack.EMPTY;
                    player.drop(drop, true);
                }
                return;
            }
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            // Minecraft first lets the items' own stacked-on handlers, as bundles use, claim the
            // click; this stub skips that step.
            ItemStack here = slot.getItem();
            if (here.isEmpty()) {
                if (!carried.isEmpty()) {
                    int n = button == 0 ? carried.getCount() : 1;
                    setCarried(slot.safeInsert(carried, n));
                }
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    int n = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
                    slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(s -> {
                        setCarried(s);
                        slot.onTake(player, s);
                    });
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(here, carried)) {
                        int n = button == 0 ? carried.getCount() : 1;
                        setCarried(slot.safeInsert(carried, n));
                    } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                        ItemStack old = here;
                        slot.setByPlayer(carried);
                        setCarried(old);
                    }
                } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                    slot.tryRemove(here.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(s -> {
                        carried.grow(s.getCount());
                        slot.onTake(player, s);
                    });
                }
            }
            slot.setChanged();
        } else if (clickType == ClickType.SWAP) {
            if (slotId < 0) return;
            Inventory inv = player.getInventory();
            Slot slot = slots.get(slotId);
            ItemStack hotbar = inv.getItem(button);
            ItemStack here = slot.getItem();
            if (hotbar.isEmpty() && here.isEmpty()) return;
            if (hotbar.isEmpty()) {
                if (slot.mayPickup(player)) {
                    inv.setItem(button, here);
                    slot.setByPlayer(ItemStack.EMPTY);
                    slot.onTake(player, here);
                }
            } else if (here.isEmpty()) {
                if (slot.mayPlace(hotbar)) {
                    int max = slot.getMaxStackSize(hotbar);
                    if (hotbar.getCount() > max) slot.setByPlayer(hotbar.split(max));
                    else {
                        inv.setItem(button, ItemStack.EMPTY);
                        slot.setByPlayer(hotbar);
                    }
                }
            } else if (slot.mayPickup(player) && slot.mayPlace(hotbar) && hotbar.getCount() <= slot.getMaxStackSize(hotbar)) {
                slot.setByPlayer(hotbar);
                inv.setItem(button, here);
                slot.onTake(player, here);
            }
        } else if (clickType == ClickType.THROW) {
            if (slotId < 0 || !carried.isEmpty()) return;
            Slot slot = slots.get(slotId);
            int n = button == 0 ? 1 : slot.getItem().getCount();
            ItemStack thrown = slot.safeTake(n, Integer.MAX_VALUE, player);
            if (!thrown.isEmpty()) player.drop(thrown, true);
        }
    }

    public void removed(Player player) {
        if (!carried.isEmpty()) {
            // Minecraft does this only for server players and drops the stack if the player is
            // dead or disconnected; this stub always puts it back.
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    public abstract boolean stillValid(Player player);

    /** Merges the stack into slots [start, end): first onto equal stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            int i = reverse ? end - 1 : start;
            while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int max = slot.getMaxStackSize(here);
                    int total = here.getCount() + stack.getCount();
                    if (total <= max) {
                        stack.setCount(0);
                        here.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (here.getCount() < max) {
                        stack.shrink(max - here.getCount());
                        here.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public ItemStack getCarried() {
        return carried;
    }
}
