/*
 * Draws a camera-facing progress bar above an untamed dragon from its phase-one taming progress,
 * read as a percentage. render turns progress into a fill fraction and a colour, then emits the
 * border, fill and remainder rectangles through quad, which sends four corners to vertex.
 */
package com.Norrinex.dragonsofberk.entity.base.render;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public final class DragonTamingBarRenderer {

    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/gui/taming_bar.png");

    private static final float BAR_HALF_WIDTH = 20.0F;  // unités world
    private static final float BAR_HEIGHT     = 5.0F;   // hauteur totale
    private static final float BORDER         = 1.0F;
    /**
     * Sixteen blocks, squared to match distanceToSqr.
     */
    private static final double VISIBLE_DISTANCE_SQ = 16.0 * 16.0;

    /**
     * Full block and sky light, so the bar's brightness ignores its surroundings.
     */
    private static final int FULL_LIGHT = 0xF000F0;

    private DragonTamingBarRenderer() {}

    public static void render(ADragonBase dragon, PoseStack poseStack,
                              MultiBufferSource bufferSource, EntityRenderDispatcher dispatcher) {
        int progress = dragon.getPhase1Progress();
        // Nothing is drawn at zero progress or once the dragon is tamed.
        if (progress <= 0 || dragon.isTame()) return;

        Vec3 cam = dispatcher.camera.getPosition();
        if (cam.distanceToSqr(dragon.getX(), dragon.getEyeY(), dragon.getZ())
                > VISIBLE_DISTANCE_SQ) return;

        // Progress 40 gives 0.4; anything at or above 100 gives a full bar.
        float frac = Mth.clamp(progress / 100.0F, 0.0F, 1.0F);

        poseStack.pushPose();

        // Place la barre à la hauteur voulue au-dessus du dragon.
        poseStack.translate(0.0, dragon.getTamingBarYOffset(), 0.0);

        // Billboard : la barre fait toujours face à la caméra.
        poseStack.mulPose(dispatcher.cameraOrientation());
        // Each unit becomes 0.025 blocks, so the 40-unit bar spans one block. The negative y means
        // y from 0 to BAR_HEIGHT runs downward from the anchor.
        poseStack.scale(-0.025F, -0.025F, 0.025F);

        VertexConsumer vc = bufferSource.getBuffer(RenderType.entityTranslucent(TEX));
        Matrix4f m = poseStack.last().pose();
        PoseStack.Pose pose = poseStack.last();

        float hw = BAR_HALF_WIDTH;
        float hh = BAR_HEIGHT;
        float b  = BORDER;

        // Right edge of the fill: with frac 0.4 it is -20 + 40 * 0.4 = -4.
        float fillRight = -hw + (2.0F * hw) * frac;

        // Dégradé rouge -> jaune -> vert.
        int cr, cg, cb;
        // frac 0.75 gives t 0.5 and colour (187, 236, 88); frac 0.25 gives t 0.5 in the lower
        // branch and (250, 170, 60).
        if (frac > 0.5F) {
            float t = (frac - 0.5F) * 2.0F;
            cr = (int) Mth.lerp(t, 250, 124);
            cg = (int) Mth.lerp(t, 220, 252);
            cb = (int) Mth.lerp(t, 70,  106);
        } else {
            float t = frac * 2.0F;
            cr = 250;
            cg = (int) Mth.lerp(t, 120, 220);
            cb = (int) Mth.lerp(t, 50,  70);
        }

        // Contour gris foncé (haut, bas, gauche, droite)
        quad(vc, m, pose, -hw - b, -b, hw + b, 0.0F, 20, 20, 20, 210);
        quad(vc, m, pose, -hw - b, hh, hw + b, hh + b, 20, 20, 20, 210);
        quad(vc, m, pose, -hw - b, 0.0F, -hw, hh, 20, 20, 20, 210);
        quad(vc, m, pose, hw, 0.0F, hw + b, hh, 20, 20, 20, 210);

        // Barre remplie
        if (fillRight > -hw) {
            quad(vc, m, pose, -hw, 0.0F, fillRight, hh, cr, cg, cb, 0xFF);
        }

        // Portion manquante (gris)
        if (fillRight < hw) {
            // The grey remainder covers the span from the fill edge to the right end.
            quad(vc, m, pose, fillRight, 0.0F, hw, hh, 45, 45, 45, 170);
        }

        // Popping restores the caller's pose after the translate, rotation and scale.
        poseStack.popPose();
    }

    private static void quad(VertexConsumer vc, Matrix4f m, PoseStack.Pose pose,
                             float x0, float y0, float x1, float y1,
                             int r, int g, int b, int a) {
        vertex(vc, m, pose, x0, y1, r, g, b, a);
        vertex(vc, m, pose, x1, y1, r, g, b, a);
        vertex(vc, m, pose, x1, y0, r, g, b, a);
        vertex(vc, m, pose, x0, y0, r, g, b, a);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, PoseStack.Pose pose,
                               float x, float y, int r, int g, int b, int a) {
        // m is the same matrix as pose.pose(); pose is passed separately so the normal is
        // transformed with it.
        vc.addVertex(m, x, y, 0.0F)
                .setColor(r, g, b, a)
                // UV fixes au centre de la texture.
                .setUv(0.5F, 0.5F)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(FULL_LIGHT)
                // Normale orientée vers +Z.
                .setNormal(pose, 0.0F, 0.0F, 1.0F);
    }
}
