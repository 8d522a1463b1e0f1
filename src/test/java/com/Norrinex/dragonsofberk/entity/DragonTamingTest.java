/*
 * Drives wild dragons in a DragonArena through food taming and the approach rules. Each test sets
 * the day time, spawns a dragon and a survival player, then interacts or ticks and checks phase-1
 * progress, ownership, target and stack counts. Feeds are spaced with arena.tick(25) because quick
 * feeds stop counting once five have gone in, as the first test shows. Every test discards the
 * dragons it spawned. The test that adds a second player also takes him off the server's player
 * list before discarding him.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Taming by food, and the approach rules that decide whether a wild dragon takes it. */
class DragonTamingTest {

    @Test
    void enoughFeedsTameTheDragonForItsFeederAndFewerLeaveItWild() {
        // Each test builds its own arena. Time 1000 is the morning clock under which this
        // Stormcutter is fed.
        DragonArena arena = new DragonArena();
        arena.level.setDayTime(1000);
        ADragonBase dragon = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre);
        ServerPlayer player = arena.survivor(arena.centre.east(5));
        ItemStack salmon = new ItemStack(Items.SALMON, 64);
        player.setItemInHand(InteractionHand.MAIN_HAND, salmon);
        // The love potion in the off hand meets the Stormcutter's potion condition, so the player
        // can stand near it with food out.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.LOVE_POTION.get()));

        // Fed faster than the limiter allows: the sixth feed in a row is refused.
        for (int i = 0; i < 6; i++) player.interactOn(dragon, InteractionHand.MAIN_HAND);
        // Six interactions with no ticks between them. Five count at 4 points each, making 20, and
        // the sixth is refused. At 4 points a feed, 24 feeds make 96 and the 25th brings 100.
        assertEquals(5 * 4, dragon.getPhase1Progress(), "25 feeds to tame: 4 points a feed, 5 before the limiter is full");
        // Only the five accepted feeds use salmon; the refused sixth leaves its fish, so 64 - 5 =
        // 59.
        assertEquals(64 - 5, salmon.getCount());

        // fed counts the feeds already taken, so this loop adds feeds 6 to 24, which is 19 feeds.
        // Each one comes after 25 ticks, which gives the limiter room again.
        for (int fed = 5; fed < 24; fed++) {
            arena.tick(25);
            player.interactOn(dragon, InteractionHand.MAIN_HAND);
        }
        assertFalse(dragon.isTame(), "24 of 25 feeds leave it wild");
        assertNull(dragon.getOwnerUUID());

        // The 25th feed, again after a pause.
        arena.tick(25);
        player.interactOn(dragon, InteractionHand.MAIN_HAND);
        assertTrue(dragon.isTame(), "the 25th feed tames it");
        assertTrue(dragon.isOwnedBy(player));
        // Nothing in the test tells it to sit, so the sitting comes from the taming itself.
        assertTrue(dragon.isDragonSitting(), "a newly tamed dragon sits");
        dragon.discard();
    }

    /** The turtle helmet with the armour point it grants on the head. */
    private static ItemStack turtleHelmet() {
        ItemStack helmet = new ItemStack(Items.TURTLE_HELMET);
        // Puts a 2.0 ADD_VALUE armour modifier for the HEAD slot group on the stack's
        // ATTRIBUTE_MODIFIERS component, so the worn helmet raises the player's armour.
        helmet.set(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.builder().add(Attributes.ARMOR,
                new AttributeModifier(ResourceLocation.withDefaultNamespace("armor.helmet"), 2.0, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.HEAD).build());
        return helmet;
    }

    @Test
    void aPlayerArmedByItsAggressionTypeProvokesIt() {
        DragonArena arena = new DragonArena();
        // Time 18000, night, for the Night Light half of the test.
        arena.level.setDayTime(18000);
        // The Night Light (type 1) is provoked by weapons, not armour.
        ADragonBase nightLight = arena.spawn(ModEntities.NIGHT_LIGHT.get(), arena.centre);
        nightLight.getRandom().setSeed(0); // its own rolls, whatever ran before in this JVM
        ServerPlayer player = arena.survivor(arena.centre.east(5));
        // Helmet on and hands empty, so the first check sees armour alone.
        player.setItemSlot(EquipmentSlot.HEAD, turtleHelmet());
        // Ten ticks before each check let the dragon's targeting run.
        arena.tick(10);
        assertNull(nightLight.getTarget(), "armour alone does not provoke a type-1 dragon");
        // The helmet stays on when the sword goes in, so the change of target comes from the
        // weapon.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        arena.tick(10);
        assertSame(player, nightLight.getTarget(), "a sword does");
        nightLight.discard();

        // The Stormcutter (type 2) is provoked by armour even when its potion condition is met,
        // and a provoked dragon takes no food.
        arena.level.setDayTime(1000);
        // Back at 1000 for the Stormcutter. The Night Light has been discarded, so only the new
        // dragon reacts.
        ADragonBase stormcutter = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre);
        // A fresh survivor replaces the earlier player in this variable.
        player = arena.survivor(arena.centre.east(5));
        player.setItemSlot(EquipmentSlot.HEAD, turtleHelmet());
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.LOVE_POTION.get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SALMON, 8));
        arena.tick(10);
        assertSame(player, stormcutter.getTarget(), "armour provokes a type-2 dragon");
        // Feeding while targeted: progress stays 0 and all 8 salmon stay in hand, so a refusal
        // uses nothing.
        player.interactOn(stormcutter, InteractionHand.MAIN_HAND);
        assertEquals(0, stormcutter.getPhase1Progress(), "a provoked dragon refuses food");
        assertEquals(8, player.getMainHandItem().getCount());
        stormcutter.discard();
    }

    @Test
    void aFlightmareRefusesFoodInDaylight() {
        DragonArena arena = new DragonArena();
        // The Flightmare spawns before the clock is set to 6000, midday, just before the feed.
        ADragonBase flightmare = arena.spawn(ModEntities.FLIGHTMARE.get(), arena.centre);
        ServerPlayer player = arena.survivor(arena.centre.east(5));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.GLOWING_ALGAE.get(), 8));
        arena.level.setDayTime(6000);
        // Counts the messages already received, so only those sent by this feed are searched.
        int seen = player.getReceivedMessages().size();
        player.interactOn(flightmare, InteractionHand.MAIN_HAND);
        assertEquals(0, flightmare.getPhase1Progress());
        assertEquals(8, player.getMainHandItem().getCount());
        // The refusal is found by its key fragment refused.daylight. The supplier builds the list
        // of messages only when the assertion fails.
        assertTrue(arena.world.messagesSince(seen).stream().anyMatch(m -> m.contains("refused.daylight")),
                () -> "told why: " + arena.world.messagesSince(seen));

        // Night again, and two ticks, so the next feed comes under the new time.
        arena.level.setDayTime(18000);
        arena.tick(2);
        player.interactOn(flightmare, InteractionHand.MAIN_HAND);
        assertTrue(flightmare.getPhase1Progress() > 0, "at night she takes it");
        // One accepted feed uses exactly one algae: 8 becomes 7.
        assertEquals(7, player.getMainHandItem().getCount());
        flightmare.discard();
    }

    @Test
    void aWildStormcutterTurnsOnANearPlayerUntilThePotionConditionIsMet() {
        DragonArena arena = new DragonArena();
        arena.level.setDayTime(1000);
        ADragonBase dragon = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre);
        // The survival player starts 30 blocks away.
        ServerPlayer player = arena.survivor(arena.centre.east(30));
        // A second player, built by hand and added both to the level and to the server's player
        // list.
        ServerPlayer builder = new ServerPlayer(arena.world.server(), arena.level, new GameProfile(UUID.randomUUID(), "Gobber"));
        builder.getAbilities().instabuild = true; // in creative, nearer to it than the player comes
        // The creative builder stands 4 blocks from the dragon.
        builder.moveTo(dragon.getX() - 4, dragon.getY(), dragon.getZ(), 0, 0);
        arena.level.addNewPlayer(builder);
        arena.world.server().getPlayerList().addPlayer(builder);
        arena.tick(10);
        // Neither player is taken as a target: the survivor is 30 blocks out, and the creative
        // builder 4 blocks away is passed over.
        assertNull(dragon.getTarget(), "out of its 16-block range");
        // Moved to 10 blocks away, inside the 16-block range.
        player.moveTo(dragon.getX() + 10, dragon.getY(), dragon.getZ(), 0, 0);
        arena.tick(10);
        assertSame(player, dragon.getTarget(), "an unarmed player who comes near is attacked");

        // The player's health is filled to its maximum before the potion goes into the main hand.
        player.setHealth(player.getMaxHealth());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LOVE_POTION.get()));
        arena.tick(10);
        // The dragon already had this player as its target, so this shows it lets go of him, not
        // only that it doesn't pick him.
        assertNull(dragon.getTarget(), "holding the love potion, the player is let be");
        dragon.discard();
        // He is taken off the player list and then discarded, undoing both ways he was added.
        arena.world.server().getPlayerList().remove(builder); // he leaves
        builder.discard();
    }

    /** Feeds a wild dragon its taming food until it is tamed, as fast as its limiter lets it eat. */
    private static int feedUntilTame(DragonArena arena, ADragonBase dragon, ServerPlayer player) {
        int feeds = 0;
        // Stops once the dragon is tamed or after 40 feeds, so a dragon that never tames ends the
        // loop and the caller's count check fails.
        while (!dragon.isTame() && feeds < 40) {
            // 25 ticks before each feed, the spacing the first test shows lets every feed count.
            arena.tick(25);
            player.interactOn(dragon, InteractionHand.MAIN_HAND);
            // Every interaction is counted, so the return value includes the feed that tamed it.
            feeds++;
        }
        return feeds;
    }

    @Test
    void aWildNightFuryAndGronckleTakeOnlyTheirOwnFoodAndAreTamedByIt() {
        DragonArena arena = new DragonArena();
        // Night, 18000, for both dragons.
        arena.level.setDayTime(18000);
        ServerPlayer player = arena.survivor(arena.centre.east(5));
        ADragonBase nightFury = arena.spawn(ModEntities.NIGHT_FURY.get(), arena.centre);
        // The Gronckle stands 5 blocks west of centre, on the far side from the player, who is 5
        // blocks east.
        ADragonBase gronckle = arena.spawn(ModEntities.GRONCKLE.get(), arena.centre.west(5));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BEEF, 8));
        player.interactOn(nightFury, InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SALMON, 8));
        player.interactOn(gronckle, InteractionHand.MAIN_HAND);
        // Beef to the Night Fury and salmon to the Gronckle are both refused, so their total
        // progress is 0 and the 8 salmon remain.
        assertEquals(0, nightFury.getPhase1Progress() + gronckle.getPhase1Progress(), "a wrong food is not taken");
        assertEquals(8, player.getMainHandItem().getCount());
        assertFalse(nightFury.isTame() || gronckle.isTame());

        // Salmon for the Night Fury, beef for the Gronckle: ten feeds each.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SALMON, 16));
        // From 16 salmon, ten feeds tame it and leave 6.
        assertEquals(10, feedUntilTame(arena, nightFury, player));
        assertEquals(6, player.getMainHandItem().getCount(), "the Night Fury ate its salmon");
        // Moved to 5 blocks from the Gronckle before it is fed.
        player.moveTo(gronckle.getX() + 5, gronckle.getY(), gronckle.getZ(), 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BEEF, 16));
        assertEquals(10, feedUntilTame(arena, gronckle, player));
        assertTrue(nightFury.isOwnedBy(player) && gronckle.isOwnedBy(player));
        nightFury.discard();
        gronckle.discard();
    }

    @Test
    void aWildGroundDragonCanBeRiddenAndEndsTamedByItsRiderOrThrowsHimOff() {
        DragonArena arena = new DragonArena();
        arena.level.setDayTime(6000);
        ADragonBase stinger = arena.spawn(ModEntities.STINGER.get(), arena.centre);
        ServerPlayer player = arena.survivor(arena.centre.east(2));
        // With an empty hand, interacting mounts the player on the wild, unsaddled Stinger.
        player.interactOn(stinger, InteractionHand.MAIN_HAND);
        assertSame(stinger, player.getVehicle(), "a wild Stinger, unsaddled, lets anyone on");
        // Ticks for up to 2000 ticks, ending early once it is tamed or the rider is off. Either
        // ending can happen, so both branches below are checked.
        for (int i = 0; i < 2000 && !stinger.isTame() && player.getVehicle() == stinger; i++) arena.tick(1);
        if (stinger.isTame()) {
            assertTrue(stinger.isOwnedBy(player), "tamed by its rider");
        } else {
            assertNull(player.getVehicle(), "or it threw him off");
            assertSame(player, stinger.getTarget(), "and turned on him");
        }
        stinger.discard();
    }
}
