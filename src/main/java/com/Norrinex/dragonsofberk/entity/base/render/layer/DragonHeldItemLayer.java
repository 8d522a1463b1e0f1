/*
 * Draws the item a dragon is eating at its mouth and throws crumb particles from that point. For
 * each bone, renderForBone picks one target bone: an explicit food anchor if the model has one,
 * otherwise a jaw bone chosen by dragon type. For a jaw bone it pushes the point from the bone
 * pivot toward the mesh centroid. It records the final pose, light, overlay and entity id in
 * instance fields. render() then draws the item with that pose only when the recorded id matches
 * the dragon, so renderForBone must run first for the same entity. Per-dragon state is kept in
 * weak maps keyed by the entity.
 */
package com.Norrinex.dragonsofberk.entity.base.render.layer;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.deathgripper.Deathgripper;
import com.Norrinex.dragonsofberk.entity.base.dragon.flightmare.Flightmare;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStinger;
import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.entity.base.dragon.triple_stryke.TripleStryke;
import com.Norrinex.dragonsofberk.entity.base.dragon.zippleback.ZippleBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

@OnlyIn(Dist.CLIENT)
public class DragonHeldItemLayer<T extends ADragonBase> extends GeoRenderLayer<T> {

    private static final String ANCHOR_BONE = "food_anchor";
    private static final String ANCHOR_BONE_LEFT = "food_anchor_left";
    private static final String ANCHOR_BONE_RIGHT = "food_anchor_right";

    // Chosen Zipple head per eating episode: {side (1=left 0=right), lastSeenTick}
    private final Map<ADragonBase, int[]> zippleHeadChoice = new WeakHashMap<>();
    /**
     * Tick count of each dragon's last crumb burst, used to space bursts out.
     */
    private final Map<ADragonBase, Integer> lastCrumbTick = new WeakHashMap<>();

    // Captured during renderForBone (bone-local), consumed in render().
    private final Matrix4f capturedItemPose = new Matrix4f();
    private final Matrix3f capturedItemNormal = new Matrix3f();
    /**
     * -1 means no pose is waiting to be drawn; render() also resets it to -1 after reading it.
     */
    private int capturedEntityId = -1;
    private int capturedLight;
    private int capturedOverlay;

    private static final String DEFAULT_JAW_BONE = "Jaw";
    // Scale applied to the pivot-to-centroid offset of the jaw bone.
    private static final double FRONT_FACTOR = 1.35;

    public DragonHeldItemLayer(GeoRenderer<T> entityRenderer) {
        super(entityRenderer);
    }

    /**
     * The first matching instanceof wins, so a class that is a subtype of two listed types gets
     * the earlier name. Dragons of any unlisted type use "Jaw".
     */
    static String jawBoneName(ADragonBase dragon) {
        if (dragon instanceof TripleStryke) return "Lowerjaw";
        if (dragon instanceof SpeedStinger) return "Jaw1";
        if (dragon instanceof ZippleBack) return "leftJaw";
        if (dragon instanceof Stormcutter) return "Mouth";
        if (dragon instanceof Flightmare) return "jaw";
        if (dragon instanceof Deathgripper) return "Mouth";
        return DEFAULT_JAW_BONE;
    }

    /**
     * A null result tells renderForBone to fall back to the jaw bone and its centroid offset. A
     * Zippleback with both side anchors gets a per-episode random head; one with only one side
     * uses that side. One with neither side still goes on to check for the plain food_anchor.
     */
    private String resolveExplicitAnchor(T dragon) {
        if (dragon instanceof ZippleBack) {
            final boolean left = getDefaultBakedModel(dragon).getBone(ANCHOR_BONE_LEFT).isPresent();
            final boolean right = getDefaultBakedModel(dragon).getBone(ANCHOR_BONE_RIGHT).isPresent();

            if (left && right) {
                return chooseZippleHead(dragon);
            }

            if (left) return ANCHOR_BONE_LEFT;
            if (right) return ANCHOR_BONE_RIGHT;
        }

        if (getDefaultBakedModel(dragon).getBone(ANCHOR_BONE).isPresent()) return ANCHOR_BONE;

        return null;
    }

    /**
     * The stored choice is kept while the consuming-tick counter does not rise above the last
     * value seen. A rise starts a new episode and rerolls the side. For example, with {1, 20}
     * stored, cur 19 keeps the left head, but cur 40 rerolls. Equal values across several frames
     * of the same tick keep the choice.
     */
    private String chooseZippleHead(T dragon) {
        final int cur = dragon.getConsumingTicks();
        int[] st = zippleHeadChoice.get(dragon);

        if (st != null && cur <= st[1]) {
            st[1] = cur;
        } else {
            final int side = dragon.getRandom().nextBoolean() ? 1 : 0;
            st = new int[]{side, cur};
            zippleHeadChoice.put(dragon, st);
        }

        return st[0] == 1 ? ANCHOR_BONE_LEFT : ANCHOR_BONE_RIGHT;
    }

    /**
     * Bursts are limited to one every 8 ticks per dragon. The long cast stops the default
     * Integer.MIN_VALUE from overflowing: 100 - MIN_VALUE is about 2.1 billion, so the first call
     * always spawns. The pose translation is treated as an offset from the camera, and the camera
     * position is added to get world coordinates.
     */
    private void spawnEatingCrumbs(T dragon, PoseStack poseStack, ItemStack stack) {
        final int last = lastCrumbTick.getOrDefault(dragon, Integer.MIN_VALUE);
        if ((long) dragon.tickCount - last < 8) return;
        lastCrumbTick.put(dragon, dragon.tickCount);

        final Vector3f t = poseStack.last().pose().getTranslation(new Vector3f());
        final Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        final double wx = cam.x + t.x();
        final double wy = cam.y + t.y();
        final double wz = cam.z + t.z();

        final ItemParticleOption crumb = new ItemParticleOption(ParticleTypes.ITEM, stack);
        for (int i = 0; i < 4; i++) spawnCrumb(dragon, crumb, wx, wy, wz);
    }

    /**
     * Each crumb is jittered up to ±0.15 on each axis. It gets horizontal speed of up to ±0.01 and
     * upward speed of 0 to 0.02, so crumbs drift up and outward.
     */
    private void spawnCrumb(T dragon, ItemParticleOption crumb, double wx, double wy, double wz) {
        final RandomSource rng = dragon.getRandom();
        dragon.level().addParticle(crumb,
                wx + (rng.nextDouble() - 0.5) * 0.3,
                wy + (rng.nextDouble() - 0.5) * 0.3,
                wz + (rng.nextDouble() - 0.5) * 0.3,
                (rng.nextDouble() - 0.5) * 0.02,
                rng.nextDouble() * 0.02,
                (rng.nextDouble() - 0.5) * 0.02);
    }

    // Offset from the bone pivot to the centroid of the bone's vertices, scaled by FRONT_FACTOR.
    // Returns null when the bone has no vertices.
    static Vec3 mouthOffset(GeoBone bone) {
        double sx = 0, sy = 0, sz = 0;
        int n = 0;

        for (final GeoCube cube : bone.getCubes()) {
            for (final GeoQuad quad : cube.quads()) {
                // Null quads are skipped so they add nothing to the vertex count or sums.
                if (quad == null) continue;
                for (final GeoVertex vertex : quad.vertices()) {
                    final Vector3f p = vertex.position();
                    sx += p.x();
                    sy += p.y();
                    sz += p.z();
                    n++;
                }
            }
        }

        if (n == 0) return null;

        // The pivot is divided by 16 to put it in the same units as the vertex positions. For
        // example, a centroid of (0, 0.5, -0.5) and a pivot of (0, 8, 0) give (0, 0, -0.5) × 1.35
        // = (0, 0, -0.675).
        final double px = bone.getPivotX() / 16.0;
        final double py = bone.getPivotY() / 16.0;
        final double pz = bone.getPivotZ() / 16.0;

        return new Vec3(
                ((sx / n) - px) * FRONT_FACTOR,
                ((sy / n) - py) * FRONT_FACTOR,
                ((sz / n) - pz) * FRONT_FACTOR
        );
    }

    /**
     * This runs once per bone, and every bone except the chosen target returns early, so only one
     * bone captures a pose per frame.
     */
    @Override
    public void renderForBone(PoseStack poseStack,
                              T dragon,
                              GeoBone bone,
                              RenderType renderType,
                              MultiBufferSource bufferSource,
                              VertexConsumer buffer,
                              float partialTick,
                              int packedLight,
                              int packedOverlay) {
        final ItemStack stack = dragon.getConsumingItem();
        if (stack.isEmpty()) return;

        // 1) Resolve a fixed anchor bone if the model provides one (e.g. food_anchor)
        final String anchor = resolveExplicitAnchor(dragon);
        final Vec3 offset;

        if (anchor != null) {
            // With an anchor bone, the item sits exactly at the anchor's origin, with no offset.
            if (!anchor.equals(bone.getName())) return;
            offset = Vec3.ZERO;
        } else {
            // 2) Otherwise offset from the named jaw bone's own mesh
            if (!jawBoneName(dragon).equals(bone.getName())) return;
            offset = mouthOffset(bone);
            // A jaw bone with no vertices gives no offset, so nothing is captured and render()
            // draws nothing.
            if (offset == null) return;
        }

        poseStack.pushPose();
        // Moving into the bone's space first makes the offset below bone-local, so the item
        // follows the jaw's animation.
        RenderUtil.translateAndRotateMatrixForBone(poseStack, bone);
        poseStack.translate(offset.x, offset.y, offset.z);

        // Crumbs are spawned after the mouth offset but before the rotation and scale, so they
        // come from the mouth point itself.
        spawnEatingCrumbs(dragon, poseStack, stack);

        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));

        float s = dragon.getBbWidth();
        // Larger dragons get larger items, but the scale never drops below 1. A width of 3.0 gives
        // 1.5, and a width of 1.6 gives 1.0.
        float scale = Math.max(1.0F, s * 0.5F);

        // For babies, a width of 1.6 ends at 1.0 × 0.55 = 0.55.
        if (dragon.isBaby()) scale *= 0.55F;

        poseStack.scale(scale, scale, scale);

        // Capture the scaled bone-local pose and light args; the item is drawn in render().
        capturedItemPose.set(poseStack.last().pose());
        capturedItemNormal.set(poseStack.last().normal());
        capturedEntityId = dragon.getId();
        capturedLight = packedLight;
        capturedOverlay = packedOverlay;

        // Popping leaves the stack as it was for the bones that come after.
        poseStack.popPose();
    }

    @Override
    public void render(PoseStack poseStack,
                       T dragon,
                       BakedGeoModel bakedModel,
                       RenderType renderType,
                       MultiBufferSource bufferSource,
                       VertexConsumer buffer,
                       float partialTick,
                       int packedLight,
                       int packedOverlay) {
        // Draw the item using the pose captured in renderForBone for this entity.
        if (capturedEntityId != dragon.getId()) return;
        // Clearing the id at once stops an old pose from drawing on a later frame when
        // renderForBone captured nothing.
        capturedEntityId = -1;

        final ItemStack stack = dragon.getConsumingItem();
        // The stack is checked again because render() only tests the id and does not look at what
        // renderForBone found.
        if (stack.isEmpty()) return;

        poseStack.pushPose();
        // The captured matrices replace the top entry instead of being multiplied in, because they
        // already hold the whole transform down to the mouth.
        poseStack.last().pose().set(capturedItemPose);
        poseStack.last().normal().set(capturedItemNormal);

        // The item uses the ground display context and passes the entity id as the last argument,
        // the seed.
        Minecraft.getInstance().getItemRenderer().renderStatic(
                dragon,
                stack,
                ItemDisplayContext.GROUND,
                false,
                poseStack,
                bufferSource,
                dragon.level(),
                capturedLight,
                capturedOverlay,
                dragon.getId()
        );

        poseStack.popPose();
    }
}
