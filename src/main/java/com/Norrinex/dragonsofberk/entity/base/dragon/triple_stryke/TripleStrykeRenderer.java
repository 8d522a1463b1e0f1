/*
 * Draws the Triple Stryke through the flying base renderer with its own TripleStrykeModel, and
 * names the folder that BaseSaddleAndChestsLayer reads from a BaseRenderer for its
 * textures/dragons/ paths.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.triple_stryke;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TripleStrykeRenderer extends BaseRendererFlying<TripleStryke> {

    public TripleStrykeRenderer(EntityRendererProvider.Context renderManager) {
        // Each renderer gets its own model instance.
        super(renderManager, new TripleStrykeModel());
    }

    @Override
    public String getDragonFolder() {
        return "triple_stryke";
    }
}
