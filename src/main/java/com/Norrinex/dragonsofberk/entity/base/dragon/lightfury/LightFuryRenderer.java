/*
 * A client-only renderer that draws the Light Fury through the flying base renderer with a
 * LightFuryModel. It adds LightFuryGlowLayer for the glow variants and names light_fury as its
 * dragon folder.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.lightfury;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LightFuryRenderer extends BaseRendererFlying<LightFury> {

    public LightFuryRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LightFuryModel());
        addRenderLayer(new LightFuryGlowLayer(this));
    }

    @Override
    public String getDragonFolder() {
        return "light_fury";
    }
}
