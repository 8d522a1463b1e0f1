/*
 * Boots with a client, sends a Flightmare flash from the server to the player, and checks the HUD
 * by rendering a frame into a GuiGraphics that records every blitted texture path instead of
 * drawing. The splat texture must be absent before the message, present 5 ticks after it, and gone
 * 120 ticks later.
 */
package com.Norrinex.dragonsofberk.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.network.message.MessageFlightmareFlash;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Server-to-client messages: the Flightmare's flash, on a client start. */
class ClientboundMessagesTest {
    private static Launcher.World w;

    @BeforeAll
    static void start() throws IOException {
        System.setProperty("standin.gameDir", Files.createTempDirectory("dob-clientbound").toString());
        w = Launcher.boot(true);
        w.tick(1); // the login messages arrive
    }

    /** The textures the HUD draws in one frame. */
    private static List<String> hudTextures() {
        List<String> textures = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();
        // Only this blit overload is overridden, so textures drawn through any other overload are
        // neither drawn nor recorded.
        mc.gui.render(new GuiGraphics(mc, MultiBufferSource.immediate()) {
            @Override
            public void blit(ResourceLocation atlas, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) { textures.add(atlas.getPath()); }
        }, DeltaTracker.ONE);
        return textures;
    }

    @Test
    void flightmareFlashReachesTheClientOverlay() {
        Minecraft mc = Minecraft.getInstance();
        assertFalse(hudTextures().contains("textures/gui/flare_splat.png"));
        Vec3 eyes = mc.player.getEyePosition();
        // The source sits 5 blocks straight ahead of the client player's eyes, along his view
        // direction.
        Vec3 source = eyes.add(mc.player.getViewVector(1f).scale(5));
        PacketDistributor.sendToPlayer(w.player(), new MessageFlightmareFlash(source.x, source.y, source.z, -1, 1.0F));
        w.tick(5);
        assertTrue(hudTextures().contains("textures/gui/flare_splat.png"), "the splat covers the screen");
        w.tick(120);
        assertFalse(hudTextures().contains("textures/gui/flare_splat.png"), "and fades away");
    }
}
