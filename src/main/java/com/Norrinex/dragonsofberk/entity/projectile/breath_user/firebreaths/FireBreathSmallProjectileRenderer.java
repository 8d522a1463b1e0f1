/*
 * Pairs the small fire breath projectile with a renderer that overrides neither render nor
 * shouldRender, so it keeps the base EntityRenderer behaviour.
 */
package com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class FireBreathSmallProjectileRenderer extends EntityRenderer<FireBreathSmallProjectile> {
    public FireBreathSmallProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * No texture location is given for this projectile.
     */
    public ResourceLocation getTextureLocation(FireBreathSmallProjectile entity) {
        return null;
    }

}
