package com.Norrinex.dragonsofberk.entity.base.render.layer;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

/**
 * Captures each wingtip's world position every frame while the dragon flies,
 * rotation-aware, so particle contrails anchor to the wing as the dragon
 * pitches and rolls.
 *
 * <p>This layer only MEASURES: the points are handed to
 * {@link ADragonBaseFlyingRideable#reportWingtip}; spawning particles is the
 * dragon's own business.
 *
 * <p>Wingtips are resolved per model: authored {@code wingtip_left}/
 * {@code wingtip_right} anchors first, then the named bone pairs below, and
 * otherwise a scan of every bone whose name contains "wing".
 */
@OnlyIn(Dist.CLIENT)
public class DragonWingtipLayer<T extends ADragonBase> extends GeoRenderLayer<T> {

    /** Bone-name substring that marks a bone as part of a wing. */
    private static final String WING_MARKER = "wing";

    /**
     * Optional authored anchors, a mirrored left/right wingtip pair in model
     * space. When present they beat the named bones and the extremes-scan.
     */
    private static final String ANCHOR_LEFT = "wingtip_left";
    /**
     * Both anchors must exist; one alone is ignored and resolution falls through to the named
     * bones.
     */
    private static final String ANCHOR_RIGHT = "wingtip_right";

    /**
     * Mirrored {right, left} wingtip bone pairs per lineage, first match wins.
     * Add a lineage by adding a row.
     */
    private static final String[][] WINGTIP_BONES = {
        {"right4Finger",   "left4Finger"},
        {"fightWFdTip3",   "fightWFdTip2"},
        {"WFinger4R",      "WFinger4L"},
        {"rightWingF1",    "leftWingF11"},     // LEFT bone is F11
        {"rightWing2",     "leftWing4"},       // LEFT bone is 4
        {"rightWing2",     "leftWing2"},
        {"rightWingFTip",  "leftWingFTip"},
        {"rightWFdTip",    "leftWFdTip"},
        {"rightWFa",       "leftWFa"},
    };

    /** Optional second right/left emitter pairs for four-wingtip dragons. */
    private static final String[][] SECOND_WINGTIP_BONES = {
        {"rightWFdTip2", "leftWFdTip2"},
    };

    /**
     * cube is null for an authored anchor; point is in model units (pixel coordinates divided by
     * 16).
     */
    private record Tip(GeoBone bone, GeoCube cube, Vector3f point) {}
    private record Tips(Tip first, Tip second) {}

    // Resolved anchors per baked model, in a weak cache so a released model
    // drops its entry.
    private static final Map<BakedGeoModel, Tips> TIPS = new WeakHashMap<>();
    /**
     * Cached apart from TIPS because only dragons reporting more than two wingtip slots ask for
     * it.
     */
    private static final Map<BakedGeoModel, Tips> SECOND_TIPS = new WeakHashMap<>();
    /**
     * Stored in place of null, because computeIfAbsent records nothing for a null result and would
     * resolve and log again every frame.
     */
    private static final Tips NO_TIPS = new Tips(null, null);

    public DragonWingtipLayer(GeoRenderer<T> entityRenderer) {
        super(entityRenderer);
    }

    /** Best extreme vertex seen so far on one side of X. */
    private static final class Best {
        /**
         * distance holds |x| in scan and the squared distance from the pivot in tipFromBone.
         */
        GeoBone bone; GeoCube cube; Vector3f vertex; float distance;
    }

    /**
     * Only bones whose lowercased name contains "wing" contribute vertices, but children are
     * searched either way.
     */
    private static void scan(GeoBone bone, Best posSide, Best negSide) {
        if (bone.getName().toLowerCase(Locale.ROOT).contains(WING_MARKER)) {
            for (GeoCube cube : bone.getCubes()) {
                for (GeoQuad quad : cube.quads()) {
                    // Skip empty quad slots.
                    if (quad == null) continue;
                    for (GeoVertex vertex : quad.vertices()) {
                        Vector3f v = vertex.position();
                        // Vertices at x = 0 count toward the positive side.
                        Best best = (v.x() >= 0) ? posSide : negSide;
                        float d = Math.abs(v.x());
                        // Strictly greater keeps the first vertex found when two tie.
                        if (best.bone == null || d > best.distance) {
                            best.bone = bone;
                            best.cube = cube;
                            best.vertex = new Vector3f(v);
                            best.distance = d;
                        }
                    }
                }
            }
        }
        for (GeoBone child : bone.getChildBones()) scan(child, posSide, negSide);
    }

    private static Tip toTip(Best best) {
        // No wing vertex on this side, so that slot never reports.
        if (best.bone == null) return null;
        // Anchor on the centre of the extreme cube's outer X face.
        return new Tip(best.bone, best.cube, faceCentre(best.cube, 0, best.vertex.x()));
    }

    /** A vector component along an axis, without fabricating one per access. */
    private static float component(Vector3f v, int axis) {
        return switch (axis) { case 0 -> v.x(); case 1 -> v.y(); default -> v.z(); };
    }

    /** A vector whose component along {@code axis} is {@code value}; {@code a} and {@code b} fill the others in axis order. */
    private static Vector3f fromComponents(int axis, float value, float a, float b) {
        // a fills component (axis+1) mod 3 and b fills (axis+2) mod 3, the same axes faceCentre
        // picks.
        return switch (axis) {
            case 0 -> new Vector3f(value, a, b);
            case 1 -> new Vector3f(b, value, a);
            default -> new Vector3f(a, b, value);
        };
    }

    /**
     * Centre of the cube face lying at {@code sign} along {@code axis}: the
     * midpoint of the bounds of that face's vertices on the other two axes,
     * or zero on them when no vertex lies on the face.
     */
    private static Vector3f faceCentre(GeoCube cube, int axis, float sign) {
        // z is just the second remaining axis, not necessarily the Z axis.
        int a = (axis + 1) % 3, z = (axis + 2) % 3;
        float aMin = Float.MAX_VALUE, aMax = -Float.MAX_VALUE;
        float zMin = Float.MAX_VALUE, zMax = -Float.MAX_VALUE;
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) continue;
            for (GeoVertex vertex : quad.vertices()) {
                Vector3f v = vertex.position();
                // Only vertices on that face.
                if (Math.abs(component(v, axis) - sign) > 1e-4f) continue;
                float va = component(v, a), vz = component(v, z);
                aMin = Math.min(aMin, va); aMax = Math.max(aMax, va);
                zMin = Math.min(zMin, vz); zMax = Math.max(zMax, vz);
            }
        }
        // Bounds still at their start values mean no vertex lay on the face.
        if (aMin > aMax) return fromComponents(axis, sign, 0f, 0f);
        return fromComponents(axis, sign, (aMin + aMax) * 0.5f, (zMin + zMax) * 0.5f);
    }

    private static Tip anchorTip(BakedGeoModel m, String boneName) {
        // Takes the bone's pivot as the point and has no cube, so report applies no cube rotation.
        return m.getBone(boneName).<Tip>map(b -> new Tip(b, null,
            new Vector3f(b.getPivotX() / 16f, b.getPivotY() / 16f, b.getPivotZ() / 16f))).orElse(null);
    }

    private static Tips resolveSecondTips(BakedGeoModel m) {
        // Resolved and logged once per baked model.
        return SECOND_TIPS.computeIfAbsent(m, model -> {
            Tips named = namedTips(model, SECOND_WINGTIP_BONES);
            LogUtils.getLogger().info("[contrail] second wingtip pair: {} / {}",
                named == null ? "NONE" : named.first().bone().getName(),
                named == null ? "NONE" : named.second().bone().getName());
            return named == null ? NO_TIPS : named;
        });
    }

    private static Tips resolveTips(BakedGeoModel m) {
        return TIPS.computeIfAbsent(m, model -> {
            String source = "scan";
            // Order of precedence: authored anchors, then named pairs, then the name scan.
            Tips tips = anchorTips(model);
            if (tips != null) {
                source = "anchors";
            } else {
                Tips named = namedTips(model);
                tips = (named != null) ? named : scanTips(model);
                source = (named != null) ? "named bones" : "scan";
            }
            LogUtils.getLogger().info("[contrail] wingtips from {}: {} / {}",
                source,
                tips.first() == null ? "NONE" : tips.first().bone().getName(),
                tips.second() == null ? "NONE" : tips.second().bone().getName());
            return tips;
        });
    }

    private static Tips anchorTips(BakedGeoModel m) {
        Tip left = anchorTip(m, ANCHOR_LEFT), right = anchorTip(m, ANCHOR_RIGHT);
        // Right then left, the same order as the named pairs, so slot 0 is always the right tip.
        return (left == null || right == null) ? null : new Tips(right, left);
    }

    private static Tips namedTips(BakedGeoModel m) { return namedTips(m, WINGTIP_BONES); }

    private static Tips namedTips(BakedGeoModel m, String[][] pairs) {
        for (String[] pair : pairs) {
            GeoBone right = m.getBone(pair[0]).orElse(null);
            GeoBone left = m.getBone(pair[1]).orElse(null);
            // Pairs are tried in table order; a pair missing either bone is skipped, so
            // "rightWing2" can still match a later row.
            if (right == null || left == null) continue;
            Tip rightTip = tipFromBone(right), leftTip = tipFromBone(left);
            // A bone with no cube vertices gives no tip, and its whole pair is passed over.
            if (rightTip != null && leftTip != null) return new Tips(rightTip, leftTip);
        }
        return null;
    }

    /**
     * Tip of a named bone: the vertex furthest from the bone's PIVOT across
     * all its cubes, recentred on that cube's face along the dominant axis.
     */
    private static Tip tipFromBone(GeoBone bone) {
        Best best = new Best();
        float px = bone.getPivotX() / 16f, py = bone.getPivotY() / 16f, pz = bone.getPivotZ() / 16f;
        for (GeoCube cube : bone.getCubes()) {
            for (GeoQuad quad : cube.quads()) {
                if (quad == null) continue;
                for (GeoVertex vertex : quad.vertices()) {
                    Vector3f v = vertex.position();
                    float dx = v.x() - px, dy = v.y() - py, dz = v.z() - pz;
                    // Squared distance is enough for comparison, so no square root is taken.
                    float d = dx * dx + dy * dy + dz * dz;
                    if (best.bone == null || d > best.distance) {
                        best.bone = bone;
                        best.cube = cube;
                        best.vertex = new Vector3f(v);
                        best.distance = d;
                    }
                }
            }
        }
        if (best.bone == null) return null;
        // The tip is an outline corner, so recentre on the panel. The outward
        // axis is the one where the vertex is furthest from the pivot.
        float dx = Math.abs(best.vertex.x() - px), dy = Math.abs(best.vertex.y() - py), dz = Math.abs(best.vertex.z() - pz);
        // Ties between axes fall back to X.
        int axis = 0; float sign = best.vertex.x();
        if (dy > dx && dy > dz) { axis = 1; sign = best.vertex.y(); }
        else if (dz > dx && dz > dy) { axis = 2; sign = best.vertex.z(); }
        return new Tip(best.bone, best.cube, faceCentre(best.cube, axis, sign));
    }

    private static Tips scanTips(BakedGeoModel m) {
        Best right = new Best(), left = new Best();
        // Passing right as the positive side makes the first tip the +X extreme.
        for (GeoBone root : m.topLevelBones()) scan(root, right, left);
        return new Tips(toTip(right), toTip(left));
    }

    @Override
    public void renderForBone(PoseStack poseStack, T entity, GeoBone bone,
                              RenderType renderType, MultiBufferSource bufferSource,
                              VertexConsumer buffer, float partialTick,
                              int packedLight, int packedOverlay) {
        // Only flying dragons report wingtips.
        if (!(entity instanceof ADragonBaseFlyingRideable rideable) || !rideable.isFlying()) return;

        BakedGeoModel model = getDefaultBakedModel(entity);
        // Called for every bone; report returns early unless this bone carries the tip.
        Tips tips = resolveTips(model);
        report(poseStack, rideable, bone, tips.first(), 0);
        report(poseStack, rideable, bone, tips.second(), 1);
        // Slots 2 and 3 come only from SECOND_WINGTIP_BONES; a model without those bones reports
        // nothing there.
        if (rideable.wingtipSlots() > 2) {
            Tips second = resolveSecondTips(model);
            report(poseStack, rideable, bone, second.first(), 2);
            report(poseStack, rideable, bone, second.second(), 3);
        }
    }

    private static void report(PoseStack poseStack, ADragonBaseFlyingRideable rideable, GeoBone bone, Tip tip, int slot) {
        // Reference comparison against the bone resolved from this model's cache entry.
        if (tip == null || tip.bone() != bone) return;
        poseStack.pushPose();
        // Cube-based tips also get the cube's own rotation about its pivot; authored anchors have
        // none.
        if (tip.cube() != null) {
            // Apply the tip cube's own rotation about its pivot.
            RenderUtil.translateToPivotPoint(poseStack, tip.cube());
            RenderUtil.rotateMatrixAroundCube(poseStack, tip.cube());
            RenderUtil.translateAwayFromPivotPoint(poseStack, tip.cube());
        }
        poseStack.translate(tip.point().x(), tip.point().y(), tip.point().z());

        // Camera-relative translation plus the camera position gives the world position.
        Vector3f local = poseStack.last().pose().getTranslation(new Vector3f());
        Vec3 origin = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // The translation is camera-relative, so adding the camera position gives world
        // coordinates.
        rideable.reportWingtip(slot, origin.x + local.x(), origin.y + local.y(), origin.z + local.z());
        poseStack.popPose();
    }
}
