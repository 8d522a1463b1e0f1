/*
 * Runs a booted client and server together, sets key mappings on the client, and checks the result
 * on the server's dragon. A test makes a server dragon and a client copy with the same entity id,
 * and mounts each side's player on its own copy. press sets a key and ticks twice so the change
 * can reach the server. The tests cover the riding keys on a Stormcutter, the festive screen
 * buttons, the use key on another player's dragon, wing-beat sounds, Skrill breath taps, and a
 * Terrible Terror's perch and dismount.
 */
package com.Norrinex.dragonsofberk.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.DragonsofBerkConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.dragon.skrill.Skrill;
import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror.TerribleTerror;
import com.Norrinex.dragonsofberk.entity.projectile.skrill.SkrillLightning;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModKeyBinds;
import com.Norrinex.dragonsofberk.festive.Festive;
import com.Norrinex.dragonsofberk.gui.DragonContainerMenu;
import com.Norrinex.dragonsofberk.gui.DragonContainerScreen;
import com.Norrinex.dragonsofberk.gui.FestiveScreen;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The client key handler: each key a rider presses or lets go of reaches his dragon on the server. */
class DragonKeysTest {

    /**
     * Stormcutter shortcut for the generic overload below.
     */
    private static Stormcutter saddled(Level level, net.minecraft.world.entity.player.Player owner, int id) {
        return saddled(ModEntities.STORMCUTTER.get(), level, owner, id);
    }

    private static <T extends ADragonRideableUtility> T saddled(EntityType<T> type, Level level, net.minecraft.world.entity.player.Player owner, int id) {
        T dragon = type.create(level);
        // A negative id keeps the id the level assigns; a client copy passes the server dragon's
        // id. Every dragon starts tamed and saddled at x 80000.5, y 80.
        if (id >= 0) dragon.setId(id);
        dragon.moveTo(80_000.5, 80, 0.5, 0.0F, 0.0F);
        dragon.tame(owner);
        dragon.equipSaddle(new ItemStack(Items.SADDLE));
        level.addFreshEntity(dragon);
        return dragon;
    }

    private static void press(Launcher.World w, KeyMapping key, boolean down) {
        key.setDown(down);
        // Two ticks after the key changes, so the press has reached the server's dragon before the
        // caller checks it.
        w.tick(2);
    }

    @Test
    void keysHeldWhileRidingReachTheDragonOnTheServer() {
        Launcher.World w = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Stormcutter server = saddled(w.level(), w.player(), -1);
        // Stone at y 79, directly under the dragon's start height of 80.
        floor(w, server);
        // The client's own copy of the dragon (same entity id, as the game syncs it), which its player rides.
        Stormcutter client = saddled(mc.level, mc.player, server.getId());
        assertTrue(w.player().startRiding(server, true));
        assertTrue(mc.player.startRiding(client, true));
        w.tick(2);
        // The resting height, used at the end to check it lands back on the same floor.
        double ground = server.getY();

        press(w, mc.options.keyJump, true);
        // Jump held for 30 more ticks: it must be flying and more than 3 blocks above the resting
        // height.
        w.tick(30);
        assertTrue(server.isFlying(), "jump: it takes off");
        assertTrue(server.getY() > ground + 3, "held, it climbs: " + ground + " -> " + server.getY());
        press(w, mc.options.keyJump, false);
        assertFalse(server.isGoingUp());
        press(w, ModKeyBinds.keyAbility, true);
        assertTrue(server.isUsingAbility(), "R: ability");
        press(w, ModKeyBinds.keyAbility, false);
        assertFalse(server.isUsingAbility());
        press(w, ModKeyBinds.keySecondAbility, true);
        assertTrue(server.isUsingSECONDAbility(), "X: second ability");
        press(w, ModKeyBinds.keySecondAbility, false);
        // The grab list is set to the eel, so the eel 2 blocks below the dragon is a target it can
        // grab.
        DragonsofBerkConfig.GRABBABLE_ENTITIES.set(List.of("dragonsofberk:eel"));
        var eel = ModEntities.EEL.get().create(w.level());
        eel.moveTo(server.getX(), server.getY() - 2, server.getZ(), 0.0F, 0.0F);
        w.level().addFreshEntity(eel);
        press(w, ModKeyBinds.keyGrab, true);
        assertTrue(server.isGrabbing(), "G: grab");
        press(w, ModKeyBinds.keyGrab, false);
        eel.discard();

        // Cruise flies on without the forward key; sprint makes it faster; cruise again stops it.
        press(w, ModKeyBinds.keyCruise, true);
        press(w, ModKeyBinds.keyCruise, false);
        assertTrue(server.isCruising(), "C: cruise");
        double cruise = zAfter(w, server);
        assertTrue(cruise > 1, "cruising: " + cruise);
        press(w, mc.options.keySprint, true);
        double sprint = zAfter(w, server);
        assertTrue(server.isSprintActive(), "sprint");
        // Sprint must beat cruise by more than 20 percent over the same ten ticks, e.g. a cruise
        // of 2.0 blocks needs more than 2.4.
        assertTrue(sprint > cruise * 1.2, "sprint " + sprint + " vs cruise " + cruise);
        press(w, mc.options.keySprint, false);
        press(w, ModKeyBinds.keyCruise, true);
        press(w, ModKeyBinds.keyCruise, false);
        assertFalse(server.isCruising());

        double high = server.getY();
        // Paved again under the dragon's current x and z, since cruising carried it along z past
        // the first floor.
        floor(w, server);
        press(w, ModKeyBinds.keyDown, true);
        w.tick(10);
        assertTrue(server.getY() < high - 1, "descend: it dives from " + high + " to " + server.getY());
        // At most 600 ticks, stopping as soon as it lands, so a dragon that never lands fails the
        // next assertion rather than hanging.
        for (int i = 0; i < 600 && server.isFlying(); i++) w.tick(1);
        assertFalse(server.isFlying(), "it lands on reaching the ground");
        // Within 1e-6 of the first resting height, the same stone level at y 79.
        assertEquals(ground, server.getY(), 1.0E-6);
        assertSame(server, w.player().getVehicle(), "with its rider still on");
        press(w, ModKeyBinds.keyDown, false);

        // Sneak drops the server player off; the client copy is dismounted by hand afterwards.
        press(w, mc.options.keyShift, true);
        assertNull(w.player().getVehicle(), "sneak: off the dragon");
        press(w, mc.options.keyShift, false);
        mc.player.stopRiding();
    }

    /** Stone at y 79 around the dragon, to take off from and land on. */
    private static void floor(Launcher.World w, Stormcutter dragon) {
        // A 9 by 9 square around the dragon's block x and z.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++)
                w.level().setBlock(new BlockPos(dragon.getBlockX() + x, 79, dragon.getBlockZ() + z), Blocks.STONE.defaultBlockState(), 3);
    }

    /** The way the dragon flies along z in ten ticks, once 20 ticks have let its speed settle. */
    private static double zAfter(Launcher.World w, Stormcutter dragon) {
        w.tick(20);
        double z0 = dragon.getZ();
        w.tick(10);
        return dragon.getZ() - z0;
    }

    private static Button button(Screen screen, String key) {
        // Matches on a prefix of the button text, so a key followed by more text still matches;
        // orElseThrow fails the test when no button starts with it.
        return screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast)
                .filter(b -> b.getMessage().getString().startsWith(key)).findFirst().orElseThrow();
    }

    @Test
    void festiveButtonsMountKeyAndWingBeatsReachTheServer() {
        Launcher.World w = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = w.player();
        Stormcutter server = saddled(w.level(), player, -1);
        Stormcutter client = saddled(mc.level, mc.player, server.getId());
        // Both copies have every accessory unlocked, so the client screen offers the buttons and
        // the server accepts the changes.
        server.setFestiveUnlocked(Festive.ALL_BITS);
        client.setFestiveUnlocked(Festive.ALL_BITS);
        player.moveTo(server.getX() + 3, server.getY(), server.getZ());

        // The dragon's inventory screen: its festive screen's equip and trail buttons.
        mc.setScreen(new DragonContainerScreen(new DragonContainerMenu(1, mc.player.getInventory(), client.getId()), mc.player.getInventory(), client.getName()));
        // The title button opens the festive screen. The entry button puts the first accessory on
        // and the trail button moves the style from 0 to 1, and one tick lets the server apply
        // both.
        button(mc.screen, "dragonsofberk.festive.menu_title").onPress();
        FestiveScreen festive = assertInstanceOf(FestiveScreen.class, mc.screen);
        button(festive, "dragonsofberk.festive.entry").onPress();
        button(festive, "dragonsofberk.festive.trail_style").onPress();
        w.tick(1);
        assertTrue(server.isFestiveEquipped(Festive.Accessory.values()[0]), "the first accessory goes on");
        assertEquals(1, server.getFestiveTrailStyle(), "the next trail style");
        mc.setScreen(null);

        // The use key on a friend's dragon that he steers: aboard behind him.
        ServerPlayer friend = new ServerPlayer(w.server(), w.level(), new GameProfile(UUID.randomUUID(), "Friend"));
        Stormcutter hers = saddled(w.level(), friend, -1);
        // The friend as the client sees him, riding the client copy of her dragon, so the client
        // can see the dragon is steered by someone else.
        LocalPlayer friendSeen = new LocalPlayer(mc.level, friend.getGameProfile());
        Stormcutter hersSeen = saddled(mc.level, friendSeen, hers.getId());
        assertTrue(friend.startRiding(hers, true));
        assertTrue(friendSeen.startRiding(hersSeen, true));
        // The crosshair target is set directly, so the use key acts on her dragon without any
        // aiming.
        mc.crosshairPickEntity = hersSeen;
        press(w, mc.options.keyUse, true);
        press(w, mc.options.keyUse, false);
        // Boarded behind the friend: the player's vehicle is her server dragon.
        assertSame(hers, player.getVehicle(), "the use key boards it");
        player.stopRiding();

        // Steering his own dragon in flight: the wing beats his client animates are heard.
        assertTrue(player.startRiding(server, true));
        assertTrue(mc.player.startRiding(client, true));
        server.setFlying(true);
        client.setFlying(true);
        // One render of the flying client copy before ticking, so its animation runs; the flap
        // must be among the sounds played within the next 25 ticks.
        mc.getEntityRenderDispatcher().render(client, 0, 0, 0, 0, 0.5f, new PoseStack(), MultiBufferSource.immediate(), LightTexture.FULL_BRIGHT);
        w.tick(25);
        assertTrue(mc.getSoundManager().getPlayed().stream().anyMatch(s -> s.getLocation().equals(SoundEvents.ENDER_DRAGON_FLAP.getLocation())),
                "a wing beat");
        mc.player.stopRiding();
        player.stopRiding();
    }

    @Test
    void eachTwoTickTapOfARiddenSkrillsBreathKeyFiresOneShot() {
        Launcher.World w = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Skrill server = saddled(ModEntities.SKRILL.get(), w.level(), w.player(), -1);
        server.moveTo(server.getX(), server.getY(), server.getZ() - 100); // away from the other tests' dragons, which its shots would strike
        assertTrue(w.player().startRiding(server, true));
        assertTrue(mc.player.startRiding(saddled(ModEntities.SKRILL.get(), mc.level, mc.player, server.getId()), true));
        // Each tap is two ticks down and two up, and the lightning within 60 blocks must count 1,
        // 2, 3, so a tap never fires twice or not at all.
        for (int taps = 1; taps <= 3; taps++) {
            press(w, ModKeyBinds.keyAbility, true);
            press(w, ModKeyBinds.keyAbility, false);
            assertEquals(taps, w.level().getEntitiesOfClass(SkrillLightning.class, server.getBoundingBox().inflate(60)).size(), "tap " + taps);
        }
        mc.player.stopRiding();
        w.player().stopRiding();
    }

    @Test
    void aTerribleTerrorPerchesOnItsOwnersHeadAndHisDismountKeySetsItDownBesideHim() {
        Launcher.World w = Launcher.boot(true);
        ServerPlayer owner = w.player();
        TerribleTerror terror = ModEntities.TERRIBLE_TERROR.get().create(w.level());
        terror.moveTo(owner.getX() + 1, owner.getY(), owner.getZ(), 0.0F, 0.0F);
        terror.tame(owner);
        w.level().addFreshEntity(terror);
        // An empty main hand, which the interaction needs to perch it.
        owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        owner.interactOn(terror, InteractionHand.MAIN_HAND);
        // He walks 5 blocks off; after 20 ticks it must sit exactly at his position raised by his
        // bounding-box height.
        owner.moveTo(owner.getX() + 5, owner.getY(), owner.getZ());
        w.tick(20);
        assertSame(owner, terror.getVehicle(), "an empty hand perches it on its owner");
        assertEquals(owner.position().add(0, owner.getBbHeight(), 0), terror.position(), "on his head, wherever he goes");

        press(w, ModKeyBinds.keyDismountTerror, true);
        press(w, ModKeyBinds.keyDismountTerror, false);
        assertNull(terror.getVehicle(), "M sets it down");
        // Set down 1 block from him horizontally, within 0.01.
        assertEquals(1.0, Math.hypot(terror.getX() - owner.getX(), terror.getZ() - owner.getZ()), 0.01, "beside him: " + terror.position());
        terror.discard();
    }
}
