package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.dragon.lightfury.LightFuryGlowLayer;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFuryGlowLayer;
import com.Norrinex.dragonsofberk.entity.base.render.layer.FestiveAccessoryLayer;
import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRenderer;
import com.Norrinex.dragonsofberk.registry.ModBlockEntities;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import standin.Launcher;

/** Every entity type gets a renderer at the client start that loads its art, and every dragon renders with its layers. */
class EntityRenderersTest {

    /** The renderer's geo model has bones, its animation file loads, and each clip a controller plays is in it. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity & GeoAnimatable> void loadsItsArt(GeoEntityRenderer<?> renderer, Entity entity) {
        T animatable = (T) entity;
        GeoModel<T> model = ((GeoEntityRenderer<T>) renderer).getGeoModel();
        assertFalse(model.getBakedModel(model.getModelResource(animatable)).topLevelBones().isEmpty(), entity.toString());
        assertNotNull(GeckoLibCache.getBakedAnimations().get(model.getAnimationResource(animatable)), entity.toString());
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManagerForId(entity.getId())
                .getAnimationControllers().values()) {
            if (controller.getCurrentAnimation() == null) continue;
            String clip = controller.getCurrentAnimation().animationName();
            assertNotNull(model.getAnimation(animatable, clip), clip);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyTypeHasARendererAndEveryDragonRendersWithItsLayers() {
        Launcher.World world = Launcher.boot(true);
        assertTrue(world.bootErrors().isEmpty(), () -> "boot errors: " + world.bootErrors());
        Minecraft mc = Minecraft.getInstance();
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        dispatcher.prepare(mc.level, mc.gameRenderer.getMainCamera(), null);
        Map<EntityType<?>, EntityRenderer<?>> renderers = dispatcher.getRenderers();
        assertNotNull(mc.getBlockEntityRenderer(ModBlockEntities.DRAGON_FEEDER.get()), "feeder renderer");

        int dragons = 0;
        for (var holder : ModEntities.ENTITIES.getEntries()) {
            EntityType<?> type = holder.get();
            EntityRenderer<?> renderer = renderers.get(type);
            assertNotNull(renderer, holder.getId() + " has no renderer");
            Entity entity = type.create(mc.level);
            entity.setPos(0, 64, 4);
            assertDoesNotThrow(() -> dispatcher.render(entity, 0, 0, 4, 0, 0.5f, new PoseStack(),
                    MultiBufferSource.immediate(), LightTexture.FULL_BRIGHT), holder.getId().toString());
            ResourceLocation texture = ((EntityRenderer<Entity>) renderer).getTextureLocation(entity);
            if (texture != null && texture.getNamespace().equals("dragonsofberk")) {
                assertTrue(mc.getResourceManager().getResource(texture).isPresent(), texture.toString());
            }
            if (renderer instanceof GeoEntityRenderer<?> geo) loadsItsArt(geo, entity);
            if (!(entity instanceof ADragonBase dragon)) continue;
            dragons++;
            assertTrue(((BaseRenderer<?>) renderer).getRenderLayers().stream().anyMatch(l -> l instanceof FestiveAccessoryLayer),
                    holder.getId() + " lacks the festive layer");
            if (dragon instanceof ADragonRideableUtility rideable) rideable.equipSaddle(new ItemStack(Items.SADDLE));
            dragon.setPos(0, 64, 4);
            assertDoesNotThrow(() -> dispatcher.render(dragon, 0, 0, 4, 0, 0.5f, new PoseStack(),
                    MultiBufferSource.immediate(), LightTexture.FULL_BRIGHT), holder.getId().toString());
        }
        assertTrue(dragons >= 16, "dragons rendered: " + dragons);
        assertTrue(((BaseRenderer<?>) renderers.get(ModEntities.NIGHT_FURY.get())).getRenderLayers().stream()
                .anyMatch(l -> l instanceof NightFuryGlowLayer));
        assertTrue(((BaseRenderer<?>) renderers.get(ModEntities.LIGHT_FURY.get())).getRenderLayers().stream()
                .anyMatch(l -> l instanceof LightFuryGlowLayer));
    }

    @Test
    void withTransitionTicksDisabledTheDragonsAnimationsSwitchAtOnce() {
        Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        ModConfigs.clientConfig.transitionToggle.set(true);
        NightFury dragon = ModEntities.NIGHT_FURY.get().create(mc.level);
        dragon.setPos(0, 64, 4);
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        AnimationController<?> movement = null;
        // The first pose and then the sitting one each run from their first frame.
        for (boolean sit : new boolean[] {false, true}) {
            dragon.setIsDragonSitting(sit);
            dragon.tickCount++;
            dispatcher.render(dragon, 0, 0, 4, 0, 0.5f, new PoseStack(), MultiBufferSource.immediate(), LightTexture.FULL_BRIGHT);
            movement = dragon.getAnimatableInstanceCache().getManagerForId(dragon.getId()).getAnimationControllers().get("basic_movement");
            assertEquals(AnimationController.State.RUNNING, movement.getAnimationState());
        }
        assertEquals("nightfury.sit", movement.getCurrentAnimation().animationName());
        assertEquals(0, movement.getTransitionLength());
        ModConfigs.clientConfig.transitionToggle.set(false);
    }
}
