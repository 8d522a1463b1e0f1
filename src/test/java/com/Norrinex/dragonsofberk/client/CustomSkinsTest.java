/*
 * Checks custom dragon skins loaded from the config folder. Each test writes small blank PNGs
 * under the skins folder, sets a "variant | weight | name" line in the skins config, saves it, and
 * ticks once so it is applied. It then checks the texture the renderer picks, how often new
 * dragons roll the skin, and the sleeping and membrane textures. The Toothless test instead names
 * Night Furies with a name tag, as an operator and as a regular player. The skin tests empty the
 * config lines and delete the files they wrote at the end, since the folder is shared between test
 * classes.
 */
package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.DragonsofBerkConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.deadlynadder.DeadlyNadder;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror.TerribleTerror;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** A PNG dropped into the skins folder and named in the skins config dresses a dragon of that variant, as often as its weight says. */
class CustomSkinsTest {

    @Test
    void droppedSkinIsOfferedByThePackAndWornByItsVariant() throws Exception {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Path png = FMLPaths.CONFIGDIR.get().resolve("dragonsofberk/skins/night_fury/aurora.png");
        Files.createDirectories(png.getParent());
        // A 4 by 4 transparent image is enough, since only its presence and file name matter here.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());

        // The player names the file in the skins config, and saves it.
        ModConfig skins = net.neoforged.fml.config.ModConfigs.getModConfigs("dragonsofberk").stream()
                .filter(c -> c.getFileName().equals("dragonsofberk-skins.toml")).findFirst().orElseThrow();
        // Looks up the night_fury list in the Skins section of the skins spec by its config path.
        ModConfigSpec.ConfigValue<List<String>> nightFury = ((ModConfigSpec) skins.getSpec()).getValues().get(List.of("Skins", "night_fury"));
        // Variant 1000, weight 40, file aurora. Saving and then ticking once lets the mod take up
        // the new line.
        nightFury.set(List.of("1000 | 40 | aurora"));
        nightFury.save();
        world.tick(1);

        ResourceLocation aurora = ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/night_fury/aurora.png");
        // The client started with the always-on skin pack, which serves the PNG dropped since.
        assertNotNull(mc.getResourceManager().getResource(aurora).orElse(null), "the pack offers the PNG");
        NightFury dragon = ModEntities.NIGHT_FURY.get().create(mc.level);
        dragon.setDragonVariant(1000);
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        // Prepares the dispatcher with the client level and camera before it draws anything.
        dispatcher.prepare(mc.level, mc.gameRenderer.getMainCamera(), null);
        // A dragon set to variant 1000 must be given the aurora texture by its renderer.
        assertEquals(aurora, dispatcher.getRenderer(dragon).getTextureLocation(dragon));
        // Renders the dragon once, so the custom texture also goes through real drawing.
        dispatcher.render(dragon, 0, 0, 0, 0, 0.5f, new PoseStack(), MultiBufferSource.immediate(), LightTexture.FULL_BRIGHT);

        // Leave the shared config folder as it was.
        nightFury.set(List.of());
        nightFury.save();
        Files.delete(png);
    }

    @Test
    void aNightFuryNamedToothlessByAnOperatorWearsTheToothlessSkinAndByARegularPlayerNot() {
        Launcher.World world = Launcher.boot(true);
        ServerPlayer player = world.player();
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        ResourceLocation toothless = ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/night_fury/toothless.png");
        // Turns the player-wide Toothless skin option off, so only the operator rule below can
        // give the skin.
        DragonsofBerkConfig.TOOTHLESS_SKIN_PLAYER.set(false);
        // The player is made an operator before the first pass. The deop at the end of the loop
        // means the second pass, Toothlezz, is named by a regular player.
        world.server().getPlayerList().op(player.getGameProfile());
        for (String name : new String[] {"Toothless", "Toothlezz"}) {
            NightFury dragon = ModEntities.NIGHT_FURY.get().create(world.level());
            dragon.moveTo(player.getX() + 2, player.getY(), player.getZ(), 0.0F, 0.0F);
            world.level().addFreshEntity(dragon);
            ItemStack tag = new ItemStack(Items.NAME_TAG);
            tag.set(DataComponents.CUSTOM_NAME, Component.literal(name));
            player.setItemInHand(InteractionHand.MAIN_HAND, tag);
            // The name tag is applied through a player interaction, so the game knows who named
            // the dragon.
            player.interactOn(dragon, InteractionHand.MAIN_HAND);
            assertEquals(name, dragon.getName().getString());
            // The operator's Toothless wears the skin; the regular player's Toothlezz keeps its own.
            assertEquals(name.equals("Toothless"), toothless.equals(dispatcher.getRenderer(dragon).getTextureLocation(dragon)), name);
            world.server().getPlayerList().deop(player.getGameProfile());
            dragon.discard();
        }
    }

    @Test
    void aWeight100SkinIsAsCommonAsTheNormalOneAndTheSleepingAndMembraneTexturesAreUsed() throws Exception {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Path folder = FMLPaths.CONFIGDIR.get().resolve("dragonsofberk/skins/terrible_terror");
        Files.createDirectories(folder);
        for (String name : List.of("dusk", "dusk_sleeping")) {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", folder.resolve(name + ".png").toFile());
        }
        ModConfig skins = net.neoforged.fml.config.ModConfigs.getModConfigs("dragonsofberk").stream()
                .filter(c -> c.getFileName().equals("dragonsofberk-skins.toml")).findFirst().orElseThrow();
        ModConfigSpec.ConfigValue<List<String>> terror = ((ModConfigSpec) skins.getSpec()).getValues().get(List.of("Skins", "terrible_terror"));
        // Variant 1000 with weight 100, the weight that makes the custom skin about as common as
        // the normal one.
        terror.set(List.of("1000 | 100 | dusk"));
        terror.save();
        world.tick(1);

        // New Terrors pick their skin: the custom one about as often as the normal one.
        TerribleTerror wild = ModEntities.TERRIBLE_TERROR.get().create(world.level());
        // A fixed seed of 15 makes the 400 rolls the same on every run.
        RandomSource random = RandomSource.create(15);
        int custom = 0;
        for (int i = 0; i < 400; i++) {
            if (wild.pickRandomVariant(random) == 1000) custom++;
        }
        // Equal odds would give about 200 custom skins in 400 rolls, and the test accepts any
        // count from 161 to 239.
        assertTrue(custom > 160 && custom < 240, "custom skins in 400: " + custom);

        TerribleTerror dragon = ModEntities.TERRIBLE_TERROR.get().create(mc.level);
        dragon.setDragonVariant(1000);
        EntityRenderer<? super TerribleTerror> renderer = mc.getEntityRenderDispatcher().getRenderer(dragon);
        assertEquals("textures/dragons/terrible_terror/dusk.png", renderer.getTextureLocation(dragon).getPath());
        // Once the dragon is sleeping, the renderer switches to the name with "_sleeping" added,
        // taken from the same skin folder.
        dragon.setIsDragonSleeping(true);
        assertEquals("textures/dragons/terrible_terror/dusk_sleeping.png", renderer.getTextureLocation(dragon).getPath());

        // A Nadder draws its membranes over the body: its skin's own, else the standard ones.
        Path nadderFolder = FMLPaths.CONFIGDIR.get().resolve("dragonsofberk/skins/deadly_nadder");
        Files.createDirectories(nadderFolder);
        for (String name : List.of("dusk", "dusk_membranes")) {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", nadderFolder.resolve(name + ".png").toFile());
        }
        ModConfigSpec.ConfigValue<List<String>> nadderSkins = ((ModConfigSpec) skins.getSpec()).getValues().get(List.of("Skins", "deadly_nadder"));
        nadderSkins.set(List.of("1000 | 100 | dusk"));
        nadderSkins.save();
        world.tick(1);
        DeadlyNadder nadder = ModEntities.DEADLY_NADDER.get().create(mc.level);
        nadder.setPos(0, 64, 4);
        List<String> drawn = new ArrayList<>();
        // Records the texture path of every render type asked for, then passes the call on to an
        // immediate buffer so drawing goes ahead as normal.
        MultiBufferSource recording = type -> {
            type.texture().ifPresent(t -> drawn.add(t.getPath()));
            return MultiBufferSource.immediate().getBuffer(type);
        };
        mc.getEntityRenderDispatcher().render(nadder, 0, 0, 4, 0, 0.5f, new PoseStack(), recording, LightTexture.FULL_BRIGHT);
        // With no variant set, the Nadder draws the standard membranes texture.
        assertTrue(drawn.contains("textures/dragons/deadly_nadder/deadly_nadder_membranes.png"), drawn.toString());
        nadder.setDragonVariant(1000);
        drawn.clear();
        mc.getEntityRenderDispatcher().render(nadder, 0, 0, 4, 0, 0.5f, new PoseStack(), recording, LightTexture.FULL_BRIGHT);
        // With variant 1000 it draws dusk_membranes from the skin's own folder.
        assertTrue(drawn.contains("textures/dragons/deadly_nadder/dusk_membranes.png"), drawn.toString());

        // Empties both skin lists and deletes the four PNGs, leaving the shared config folder as
        // it was.
        terror.set(List.of());
        terror.save();
        nadderSkins.set(List.of());
        nadderSkins.save();
        for (String name : List.of("dusk", "dusk_sleeping")) Files.delete(folder.resolve(name + ".png"));
        for (String name : List.of("dusk", "dusk_membranes")) Files.delete(nadderFolder.resolve(name + ".png"));
    }
}
