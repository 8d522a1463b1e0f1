/*
 * Creates an End level on the booted server and lays an End stone strip in it. It moves the player
 * there, 60 blocks along x from a chosen secret point, and puts in his hand a scale compass whose
 * tag holds that point's x and z. After 20 ticks the test expects exactly one Night Fury within 8
 * blocks of the point and an empty main hand.
 */
package com.Norrinex.dragonsofberk.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** A scale compass that carries a secret location, held in the End near it, brings the Night Fury. */
class ScaleCompassTest {

    @Test
    void heldInTheEndNearItsSecretItBringsTheNightFury() {
        Launcher.World w = Launcher.boot(false);
        // Created and added to the server so changeDimension has a target level.
        ServerLevel end = new ServerLevel(w.server(), Level.END);
        w.server().addLevel(end);
        BlockPos secret = new BlockPos(1000, 60, 0);
        // An island from the secret spot to where the player stands, 60 blocks off.
        for (int x = -8; x <= 64; x++)
            for (int z = -8; z <= 8; z++) end.setBlock(secret.offset(x, 0, z), Blocks.END_STONE.defaultBlockState(), 3);
        ServerPlayer player = w.player();
        player.changeDimension(new DimensionTransition(end, Vec3.atBottomCenterOf(secret.offset(60, 1, 0)), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        ItemStack compass = new ItemStack(ModItems.SCALE_COMPASS.get());
        // Only x and z go into the tag; the secret's y is never stored.
        CompoundTag tag = new CompoundTag();
        tag.putInt(ScaleCompassItem.TAG_SECRET_X, secret.getX());
        tag.putInt(ScaleCompassItem.TAG_SECRET_Z, secret.getZ());
        ScaleCompassItem.setTag(compass, tag);
        player.setItemInHand(InteractionHand.MAIN_HAND, compass);

        w.tick(20); // the compass looks once a second
        assertEquals(1, end.getEntitiesOfClass(NightFury.class, new AABB(secret).inflate(8)).size(), "the Night Fury comes to the secret spot");
        assertTrue(player.getMainHandItem().isEmpty(), "the compass is used up");
    }
}
