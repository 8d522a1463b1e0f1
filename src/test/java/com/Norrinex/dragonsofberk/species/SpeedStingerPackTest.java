/*
 * Checks Speed Stinger packs in one world booted once for the class. Members find a leader, take
 * over its target and join a new leader when theirs dies. They also follow a leader that has moved
 * away, paralyse with their bite and ignore a leader aimed at another Stinger. Each test lays its
 * own grass patch at a separate x (3000, 4000 or 5000), far enough apart that the packs do not
 * mix.
 */
package com.Norrinex.dragonsofberk.species;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStinger;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstingerleader.SpeedStingerLeader;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Speed Stinger members join the nearest leader and take over its target (SpeedStingerPackAI). */
class SpeedStingerPackTest {
    private static Launcher.World w;
    private static ServerLevel level;

    @BeforeAll
    static void boot() {
        w = Launcher.boot(false);
        level = w.level();
    }

    /**
     * A square of side 2 × size + 1, so size 30 gives 61 by 61 blocks.
     */
    private static void ground(int x0, int z0, int size) {
        for (int x = x0 - size; x <= x0 + size; x++)
            for (int z = z0 - size; z <= z0 + size; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
    }

    private static <T extends ADragonBase> T spawn(EntityType<T> type, int x, int z) {
        return type.spawn(level, new BlockPos(x, 64, z), MobSpawnType.SPAWN_EGG);
    }

    @Test
    void packMembersFollowTheirLeadersTarget() {
        ground(3000, 0, 30);
        SpeedStingerLeader leader = spawn(ModEntities.SPEED_STINGER_LEADER.get(), 3000, 0);
        SpeedStinger a = spawn(ModEntities.SPEED_STINGER.get(), 3004, 2);
        SpeedStinger b = spawn(ModEntities.SPEED_STINGER.get(), 2996, -3);
        ADragonBase prey = spawn(ModEntities.GRONCKLE.get(), 3010, 10);
        w.tick(25); // members look for a leader once a second
        assertSame(leader, a.getLeader());
        assertSame(leader, b.getLeader());

        // Before the leader has a target, the member has none either.
        assertNull(a.getTarget());
        leader.setTarget(prey);
        // Five ticks are enough for the members to copy the leader's new target.
        w.tick(5);
        assertSame(prey, a.getTarget());
        assertSame(prey, b.getTarget());

        leader.kill();
        // The replacement leader stands 12 blocks south of the dead one's spot, still on the
        // patch.
        SpeedStingerLeader next = spawn(ModEntities.SPEED_STINGER_LEADER.get(), 3000, 12);
        w.tick(25);
        assertSame(next, a.getLeader(), "a member whose leader died joins another");
    }

    @Test
    void membersFollowTheirLeaderAndTheirBiteParalyses() {
        // The patch covers x 4940 to 5060, so both the leader's start at 4960 and the spot it is
        // moved to, 5010, are on ground.
        ground(5000, 0, 60);
        SpeedStingerLeader leader = spawn(ModEntities.SPEED_STINGER_LEADER.get(), 4960, 0);
        SpeedStinger member = spawn(ModEntities.SPEED_STINGER.get(), 4963, 2);
        w.tick(25);
        assertSame(leader, member.getLeader());
        // Without AI the moved leader stays put, so the member has to close a fixed gap of about
        // 47 blocks.
        leader.setNoAi(true);
        leader.moveTo(5010.5, 64, 0.5, 0.0F, 0.0F); // the leader has gone 50 blocks on
        for (int i = 0; i < 400 && member.distanceTo(leader) > 8; i++) w.tick(1);
        assertTrue(member.distanceTo(leader) <= 8, () -> "the member follows it: " + member.distanceTo(leader));

        // The prey appears two blocks east of wherever the member stopped, and without AI it does
        // not run away.
        ADragonBase prey = spawn(ModEntities.GRONCKLE.get(), (int) member.getX() + 2, (int) member.getZ());
        prey.setNoAi(true);
        float full = prey.getHealth();
        member.setTarget(prey);
        // Ticks until the first health loss, with a limit of 100 ticks.
        for (int i = 0; i < 100 && prey.getHealth() == full; i++) w.tick(1);
        assertTrue(prey.getHealth() < full, "it bites");
        assertTrue(prey.hasEffect(ModMobEffects.STUNNED), "and the bite paralyses");
    }

    @Test
    void membersIgnoreALeaderAimingAtAStinger() {
        ground(4000, 0, 40);
        SpeedStingerLeader leader = spawn(ModEntities.SPEED_STINGER_LEADER.get(), 4000, 0);
        SpeedStinger near = spawn(ModEntities.SPEED_STINGER.get(), 4003, 0);
        w.tick(25);
        assertSame(leader, near.getLeader());

        // A leader aiming at one of the pack is not followed.
        SpeedStinger stray = spawn(ModEntities.SPEED_STINGER.get(), 4000, -30);
        leader.setTarget(stray);
        w.tick(5);
        assertNotEquals(stray, near.getTarget());
    }
}
