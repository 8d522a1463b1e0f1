package com.Norrinex.dragonsofberk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The two commands, typed as the player. */
class CommandsTest {

    private final Launcher.World world = Launcher.boot(false);

    @Test
    void bookdobGivesTheBookAndSaysSo() {
        ServerPlayer player = world.player();
        List<String> said = world.runCommand("/bookdob");
        assertEquals(List.of("command.dragonsofberk.bookdob.success"), said);
        assertTrue(player.getInventory().contains(new ItemStack(ModItems.BOOK_OF_DRAGONS.get())));
    }

    @Test
    void dragonTpNeedsPermissionLevelTwo() {
        ServerPlayer player = world.player();
        world.server().getPlayerList().deop(player.getGameProfile());
        assertFalse(player.createCommandSourceStack().hasPermission(2));
        List<String> refused = world.runCommand("/iob dragon tp");
        assertFalse(refused.isEmpty());
        assertTrue(refused.get(0).contains("command"), refused.toString());

        world.server().getPlayerList().op(player.getGameProfile());
        List<String> allowed = world.runCommand("/iob dragon tp");
        assertFalse(allowed.equals(refused), allowed.toString());
    }
}
