// Stand-in for Minecraft's Inventory: only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }

    private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
        return !dest.isEmpty() && ItemStack.isSameItemSameComponents(dest, stack) && dest.isStackable() && dest.getCount() < getMaxStackSize(dest);
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    public boolean add(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.isDamaged()) {
            if (slot == -1) slot = getFreeSlot();
            if (slot >= 0) {
                // Unlike Minecraft, this stub sets no pop time on the placed stack, so the client
                // shows no pickup bounce.
                items.set(slot, stack.copyAndClear());
                return true;
            }
            if (player.getAbilities().instabuild) {
                stack.setCount(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.getCount();
            if (slot == -1) stack.setCount(addResource(stack));
            else stack.setCount(addResource(slot, stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        if (stack.getCount() == before && player.getAbilities().instabuild) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        return slot == -1 ? stack.getCount() : addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.getCount();
        ItemStack dest = getItem(slot);
        if (dest.isEmpty()) {
            dest = stack.copyWithCount(0);
            setItem(slot, dest);
        }
        int space = getMaxStackSize(dest) - dest.getCount();
        int moved = Math.min(count, space);
        if (moved == 0) return count;
        // As above, Minecraft also sets a pop time of 5 on the grown stack here, and this stub
        // does not.
        dest.grow(moved);
        return count - moved;
    }

    public void placeItemBackInInventory(ItemStack stack) { placeItemBackInInventory(stack, true); }

    /**
     * sendPacket is ignored in this stub. Minecraft sends the changed slot to a server player's
     * client when it is true.
     */
    public void placeItemBackInInventory(ItemStack stack, boolean sendPacket) {
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot == -1) slot = getFreeSlot();
            if (slot == -1) {
                player.drop(stack, false);
                break;
            }
            int space = stack.getMaxStackSize() - getItem(slot).getCount();
            add(slot, stack.split(space));
        }
    }

    private NonNullList<ItemStack> listFor(int[] index) {
        int i = index[0];
        for (NonNullList<ItemStack> list : compartments) {
            if (i < list.size()) {
                index[0] = i;
                return list;
            }
            i -= list.size();
        }
        return null;
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        int[] idx = {slot};
        NonNullList<ItemStack> list = listFor(idx);
        if (list == null || list.get(idx[0]).isEmpty()) return ItemStack.EMPTY;
        ItemStack r = list.get(idx[0]).split(count);
        return r;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        int[] idx = {slot};
        NonNullList<ItemStack> list = listFor(idx);
        if (list != null) list.set(idx[0], stack);
    }

    @Override
    public ItemStack getItem(int slot) {
        int[] idx = {slot};
        NonNullList<ItemStack> list = listFor(idx);
        return list == null ? ItemStack.EMPTY : list.get(idx[0]);
    }

    @Override
    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override
    public boolean isEmpty() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.isEmpty()) return false;
        return true;
    }

    public boolean contains(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).getItem() == item) n += getItem(i).getCount();
        return n;
    }

    public ListTag save(ListTag tag) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (!s.isEmpty()) {
                CompoundTag t = new CompoundTag();
                t.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? 100 + i - 36 : 150));
                tag.add(s.save(player.registryAccess(), t));
            }
        }
        return tag;
    }

    public void load(ListTag tag) {
        clearContent();
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag t = tag.getCompound(i);
            int slot = t.getByte("Slot") & 255;
            ItemStack s = ItemStack.parse(player.registryAccess(), t).orElse(ItemStack.EMPTY);
            if (slot < 36) items.set(slot, s);
            else if (slot >= 100 && slot < 104) armor.set(slot - 100, s);
            else if (slot == 150) offhand.set(0, s);
        }
    }

    @Override
    public void setChanged() { timesChanged++; }

    /**
     * In this stub, the check is only by identity. Minecraft's inventory stays valid while its
     * owner is not removed and is within 8 blocks of the given player.
     */
    @Override
    public boolean stillValid(Player player) { return player == this.player; }

    @Override
    public void clearContent() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }

    public void tick() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) if (!list.get(i).isEmpty()) list.get(i).inventoryTick(player.level(), player, i, selected == i);
    }
}
