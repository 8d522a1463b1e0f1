package com.Norrinex.dragonsofberk.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import standin.Launcher;

/** What the block tests share: the booted world, a player's use of a block, and the items dropped near a spot. */
final class BlockTestSupport {
    private BlockTestSupport() {
    }

    static Launcher.World world() {
        Launcher.World world = Launcher.boot(false);
        if (!world.bootErrors().isEmpty()) throw new AssertionError("boot errors: " + world.bootErrors());
        return world;
    }

    /** The player, holding {@code stack} in the main hand, uses it on {@code face} of the block at {@code pos}. */
    static InteractionResult use(ServerPlayer player, BlockPos pos, Direction face, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(at, face, pos, false));
    }

    /** The stacks lying within {@code radius} blocks of {@code pos}; the item entities are removed. */
    static List<ItemStack> takeDrops(Level level, BlockPos pos, int radius) {
        List<ItemStack> out = new ArrayList<>();
        for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(radius))) {
            out.add(e.getItem().copy());
            e.discard();
        }
        return out;
    }

    static int count(List<ItemStack> stacks, net.minecraft.world.item.Item item) {
        return stacks.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }
}
