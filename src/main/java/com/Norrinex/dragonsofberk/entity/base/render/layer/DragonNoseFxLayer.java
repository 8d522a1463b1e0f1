package com.Norrinex.dragonsofberk.entity.base.render.layer;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.zippleback.ZippleBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

/**
 * Renders a sleeping dragon's nose bubble (a camera-facing billboard that swells
 * and now and then grows large and pops) and, in biomes cold enough to snow, a
 * periodic white-smoke breath puff. Uses the {@code food_anchor} nose bone when
 * present ({@code food_anchor_left}/{@code food_anchor_right} for a ZippleBack),
 * otherwise the jaw (mouth) bone via {@link DragonHeldItemLayer#jawBoneName}
 * plus its mouth offset.
 */
@OnlyIn(Dist.CLIENT)
public class DragonNoseFxLayer<T extends ADragonBase> extends GeoRenderLayer<T> {

    /** Billboard texture for the sleep bubble. */
    private static final ResourceLocation BUBBLE =
        ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/misc/sleep_bubble.png");

    // Bubble cycle, derived from the synced animation clock (tickCount) plus a
    // per-dragon offset so many dragons don't pop in unison, while every client
    // computes the SAME cue. Ordinary cycles swell and relax; every POP_EVERYth
    // cycle the bubble grows to its biggest and pops at POP_AT.
    private static final int BREATH = 50;       // shared bubble cycle (synced ticks)
    /**
     * Pops on cycles where cycle mod 4 is 3 (cycles 3, 7, 11, ...), so one cycle in four ends in a
     * pop.
     */
    private static final int POP_EVERY = 4;     // every 4th cycle the bubble leaps to its biggest and pops
    /**
     * With BREATH at 50, the big bubble pops at tick 40 of its cycle, and nothing is drawn for the
     * last 10 ticks.
     */
    private static final float POP_AT = 0.8f;  // fraction of the cycle at which the big bubble pops
    /**
     * Breath puff cycle: a puff is emitted during the first {@code PUFF} ticks of
     * every {@code PUFF_EVERY} ticks, offset per dragon and per nose so a flock
     * never puffs in unison, while every client derives the same cue.
     * Presentation-only.
     */
    private static final int PUFF_EVERY = 70;   // shared puff cycle length (synced ticks)
    /**
     * So each nose puffs on 4 consecutive ticks out of every 70.
     */
    private static final int PUFF = 4;          // shared puff burst: tick t < PUFF (identical for all)

    /**
     * Snout geometry, shared so the particle emitters spawn at the billboard's
     * world position (same forward/up offsets).
     */
    private static final float NOSE_LIFT = 0.12f;       // up above the nose, x size
    private static final float SNOUT_OUT = 0.22f;       // how far forward of the nose, x size
    /**
     * Per-lineage nudge to where the bubble/smoke emit, as {@code {forward, up}}
     * added to the geometry above, keyed by the entity registry path.
     */
    private static final java.util.Map<String, float[]> NOSE_TWEAK =
        java.util.Map.of("flightmare", new float[]{0.45f, 0.22f}, "stormcutter", new float[]{0.15f, 0f});
    /**
     * Lineages not listed in NOSE_TWEAK all get the one shared zero array, so callers may read it
     * but must not write to it.
     */
    private static float[] tweak(ADragonBase dragon) {
        return NOSE_TWEAK.getOrDefault(
            BuiltInRegistries.ENTITY_TYPE.getKey(dragon.getType()).getPath(), NO_TWEAK);
    }
    private static final float[] NO_TWEAK = {0f, 0f};

    // Per-frame scratch reused across renderForBone/render (no per-frame alloc).
    private final Vector3f capturedPos = new Vector3f();
    /**
     * -1 means nothing is captured. render() consumes and resets it, so renderForBone must run
     * first in the same frame or no effect shows.
     */
    private int capturedEntityId = -1;
    private int capturedLight; // light to render the billboard with
    // A second nose anchor (food_anchor_right) for the dual-nose dragons.
    private final Vector3f capturedPos2 = new Vector3f();
    /**
     * Set only from a ZippleBack's food_anchor_right bone; render() treats a match as a second
     * nose.
     */
    private int capturedSecondId = -1;
    // Unit forward direction of each nose bone (ZippleBack only), used to blow
    // the bubble along the mouth line.
    private final Vector3f capturedFwd = new Vector3f();
    private final Vector3f capturedFwd2 = new Vector3f();
    // Per-dragon last-emit tick (so the breath goes out ONCE a tick) and the
    // bubble's popped-this-cycle tracker (pop once per cycle instead of every
    // frame); weak keys so despawned dragons drop out.
    @SuppressWarnings("unchecked")
    private final Map<ADragonBase, Integer>[] lastEmitTick = new WeakHashMap[] {new WeakHashMap<>(), new WeakHashMap<>()}; // per nose
    /**
     * Index 0 is the primary nose and 1 the second, so both arrays hold exactly two maps.
     */
    @SuppressWarnings("unchecked")
    private final Map<ADragonBase, Integer>[] lastPopCycle = new WeakHashMap[] {new WeakHashMap<>(), new WeakHashMap<>()}; // per nose

    public DragonNoseFxLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /** Sleeping bubbles: a sleeping dragon that blows bubbles, out of water,
     *  not calmed and not in sleep posture 4. */
    private static boolean wantsBubble(ADragonBase dragon) {
        // Sleep posture 4 rules out bubbles; breath has no such check.
        return dragon.isDragonSleeping()
                && dragon.blowsBubbles()
                && !dragon.isUnderWater()
                && !dragon.isCalmed()
                && dragon.getSleepPosture() != 4;
    }

    /** Breath puff: only out of water in a biome cold enough to snow. */
    private static boolean wantsBreath(ADragonBase dragon) {
        if (dragon.isUnderWater()) return false;
        Level level = dragon.level();
        BlockPos pos = dragon.blockPosition();
        // Temperature is tested at the dragon's own block position, not at the nose.
        return level.getBiome(pos).value().coldEnoughToSnow(pos);
    }

    /** The explicit nose anchor bone (a ZippleBack's food_anchor_left, otherwise
     *  food_anchor), or null when the model has none. */
    private String noseBone(T dragon) {
        BakedGeoModel model = getDefaultBakedModel(dragon);
        // A ZippleBack takes its left anchor as the primary nose; the right one is picked up
        // separately as the second nose.
        if (dragon instanceof ZippleBack && model.getBone("food_anchor_left").isPresent()) return "food_anchor_left";
        if (model.getBone("food_anchor").isPresent()) return "food_anchor";
        return null;
    }

    @Override
    public void renderForBone(PoseStack poseStack, T dragon, GeoBone bone, RenderType renderType,
                              MultiBufferSource bufferSource, VertexConsumer buffer,
                              float partialTick, int packedLight, int packedOverlay) {
        String anchor = noseBone(dragon);
        // A ZippleBack's second nose is its food_anchor_right bone.
        boolean sym = dragon instanceof ZippleBack;
        // Only a ZippleBack has a second nose, so any other dragon's food_anchor_right bone is
        // ignored.
        boolean second = sym && "food_anchor_right".equals(bone.getName());
        // Without a nose anchor, the jaw bone stands in and its mouth offset is applied below.
        String jaw = (anchor != null) ? anchor : DragonHeldItemLayer.jawBoneName(dragon);
        // This runs once per bone, so every bone except the chosen nose or second nose leaves
        // here.
        if (!second && !jaw.equals(bone.getName())) return;
        if (dragon.isRenderedOnGUI() || dragon.isInvisible()) return;
        boolean bub = wantsBubble(dragon);
        boolean smk = wantsBreath(dragon);
        // The same checks run again in render(), which decides each effect separately.
        if (!bub && !smk) return; // neither live this frame: skip the bone readback entirely
        // Mouth offset in THIS bone's space; an explicit nose anchor needs none.
        Vec3 local = anchor != null ? Vec3.ZERO : DragonHeldItemLayer.mouthOffset(bone);
        // An anchor uses Vec3.ZERO, so only the jaw fallback can reach this.
        if (local == null) return; // no mouth offset: no puff
        poseStack.pushPose();
        RenderUtil.translateAndRotateMatrixForBone(poseStack, bone);
        // Lift the puff from the mouth up to the nose, scaled by the model size.
        // A dual-nose dragon's food_anchor sits lower, so it lifts a touch more.
        float nostrils = sym ? 0.15f : 0f;
        // For example, size 2 lifts by 0.24, plus 0.15 for a ZippleBack, measured in the bone's
        // own rotated space.
        poseStack.translate(local.x, local.y + NOSE_LIFT * size(dragon) + nostrils, local.z);
        // The matrix translation is camera-relative; world() adds the camera position back before
        // particles spawn.
        poseStack.last().pose().getTranslation(second ? capturedPos2 : capturedPos);
        // Mouth-flow direction straight off the bone frame: the local +Z
        // transformed by the bone matrix, which carries the live yaw and pitch.
        if (sym) {
            // transformDirection ignores translation, so only the bone's rotation turns +Z;
            // normalizing removes any scale.
            poseStack.last().pose().transformDirection(0f, 0f, 1f, second ? capturedFwd2 : capturedFwd);
            (second ? capturedFwd2 : capturedFwd).normalize();
        }
        poseStack.popPose();
        // Record the entity so render() of another dragon can't mis-attach this position.
        if (second) { capturedSecondId = dragon.getId(); return; }
        // Only the primary nose records light, so both noses are drawn with this value.
        capturedEntityId = dragon.getId();
        capturedLight = packedLight;
    }

    /** Visual scale used to size the effects, reduced for babies. */
    private static float size(ADragonBase dragon) {
        // For example, width 3 gives 1.5 and 0.825 for a baby; widths up to 2 clamp to 1 before
        // the baby factor.
        float s = Math.max(1f, dragon.getBbWidth() * 0.5f);
        return dragon.isBaby() ? s * 0.55f : s;
    }

    @Override
    public void render(PoseStack poseStack, T dragon, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // Leaves unless this dragon's nose was captured this frame; clearing the id stops a stale
        // position from being drawn later.
        if (capturedEntityId != dragon.getId()) return;
        capturedEntityId = -1;
        // True only if food_anchor_right was also captured for this same dragon this frame.
        boolean two = capturedSecondId == dragon.getId(); // dual-nose dragon: effects from BOTH noses
        capturedSecondId = -1;
        // Bubble and breath for each captured nose.
        for (int nose = 0; nose < (two ? 2 : 1); nose++) {
            Vector3f at = (nose == 0) ? capturedPos : capturedPos2;
            if (wantsBubble(dragon)) bubble(poseStack, dragon, bufferSource, at, partialTick, nose);
            if (wantsBreath(dragon)) breath(dragon, at, nose);
        }
    }

    private void bubble(PoseStack poseStack, T dragon, MultiBufferSource bufferSource,
                        Vector3f at, float partialTick, int nose) {
        // Synced animation time + a per-dragon offset (id + nose) so a flock
        // doesn't pop in unison, yet both players see the same cue.
        float t = dragon.tickCount + dragon.getId() * 17 + nose * 31 + partialTick;
        // For example, t = 137 gives cycle 2 and u = 0.74. The id and nose terms shift each nose's
        // phase.
        int cycle = Mth.floor(t / (float) BREATH);
        float u = (t - cycle * BREATH) / BREATH;       // 0..1 within the cycle
        // Every POP_EVERYth cycle the bubble grows large and pops at POP_AT.
        boolean pops = Math.floorMod(cycle, POP_EVERY) == POP_EVERY - 1;
        // h, half the quad's width, runs from base up to just under 3.2 x base on a popping cycle,
        // and up to 1.9 x base otherwise.
        float base = 0.10f * size(dragon);
        float scale;
        if (pops) {
            // Past POP_AT nothing is drawn; popOnce makes sure the burst particles fire only once
            // in that stretch.
            if (u >= POP_AT) { popOnce(dragon, cycle, at, nose); return; }
            // u<POP_AT: grow quadratically towards its biggest until it pops.
            float k = u / POP_AT;
            // k runs from 0 to 1, so the scale climbs from 1 to just under 3.2 at the pop.
            scale = 1f + 2.2f * (k * k);
        } else {
            // no pop: swell and relax (cosine) - a soft drifting bubble.
            scale = 1f + 0.9f * (0.5f - 0.5f * Mth.cos(u * (float) (Math.PI * 2)));
        }
        float h = base * scale;
        // Sit just out of the snout along the head's yaw, so it reads as
        // "coming out of the nose".
        Vec3 fwd = Vec3.directionFromRotation(0f, dragon.getYHeadRot());
        // Adding h pushes the centre out by the bubble's half-size, so its edge rather than its
        // middle sits at the snout.
        float snoutOut = SNOUT_OUT * size(dragon) + tweak(dragon)[0] + h; // clear the snout by the bubble's radius
        Vector3f world;
        // The hanging check comes first, so a hanging ZippleBack also drops its bubbles below the
        // mouth.
        if (dragon.isHangingPosture()) {
            // HANGING posture: hang the bubble just beneath the mouth instead of
            // out the snout.
            world = new Vector3f(at).add(0f, -h - 0.04f * size(dragon), 0f);
        } else if (dragon instanceof ZippleBack) {
            // DUAL-NOSE: blow each bubble from THIS nose along its OWN mouth-flow
            // line, just past the mouth by the bubble's own radius.
            Vector3f f = (nose == 0) ? capturedFwd : capturedFwd2;
            // Uses the forward direction captured this frame; the lineage tweak is not applied on
            // this path.
            world = new Vector3f(at).add(f.x * h * 1.1f, f.y * h * 1.1f + 0.04f * size(dragon), f.z * h * 1.1f);
        } else {
            // One emitter: forward off the snout along the head's yaw.
            world = new Vector3f(at).add((float) fwd.x * snoutOut,
                0.04f * size(dragon) + tweak(dragon)[1],
                (float) fwd.z * snoutOut);
        }

        poseStack.pushPose();
        // Resetting to identity discards the entity transform, so the quad sits at the
        // camera-relative point alone; the normal matrix is reset to match.
        poseStack.last().pose().identity().translate(world);
        poseStack.last().normal().identity();
        // Face the camera around the bubble's centre.
        poseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        PoseStack.Pose pose = poseStack.last();
        // Translucent quad textured with the bubble sprite, drawn with the
        // captured light so it blends with the world.
        VertexConsumer vc = bufferSource.getBuffer(RenderType.entityTranslucent(BUBBLE));
        int light = capturedLight;
        // Front face, a 2h square centred on the bubble, with v = 1 at the bottom so the sprite
        // stands upright.
        vertex(vc, pose, -h, -h, 0f, 1f, light);
        vertex(vc, pose, h, -h, 1f, 1f, light);
        vertex(vc, pose, h, h, 1f, 0f, light);
        vertex(vc, pose, -h, h, 0f, 0f, light);
        vertex(vc, pose, -h, h, 0f, 0f, light); // back face (reversed) for two-sided
        vertex(vc, pose, h, h, 1f, 0f, light);
        vertex(vc, pose, h, -h, 1f, 1f, light);
        vertex(vc, pose, -h, -h, 0f, 1f, light);
        poseStack.popPose();
    }

    /** One camera-facing bubble-sprite vertex. */
    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y,
                               float u, float v, int light) {
        // Every vertex is opaque white, so colour and alpha come only from the texture.
        vc.addVertex(pose, x, y, 0f)
            .setColor(255, 255, 255, 255)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(light)
            .setNormal(pose, 0f, 0f, 1f);
    }

    /** The visible burst of a big bubble: a few bubble-pop particles, cued
     *  ONCE per cycle per nose (tracked in lastPopCycle). */
    private void popOnce(T dragon, int cycle, Vector3f at, int nose) {
        Integer last = lastPopCycle[nose].get(dragon);
        // Seeing the same cycle number again is a no-op; a new cycle number allows the next pop.
        if (last != null && last == cycle) return; // already popped this cycle
        lastPopCycle[nose].put(dragon, cycle);
        Vec3 fwd = Vec3.directionFromRotation(0f, dragon.getYHeadRot());
        float snoutOut = SNOUT_OUT * size(dragon) + tweak(dragon)[0];
        // The burst is placed from the head yaw and snout offset, not from where the bubble quad
        // was drawn.
        Vec3 w = world(at).add(fwd.scale(snoutOut + 0.10f * size(dragon))).add(0, tweak(dragon)[1], 0);
        for (int i = 0; i < 4; i++) {
            dragon.level().addParticle(ParticleTypes.BUBBLE_POP,
                w.x + (dragon.getRandom().nextDouble() - 0.5) * 0.15,
                w.y,
                w.z + (dragon.getRandom().nextDouble() - 0.5) * 0.15,
                0, 0.02, 0);
        }
    }

    /** White-smoke breath puff at the nose, fired in the first {@link #PUFF}
     *  ticks of a shared cycle, at most once per tick per nose. Presentation-only. */
    private void breath(T dragon, Vector3f at, int nose) {
        // For example, tickCount 100, id 5 and nose 0 give 165 mod 70 = 25, outside the burst.
        // floorMod keeps the phase in 0..69 even for a negative sum.
        int phase = Math.floorMod(dragon.tickCount + dragon.getId() * 13 + nose * 29, PUFF_EVERY);
        if (phase >= PUFF) return; // not in the shared puff burst
        Integer last = lastEmitTick[nose].get(dragon);
        // Several frames can render within one tick; this keeps it to one puff per tick per nose.
        if (last != null && last == dragon.tickCount) return; // already emitted this tick
        lastEmitTick[nose].put(dragon, dragon.tickCount);
        float[] tw = tweak(dragon);
        Vec3 w = world(at).add(Vec3.directionFromRotation(0f, dragon.getYHeadRot()).scale(SNOUT_OUT * size(dragon) + tw[0])).add(0, tw[1], 0);
        // Drift along the head's look direction.
        Vec3 look = Vec3.directionFromRotation(dragon.getXRot(), dragon.getYHeadRot()).scale(0.04 * size(dragon));
        // The velocity follows the head's pitch and yaw, scaled by size, with a slight upward
        // drift.
        dragon.level().addParticle(ParticleTypes.WHITE_SMOKE, w.x, w.y, w.z,
            look.x, look.y + 0.005, look.z);
    }

    /** Camera-relative render position to a world position (particles are added in world space). */
    private static Vec3 world(Vector3f cameraRelative) {
        // Camera position plus the camera-relative offset gives world coordinates, matching how
        // the pose was captured.
        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        return new Vec3(cam.x + cameraRelative.x(), cam.y + cameraRelative.y(), cam.z + cameraRelative.z());
    }

}
