/*
 * Boots with true and then reads the client's screen and menu through Minecraft.getInstance(). For
 * each feeder size, openAt places the block and uses it empty-handed, then ticks once. It checks
 * that the client shows a DragonFeederScreen over a DragonFeederMenu with the server's container
 * id, and returns the feeder slot count.
 */
package com.Norrinex.dragonsofberk.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.Norrinex.dragonsofberk.gui.DragonFeederMenu;
import com.Norrinex.dragonsofberk.gui.DragonFeederScreen;
import com.Norrinex.dragonsofberk.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Used with an empty hand, a feeder opens its screen on the client with 9 slots, the large one with 36. */
class DragonFeederMenuTest {

    @Test
    void feederMenuOpensOnTheClientWithItsSlotCount() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        // The feeders sit four blocks apart on x, so the large one is placed beside the small one
        // rather than over it.
        assertEquals(9, openAt(world, mc, ModBlocks.DRAGON_FEEDER.get(), new BlockPos(400, 10, 400)));
        assertEquals(36, openAt(world, mc, ModBlocks.DRAGON_FEEDER_LARGE.get(), new BlockPos(404, 10, 400)));
    }

    /** Feeder slots of the menu the client opened. */
    private static int openAt(Launcher.World world, Minecraft mc, Block feeder, BlockPos pos) {
        world.level().setBlockAndUpdate(pos, feeder.defaultBlockState());
        // Yaw 180 faces north, toward the block two and a half blocks away.
        world.player().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5, 180.0F, 0.0F); // within reach, or the menu closes
        BlockTestSupport.use(world.player(), pos, Direction.UP, ItemStack.EMPTY);
        // One tick lets the open-menu message reach the client before its screen is read.
        world.tick(1);
        DragonFeederScreen screen = assertInstanceOf(DragonFeederScreen.class, mc.screen);
        DragonFeederMenu menu = assertInstanceOf(DragonFeederMenu.class, mc.player.containerMenu);
        assertEquals(menu, screen.getMenu());
        assertEquals(world.player().containerMenu.containerId, menu.containerId);
        // The 36 slots of the player inventory (27 plus the hotbar) follow the feeder's slots, so
        // they are subtracted.
        int slots = menu.slots.size() - 36;
        // Rows are the slot count divided by 9, rounded up: 9 slots give (9+8)/9 = 1 row, 36 give
        // 44/9 = 4.
        assertEquals((slots + 8) / 9, menu.getRows());
        // Both sides are closed so the next call starts with no open screen or menu.
        mc.setScreen(null);
        world.player().closeContainer();
        return slots;
    }
}
