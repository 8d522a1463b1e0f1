/*
 * Checks, on a Stormcutter in a DragonArena, that sneak-clicks by its owner step it through its
 * commands, that the chosen command survives a save and reload, and that /iob dragon tp brings it
 * beside its owner or a named player. The order helper returns only the chat lines produced by one
 * sneak-click, and each test reads the first of them to see which command took. The reload helper
 * swaps in a new entity, so callers must keep the dragon it returns. The whistle tests first ride
 * the dragon and get off, then move the target player away, and seed the randomness before the
 * command so that where it arrives does not change from run to run.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** A tamed dragon obeys sit, follow and wander (owner sneaks and uses an empty hand), keeps its state across save and load, and comes where /iob dragon tp sends it. */
class DragonCommandsTest {

    /**
     * Counts the owner's messages before the click, so messagesSince returns only the replies to
     * this one interaction. The sneak key is released afterwards, so a later interactOn is a plain
     * use and not another order.
     */
    private static List<String> order(DragonArena arena, ServerPlayer owner, ADragonBase dragon) {
        int seen = owner.getReceivedMessages().size();
        owner.setShiftKeyDown(true);
        owner.interactOn(dragon, InteractionHand.MAIN_HAND);
        owner.setShiftKeyDown(false);
        return arena.world.messagesSince(seen);
    }

    /**
     * Writes the dragon to a fresh tag and discards the old entity, then adds one that
     * EntityType.create builds from that tag. The returned object is a different dragon carrying
     * the saved state, so the caller must replace its reference with it. The assertion fails the
     * test if save returned false.
     */
    private static ADragonBase reload(DragonArena arena, ADragonBase dragon) {
        CompoundTag tag = new CompoundTag();
        assertTrue(dragon.save(tag));
        dragon.discard();
        ADragonBase loaded = (ADragonBase) EntityType.create(tag, arena.level).orElseThrow();
        arena.level.addFreshEntity(loaded);
        return loaded;
    }

    @Test
    void obeysSitFollowAndWanderAndKeepsThemAcrossSaveAndLoad() {
        DragonArena arena = new DragonArena();
        arena.level.setDayTime(1000);
        ADragonBase dragon = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre);
        ServerPlayer owner = arena.survivor(arena.centre.east(4));
        dragon.tameWithName(owner);
        assertTrue(dragon.isDragonSitting(), "tamed, it sits");

        // From sitting, the first order gives wander, and wander also clears sitting; the order of
        // commands is sit, wander, follow, then sit again.
        assertTrue(order(arena, owner, dragon).get(0).contains("command.wander"));
        assertTrue(dragon.isDragonWandering() && !dragon.isDragonSitting());
        Vec3 start = dragon.position();
        // Ticks one at a time, for at most 3000 ticks, and stops as soon as the dragon is 3 blocks
        // from where it started. A dragon that never moves runs out the loop and fails the
        // assertion below.
        for (int i = 0; i < 3000 && dragon.position().distanceTo(start) < 3; i++) arena.tick(1);
        assertTrue(dragon.position().distanceTo(start) >= 3, "wandering, it walks about");

        // The second order changes wander to follow. The reload right after it makes the next
        // check cover the saved command, taming and owner.
        assertTrue(order(arena, owner, dragon).get(0).contains("command.follow"));
        dragon = reload(arena, dragon);
        assertTrue(dragon.isDragonFollowing() && dragon.isTame() && dragon.isOwnedBy(owner), "following and owned after a reload");
        // The owner is put 30 blocks east of the dragon. After 200 ticks a following dragon must
        // be within 12 blocks, so it has closed more than 18 of those blocks.
        owner.moveTo(dragon.getX() + 30, 64, dragon.getZ(), 0, 0);
        arena.tick(200);
        assertTrue(dragon.distanceTo(owner) < 12, "following, it comes after its owner: " + dragon.distanceTo(owner));

        // The third order brings it back to sit, which completes the cycle.
        assertTrue(order(arena, owner, dragon).get(0).contains("command.sit"));
        dragon = reload(arena, dragon);
        assertTrue(dragon.isDragonSitting(), "sitting after a reload");
        // The same sitting state is also checked as the raw command number read back after the
        // reload, which is 2 here.
        assertEquals(2, dragon.getCommand());
        Vec3 seat = dragon.position();
        // This is the same 30-block move as for follow, but a sitting dragon must end within half
        // a block of its seat.
        owner.moveTo(dragon.getX() + 30, 64, dragon.getZ(), 0, 0);
        arena.tick(200);
        assertTrue(dragon.position().distanceTo(seat) < 0.5, "sitting, it stays put");
        dragon.discard();
    }

    /** Its owner rode it and got off, far from where it is sent. */
    private static ADragonBase riddenAndLeft(DragonArena arena, ServerPlayer owner) {
        ADragonBase dragon = arena.mounted(ModEntities.STORMCUTTER.get(), owner);
        owner.stopRiding();
        return dragon;
    }

    /**
     * Runs the command, then looks the dragon up again by UUID and does not use the reference
     * passed in; the checks and the discard apply to the dragon found by that lookup. After 600
     * ticks it must be on the ground, sitting, not flying, and within 5 blocks of beside.
     */
    private static void landsAndSitsBeside(DragonArena arena, ADragonBase dragon, String command, ServerPlayer beside) {
        arena.level.random.setSeed(3); // where it arrives, whatever ran before in this JVM
        // The reply must be exactly one line, the whistle.teleported key; any other output or any
        // extra line fails the test.
        assertEquals(List.of("dragonsofberk.whistle.teleported"), arena.world.runCommand(command));
        ADragonBase arrived = (ADragonBase) arena.level.getEntity(dragon.getUUID());
        arrived.getRandom().setSeed(3); // and its own rolls: called to its owner, it lands 7 to 8 blocks off, so it must walk in
        // Gives it 600 ticks to land and then walk in from the 7 to 8 blocks noted above, before
        // the 5-block check.
        arena.tick(600);
        assertTrue(arrived.isDragonSitting() && !arrived.isFlying() && arrived.onGround(), "it lands and sits");
        assertTrue(arrived.distanceTo(beside) < 5, "beside " + beside.getName().getString() + ": " + arrived.distanceTo(beside));
        arrived.discard();
    }

    @Test
    void calledByTheWhistlesTeleportItLandsAndSitsBesideItsOwner() {
        DragonArena arena = new DragonArena();
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        ADragonBase dragon = riddenAndLeft(arena, owner);
        // The owner moves about 60 blocks east after getting off, so the dragon has to be carried
        // across that gap by the command.
        owner.moveTo(arena.centre.getX() + 60.5, 64, 0.5, 0, 0);
        landsAndSitsBeside(arena, dragon, "/iob dragon tp", owner);
    }

    @Test
    void sentToAnotherPlayerItLandsAndSitsBesideThatPlayerWhileItsOwnerIsFarAway() {
        DragonArena arena = new DragonArena();
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        ADragonBase dragon = riddenAndLeft(arena, owner);
        // Astrid is built directly and registered with both the level and the player list, so the
        // command can find her by name. The last two lines of the test remove her from both.
        ServerPlayer astrid = new ServerPlayer(arena.world.server(), arena.level, new GameProfile(UUID.randomUUID(), "Astrid"));
        astrid.moveTo(arena.centre.getX() + 40.5, 64, 0.5, 0, 0);
        arena.level.addNewPlayer(astrid); // she joins the server
        arena.world.server().getPlayerList().addPlayer(astrid);
        // A stone block 3000 blocks east of the centre, one block down, gives the owner a place to
        // stand far from Astrid. A dragon that arrives beside Astrid therefore shows that the
        // named player was used as the target.
        BlockPos far = arena.centre.offset(3000, -1, 0);
        arena.level.setBlock(far, Blocks.STONE.defaultBlockState(), 3);
        owner.moveTo(far.getX() + 0.5, 64, 0.5, 0, 0);
        landsAndSitsBeside(arena, dragon, "/iob dragon tp Astrid", astrid);
        astrid.discard();
        arena.world.server().getPlayerList().remove(astrid);
    }
}
