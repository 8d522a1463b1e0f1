/*
 * Checks that a mounted player's NightFury goes with him through teleports and dimension changes,
 * and that a dragon he has just left follows him through a portal. One world is booted for the
 * whole class, and a nether level is built and added to its server before any test. Each
 * constructor dismounts the player, lets 10 ticks pass, returns him to the overworld, and lays
 * stone in both levels where the tests send him. The mounted helper seats the player on a freshly
 * tamed dragon, and toNether builds the transition to a point 50 blocks east in the nether.
 */
package com.Norrinex.dragonsofberk.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** A rider's dragon goes where he goes: teleports and portals. */
class DragonFollowTest {
    private static Launcher.World w;
    private static ServerLevel overworld;
    private static ServerLevel nether;
    /**
     * Each instance adds 1000, more than the 121 blocks of floor along x.
     */
    private static int nextX = 50_000;
    private final ServerPlayer player = w.player();
    private final BlockPos at;

    @BeforeAll
    static void start() {
        w = Launcher.boot(false);
        overworld = w.level();
        // The nether level is built for the same server and registered with it, so transitions can
        // target it.
        nether = new ServerLevel(w.server(), Level.NETHER);
        w.server().addLevel(nether);
    }

    DragonFollowTest() {
        at = new BlockPos(nextX, 64, 0);
        nextX += 1000;
        player.stopRiding();
        w.tick(10); // long enough that a dragon he just left no longer follows him
        // An earlier test can leave the player in the nether, so he is brought back first.
        if (player.level() != overworld) player.changeDimension(new DimensionTransition(overworld, Vec3.atBottomCenterOf(at), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        // Stone from x -10 to 110 and z -10 to 10 under the spot in both levels, covering the
        // targets 50 and 100 blocks east.
        for (ServerLevel l : new ServerLevel[] {overworld, nether})
            for (int x = -10; x <= 110; x++)
                for (int z = -10; z <= 10; z++) l.setBlock(at.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
    }

    /**
     * The dragon is placed at the player's position and tamed before entering the level; the
     * forced mount must succeed.
     */
    private NightFury mounted() {
        NightFury dragon = ModEntities.NIGHT_FURY.get().create(overworld);
        dragon.moveTo(player.getX(), player.getY(), player.getZ(), 0.0F, 0.0F);
        dragon.tame(player);
        overworld.addFreshEntity(dragon);
        assertTrue(player.startRiding(dragon, true));
        return dragon;
    }

    private DimensionTransition toNether() {
        // Zero velocity, yaw and pitch, and DO_NOTHING afterwards; the target lies on the nether
        // floor.
        return new DimensionTransition(nether, Vec3.atBottomCenterOf(at.offset(50, 0, 0)), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING);
    }

    @Test
    void aMountedPlayersTeleportTakesHisDragonWithHim() {
        NightFury dragon = mounted();
        Vec3 to = Vec3.atBottomCenterOf(at.offset(100, 0, 0));
        player.teleportTo(overworld, to.x, to.y, to.z, Set.of(), 0, 0);
        w.tick(7); // he goes first; his dragon is brought to him and he is seated again
        // The dragon must end within 0.01 of the exact target.
        assertTrue(dragon.position().distanceTo(to) < 0.01, "the dragon is there: " + dragon.position());
        assertSame(dragon, player.getVehicle(), "with him on its back");
        player.stopRiding();
    }

    @Test
    void aMountedPlayerTeleportedToAnotherDimensionArrivesThereOnHisDragon() {
        NightFury dragon = mounted();
        Vec3 to = Vec3.atBottomCenterOf(at.offset(50, 0, 0));
        // The cross-dimension teleport must report success.
        assertTrue(player.teleportTo(nether, to.x, to.y, to.z, Set.of(), 0, 0));
        w.tick(20);
        assertSame(nether, player.level());
        // The player is allowed up to 3 blocks from the target.
        assertTrue(player.position().distanceTo(to) < 3, "he is where he was sent: " + player.position());
        // The UUID is compared rather than the object, since a change of dimension gives the
        // dragon a new entity object.
        assertEquals(dragon.getUUID(), player.getVehicle().getUUID(), "on his own dragon");
        assertSame(nether, player.getVehicle().level());
        player.stopRiding();
    }

    @Test
    void throughAPortalTheDragonAndItsRiderGoTogether() {
        NightFury dragon = mounted();
        // The rider on his own is held back: his dragon takes the portal.
        assertNull(player.changeDimension(toNether()));
        assertSame(overworld, player.level());
        // The portal taken by the dragon must carry the rider with it.
        Entity arrived = dragon.changeDimension(toNether());
        assertSame(nether, arrived.level());
        assertSame(nether, player.level());
        // The rider sits on the new entity from the nether, not the old one.
        assertSame(arrived, player.getVehicle());
        player.stopRiding();
    }

    @Test
    void aPlayerWhoJustLeftHisDragonIsFollowedThroughThePortalAndSeatedAgain() {
        NightFury dragon = mounted();
        player.stopRiding();
        // The player dismounted on this same tick, so he is still within the follow window.
        assertNotNull(player.changeDimension(toNether()), "the player goes through");
        Entity followed = nether.getEntity(dragon.getUUID());
        assertTrue(followed instanceof NightFury, "the dragon came along");
        assertSame(followed, player.getVehicle(), "and he rides it again");
        player.stopRiding(); // a seat that doesn't hold is taken again over the next ticks
        w.tick(20);
        assertSame(followed, player.getVehicle());
        // Exactly one NightFury near him shows the dragon was moved rather than copied.
        assertEquals(1, nether.getEntitiesOfClass(NightFury.class, player.getBoundingBox().inflate(10)).size());
        player.stopRiding();
    }

    @Test
    void aPlayerWhoLeftHisDragonAWhileAgoGoesThroughAlone() {
        NightFury dragon = mounted();
        player.stopRiding();
        // Ten ticks, the same wait as in the constructor, is long enough that the dragon no longer
        // follows.
        w.tick(10);
        assertNotNull(player.changeDimension(toNether()));
        // The dragon stays in the overworld and still exists there.
        assertSame(overworld, dragon.level());
        assertTrue(dragon.isAlive() && !dragon.isRemoved(), "his dragon stays where he left it");
        assertNull(player.getVehicle());
    }
}
