/*
 * Draws a projectile's breath as a cone from its recorded breath start to its interpolated
 * position, delegating the geometry to BreathCone. The cone tip is drawn at the pose origin, the
 * mouth offset is start minus tip, the animation age is tick count plus partial tick, and the
 * entity id is the wobble seed.
 */
package com.Norrinex.dragonsofberk.client;

import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class BreathVolumes {

    private BreathVolumes() {
    }

    public static void draw(BaseLinearFlightProjectile p, float partialTick, PoseStack pose, MultiBufferSource buffers,
                            int light, BreathCone.Style style, double range) {
        final Vec3 start = p.getBreathStart();
        // Nothing is drawn until a breath start exists, nor when the projectile is under 0.3
        // blocks from it.
        if (start == null) return;
        Vec3 tip = p.getPosition(partialTick);
        Vec3 axis = tip.subtract(start);
        final double len = axis.length();
        if (len < 0.3) return;

        pose.pushPose();
        // Clamp the drawn cone to the given range by moving its tip back towards the start.
        if (len > range) {
            // With range 8 and length 10, the tip is cut back to 80% of the way from start. The
            // pose is shifted by the same offset, so the origin sits at the new tip.
            final Vec3 cut = start.add(axis.scale(range / len));
            final Vec3 shift = cut.subtract(tip);
            pose.translate(shift.x, shift.y, shift.z);
            tip = cut;
        }
        // Passing start minus tip places the mouth at the start relative to the moved origin.
        BreathCone.draw(pose, buffers, start.subtract(tip), style, p.tickCount + partialTick, p.getId(), light);
        pose.popPose();
    }
}
