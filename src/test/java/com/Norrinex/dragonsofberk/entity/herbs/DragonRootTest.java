/*
 * Throws a dragon root, or places a root lure directly, in a booted world and checks how wild
 * dragons answer it. Each test saves the root settings in ModConfigs.damageConfig, overrides them,
 * and restores them in finally, so the configuration is put back even when an assertion fails. The
 * first test follows a root from the throw, to the landed DragonRootLure, to its expiry. The
 * second checks that dragons inside the frenzy radius turn on the nearest living thing, and that
 * those drawn from farther turn only once inside it.
 */
package com.Norrinex.dragonsofberk.entity.herbs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonDamageConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** A thrown dragon root lands as a lure that draws the wild dragons within its radius for its configured time. */
class DragonRootTest {

    @Test
    void thrownRootLandsAsALureThatDrawsWildDragonsInItsRadiusForItsTime() {
        Launcher.World w = Launcher.boot(false);
        ServerLevel level = w.level();
        ServerPlayer player = w.player();
        DragonDamageConfig cfg = ModConfigs.damageConfig;
        int radiusBefore = cfg.rootLureRadius.get(), secondsBefore = cfg.rootLureSeconds.get();
        // Radius 12 and 5 seconds: a dragon 11 blocks away is inside and one 20 away is outside,
        // and the lure lasts 100 ticks.
        cfg.rootLureRadius.set(12);
        cfg.rootLureSeconds.set(5);
        try {
            // An 81 by 81 grass floor at y 63 around x 6000, so anything landing rests at y 64.
            for (int x = 6000 - 40; x <= 6000 + 40; x++)
                for (int z = -40; z <= 40; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            // Yaw 0 faces +z and pitch 30 looks partly down, so the root lands ahead in z.
            player.moveTo(6000.5, 64, 0.5, 0.0F, 30.0F);
            ItemStack roots = new ItemStack(ModItems.DRAGON_ROOT.get(), 2);
            player.setItemInHand(InteractionHand.MAIN_HAND, roots);
            // Use throws one of the two roots and leaves one.
            assertTrue(roots.use(level, player, InteractionHand.MAIN_HAND).getResult().consumesAction());
            assertEquals(1, roots.getCount());
            AABB around = new AABB(new BlockPos(6000, 64, 0)).inflate(30);
            // Exactly one root is in flight within 30 blocks.
            assertEquals(1, level.getEntitiesOfClass(ThrownDragonRoot.class, around).size());

            // After 40 ticks the flying root is gone and exactly one lure has taken its place.
            w.tick(40);
            assertTrue(level.getEntitiesOfClass(ThrownDragonRoot.class, around).isEmpty());
            List<DragonRootLure> lures = level.getEntitiesOfClass(DragonRootLure.class, around);
            assertEquals(1, lures.size());
            DragonRootLure lure = lures.get(0);
            BlockPos at = lure.blockPosition();
            assertEquals(64, at.getY(), "the lure lies on the ground");
            assertTrue(at.getZ() > 1, "it landed ahead of the player: " + at);

            // Both dragons stand level with the lure along x: one 11 blocks east, inside radius
            // 12, and one 20 blocks west, outside it.
            ADragonBase near = ModEntities.SPEED_STINGER.get().spawn(level, at.offset(11, 0, 0), MobSpawnType.SPAWN_EGG);
            ADragonBase far = ModEntities.SPEED_STINGER.get().spawn(level, at.offset(-20, 0, 0), MobSpawnType.SPAWN_EGG);
            w.tick(20); // the lure calls once a second
            assertEquals(at, near.getLurePos());
            assertNull(far.getLurePos());
            w.tick(20);
            // After 20 more ticks the drawn dragon is within 7 blocks of the lure.
            assertTrue(near.distanceToSqr(lure) < 7 * 7, () -> "drawn dragon at " + near.distanceTo(lure));

            // Its time (5 s from landing) runs out: it crumbles and lets go of the dragons.
            w.tick(99 - lure.tickCount);
            // The test ticks up to the lure's 99th tick. With 5 seconds being 100 ticks it is
            // still present, and one more tick removes it.
            assertTrue(!lure.isRemoved());
            w.tick(1);
            assertTrue(lure.isRemoved());
            // 40 ticks after the lure crumbles, the near dragon's lure position is cleared.
            w.tick(40);
            assertNull(near.getLurePos());
        } finally {
            cfg.rootLureRadius.set(radiusBefore);
            cfg.rootLureSeconds.set(secondsBefore);
        }
    }

    @Test
    void wildDragonsWithinTheFrenzyRadiusOfARootTurnOnTheNearestLivingThing() {
        Launcher.World w = Launcher.boot(false);
        ServerLevel level = w.level();
        DragonDamageConfig cfg = ModConfigs.damageConfig;
        double before = cfg.rootFrenzyRadius.get();
        // Frenzy radius 6: the dragon spawned at x 6504 is about 4 blocks from the lure at 6500.5,
        // inside, and the one at 6488 is about 12 blocks away, outside.
        cfg.rootFrenzyRadius.set(6.0);
        try {
            for (int x = 6500 - 30; x <= 6500 + 30; x++)
                for (int z = -30; z <= 30; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            ADragonBase frenzied = ModEntities.GRONCKLE.get().spawn(level, new BlockPos(6504, 64, 0), MobSpawnType.SPAWN_EGG);
            ADragonBase prey = ModEntities.SPEED_STINGER.get().spawn(level, new BlockPos(6506, 64, 0), MobSpawnType.SPAWN_EGG);
            // The prey has no AI, so it stays where it was spawned.
            prey.setNoAi(true);
            ADragonBase calm = ModEntities.GRONCKLE.get().spawn(level, new BlockPos(6488, 64, 0), MobSpawnType.SPAWN_EGG);
            // The lure is placed directly at the centre of the floor, with no throw.
            level.addFreshEntity(new DragonRootLure(level, 6500.5, 64, 0.5, 0.0F));
            w.tick(2);
            assertSame(prey, frenzied.getTarget(), "within the frenzy radius it turns on the nearest living thing");
            assertNull(calm.getTarget(), "drawn from farther, it does not");
            // Up to 200 ticks for the calm dragon to take a target; by then it must be within 6
            // blocks of the lure.
            for (int i = 0; i < 200 && calm.getTarget() == null; i++) w.tick(1);
            assertTrue(calm.distanceToSqr(6500.5, 64, 0.5) <= 6 * 6, "it is drawn in: " + calm.position());
            assertNotNull(calm.getTarget(), "and there it turns too");
        } finally {
            cfg.rootFrenzyRadius.set(before);
        }
    }
}
