/*
 * Tests that the client can draw every entity type the mod registers and that its dragon models
 * pose from game state. The first test walks each registered type through the render dispatcher
 * and checks its texture, geo model and animations. For dragons it also checks the festive layer,
 * and that the festive texture is asked for while a hat is equipped. The other tests tick a booted
 * world and then read bones of the one model each dragon type's renderer holds: the food anchor
 * against crumb particles, the saddle bone's visibility, the chest's pitch, the sitting clip and
 * the two neck chains. Any client option a test changes is set back before it ends.
 */
package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.ClientConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.dragon.lightfury.LightFuryGlowLayer;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFuryGlowLayer;
import com.Norrinex.dragonsofberk.entity.base.dragon.zippleback.ZippleBack;
import com.Norrinex.dragonsofberk.entity.base.render.layer.FestiveAccessoryLayer;
import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRenderer;
import com.Norrinex.dragonsofberk.festive.Festive;
import com.Norrinex.dragonsofberk.registry.ModBlockEntities;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import standin.Launcher;

/** Every entity type gets a renderer at the client start that loads its art, and every dragon renders with its layers. */
class EntityRenderersTest {

    /** The renderer's geo model has bones, its animation file loads, and each clip a controller plays is in it. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity & GeoAnimatable> void loadsItsArt(GeoEntityRenderer<?> renderer, Entity entity) {
        // The cast is unchecked: it relies on the caller passing the entity that this renderer
        // draws. Binding T to both Entity and GeoAnimatable lets the model's methods accept it.
        T animatable = (T) entity;
        GeoModel<T> model = ((GeoEntityRenderer<T>) renderer).getGeoModel();
        // The geo file is chosen for this entity, and its baked model must have at least one
        // top-level bone.
        assertFalse(model.getBakedModel(model.getModelResource(animatable)).topLevelBones().isEmpty(), entity.toString());
        // The entity's animation file must be in GeckoLib's baked animation cache; a missing file
        // gives null here.
        assertNotNull(GeckoLibCache.getBakedAnimations().get(model.getAnimationResource(animatable)), entity.toString());
        // The controllers registered under this entity's id. The caller renders first, so a
        // controller may already have picked a clip.
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManagerForId(entity.getId())
                .getAnimationControllers().values()) {
            // A controller that has no clip yet is skipped, so an idle controller does not fail
            // the check.
            if (controller.getCurrentAnimation() == null) continue;
            String clip = controller.getCurrentAnimation().animationName();
            // Every clip a controller plays must be found in the model's animation file; the
            // clip's name is the failure message.
            assertNotNull(model.getAnimation(animatable, clip), clip);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyTypeHasARendererAndEveryDragonRendersWithItsLayers() {
        Launcher.World world = Launcher.boot(true);
        // The message lambda runs only on failure, so the error list is turned into text only when
        // it is needed.
        assertTrue(world.bootErrors().isEmpty(), () -> "boot errors: " + world.bootErrors());
        Minecraft mc = Minecraft.getInstance();
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        // This gives the dispatcher the client level and camera that the renders below use.
        dispatcher.prepare(mc.level, mc.gameRenderer.getMainCamera(), null);
        Map<EntityType<?>, EntityRenderer<?>> renderers = dispatcher.getRenderers();
        // The feeder block entity needs its own renderer too, because it is outside the entity
        // loop.
        assertNotNull(mc.getBlockEntityRenderer(ModBlockEntities.DRAGON_FEEDER.get()), "feeder renderer");
        // Festive accessories are forced on for the whole loop, so the hat is drawn whatever the
        // date. The option goes back to AUTO after the loop.
        ModConfigs.clientConfig.festiveAccessories.set(ClientConfig.FestiveDisplay.ALWAYS);

        // Counts the ADragonBase entities rendered; the count must reach 16.
        int dragons = 0;
        for (var holder : ModEntities.ENTITIES.getEntries()) {
            EntityType<?> type = holder.get();
            EntityRenderer<?> renderer = renderers.get(type);
            assertNotNull(renderer, holder.getId() + " has no renderer");
            // The entity is created in the client level but never added to it; it exists only to
            // be rendered.
            Entity entity = type.create(mc.level);
            entity.setPos(0, 64, 4);
            // Draws the entity 4 blocks along z from the camera, at yaw 0, partial tick 0.5 and
            // full brightness. Any exception fails the test with the entity id.
            assertDoesNotThrow(() -> dispatcher.render(entity, 0, 0, 4, 0, 0.5f, new PoseStack(),
                    MultiBufferSource.immediate(), LightTexture.FULL_BRIGHT), holder.getId().toString());
            // The raw cast lets getTextureLocation be called with a plain Entity.
            ResourceLocation texture = ((EntityRenderer<Entity>) renderer).getTextureLocation(entity);
            // Only textures in the mod's own namespace must exist in the resource manager; a null
            // or vanilla texture is not checked.
            if (texture != null && texture.getNamespace().equals("dragonsofberk")) {
                assertTrue(mc.getResourceManager().getResource(texture).isPresent(), texture.toString());
            }
            // This runs after the render, so the animation check sees the clips that the render
            // started.
            if (renderer instanceof GeoEntityRenderer<?> geo) loadsItsArt(geo, entity);
            // Non-dragons stop here; the checks below apply only to dragons.
            if (!(entity instanceof ADragonBase dragon)) continue;
            dragons++;
            // Each dragon's renderer is cast to BaseRenderer, so a dragon drawn by any other
            // renderer fails here. It must carry a FestiveAccessoryLayer.
            assertTrue(((BaseRenderer<?>) renderer).getRenderLayers().stream().anyMatch(l -> l instanceof FestiveAccessoryLayer),
                    holder.getId() + " lacks the festive layer");
            // Only rideable dragons can take a saddle, so only they get one, and their saddle is
            // drawn too.
            if (dragon instanceof ADragonRideableUtility rideable) rideable.equipSaddle(new ItemStack(Items.SADDLE));
            dragon.setPos(0, 64, 4);
            // Its festive hat, shown all year by the player's option, is drawn from the dragon's festive art.
            dragon.setFestiveUnlocked(Festive.ALL_BITS);
            // All festive accessories are unlocked, but the equipped mask holds only the hat's
            // bit.
            dragon.setFestiveEquipped(Festive.Accessory.HAT.bit());
            List<String> drawn = new ArrayList<>();
            // The buffer source records the path of any texture each render type carries. It then
            // hands the type on to an immediate buffer so drawing goes ahead as usual.
            assertDoesNotThrow(() -> dispatcher.render(dragon, 0, 0, 4, 0, 0.5f, new PoseStack(), t -> {
                t.texture().ifPresent(tex -> drawn.add(tex.getPath()));
                return MultiBufferSource.immediate().getBuffer(t);
            }, LightTexture.FULL_BRIGHT), holder.getId().toString());
            String folder = ((BaseRenderer<?>) renderer).getDragonFolder();
            // The expected path comes from the renderer's folder: a folder f gives
            // textures/dragons/f/festive.png.
            assertTrue(drawn.contains("textures/dragons/" + folder + "/festive.png"), drawn.toString());
        }
        ModConfigs.clientConfig.festiveAccessories.set(ClientConfig.FestiveDisplay.AUTO);
        assertTrue(dragons >= 16, "dragons rendered: " + dragons);
        // Night Fury and Light Fury renderers must each carry their own glow layer.
        assertTrue(((BaseRenderer<?>) renderers.get(ModEntities.NIGHT_FURY.get())).getRenderLayers().stream()
                .anyMatch(l -> l instanceof NightFuryGlowLayer));
        assertTrue(((BaseRenderer<?>) renderers.get(ModEntities.LIGHT_FURY.get())).getRenderLayers().stream()
                .anyMatch(l -> l instanceof LightFuryGlowLayer));
    }

    @Test
    @SuppressWarnings("unchecked")
    void theDragonsBonesHoldItsFoodAtTheJawShowItsSaddleAndPitchWithItsClimb() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        // There is one renderer for each type, so this model's bones show whichever Night Fury was
        // posed last. The eating dragon is discarded before the ridden one is used.
        GeoModel<NightFury> model = (GeoModel<NightFury>) ((GeoEntityRenderer<?>) mc.getEntityRenderDispatcher()
                .getRenderers().get(ModEntities.NIGHT_FURY.get())).getGeoModel();
        // The client's copy of a dragon eating a fish (as the server's entity data tells it): the crumbs fall at its jaw anchor.
        List<Vec3> crumbs = new ArrayList<>();
        // Item particles go to this provider in place of the usual one. It records where each
        // crumb would appear and returns null, so no particle is made.
        mc.particleEngine.register(ParticleTypes.ITEM, (ParticleProvider<ItemParticleOption>) (options, level, x, y, z, dx, dy, dz) -> {
            crumbs.add(new Vec3(x, y, z));
            return null;
        });
        NightFury eating = ModEntities.NIGHT_FURY.get().create(mc.level);
        eating.setPos(0, 64, 6);
        eating.startConsuming(new ItemStack(Items.COD));
        mc.level.addFreshEntity(eating);
        // The first tick starts the eating dragon's animation before the anchor bone is looked up.
        world.tick(1);
        GeoBone anchor = model.getBone("food_anchor").orElseThrow();
        // Without tracking, the bone's world-space matrix is not kept up to date. The next tick
        // fills it in.
        anchor.setTrackingMatrices(true);
        world.tick(1);
        // Bone pivots are in sixteenths of a block, so a pivot of 16 lands 1 block from the bone's
        // origin before the world transform.
        Vector3f at = anchor.getWorldSpaceMatrix().transformPosition(anchor.getPivotX() / 16f, anchor.getPivotY() / 16f,
                anchor.getPivotZ() / 16f, new Vector3f());
        Vec3 jaw = new Vec3(at.x(), at.y(), at.z());
        // The anchor must sit more than a block from the dragon's position, so a check at the
        // body's origin would fail.
        assertTrue(jaw.distanceTo(eating.position()) > 1.0, "the anchor is out at the jaw: " + jaw);
        assertFalse(crumbs.isEmpty(), "crumbs");
        // Every recorded crumb must lie within 0.3 blocks of the jaw anchor.
        crumbs.forEach(c -> assertTrue(c.distanceTo(jaw) < 0.3, c + " from " + jaw));
        eating.discard();

        // The client's player rides one (simulated in the server's level): saddled by its owner, it shows the saddle bone.
        ServerPlayer player = world.player();
        // This dragon lives in the server level, 100 blocks up and clear of the eating test. It is
        // tamed by the server player.
        NightFury dragon = ModEntities.NIGHT_FURY.get().create(world.level());
        dragon.setPos(0, 100, 0);
        dragon.tame(player);
        world.level().addFreshEntity(dragon);
        // The true argument forces the mount.
        assertTrue(mc.player.startRiding(dragon, true));
        world.tick(1);
        // Before a saddle is used, the model's Saddle bone is hidden.
        assertTrue(model.getBone("Saddle").orElseThrow().isHidden(), "no saddle yet");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SADDLE));
        // The owner uses a saddle on the dragon, and a tick later the bone shows.
        player.interactOn(dragon, InteractionHand.MAIN_HAND);
        world.tick(1);
        assertFalse(model.getBone("Saddle").orElseThrow().isHidden(), "saddled");

        // Flying on, the pilot looks up: the dragon climbs, its body bone nose up.
        dragon.setFlying(true);
        // A negative x rotation looks up, so -40 degrees is a steep upward gaze.
        mc.player.setXRot(-40.0F);
        for (int i = 0; i < 20; i++) {
            // Forward input is set before every one of the 20 ticks, so it is held the whole time.
            mc.player.zza = 1.0F;
            world.tick(1);
        }
        // After 20 ticks, flight pitch must be below -10 degrees.
        assertTrue(dragon.getFlightPitch() < -10.0F, "climbing " + dragon.getFlightPitch());
        // The chest's x rotation is the negated flight pitch in radians. For example, a pitch of
        // -20 degrees gives 20 × 0.01745 ≈ 0.349, within 1e-4.
        assertEquals(-dragon.getFlightPitch() * Mth.DEG_TO_RAD, model.getBone("Chest").orElseThrow().getRotX(), 1e-4);
        // Look and mount are reset, so later tests start level and on foot.
        mc.player.setXRot(0.0F);
        mc.player.stopRiding();
    }

    @Test
    void withTransitionTicksDisabledTheDragonsAnimationsSwitchAtOnce() {
        Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        // With the toggle on, the basic movement controller is expected to switch clips with a
        // transition length of 0.
        ModConfigs.clientConfig.transitionToggle.set(true);
        NightFury dragon = ModEntities.NIGHT_FURY.get().create(mc.level);
        dragon.setPos(0, 64, 4);
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        AnimationController<?> movement = null;
        // The first pose and then the sitting one each run from their first frame.
        for (boolean sit : new boolean[] {false, true}) {
            dragon.setIsDragonSitting(sit);
            // The dragon's age advances before each render.
            dragon.tickCount++;
            dispatcher.render(dragon, 0, 0, 4, 0, 0.5f, new PoseStack(), MultiBufferSource.immediate(), LightTexture.FULL_BRIGHT);
            // Re-read after each render. After the loop it holds the state left by the sitting
            // pose.
            movement = dragon.getAnimatableInstanceCache().getManagerForId(dragon.getId()).getAnimationControllers().get("basic_movement");
            assertEquals(AnimationController.State.RUNNING, movement.getAnimationState());
        }
        assertEquals("nightfury.sit", movement.getCurrentAnimation().animationName());
        // A transition length of 0 means the sitting clip took over at once.
        assertEquals(0, movement.getTransitionLength());
        // The option is turned back off for later tests.
        ModConfigs.clientConfig.transitionToggle.set(false);
    }

    @Test
    @SuppressWarnings("unchecked")
    void aZipplebacksTwoHeadsLookAboutApartAndHoldTheBodyLineWhileRidden() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        ZippleBack dragon = ModEntities.ZIPPLEBACK.get().create(mc.level);
        dragon.setId(424_242); // the heads' rhythm comes from the id, whatever ran before in this JVM
        dragon.setPos(0, 64, 4);
        mc.level.addFreshEntity(dragon);
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        // The renderer is looked up from the entity itself, not from the type map.
        GeoModel<ZippleBack> model = ((GeoEntityRenderer<ZippleBack>) dispatcher.getRenderer(dragon)).getGeoModel();
        // away is the largest absolute yaw of either first neck bone. apart is the largest gap
        // between the left and right yaws. Both are in radians.
        float away = 0, apart = 0;
        // 360 ticks: the first 300 sample the heads free, and the last 60 let them settle while
        // ridden.
        for (int i = 0; i < 360; i++) {
            if (i == 300) assertTrue(mc.player.startRiding(dragon, true)); // ridden, its heads go back to the body line
            world.tick(1);
            // Each tick is rendered so that the bones are posed before they are read.
            dispatcher.render(dragon, 0, 0, 4, 0, 0.5f, new PoseStack(), MultiBufferSource.immediate(), LightTexture.FULL_BRIGHT);
            // Ridden ticks are not sampled; only their final pose is checked below.
            if (i >= 300) continue;
            float left = model.getBone("leftNeck1Rot").orElseThrow().getRotY();
            float right = model.getBone("rightNeck1Rot").orElseThrow().getRotY();
            away = Math.max(away, Math.max(Math.abs(left), Math.abs(right)));
            apart = Math.max(apart, Math.abs(left - right));
        }
        // Both maxima must exceed 0.1 radians, about 5.7 degrees, so the heads turned away and did
        // not move together.
        assertTrue(away > 0.1f && apart > 0.1f, "turned " + away + ", apart " + apart);
        // After 60 ridden ticks, each of these six neck and head bones must have a yaw within 0.01
        // of zero.
        for (String bone : new String[] {"leftNeck1Rot", "leftNeck3Rot", "rightNeck1Rot", "rightNeck3Rot", "leftHead", "rightHead"}) {
            assertEquals(0f, model.getBone(bone).orElseThrow().getRotY(), 0.01f, bone);
        }
        mc.player.stopRiding();
    }
}
