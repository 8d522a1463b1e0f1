package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.dragon.lightfury.LightFuryGlowLayer;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Every entity type gets a renderer at the client start, and every dragon renders with its layers. */
class EntityRenderersTest {

    @Test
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
}
