package com.Norrinex.dragonsofberk.entity.base.dragon.deadlynadder;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DeadlyNadderRenderer extends BaseRendererFlying<DeadlyNadder> {

    public DeadlyNadderRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DeadlyNadderModel());
    }

    @Override
    public String getDragonFolder() {
        return "deadly_nadder";
    }
}
