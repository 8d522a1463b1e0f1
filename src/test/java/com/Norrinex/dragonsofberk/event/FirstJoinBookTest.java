/*
 * Checks that the Book of Dragons is handed out on a player's first login only. It counts the
 * books in his inventory after each login event, including for a new player object loaded from his
 * saved data with its inventory emptied.
 */
package com.Norrinex.dragonsofberk.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Norrinex.dragonsofberk.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.EventHooks;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The Book of Dragons on a player's first join, and never again. */
class FirstJoinBookTest {

    private static int books(Player player) {
        // Adds stack counts across every slot, so two books in one stack count as two.
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(ModItems.BOOK_OF_DRAGONS.get())) n += player.getInventory().getItem(i).getCount();
        }
        return n;
    }

    @Test
    void aPlayerGetsTheBookOnceAndNeverAgain() {
        Launcher.World w = Launcher.boot(false);
        ServerPlayer player = w.player();
        // The book is already there straight after boot, before this test fires any login event.
        assertEquals(1, books(player), "first join");
        EventHooks.firePlayerLoggedIn(player);
        assertEquals(1, books(player), "joining again gives no second book");

        // Even after his saved data is loaded anew and the book is gone.
        CompoundTag saved = player.saveWithoutId(new CompoundTag());
        ServerPlayer again = new ServerPlayer(w.server(), w.level(), player.getGameProfile());
        again.load(saved);
        again.getInventory().clearContent();
        EventHooks.firePlayerLoggedIn(again);
        assertEquals(0, books(again));
    }
}
