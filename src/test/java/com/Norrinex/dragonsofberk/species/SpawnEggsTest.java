/*
 * For every spawn egg the mod's creative tab lists, builds a grass patch with one water block,
 * uses the egg on the patch as the player would, and checks the result. Exactly one mob of the
 * egg's type must appear, the held stack must be used up, and the mob must survive and keep
 * ticking for 100 ticks. The egg count itself is fixed at 17.
 */
package com.Norrinex.dragonsofberk.species;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.registry.ModTab;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Every spawn egg the creative tab lists, used on a block as a player would, spawns its species, which then ticks. */
class SpawnEggsTest {

    @Test
    void everyTabSpawnEggSpawnsItsSpeciesWhichTicks() {
        Launcher.World w = Launcher.boot(false);
        ServerLevel level = w.level();
        CreativeModeTab tab = ModTab.IOB_TAB.get();
        // getDisplayItems is filled only once buildContents has run with these parameters.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, true, level.registryAccess()));
        List<ItemStack> eggs = tab.getDisplayItems().stream().filter(s -> s.getItem() instanceof SpawnEggItem).toList();
        assertEquals(17, eggs.size(), "spawn eggs in the tab");

        int x = 2000;
        for (ItemStack listed : eggs) {
            // The eggs are tested 40 blocks apart, starting at x 2040. Each patch is 25 blocks
            // wide, so neighbouring patches never touch.
            x += 40;
            for (int dx = -12; dx <= 12; dx++)
                for (int dz = -12; dz <= 12; dz++) level.setBlock(new BlockPos(x + dx, 63, dz), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            level.setBlock(new BlockPos(x, 63, 6), Blocks.WATER.defaultBlockState(), 3);
            BlockPos clicked = new BlockPos(x, 63, 0);
            EntityType<?> type = ((SpawnEggItem) listed.getItem()).getType(listed);
            // A copy is used, since the egg's use shrinks the stack and the tab's own stack must
            // stay as it is.
            ItemStack stack = listed.copy();
            w.player().setItemInHand(InteractionHand.MAIN_HAND, stack);
            // The hit is on the top face, at the block's centre raised by half a block, which is
            // its upper surface.
            stack.useOn(new UseOnContext(w.player(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(clicked).add(0, 0.5, 0), Direction.UP, clicked, false)));

            // Only entities of the egg's type within two blocks of the clicked block are counted.
            List<Entity> spawned = level.getEntities((Entity) null, new AABB(clicked).inflate(2), e -> e.getType() == type);
            assertEquals(1, spawned.size(), () -> "spawned by " + listed);
            Mob mob = (Mob) spawned.get(0);
            assertTrue(stack.isEmpty(), "the egg is used up");
            w.tick(100);
            assertTrue(mob.isAlive() && !mob.isRemoved(), () -> type + " died or vanished");
            // The tick count proves the mob was actually updated through all 100 ticks, not just
            // left alive.
            assertTrue(mob.tickCount >= 100, type.toString());
        }
        // The egg hand is cleared so a later test does not start with a leftover item.
        w.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }
}
