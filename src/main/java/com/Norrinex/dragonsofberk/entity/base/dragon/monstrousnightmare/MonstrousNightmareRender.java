/*
 * Client-side renderer for the MonstrousNightmare, built on the flying dragon base renderer. The
 * constructor pairs it with its model, sets the shadow size and adds the fire coat layer, which
 * draws after the base pass.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.monstrousnightmare;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MonstrousNightmareRender extends BaseRendererFlying<MonstrousNightmare> {

    public MonstrousNightmareRender(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MonstrousNightmareModel());
        this.shadowRadius = 0.8F;
        addRenderLayer(new MonstrousNightmareFireArmor(this));
    }

    @Override
    public RenderType getRenderType(MonstrousNightmare animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Cutout with no face culling, so pixels with low alpha are dropped and faces seen from
        // behind are still drawn.
        return RenderType.entityCutoutNoCull(texture);
    }

    @Override
    public String getDragonFolder() {
        return "nightmare";
    }
}
