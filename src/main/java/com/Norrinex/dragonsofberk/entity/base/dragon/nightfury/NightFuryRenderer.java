/*
 * Client-side renderer for the Night Fury. It pairs NightFuryModel with the flying base renderer,
 * adds the glow layer and lets the synced Toothless flag override every other texture choice.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.nightfury;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NightFuryRenderer extends BaseRendererFlying<NightFury> {

    private static final ResourceLocation TOOTHLESS =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/night_fury/toothless.png");

    public NightFuryRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new NightFuryModel());
        // The glow layer is added once here and draws over the model on every frame.
        addRenderLayer(new NightFuryGlowLayer(this));
    }

    /** The Toothless skin outranks every other skin. */
    @Override
    public ResourceLocation getTextureLocation(NightFury dragon) {
        // Reads the synced flag, so a Toothless-tagged dragon looks the same on every client.
        return dragon.isToothless() ? TOOTHLESS : super.getTextureLocation(dragon);
    }

    @Override
    public String getDragonFolder() {
        // Folder name under textures/dragons used by the base renderer.
        return "night_fury";
    }
}
