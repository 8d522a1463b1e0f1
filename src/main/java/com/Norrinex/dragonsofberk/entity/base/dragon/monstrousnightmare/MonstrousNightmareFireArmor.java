package com.Norrinex.dragonsofberk.entity.base.dragon.monstrousnightmare;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * RenderLayer для MonstrousNightmare — анимированная текстура огня
 * Отображается только когда isFireCoatVisible() == true
 */
@OnlyIn(Dist.CLIENT)
public class MonstrousNightmareFireArmor extends GeoRenderLayer<MonstrousNightmare> {

    /**
     * Draws the fire texture as a second pass over the same baked model. Nothing is drawn while
     * the coat is hidden.
     */
    private static final ResourceLocation FIRE_TEXTURE = ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/nightmare/fire.png");

    public MonstrousNightmareFireArmor(GeoRenderer<MonstrousNightmare> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, MonstrousNightmare dragon, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Отображаем слой только когда огненная броня видима
        if (!dragon.isFireCoatVisible()) {
            return;
        }

        // Анимация текстуры — движение по X и Y
        float ticksExisted = dragon.tickCount + partialTick;
        // At 0.008 per tick, both offsets wrap every 125 ticks. For example, tick 130 gives 1.04,
        // which is kept as 0.04. The modulo keeps offsets in [0,1) so float precision holds as
        // tickCount grows, and it also applies to an overridden xOffset.
        float xOffset = xOffset(ticksExisted) % 1.0F;
        float yOffset = ticksExisted * 0.008F % 1.0F; // медленное движение по Y

        // RenderType с анимацией текстуры (движение огня)
        RenderType fireRenderType = RenderType.energySwirl(FIRE_TEXTURE, xOffset, yOffset);

        // Colour alpha 0xCC is 204 of 255, about 80% opacity.
        getRenderer().actuallyRender(
            poseStack,
            dragon,
            bakedModel,
            fireRenderType,
            bufferSource,
            bufferSource.getBuffer(fireRenderType),
            true,
            partialTick,
            15728640,
            OverlayTexture.NO_OVERLAY,
            0xCCFFFFFF // Полупрозрачный белый цвет
        );
    }

    /**
     * Вычисляет смещение текстуры по оси X
     * Используется для анимации движения огня
     */
    protected float xOffset(float ticksExisted) {
        // Subclasses can override this to change the X scroll speed. render always takes the
        // result modulo 1.
        return ticksExisted * 0.008F; // медленное движение
    }

    protected ResourceLocation getTextureLocation() {
        return FIRE_TEXTURE;
    }
}
