package com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths;

import com.Norrinex.dragonsofberk.client.BreathCone;
import com.Norrinex.dragonsofberk.client.BreathVolumes;
import com.Norrinex.dragonsofberk.entity.base.dragon.deathgripper.Deathgripper;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the Deathgripper's fire breath as a {@link BreathVolumes} volume;
 * for every other owner this renderer draws nothing.
 */
public class FireBreathProjectileRenderer extends EntityRenderer<FireBreathProjectile> {
    public FireBreathProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    public ResourceLocation getTextureLocation(FireBreathProjectile entity) {
        return BreathCone.FIRE;
    }
    /**
     * Never frustum-culled, so the volume still draws when the entity's own box is off-screen.
     */
    public boolean shouldRender(FireBreathProjectile entity, Frustum frustum, double x, double y, double z) {
        return true;
    }

    public void render(FireBreathProjectile entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Only the Deathgripper gets the volume. Every other fire-breath user
        // uses the particle body from playParticles instead, so the volume
        // stays off for them to avoid rendering both at once.
        if (entity.dragon instanceof Deathgripper) {
            // The length of 16.0 is the same as the damage cap in FireBreathProjectile.tick.
            BreathVolumes.draw(entity, partialTick, pose, buffers, light, BreathCone.FIRE_STYLE, 16.0);
        }
    }
}
