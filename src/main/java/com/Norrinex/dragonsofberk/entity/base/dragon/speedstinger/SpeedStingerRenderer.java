/*
 * Client-side renderer for the Speed Stinger. It pairs SpeedStingerModel with the ground base
 * renderer and the speed_stinger texture folder.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SpeedStingerRenderer extends BaseRenderer<SpeedStinger> {

    public SpeedStingerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SpeedStingerModel());
    }

    @Override
    public String getDragonFolder() {
        return "speed_stinger";
    }
}
