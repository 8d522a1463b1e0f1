/*
 * Covers eggs from laying to hatching. Two tamed Stormcutters fed salmon lay an egg, and campfire
 * heat hatches it into a baby with the parents' variant and owner. Egg items placed through useOn
 * spawn eggs that record the item's variant and the player who placed them, and, through the hatch
 * helper, pass on the stack's custom name. Every check finds its entities with the around helper.
 * The naming test shortens the Night Fury hatch time in the config and puts the old value back in
 * finally.
 */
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

/** Breeding lays an egg of the parents' species; an egg hatches after its configured time by its heat; an egg item places its egg. */
class DragonEggTest {

    /**
     * Searches a box that reaches 40 blocks out from the centre block on every side; entities
     * farther away are not counted.
     */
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
        // Each parent is tamed, set to wander, given variant 2 and fed cooked salmon by the owner;
        // the hatchling is later checked for that same variant.
        for (ADragonBase parent : List.of(mother, father)) {
            parent.tameWithName(owner);
            parent.setIsDragonWandering(true);
            parent.setDragonVariant(2);
            owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKED_SALMON));
            owner.interactOn(parent, InteractionHand.MAIN_HAND);
            assertTrue(parent.isInLove(), "its owner's breeding food puts it in love");
        }
        // Waits tick by tick, at most 600 ticks, until an egg appears, so the count below is taken
        // as soon as the egg is laid.
        for (int i = 0; i < 600 && around(arena, StormcutterEgg.class).isEmpty(); i++) arena.tick(1);
        List<StormcutterEgg> eggs = around(arena, StormcutterEgg.class);
        assertEquals(1, eggs.size(), "they lay one Stormcutter egg");
        // Laying the egg must end love mode for both parents.
        assertFalse(mother.isInLove() || father.isInLove());
        StormcutterEgg egg = eggs.get(0);

        // Warmed by a campfire (3 ticks of incubation a tick), it hatches after a third of its hatch time;
        // so does its owner's Night Fury egg, placed meanwhile by a soul campfire, by the soul fire.
        BlockPos at = egg.blockPosition();
        // The campfire goes one block east of the egg, the same offset placeBySoulFire uses for
        // the soul campfire.
        arena.level.setBlock(at.east(), Blocks.CAMPFIRE.defaultBlockState(), 3);
        NightFuryEgg furyEgg = placeBySoulFire(arena, owner, new ItemStack(ModItems.NIGHT_FURY_EGG.get()), arena.centre.south(6));
        // At three incubation ticks per tick, a third of the hatch time minus two leaves the egg
        // just short, and three more ticks finish it. With a hatch time of 300, for example, the
        // egg gets 98 ticks, then 101, against the 100 it needs.
        int hatchTicks = ModConfigs.hatchTimeConfig.stormcutter.get();
        arena.tick(hatchTicks / 3 - 2);
        assertTrue(egg.isAlive(), "not yet hatched");
        assertTrue(egg.getHatchProgress() >= 99);
        arena.tick(3);
        assertFalse(egg.isAlive(), "hatched");
        // Only babies are counted, because the two parents are Stormcutters inside the same box.
        List<Stormcutter> young = around(arena, Stormcutter.class).stream().filter(ADragonBase::isBaby).toList();
        assertEquals(1, young.size(), "into a baby Stormcutter");
        assertEquals(2, young.get(0).getDragonVariant(), "of its parents' variant");
        assertTrue(young.get(0).isOwnedBy(owner), "owned by its parents' owner");
        assertFalse(furyEgg.isAlive(), "the Night Fury egg hatched by the soul fire");
        List<NightFury> fury = around(arena, NightFury.class);
        assertTrue(fury.size() == 1 && fury.get(0).isBaby() && fury.get(0).isOwnedBy(owner), "into its placer's baby Night Fury");
        fury.get(0).discard();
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
        // The hit is the top face of the block under the centre, aimed at its upper surface, so
        // the egg should land in the centre block, as the position check expects.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false);
        InteractionResult result = stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        // A use that succeeds consumes the action and shrinks the one-item stack to empty.
        assertTrue(result.consumesAction());
        assertTrue(stack.isEmpty(), "the item is used up");
        List<FlightmareEgg> eggs = around(arena, FlightmareEgg.class);
        assertEquals(1, eggs.size(), "a Flightmare egg is placed");
        assertEquals(arena.centre, eggs.get(0).blockPosition(), "on the clicked face");
        // Reads the egg's saved tag directly: DragonVariant must match the item's variant, and
        // PlacedBy must match the player's UUID.
        CompoundTag saved = eggs.get(0).saveWithoutId(new CompoundTag());
        assertEquals(((DragonEggSeparateVariantItem) ModItems.FLIGHTMARE_EGG.get()).getVariant(), saved.getInt("DragonVariant"), "of the item's variant");
        assertEquals(player.getUUID(), saved.getUUID("PlacedBy"), "placed by the player, who will own the hatchling");
        eggs.get(0).discard();
    }

    /** Places the Night Fury egg {@code stack} on the ground at {@code at} as the player does, by a soul campfire. */
    private static NightFuryEgg placeBySoulFire(DragonArena arena, ServerPlayer player, ItemStack stack, BlockPos at) {
        // The soul campfire goes one block east of the target spot, and the click is on top of the
        // block below that spot. The egg is then fetched from a one-block box at the spot, and
        // get(0) throws if no egg landed there.
        arena.level.setBlock(at.east(), Blocks.SOUL_CAMPFIRE.defaultBlockState(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(at.below()).add(0, 0.5, 0), Direction.UP, at.below(), false);
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        return arena.level.getEntitiesOfClass(NightFuryEgg.class, new AABB(at)).get(0);
    }

    /** Places {@code stack} by a soul campfire and warms the egg for a third of its hatch time. */
    private static ADragonBase hatch(DragonArena arena, ServerPlayer player, ItemStack stack) {
        placeBySoulFire(arena, player, stack, arena.centre);
        // Ticks a third of the hatch time plus one; with the naming test's value of 30, that is 30
        // / 3 + 1 = 11 ticks, one past the third.
        arena.tick(ModConfigs.hatchTimeConfig.nightFury.get() / 3 + 1);
        List<NightFury> young = around(arena, NightFury.class);
        // Exactly one Night Fury must be found. The discard below keeps the first hatchling from
        // being counted on the second call in the naming test.
        assertEquals(1, young.size(), "the egg hatched");
        young.get(0).discard();
        return young.get(0);
    }

    @Test
    void anEggItemGivesItsHatchlingOnlyTheNameGivenToTheStack() {
        DragonArena arena = new DragonArena();
        ServerPlayer player = arena.survivor(arena.centre.east(2));
        int hatchTime = ModConfigs.hatchTimeConfig.nightFury.get();
        // Cuts the Night Fury hatch time to 30 so each hatch takes 11 ticks. The old value is
        // saved first and restored in finally, even if an assertion fails.
        ModConfigs.hatchTimeConfig.nightFury.set(30);
        try {
            assertFalse(hatch(arena, player, new ItemStack(ModItems.NIGHT_FURY_EGG.get())).hasCustomName(), "an unnamed egg, an unnamed baby");

            ItemStack named = new ItemStack(ModItems.NIGHT_FURY_EGG.get());
            named.set(DataComponents.CUSTOM_NAME, Component.literal("Grip")); // as the anvil names it
            ADragonBase grip = hatch(arena, player, named);
            assertEquals("Grip", grip.getCustomName().getString());
        } finally {
            ModConfigs.hatchTimeConfig.nightFury.set(hatchTime);
        }
    }
}
