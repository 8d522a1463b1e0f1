/*
 * Client-side renderer for the Skrill. It pairs SkrillModel with the flying base renderer and the
 * skrill texture folder.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.skrill;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SkrillRenderer extends BaseRendererFlying<Skrill> {

    public SkrillRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SkrillModel());
    }

    @Override
    public String getDragonFolder() {
        return "skrill";
    }
}
