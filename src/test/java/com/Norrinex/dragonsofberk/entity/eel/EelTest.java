package com.Norrinex.dragonsofberk.entity.eel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The eel: caught with a water bucket and let out again; held (as the bucket), it sends untamed dragons away; killed, it drops its loot. */
class EelTest {

    @Test
    void eelCaughtInABucketScaresUntamedDragonsAway() {
        Launcher.World w = Launcher.boot(false);
        ServerLevel level = w.level();
        ServerPlayer player = w.player();
        for (int x = 5000 - 40; x <= 5000 + 40; x++)
            for (int z = -40; z <= 40; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        for (int x = 4995; x <= 4997; x++)
            for (int z = -1; z <= 1; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.WATER.defaultBlockState(), 3);
        player.moveTo(4998.5, 64, 0.5, 0, 0);

        // A water bucket used on the eel catches it: the eel is gone, the bucket holds it.
        Eel eel = ModEntities.EEL.get().spawn(level, new BlockPos(4996, 63, 0), MobSpawnType.SPAWN_EGG);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
        assertTrue(player.interactOn(eel, InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(eel.isRemoved());
        assertTrue(player.getMainHandItem().is(ModItems.EEL_BUCKET.get()), player.getMainHandItem().toString());

        // Holding it, the player sends a wild dragon away (past 14 blocks); a tamed one keeps following.
        ADragonBase wild = ModEntities.GRONCKLE.get().spawn(level, new BlockPos(5004, 64, 0), MobSpawnType.SPAWN_EGG);
        ADragonBase tamed = ModEntities.GRONCKLE.get().spawn(level, new BlockPos(4998, 64, -5), MobSpawnType.SPAWN_EGG);
        tamed.tame(player);
        tamed.setCommand(ADragonBase.COMMAND_FOLLOW);
        w.tick(40);
        assertTrue(wild.distanceTo(player) > 13, () -> "wild dragon at " + wild.distanceTo(player));
        assertTrue(tamed.distanceTo(player) < 11, () -> "tamed dragon at " + tamed.distanceTo(player));

        // Emptied, the bucket lets the same kind of eel out again, marked as from a bucket.
        player.setXRot(90.0F);
        ItemStack bucket = player.getMainHandItem();
        ItemStack left = bucket.use(level, player, InteractionHand.MAIN_HAND).getObject();
        assertTrue(left.is(Items.BUCKET), left.toString());
        List<Eel> released = level.getEntitiesOfClass(Eel.class, new AABB(new BlockPos(4998, 64, 0)).inflate(1));
        assertEquals(1, released.size());
        assertTrue(released.get(0).fromBucket());
    }

    @Test
    void killedEelDropsWhatItsLootTableSays() {
        Launcher.World w = Launcher.boot(false);
        ServerLevel level = w.level();
        BlockPos water = new BlockPos(5100, 63, 0);
        level.setBlock(water, Blocks.WATER.defaultBlockState(), 3);
        Eel eel = ModEntities.EEL.get().spawn(level, water, MobSpawnType.SPAWN_EGG);
        assertTrue(eel.hurt(level.damageSources().playerAttack(w.player()), 100.0F));
        assertTrue(eel.isDeadOrDying());
        // loot_table/entities/eel.json: one raw eel.
        List<String> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(water).inflate(2)).stream()
            .map(e -> e.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(e.getItem().getItem())).toList();
        assertEquals(List.of("1 dragonsofberk:raw_eel"), drops);
    }
}
