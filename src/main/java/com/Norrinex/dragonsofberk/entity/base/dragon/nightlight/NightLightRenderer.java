/*
 * Client-side renderer for the Night Light, pairing NightLightModel with the flying base renderer
 * and the night_light texture folder.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.nightlight;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NightLightRenderer extends BaseRendererFlying<NightLight> {

    public NightLightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new NightLightModel());
    }

    @Override
    public String getDragonFolder() {
        return "night_light";
    }
}
