/*
 * Draws the stormcutter through the flying base renderer with its own StormcutterModel, and names
 * the folder that BaseSaddleAndChestsLayer reads from a BaseRenderer to build
 * textures/dragons/<folder>/saddle.png and chests.png.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class StormcutterRenderer extends BaseRendererFlying<Stormcutter> {

    public StormcutterRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new StormcutterModel());
    }

    @Override
    public String getDragonFolder() {
        return "stormcutter";
    }
}
