/*
 * Renderer base for flying rideable dragons that only narrows the entity type and passes the
 * context and model straight through to BaseRenderer.
 */
package com.Norrinex.dragonsofberk.entity.base.render.render;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

@OnlyIn(Dist.CLIENT)
public abstract class BaseRendererFlying<T extends ADragonBaseFlyingRideable> extends BaseRenderer<T> {

    public BaseRendererFlying(EntityRendererProvider.Context renderManager, GeoModel<T> modelProvider) {
        super(renderManager, modelProvider);
    }
}
