package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** A PNG dropped into the skins folder and named in the skins config dresses a dragon of that variant. */
class CustomSkinsTest {

    @Test
    void droppedSkinIsOfferedByThePackAndWornByItsVariant() throws Exception {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Path png = FMLPaths.CONFIGDIR.get().resolve("dragonsofberk/skins/night_fury/aurora.png");
        Files.createDirectories(png.getParent());
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());

        // The player names the file in the skins config, and saves it.
        ModConfig skins = net.neoforged.fml.config.ModConfigs.getModConfigs("dragonsofberk").stream()
                .filter(c -> c.getFileName().equals("dragonsofberk-skins.toml")).findFirst().orElseThrow();
        ModConfigSpec.ConfigValue<List<String>> nightFury = ((ModConfigSpec) skins.getSpec()).getValues().get(List.of("Skins", "night_fury"));
        nightFury.set(List.of("1000 | 40 | aurora"));
        nightFury.save();
        world.tick(1);

        ResourceLocation aurora = ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/night_fury/aurora.png");
        // The client started with the always-on skin pack, which serves the PNG dropped since.
        assertNotNull(mc.getResourceManager().getResource(aurora).orElse(null), "the pack offers the PNG");
        NightFury dragon = ModEntities.NIGHT_FURY.get().create(mc.level);
        dragon.setDragonVariant(1000);
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        dispatcher.prepare(mc.level, mc.gameRenderer.getMainCamera(), null);
        assertEquals(aurora, dispatcher.getRenderer(dragon).getTextureLocation(dragon));
        dispatcher.render(dragon, 0, 0, 0, 0, 0.5f, new PoseStack(), MultiBufferSource.immediate(), LightTexture.FULL_BRIGHT);

        // Leave the shared config folder as it was.
        nightFury.set(List.of());
        nightFury.save();
        Files.delete(png);
    }
}
