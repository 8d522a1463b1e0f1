/*
 * Feeder container that holds 9 slots, or 36 when its block is the large feeder. The slot count is
 * read from the block state at construction and again on load. Only stacks passing
 * `DragonFeederBlock.accepts` can enter, by menu, by automation through any face, or by `insert`.
 * Nothing can be pulled out through a face. Dragons draw from it through `anyMatch` and `takeOne`,
 * which work on the live list. Each change goes through `setChanged`, which on the server also
 * pushes a block update, so clients get the contents through the update tag and packet.
 */
package com.Norrinex.dragonsofberk.block;

import com.Norrinex.dragonsofberk.gui.DragonFeederMenu;
import com.Norrinex.dragonsofberk.registry.ModBlockEntities;

import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class DragonFeederBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {

    public static final int SIZE = 9;
    /** Slot count of the large feeder. */
    public static final int LARGE_SIZE = 36;
    /**
     * These index arrays are built once and shared by every feeder, and `getSlotsForFace` returns
     * them directly, so callers must not modify them.
     */
    private static final int[] SMALL_SLOTS = IntStream.range(0, SIZE).toArray();
    private static final int[] LARGE_SLOTS = IntStream.range(0, LARGE_SIZE).toArray();
    /**
     * The list size must equal `sizeFor(getBlockState())`. The list is replaced wholesale on load
     * and by `setItems`.
     */
    private NonNullList<ItemStack> items;

    public DragonFeederBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DRAGON_FEEDER.get(), pos, state);
        this.items = NonNullList.withSize(sizeFor(state), ItemStack.EMPTY);
    }

    /** Slot count for the given feeder block: large or small. */
    public static int sizeFor(BlockState state) {
        return state.getBlock() instanceof LargeDragonFeederBlock ? LARGE_SIZE : SIZE;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.dragonsofberk.dragon_feeder");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public int getContainerSize() {
        return this.items.size();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The slot index is ignored, so an acceptable stack is allowed in any slot.
        return DragonFeederBlock.accepts(stack);
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Every slot is reachable from every face; extraction stays blocked
        // (canTakeItemThroughFace is false).
        return this.items.size() == LARGE_SIZE ? LARGE_SLOTS : SMALL_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        return DragonFeederBlock.accepts(stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Nothing is pulled out of the feeder through its faces.
        return false;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new DragonFeederMenu(containerId, inventory, this);
    }

    /** Live contents of the feeder. */
    public NonNullList<ItemStack> contents() {
        return this.items;
    }

    /** True when this block is the large feeder. */
    public boolean isLarge() {
        return getBlockState().getBlock() instanceof LargeDragonFeederBlock;
    }

    /** Point dragons eat from: the large feeder's centre, or this block's centre. */
    public Vec3 eatCentre() {
        return isLarge()
                ? LargeDragonFeederBlock.centre(getBlockPos())
                : Vec3.atCenterOf(getBlockPos());
    }

    /**
     * Put as much of {@code offered} into the feeder as fits, filling existing
     * stacks of the same item before opening a new slot. Returns how many were
     * taken (0 if nothing fits or it isn't feeder food).
     */
    public int insert(ItemStack offered) {
        // `offered` itself is never shrunk; the caller must remove the returned count. Example: 20
        // acceptable items with a max stack of 16, and one slot already holding 10 of the same
        // item. Pass 0 tops that slot up by min(20, 6) = 6, leaving 14. Pass 1 puts those 14 into
        // the first empty slot, so 20 is returned.
        if (offered.isEmpty() || !DragonFeederBlock.accepts(offered)) return 0;
        int left = offered.getCount();
        // The first pass only merges into matching stacks and the second only fills empty slots,
        // so partial stacks are topped up before new slots are used.
        for (int pass = 0; pass < 2 && left > 0; pass++) {
            for (int i = 0; i < this.items.size() && left > 0; i++) {
                ItemStack slot = this.items.get(i);
                if (pass == 0) {
                    // Stacks merge only when both the item and its components match. Otherwise the
                    // offered items go to an empty slot.
                    if (slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, offered)) continue;
                    int moved = Math.min(left, slot.getMaxStackSize() - slot.getCount());
                    if (moved > 0) {
                        slot.grow(moved);
                        left -= moved;
                    }
                } else if (slot.isEmpty()) {
                    // Each new slot takes at most one full stack of the offered item. Any leftover
                    // continues to the next empty slot.
                    int moved = Math.min(left, offered.getMaxStackSize());
                    this.items.set(i, offered.copyWithCount(moved));
                    left -= moved;
                }
            }
        }
        int taken = offered.getCount() - left;
        // When nothing fit, no update is marked or sent to clients.
        if (taken > 0) setChanged();
        return taken;
    }

    /** True if any slot holds food matching {@code wanted}. */
    public boolean anyMatch(Predicate<ItemStack> wanted) {
        // Empty slots are skipped, so `wanted` is only ever tested on real stacks.
        for (ItemStack s : this.items) {
            if (!s.isEmpty() && wanted.test(s)) return true;
        }
        return false;
    }

    /**
     * Remove and return a single item matching {@code wanted}, or empty if none.
     */
    public ItemStack takeOne(Predicate<ItemStack> wanted) {
        // This takes from the first matching slot in index order. `split(1)` shrinks that slot in
        // place, and a slot reduced to zero reads as empty afterwards.
        for (ItemStack s : this.items) {
            if (!s.isEmpty() && wanted.test(s)) {
                ItemStack one = s.split(1);
                setChanged();
                return one;
            }
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Only the server sends the update. `UPDATE_CLIENTS` makes the level send this block
        // entity's update packet, so client copies of the contents stay current.
        if (this.level != null && !this.level.isClientSide) {
            BlockState state = getBlockState();
            this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The `true` flag writes the item list even when every slot is empty, so emptying the
        // feeder is saved rather than leaving old contents in the tag.
        ContainerHelper.saveAllItems(tag, this.items, true, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // The list is rebuilt empty at the size for the current state before loading. This clears
        // stale slots, and saved slots past that size are not read.
        this.items = NonNullList.withSize(sizeFor(getBlockState()), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, this.items, registries);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries the custom data, including the items, so clients receive the
        // contents when the chunk is first sent.
        return saveCustomOnly(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // `create(this)` builds the packet from `getUpdateTag`, so block updates carry the same
        // item data as the initial sync.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
