/*
 * Draws the stinger with its own StingerModel and names its folder, which BaseSaddleAndChestsLayer
 * joins into the saddle and chest texture paths under textures/dragons/.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.stinger;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class StingerRenderer extends BaseRenderer<Stinger> {

    public StingerRenderer(EntityRendererProvider.Context renderManager) {
        // Each renderer gets its own model instance.
        super(renderManager, new StingerModel());
    }

    @Override
    public String getDragonFolder() {
        return "stinger";
    }
}
