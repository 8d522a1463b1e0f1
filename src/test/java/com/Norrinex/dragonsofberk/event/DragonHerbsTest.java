/*
 * Checks what dragon nip does when used on a wild or a tamed dragon, and when breaking a log drops
 * dragon root. Each test instance boots a world from Launcher, lays a stone floor at a spot of its
 * own and places the player on it. The nip test uses one stack of 5 and tracks its count and the
 * player's messages; the root test sets the configured drop chance, rebuilds and breaks one log,
 * and counts root items around it, restoring the chance at the end.
 */
package com.Norrinex.dragonsofberk.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Dragon nip given to a dragon, and dragon root from the logs of living trees. */
class DragonHerbsTest {
    /**
     * Each instance moves 500 blocks further along x, well past the 10 blocks of floor on each
     * side.
     */
    private static int nextX = 30_000;
    private final Launcher.World w = Launcher.boot(false);
    private final ServerLevel level = w.level();
    private final ServerPlayer player = w.player();
    private final BlockPos at;

    DragonHerbsTest() {
        at = new BlockPos(nextX, 64, 0);
        nextX += 500;
        for (int x = -10; x <= 10; x++)
            for (int z = -10; z <= 10; z++) level.setBlock(at.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        // Without creative instant-build, the nip stack shrinks as it is used, which the count
        // checks rely on.
        player.getAbilities().instabuild = false;
    }

    /**
     * The dragon stands 3 blocks south of the player and dx blocks along x.
     */
    private NightFury dragon(double dx) {
        NightFury d = ModEntities.NIGHT_FURY.get().create(level);
        d.moveTo(at.getX() + 0.5 + dx, at.getY(), at.getZ() + 3.5, 0.0F, 0.0F);
        level.addFreshEntity(d);
        return d;
    }

    @Test
    void nipCalmsAWildDragonOrTreatsATameOneAndIsUsedUpElseTellsWhy() {
        // Five herbs: one used on the wild dragon, one on the tamed one, leaving 3.
        ItemStack nip = new ItemStack(ModItems.DRAGON_NIP.get(), 5);
        player.setItemInHand(InteractionHand.MAIN_HAND, nip);
        NightFury wild = dragon(-4);
        assertTrue(player.interactOn(wild, InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(wild.isCalmed());
        assertEquals(4, nip.getCount(), "used up on the wild dragon");

        NightFury mine = dragon(4);
        mine.tame(player);
        // Half health leaves room for the treatment to show.
        mine.setHealth(mine.getMaxHealth() / 2);
        float hurt = mine.getHealth();
        player.interactOn(mine, InteractionHand.MAIN_HAND);
        assertTrue(mine.getHealth() > hurt, "treated");
        assertEquals(3, nip.getCount());

        // Any other outcome keeps the herb and tells why.
        int seen = player.getReceivedMessages().size();
        // The wild dragon is already calm, and the tamed one is still on cooldown from its
        // treatment.
        player.interactOn(wild, InteractionHand.MAIN_HAND);
        player.interactOn(mine, InteractionHand.MAIN_HAND);
        assertEquals(3, nip.getCount());
        // Each key ends with the result's enum name in lower case, for example ALREADY_CALM
        // becomes already_calm.
        assertEquals(List.of("message.dragonsofberk.dragon_nip." + ADragonBase.NipResult.ALREADY_CALM.name().toLowerCase(),
                "message.dragonsofberk.dragon_nip." + ADragonBase.NipResult.COOLDOWN.name().toLowerCase()), w.messagesSince(seen));
    }

    @Test
    void breakingALogNearNaturalLeavesDropsDragonRootAtTheConfiguredChance() {
        var chance = ModConfigs.damageConfig.rootDropChancePercent;
        // The old value is kept so finally can restore it even if an assertion fails.
        double before = chance.get();
        BlockPos log = at.offset(2, 0, 2);
        // Counts items within 3 blocks of the log.
        AABB around = new AABB(log).inflate(3);
        try {
            chance.set(100.0);
            // Persistent leaves are marked as placed, not grown, so they must not count as a
            // living tree.
            level.setBlock(at.offset(2, 3, 4), Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), 3);
            level.setBlock(log, Blocks.OAK_LOG.defaultBlockState(), 3);
            player.gameMode.destroyBlock(log);
            assertEquals(0, roots(around), "placed leaves don't make a living tree");

            // The same leaves without the persistent flag make a natural tree next to the log.
            level.setBlock(at.offset(2, 3, 4), Blocks.OAK_LEAVES.defaultBlockState(), 3);
            level.setBlock(log, Blocks.OAK_LOG.defaultBlockState(), 3);
            player.gameMode.destroyBlock(log);
            assertEquals(1, roots(around), "100%: a root drops");

            chance.set(0.0);
            level.setBlock(log, Blocks.OAK_LOG.defaultBlockState(), 3);
            player.gameMode.destroyBlock(log);
            // The count stays 1, the root from the earlier break still lying there, so no new root
            // dropped at 0%.
            assertEquals(1, roots(around), "0%: none");
        } finally {
            chance.set(before);
        }
    }

    private int roots(AABB around) {
        // Adds up the stack counts of dragon root items only, so other drops such as the log are
        // ignored.
        return level.getEntitiesOfClass(ItemEntity.class, around).stream()
                .filter(e -> e.getItem().is(ModItems.DRAGON_ROOT.get())).mapToInt(e -> e.getItem().getCount()).sum();
    }
}
