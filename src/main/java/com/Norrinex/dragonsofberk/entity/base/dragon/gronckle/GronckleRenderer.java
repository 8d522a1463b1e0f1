/*
 * A client-only renderer that draws the Gronckle through the flying base renderer with a
 * GronckleModel, adds no extra layers, and names gronckle as its dragon folder.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.gronckle;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GronckleRenderer extends BaseRendererFlying<Gronckle> {

    public GronckleRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GronckleModel());
    }

    @Override
    public String getDragonFolder() {
        return "gronckle";
    }
}
