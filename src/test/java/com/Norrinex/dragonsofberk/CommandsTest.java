/*
 * Types two commands as the booted player through world.runCommand and checks both the returned
 * message keys and the world afterwards. The /bookdob test looks for the book in the inventory.
 * The teleport test sets up a tamed Night Fury far away and shows that a de-opped player is
 * refused and the dragon stays. It then ops the player and checks that the same dragon, looked up
 * by UUID, arrives nearby.
 */
package com.Norrinex.dragonsofberk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The two commands, typed as the player. */
class CommandsTest {

    /**
     * An instance field, so each test method boots its own world under JUnit's default per-method
     * instances.
     */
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
        NightFury dragon = ModEntities.NIGHT_FURY.get().create(world.level());
        // Set 300 blocks down the z axis, well past the 250 the refusal check demands and far
        // outside the 40 allowed after the teleport.
        dragon.moveTo(player.getX(), player.getY(), player.getZ() + 300, 0.0F, 0.0F);
        dragon.tame(player);
        world.level().addFreshEntity(dragon);
        Vec3 home = player.position();
        assertTrue(player.startRiding(dragon, true));
        player.stopRiding();
        // Puts the player back at the recorded spot after the dismount, so both distance checks
        // measure from home.
        player.moveTo(home.x, home.y, home.z);

        world.server().getPlayerList().deop(player.getGameProfile());
        // Without operator status the command fails; the check asks only for one reply mentioning
        // "command", not for an exact key.
        List<String> refused = world.runCommand("/iob dragon tp");
        assertEquals(1, refused.size());
        assertTrue(refused.get(0).contains("command"), refused.toString());
        assertTrue(dragon.isAlive() && dragon.distanceTo(player) > 250, "refused: the dragon stays");

        world.server().getPlayerList().op(player.getGameProfile());
        assertEquals(List.of("dragonsofberk.whistle.teleported"), world.runCommand("/iob dragon tp"));
        // The dragon is fetched again by UUID and must still be a living Night Fury after the
        // move.
        Entity arrived = world.level().getEntity(dragon.getUUID());
        assertTrue(arrived instanceof NightFury && arrived.isAlive());
        assertTrue(arrived.distanceTo(player) < 40, "brought to the player: " + arrived.distanceTo(player));
    }
}
