package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Launcher;

/** A fresh grass floor for each dragon test, far from the others, with the booted world around it. */
final class DragonArena {
    private static int nextX = 2000;
    final Launcher.World world = Launcher.boot(false);
    final ServerLevel level = world.level();
    /** The block a dragon stands in at the centre of the floor (grass at y 63 over stone). */
    final BlockPos centre;

    DragonArena() {
        centre = new BlockPos(nextX, 64, 0);
        nextX += 400;
        for (int x = -96; x <= 96; x++)
            for (int z = -96; z <= 96; z++) {
                level.setBlock(centre.offset(x, -2, z), Blocks.STONE.defaultBlockState(), 3);
                level.setBlock(centre.offset(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            }
        world.player().moveTo(centre.getX() + 200, 64, 0, 0, 0); // out of sight until a test brings it in
    }

    <T extends ADragonBase> T spawn(EntityType<T> type, BlockPos at) {
        T dragon = type.spawn(level, at, MobSpawnType.NATURAL);
        if (dragon == null) throw new AssertionError("no " + type + " spawned");
        return dragon;
    }

    /** The player, back in survival with empty hands and no armour, standing at {@code at}. */
    ServerPlayer survivor(BlockPos at) {
        ServerPlayer player = world.player();
        player.getAbilities().instabuild = false;
        player.getAbilities().invulnerable = false;
        for (EquipmentSlot slot : EquipmentSlot.values()) player.setItemSlot(slot, ItemStack.EMPTY);
        player.setHealth(player.getMaxHealth());
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
        return player;
    }

    /** A tamed dragon, saddled and mounted by its owner as a player does it (saddle in hand, then an empty hand). */
    <T extends ADragonRideableUtility> T mounted(EntityType<T> type, ServerPlayer owner) {
        T dragon = spawn(type, centre);
        dragon.tameWithName(owner);
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SADDLE));
        owner.interactOn(dragon, InteractionHand.MAIN_HAND);
        assertTrue(dragon.isSaddled());
        assertTrue(owner.getMainHandItem().isEmpty(), "the saddle went on the dragon");
        tick(60); // a rider who just got off another dragon may board again
        owner.interactOn(dragon, InteractionHand.MAIN_HAND);
        assertSame(dragon, owner.getVehicle(), "the owner mounts his saddled dragon");
        return dragon;
    }

    /** Sends a payload as the player's client does, and runs the tick that delivers it. */
    void send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
        tick(1);
    }

    int count(Class<? extends Entity> type) {
        return level.getEntitiesOfClass(type, new AABB(centre).inflate(96)).size();
    }

    void tick(int ticks) {
        world.tick(ticks);
    }
}
