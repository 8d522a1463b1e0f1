/*
 * Draws the Zippleback through the flying base renderer with its own ZippleBackModel, and names
 * the folder that BaseSaddleAndChestsLayer reads from a BaseRenderer for its textures/dragons/
 * paths.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.zippleback;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ZippleBackRenderer extends BaseRendererFlying<ZippleBack> {

    public ZippleBackRenderer(EntityRendererProvider.Context renderManager) {
        // Each renderer gets its own model instance.
        super(renderManager, new ZippleBackModel());
    }

    @Override
    public String getDragonFolder() {
        return "zippleback";
    }
}
