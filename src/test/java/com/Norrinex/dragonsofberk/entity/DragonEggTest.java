package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.entity.eggs.entity.eggs.FlightmareEgg;
import com.Norrinex.dragonsofberk.entity.eggs.entity.eggs.NightFuryEgg;
import com.Norrinex.dragonsofberk.entity.eggs.entity.eggs.StormcutterEgg;
import com.Norrinex.dragonsofberk.items.DragonEggSeparateVariantItem;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Breeding lays an egg of the parents' species; an egg hatches after its configured time; an egg item places its egg. */
class DragonEggTest {

    private static <T extends Entity> List<T> around(DragonArena arena, Class<T> type) {
        return arena.level.getEntitiesOfClass(type, new AABB(arena.centre).inflate(40));
    }

    @Test
    void twoTamedDragonsInLoveLayAnEggThatHatchesIntoTheirSpeciesAfterItsHatchTime() {
        DragonArena arena = new DragonArena();
        arena.level.setDayTime(1000);
        ServerPlayer owner = arena.survivor(arena.centre.east(12));
        ADragonBase mother = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre);
        ADragonBase father = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre.west(5));
        for (ADragonBase parent : List.of(mother, father)) {
            parent.tameWithName(owner);
            parent.setIsDragonWandering(true);
            parent.setDragonVariant(2);
            owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKED_SALMON));
            owner.interactOn(parent, InteractionHand.MAIN_HAND);
            assertTrue(parent.isInLove(), "its owner's breeding food puts it in love");
        }
        for (int i = 0; i < 600 && around(arena, StormcutterEgg.class).isEmpty(); i++) arena.tick(1);
        List<StormcutterEgg> eggs = around(arena, StormcutterEgg.class);
        assertEquals(1, eggs.size(), "they lay one Stormcutter egg");
        assertFalse(mother.isInLove() || father.isInLove());
        StormcutterEgg egg = eggs.get(0);

        // Warmed by a campfire (3 ticks of incubation a tick), it hatches after a third of its hatch time.
        BlockPos at = egg.blockPosition();
        arena.level.setBlock(at.east(), Blocks.CAMPFIRE.defaultBlockState(), 3);
        int hatchTicks = ModConfigs.hatchTimeConfig.stormcutter.get();
        arena.tick(hatchTicks / 3 - 2);
        assertTrue(egg.isAlive(), "not yet hatched");
        assertTrue(egg.getHatchProgress() >= 99);
        arena.tick(3);
        assertFalse(egg.isAlive(), "hatched");
        List<Stormcutter> young = around(arena, Stormcutter.class).stream().filter(ADragonBase::isBaby).toList();
        assertEquals(1, young.size(), "into a baby Stormcutter");
        assertEquals(2, young.get(0).getDragonVariant(), "of its parents' variant");
        assertTrue(young.get(0).isOwnedBy(owner), "owned by its parents' owner");
        young.get(0).discard();
        mother.discard();
        father.discard();
    }

    @Test
    void anEggItemUsedOnABlockPlacesAnEggOfItsKind() {
        DragonArena arena = new DragonArena();
        ServerPlayer player = arena.survivor(arena.centre.east(2));
        ItemStack stack = new ItemStack(ModItems.FLIGHTMARE_EGG.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPos ground = arena.centre.below();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false);
        InteractionResult result = stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        assertTrue(result.consumesAction());
        assertTrue(stack.isEmpty(), "the item is used up");
        List<FlightmareEgg> eggs = around(arena, FlightmareEgg.class);
        assertEquals(1, eggs.size(), "a Flightmare egg is placed");
        assertEquals(arena.centre, eggs.get(0).blockPosition(), "on the clicked face");
        CompoundTag saved = eggs.get(0).saveWithoutId(new CompoundTag());
        assertEquals(((DragonEggSeparateVariantItem) ModItems.FLIGHTMARE_EGG.get()).getVariant(), saved.getInt("DragonVariant"), "of the item's variant");
        assertEquals(player.getUUID(), saved.getUUID("PlacedBy"), "placed by the player, who will own the hatchling");
        eggs.get(0).discard();
    }

    @Test
    void twoTamedNightFuriesInLoveLayAnEggThatHatchesIntoANightFuryOfTheirOwner() {
        DragonArena arena = new DragonArena();
        arena.level.setDayTime(18000);
        ServerPlayer owner = arena.survivor(arena.centre.east(12));
        ADragonBase mother = arena.spawn(ModEntities.NIGHT_FURY.get(), arena.centre);
        ADragonBase father = arena.spawn(ModEntities.NIGHT_FURY.get(), arena.centre.west(3));
        for (ADragonBase parent : List.of(mother, father)) {
            parent.tameWithName(owner);
            parent.setIsDragonWandering(true);
            owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKED_COD));
            owner.interactOn(parent, InteractionHand.MAIN_HAND);
            assertTrue(parent.isInLove(), "cooked fish puts a Night Fury in love");
        }
        for (int i = 0; i < 600 && around(arena, NightFuryEgg.class).isEmpty(); i++) arena.tick(1);
        List<NightFuryEgg> eggs = around(arena, NightFuryEgg.class);
        assertEquals(1, eggs.size(), "they lay one Night Fury egg");
        NightFuryEgg egg = eggs.get(0);
        arena.level.setBlock(egg.blockPosition().east(), Blocks.SOUL_CAMPFIRE.defaultBlockState(), 3);
        egg.setTicksToHatch(3);
        arena.tick(2);
        assertFalse(egg.isAlive(), "hatched by the soul fire");
        List<NightFury> young = around(arena, NightFury.class).stream().filter(ADragonBase::isBaby).toList();
        assertEquals(1, young.size(), "into a baby Night Fury");
        assertTrue(young.get(0).isOwnedBy(owner), "owned by its parents' owner");
        young.get(0).discard();
        mother.discard();
        father.discard();
    }

    /** Places {@code stack} on the ground as the player does and hatches the egg at once. */
    private static ADragonBase hatch(DragonArena arena, ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPos ground = arena.centre.below();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false);
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        NightFuryEgg egg = around(arena, NightFuryEgg.class).get(0);
        egg.setTicksToHatch(1);
        arena.tick(1);
        List<NightFury> young = around(arena, NightFury.class);
        assertEquals(1, young.size(), "the egg hatched");
        young.get(0).discard();
        return young.get(0);
    }

    @Test
    void anEggItemGivesItsHatchlingOnlyTheNameGivenToTheStack() {
        DragonArena arena = new DragonArena();
        ServerPlayer player = arena.survivor(arena.centre.east(2));
        arena.level.setBlock(arena.centre.east(), Blocks.SOUL_CAMPFIRE.defaultBlockState(), 3);
        assertFalse(hatch(arena, player, new ItemStack(ModItems.NIGHT_FURY_EGG.get())).hasCustomName(), "an unnamed egg, an unnamed baby");

        ItemStack named = new ItemStack(ModItems.NIGHT_FURY_EGG.get());
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Grip")); // as the anvil names it
        ADragonBase grip = hatch(arena, player, named);
        assertEquals("Grip", grip.getCustomName().getString());
    }
}
