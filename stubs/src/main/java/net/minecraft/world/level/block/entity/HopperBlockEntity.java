// Stand-in for Minecraft's HopperBlockEntity: only its static item transfers (push into a container's face, pull from the one above).
package net.minecraft.world.level.block.entity;

import java.util.stream.IntStream;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HopperBlockEntity {
    /** The container block entity at that position, or null. */
    @Nullable
    public static Container getContainerAt(Level level, BlockPos pos) {
        // Minecraft also finds container entities such as chest minecarts and merges double
        // chests; here only a Container block entity counts.
        return level.getBlockEntity(pos) instanceof Container c ? c : null;
    }

    /** Pushes the stack into the destination through the given face; returns what is left. */
    public static ItemStack addItem(@Nullable Container source, Container destination, ItemStack stack, @Nullable Direction direction) {
        int[] slots = slots(destination, direction);
        for (int i = 0; i < slots.length && !stack.isEmpty(); i++) {
            stack = tryMoveInItem(destination, stack, slots[i], direction);
        }
        return stack;
    }

    private static ItemStack tryMoveInItem(Container destination, ItemStack stack, int slot, @Nullable Direction direction) {
        if (!destination.canPlaceItem(slot, stack)) return stack;
        if (destination instanceof WorldlyContainer w && !w.canPlaceItemThroughFace(slot, stack, direction)) return stack;
        ItemStack there = destination.getItem(slot);
        int room = destination.getMaxStackSize(stack) - (there.isEmpty() ? 0 : there.getCount());
        if (room <= 0 || !there.isEmpty() && !ItemStack.isSameItemSameComponents(there, stack)) return stack;
        int moved = Math.min(room, stack.getCount());
        if (there.isEmpty()) destination.setItem(slot, stack.split(moved));
        else { stack.shrink(moved); there.grow(moved); }
        // Minecraft also puts an empty receiving hopper on cooldown; no cooldown exists here.
        destination.setChanged();
        return stack;
    }

    /** The hopper pulls one item from the container above it, through that container's bottom face. */
    public static boolean suckInItems(Level level, Hopper hopper) {
        BlockPos above = BlockPos.containing(hopper.getLevelX(), hopper.getLevelY() + 1.0, hopper.getLevelZ());
        Container source = getContainerAt(level, above);
        // Minecraft then picks up item entities lying above the hopper; this stub just returns
        // false.
        if (source == null) return false;
        for (int slot : slots(source, Direction.DOWN)) {
            ItemStack stack = source.getItem(slot);
            if (stack.isEmpty() || !source.canTakeItem(hopper, slot, stack)) continue;
            if (source instanceof WorldlyContainer w && !w.canTakeItemThroughFace(slot, stack, Direction.DOWN)) continue;
            ItemStack one = source.removeItem(slot, 1);
            ItemStack left = addItem(source, hopper, one, null);
            if (left.isEmpty()) {
                source.setChanged();
                return true;
            }
            stack.grow(left.getCount());
        }
        return false;
    }

    private static int[] slots(Container container, @Nullable Direction direction) {
        return container instanceof WorldlyContainer w && direction != null ? w.getSlotsForFace(direction)
                : IntStream.range(0, container.getContainerSize()).toArray();
    }
}
