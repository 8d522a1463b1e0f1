package com.Norrinex.dragonsofberk.entity.base.dragon.nightfury;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NightFuryRenderer extends BaseRendererFlying<NightFury> {

    public NightFuryRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new NightFuryModel());
        addRenderLayer(new NightFuryGlowLayer(this));
    }

    @Override
    public String getDragonFolder() {
        return "night_fury";
    }
}
