/*
 * Draws the Terrible Terror through the flying base renderer with its own TerribleTerrorModel, and
 * names the folder that BaseSaddleAndChestsLayer reads from a BaseRenderer to build its
 * textures/dragons/ paths.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TerribleTerrorRenderer extends BaseRendererFlying<TerribleTerror> {

    public TerribleTerrorRenderer(EntityRendererProvider.Context renderManager) {
        // Each renderer gets its own model instance.
        super(renderManager, new TerribleTerrorModel());
    }

    @Override
    public String getDragonFolder() {
        return "terrible_terror";
    }
}
