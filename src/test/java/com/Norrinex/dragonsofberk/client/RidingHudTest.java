/*
 * Tests what the rider sees while piloting a dragon: which GUI layers are drawn or suppressed, and
 * where the main camera sits and how it rolls. Each test boots a client world through Launcher and
 * seats the client's player on a tamed, saddled dragon with ridden. It then ticks the world and
 * reads either the draw calls of one GUI frame or the state of the main camera. The camera tests
 * turn the pilot with turn so that the flying dragon banks. Every config option and camera type a
 * test changes is put back before the player dismounts.
 */
package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import standin.Launcher;

/** The HUD while piloting a dragon: its own bars, without the vanilla crosshair and vehicle hearts. */
class RidingHudTest {

    /** A tamed, saddled dragon of that type at height {@code y}, ridden by the client's player. */
    private static <T extends ADragonRideableUtility> T ridden(Launcher.World world, EntityType<T> type, double y) {
        // The entity is created detached, and its position, owner and saddle are set before it is
        // added to the level.
        T dragon = type.create(world.level());
        dragon.setPos(0, y, 0);
        dragon.tame(world.player());
        dragon.equipSaddle(new ItemStack(Items.SADDLE));
        world.level().addFreshEntity(dragon);
        // With force set to true the mount skips the usual riding checks; the assert still fails
        // if startRiding reports that no mount happened.
        assertTrue(Minecraft.getInstance().player.startRiding(dragon, true));
        return dragon;
    }

    @Test
    void ridingHudShowsTheDragonsBarsAndHidesVanillaOnes() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        NightFury dragon = ridden(world, ModEntities.NIGHT_FURY.get(), 64);
        // A sprint drains stamina, which brings up the ring.
        dragon.setSprintActive(true);
        // This guards the precondition for the fill count below: without drained stamina that
        // count would check nothing.
        world.tick(20);
        assertTrue(dragon.getStamina() < dragon.getMaxStaminaTicks(), "stamina " + dragon.getStamina());

        Set<ResourceLocation> hidden = new HashSet<>();
        // LOWEST priority with receiveCanceled true makes this listener run after the other
        // handlers and still receive events they cancelled, so it records the name of every layer
        // that ended up cancelled.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderGuiLayerEvent.Pre.class, e -> {
            if (e.isCanceled()) hidden.add(e.getName());
        });
        List<String> sprites = new ArrayList<>();
        List<String> textures = new ArrayList<>();
        // A one-element array serves as a mutable counter because the anonymous class below can
        // only capture effectively final locals.
        int[] fills = {0};
        // This GuiGraphics overrides the draw methods so nothing reaches the buffer; each call
        // only logs its sprite or texture path, or counts a fill.
        mc.gui.render(new GuiGraphics(mc, MultiBufferSource.immediate()) {
            @Override
            public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) { sprites.add(sprite.getPath()); }

            @Override
            public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v, int x, int y,
                                   int width, int height) { sprites.add(sprite.getPath()); }

            @Override
            public void blit(ResourceLocation atlas, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) { textures.add(atlas.getPath()); }

            @Override
            public void fill(int minX, int minY, int maxX, int maxY, int color) { fills[0]++; }
        }, DeltaTracker.ONE);

        // The vanilla crosshair and vehicle-health layers must both have been cancelled during the
        // frame.
        assertTrue(hidden.containsAll(Set.of(VanillaGuiLayers.CROSSHAIR, VanillaGuiLayers.VEHICLE_HEALTH)), hidden.toString());
        assertTrue(sprites.contains("hud/jump_bar_background"), "charge bar: " + sprites);
        // The crosshair sprite is still expected in the log even though the vanilla crosshair
        // layer was cancelled.
        assertTrue(sprites.contains("hud/crosshair"), "dragon crosshair: " + sprites);
        assertTrue(textures.contains("textures/gui/vehicle_hearts.png"), "health: " + textures);
        // This is the exact number of fill calls in the whole frame, all of them attributed to the
        // stamina ring, so any other fill drawn in the frame would also change it.
        assertEquals(72, fills[0], "stamina ring segments");
        // The player is dismounted so the test does not leave it riding.
        mc.player.stopRiding();
    }

    @Test
    void theRideCameraBacksOffToTheDragonsDistanceAndRollsWithItsBankUnlessDisabled() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        NightFury dragon = ridden(world, ModEntities.NIGHT_FURY.get(), 80);
        // The dragon must be flying before the turn, because its banking only follows the pilot's
        // yaw while it flies.
        dragon.setFlying(true);
        turn(world);
        // The distance check below only holds for the third-person camera behind the rider.
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        // One tick lets the camera be placed in the new mode before it is read.
        world.tick(1);
        Camera camera = mc.gameRenderer.getMainCamera();
        // A bank of more than one degree is required, so that a matching roll below cannot come
        // from a roll of zero.
        assertTrue(dragon.bankAngle > 1.0F, "banked " + dragon.bankAngle);
        assertEquals(dragon.bankAngle, camera.getRoll(), 1e-4, "the camera rolls with the bank");
        // The camera's distance from the rider's eye must equal the dragon's own ride distance, to
        // within 1e-4.
        assertEquals(dragon.getRideCameraDistanceBack(), camera.getPosition().distanceTo(mc.player.getEyePosition(1.0F)), 1e-4,
                "behind the rider at the dragon's ride distance");
        // With the option set, the next tick must bring the roll to zero while the dragon still
        // banks.
        ModConfigs.clientConfig.disableCameraRoll.set(true);
        world.tick(1);
        assertEquals(0.0F, camera.getRoll(), "no roll with the option set");
        ModConfigs.clientConfig.disableCameraRoll.set(false);
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.player.stopRiding();
    }

    /** The pilot turns for five ticks; his flying dragon banks into the turn. */
    private static void turn(Launcher.World world) {
        // The yaw goes up 5 degrees on each of the five ticks, for 25 degrees in all, and the
        // dragon banks into that turn.
        LocalPlayer pilot = Minecraft.getInstance().player;
        for (int i = 0; i < 5; i++) {
            pilot.setYRot(pilot.getYRot() + 5.0F);
            world.tick(1);
        }
    }

    @Test
    void thePilotCameraSitsAboveTheHeadAndSwingsWithTheBankUnlessItsOptionIsOff() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Stormcutter dragon = ridden(world, ModEntities.STORMCUTTER.get(), 90);
        dragon.setFlying(true);
        // Forty ticks allow the eased lift to settle before the height is compared.
        world.tick(40); // the lift eases in, frame by frame
        Camera camera = mc.gameRenderer.getMainCamera();
        // The head bone is read from the dragon's GeckoLib model so that the expected camera
        // height follows the model's actual geometry.
        GeoBone head = ((GeoEntityRenderer<?>) mc.getEntityRenderDispatcher().getRenderer(dragon)).getGeoModel().getBone("head").orElseThrow();
        // The highest y among all vertices of the head's cubes is used as an offset from the
        // dragon's Y. For example, a head top of 2.0 on a dragon at 90 with no extra lift gives an
        // expected camera height of 92.35, within 0.02.
        double headTop = head.getCubes().stream().flatMap(c -> Arrays.stream(c.quads())).flatMap(q -> Arrays.stream(q.vertices()))
                .mapToDouble(v -> v.position().y()).max().orElseThrow();
        assertEquals(dragon.getY() + headTop + 0.35 + dragon.pilotCameraExtraLift(), camera.getPosition().y, 0.02, "just above the head");
        assertTrue(camera.getPosition().y > mc.player.getEyePosition(1.0F).y + 0.2, "lifted over the eye");

        turn(world);
        // The offset from the eye is crossed with the dragon's horizontal heading; the result is
        // the sideways distance, and it must be over 0.2 blocks.
        Vec3 off = camera.getPosition().subtract(mc.player.getEyePosition(1.0F));
        Vec3 ahead = Vec3.directionFromRotation(0.0F, dragon.getYRot());
        assertTrue(Math.abs(off.z * ahead.x - off.x * ahead.z) > 0.2, "swung aside with the bank " + dragon.bankAngle + ": " + off);

        ModConfigs.clientConfig.pilotCameraLift.set(false);
        // Forty ticks let the lift ease out before the turn and the check.
        world.tick(40);
        turn(world);
        assertTrue(dragon.bankAngle > 1.0F, "banked " + dragon.bankAngle);
        // With the lift option off, the camera stays exactly at the eye even though the dragon is
        // banked.
        assertEquals(mc.player.getEyePosition(1.0F), camera.getPosition(), "at the eye");
        ModConfigs.clientConfig.pilotCameraLift.set(true);
        mc.player.stopRiding();
    }
}
