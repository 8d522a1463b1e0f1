package com.Norrinex.dragonsofberk.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.gui.DragonFeederMenu;
import com.Norrinex.dragonsofberk.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** A feeder takes dragon food from the hand or a hopper, gives none back, and opens its menu otherwise. */
class DragonFeederTest {

    @Test
    void feederTakesOnlyFoodAndGivesNothingBack() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        ServerPlayer player = world.player();
        Item fish = Items.SALMON;
        BlockPos pos = new BlockPos(400, 10, 200);
        level.setBlockAndUpdate(pos, ModBlocks.DRAGON_FEEDER.get().defaultBlockState());
        DragonFeederBlockEntity feeder = assertInstanceOf(DragonFeederBlockEntity.class, level.getBlockEntity(pos));

        // From the hand: food goes in; anything else stays in the hand and opens the menu instead.
        ItemStack food = new ItemStack(fish, 5);
        assertTrue(BlockTestSupport.use(player, pos, Direction.UP, food).consumesAction());
        assertTrue(food.isEmpty());
        ItemStack dirt = new ItemStack(Items.DIRT, 3);
        assertTrue(BlockTestSupport.use(player, pos, Direction.UP, dirt).consumesAction());
        assertEquals(3, dirt.getCount());
        assertEquals(5, feeder.countItem(fish));
        assertEquals(0, feeder.countItem(Items.DIRT));

        DragonFeederMenu menu = assertInstanceOf(DragonFeederMenu.class, player.containerMenu);
        assertEquals(9 + 36, menu.slots.size(), "nine feeder slots above the player's inventory");
        // The menu lets nothing out, and no non-food in.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertTrue(menu.getCarried().isEmpty());
        menu.setCarried(new ItemStack(Items.DIRT));
        menu.clicked(1, 0, ClickType.PICKUP, player);
        assertTrue(menu.getCarried().is(Items.DIRT));
        menu.setCarried(ItemStack.EMPTY);
        player.closeContainer();
        assertEquals(5, feeder.countItem(fish));
        assertEquals(0, feeder.countItem(Items.DIRT));

        // From a hopper: food (glow lichen counts, for the Flightmare) goes in through a face, the rest is
        // refused; a hopper below pulls nothing out.
        assertTrue(HopperBlockEntity.addItem(null, feeder, new ItemStack(Items.GLOW_LICHEN, 3), Direction.UP).isEmpty());
        assertEquals(3, HopperBlockEntity.addItem(null, feeder, new ItemStack(Items.DIRT, 3), Direction.UP).getCount());
        TestHopper below = new TestHopper(pos.below());
        assertFalse(HopperBlockEntity.suckInItems(level, below));
        assertTrue(below.isEmpty());
        assertEquals(5, feeder.countItem(fish));
        assertEquals(3, feeder.countItem(Items.GLOW_LICHEN));
        assertEquals(0, feeder.countItem(Items.DIRT));
    }

    /** A hopper's inventory standing at a block position. */
    private static final class TestHopper extends SimpleContainer implements Hopper {
        private final BlockPos pos;

        TestHopper(BlockPos pos) {
            super(5);
            this.pos = pos;
        }

        @Override public double getLevelX() { return pos.getX() + 0.5; }
        @Override public double getLevelY() { return pos.getY() + 0.5; }
        @Override public double getLevelZ() { return pos.getZ() + 0.5; }
        @Override public boolean isGridAligned() { return true; }
    }
}
