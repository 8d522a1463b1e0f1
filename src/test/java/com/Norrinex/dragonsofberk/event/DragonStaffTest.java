/*
 * Drives the Dragon Staff and the iob dragon tp command in a booted server world, and checks the
 * translation keys the player is sent back. Each test instance claims its own paved area further
 * along x and centres the player on it. riddenAndLeft binds a tamed Night Fury to him by a ride
 * and parks it at an offset. useStaff or the command then moves it. The staff's cooldown persists
 * between uses, so the tests tick 1200 before relying on a fresh call.
 */
package com.Norrinex.dragonsofberk.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.EventHooks;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The Dragon Staff calls the owner's last ridden dragon; /iob dragon tp sends it to a player. */
class DragonStaffTest {
    /**
     * Static, so each instance starts 2000 blocks further along x than the last, e.g. 40000, then
     * 42000. This keeps dragons left by one test outside the 40-block distance checks of the next.
     */
    private static int nextX = 40_000;
    /**
     * Java initialises fields in textual order, so this must come before level and player, which
     * read from it.
     */
    private final Launcher.World w = Launcher.boot(false);
    private final ServerLevel level = w.level();
    private final ServerPlayer player = w.player();
    private final BlockPos at;

    DragonStaffTest() {
        at = new BlockPos(nextX, 64, 0);
        nextX += 2000;
        // Paves an 81 by 81 square one block below the centre, x and z from -40 to 40, for the
        // player and for dragons that arrive near him.
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 40; z++) level.setBlock(at.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        // Adding 0.5 puts the player on the block's centre, the point every later distance is
        // measured from.
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
    }

    /** A dragon of the player's that he rode and left at (dx, dz) from the centre. */
    private NightFury riddenAndLeft(double dx, double dz) {
        // The dragon is created at the player and tamed to him before the forced ride; riding and
        // dismounting is what makes it his last ridden dragon.
        NightFury dragon = ModEntities.NIGHT_FURY.get().create(level);
        dragon.moveTo(player.getX(), player.getY(), player.getZ(), 0.0F, 0.0F);
        dragon.tame(player);
        level.addFreshEntity(dragon);
        assertTrue(player.startRiding(dragon, true));
        player.stopRiding();
        // Parking spots such as 60 or 300 blocks away lie outside the centre square, so an 11 by
        // 11 patch is paved there too; the casts truncate, e.g. dx 30 gives x from 25 to 35.
        for (int x = -5; x <= 5; x++)
            for (int z = -5; z <= 5; z++) level.setBlock(at.offset((int) dx + x, -1, (int) dz + z), Blocks.STONE.defaultBlockState(), 3);
        // The dragon is parked only after the dismount, and the player is reset to the centre, so
        // the distance between them is exactly the given offset.
        dragon.moveTo(at.getX() + 0.5 + dx, at.getY(), at.getZ() + 0.5 + dz, 0.0F, 0.0F);
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        return dragon;
    }

    private List<String> useStaff() {
        // Counting first lets messagesSince return only the keys this use produced.
        int seen = player.getReceivedMessages().size();
        ItemStack staff = new ItemStack(ModItems.DRAGON_STAFF.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, staff);
        // A fresh stack each call; the use is asserted to consume the action even when it is
        // refused, since the dead and cooldown cases go through here too.
        assertTrue(staff.use(level, player, InteractionHand.MAIN_HAND).getResult().consumesAction());
        return w.messagesSince(seen);
    }

    @Test
    void staffSummonsTheLastRiddenDragonButNotADeadOneNorDuringItsCooldown() {
        NightFury dead = riddenAndLeft(30, 0);
        dead.kill();
        // One tick after the kill, before the staff looks for the dragon.
        w.tick(1);
        assertEquals(List.of("dragonsofberk.whistle.dead"), useStaff());

        // Riding a second dragon makes it the last ridden one. At 60 blocks it is within 40 of the
        // player right after the use, with no ticks in between.
        NightFury dragon = riddenAndLeft(0, 60);
        assertEquals(List.of("dragonsofberk.whistle.arriving"), useStaff());
        assertTrue(dragon.distanceTo(player) < 40, "brought near the player: " + dragon.distanceTo(player));
        assertTrue(dragon.isDragonFollowing());

        // The same player calling again straight after a successful call is refused.
        assertEquals(List.of("dragonsofberk.whistle.cooldown"), useStaff(), "refused during its cooldown");

        // Once the minute has passed, a dragon far away is called and arrives after its flight.
        NightFury far = riddenAndLeft(0, -300);
        // 1200 ticks is a minute at 20 ticks a second. From 300 blocks the reply is
        // on_way_same_dim rather than arriving, and the 400 ticks that follow let the flight
        // finish.
        w.tick(1200);
        assertEquals(List.of("dragonsofberk.whistle.on_way_same_dim"), useStaff());
        w.tick(400);
        // The dragon is looked up again by UUID rather than through far, which checks that a
        // living Night Fury with that id is in the level after the flight.
        Entity arrived = level.getEntity(far.getUUID());
        assertTrue(arrived instanceof NightFury && arrived.isAlive());
        assertTrue(arrived.distanceTo(player) < 40, "arrived next to the player: " + arrived.distanceTo(player));
    }

    @Test
    void iobDragonTpTeleportsTheDragonToANamedPlayer() {
        // At 300 blocks the dragon can't be within 40 of the player unless the command moves it,
        // since no ticks pass before the check.
        NightFury dragon = riddenAndLeft(0, -300);
        // The binding outlives a logout.
        EventHooks.firePlayerLoggedOut(player);
        EventHooks.firePlayerLoggedIn(player);
        // The command names the player by his profile name; the keys it says come back as a list.
        List<String> said = w.runCommand("iob dragon tp " + player.getGameProfile().getName());
        assertEquals(List.of("dragonsofberk.whistle.teleported"), said);
        Entity arrived = level.getEntity(dragon.getUUID());
        assertTrue(arrived instanceof NightFury && arrived.isAlive());
        assertTrue(arrived.distanceTo(player) < 40, "next to the player: " + arrived.distanceTo(player));
    }

    @Test
    void aDragonOnItsWayThatIsSentToAnotherPlayerStaysWithHer() {
        // The staff call puts the dragon in flight toward the caller before the command redirects
        // it.
        NightFury far = riddenAndLeft(0, -300);
        w.tick(1200); // past the staff's cooldown, whatever ran before
        assertEquals(List.of("dragonsofberk.whistle.on_way_same_dim"), useStaff());
        // A second player 600 blocks along x, standing on her own 21 by 21 paved square.
        ServerPlayer astrid = new ServerPlayer(w.server(), level, new GameProfile(UUID.randomUUID(), "Astrid"));
        BlockPos her = at.offset(600, 0, 0);
        for (int x = -10; x <= 10; x++)
            for (int z = -10; z <= 10; z++) level.setBlock(her.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        astrid.moveTo(her.getX() + 0.5, her.getY(), her.getZ() + 0.5, 0.0F, 0.0F);
        // addNewPlayer puts her in the level, and adding her to the player list lets the command
        // resolve the name Astrid.
        level.addNewPlayer(astrid); // she joins the server
        w.server().getPlayerList().addPlayer(astrid);
        assertEquals(List.of("dragonsofberk.whistle.teleported"), w.runCommand("iob dragon tp Astrid"));
        // This is more than the 400 ticks the staff's flight took in the first test, so the check
        // below catches a dragon pulled back to the caller when that flight would have ended.
        w.tick(420); // past the staff's flight time
        Entity arrived = level.getEntity(far.getUUID());
        assertTrue(arrived.distanceTo(astrid) < 40, "still with her: " + arrived.distanceTo(astrid));
    }
}
