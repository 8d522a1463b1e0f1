package com.Norrinex.dragonsofberk.entity.base.dragon.zippleback;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side "what is each head looking at" brain, one per Zipple Back, driving its two heads.
 *
 * <p>Each head picks an activity from a weighted set (stare at a spot, watch a player, follow something
 * moving, sniff the ground, look at the other head, or rest on the body line), holds it for a while and
 * eases toward the resulting aim. Occasionally the heads bicker: one lunges at the other, either snapping
 * its jaw or just nudging.
 */
@OnlyIn(Dist.CLIENT)
public final class ZippleBackHeadBrain {
    /**
     * Weak keys let a brain be dropped once its dragon is no longer referenced.
     */
    private static final Map<ZippleBack, ZippleBackHeadBrain> BRAINS = new WeakHashMap<>();

    /** Per-dragon persistent brain, created lazily. */
    static ZippleBackHeadBrain of(ZippleBack dragon) {
        // Seeded by entity id, so a given id always produces the same head rhythm.
        return BRAINS.computeIfAbsent(dragon, d -> new ZippleBackHeadBrain(d.getId()));
    }

    static final int LEFT = 0, RIGHT = 1;

    private enum Mode { SPOT, PLAYER, MOVING, SNIFF, OTHER_HEAD, BODY }

    private final Head[] heads = {new Head(), new Head()};
    private int lastBickerTick = -200; // a bicker never reruns back-to-back
    private int bickerUntil = -1;      // >tick while heads scuffle; derives each head's wind-up/strike
    private int biter = -1;            // which head runs up to bite in a strike; the other recoils
    private boolean snap;
    private float lastTime = -1f;      // renderer time, to derive a frame delta for the looks' slews
    private final Random random;

    private static final int MIN_HOLD = 40, MAX_HOLD = 120;
    // Minimum gap between bickers, and the chance of one per pick.
    private static final int BICKER_MIN_GAP = 200;
    private static final float BICKER_CHANCE = 0.12f;
    private static final int NUDGE_TICKS = 30, SNAP_TICKS = 26;
    private static final float PLAYER_DISTANCE = 12f;

    ZippleBackHeadBrain(int seed) {
        this.random = new Random(seed * 31L + 7L);
        // Stagger the heads so they don't share a rhythm.
        heads[LEFT].next = 10 + random.nextInt(40);
        heads[RIGHT].next = 30 + random.nextInt(60);
    }

    /** What one head is doing this moment, and its eased aim. */
    private static final class Head {
        Mode mode = Mode.BODY;
        float targetYaw, targetPitch, headTarget, headTurn; // desired look, then eased as it tracks
        float spotYaw, spotPitch;                           // this head's own wander spot
        float yaw, pitch;                                   // the aim the renderer reads
        int next;                                           // tick of the next act
        int lookAt = -1;                                    // entity id for PLAYER / MOVING
        float jaw;                                          // bicker jaw-open, eased
        int heldUntil = -1;                                 // no new pick and no lock before this tick
    }

    /**
     * Advance both heads' aim. {@code bodyYaw}/{@code bodyPitch} is the spine direction the heads return
     * to on BODY. {@code amplitude} scales every turn, so at {@code <1} the heads hold tighter to the
     * centreline. {@code canSniff} allows the head-down sniff act. {@code locked} holds the heads on the
     * body line.
     */
    void update(ZippleBack dragon, float partialTick, float amplitude, boolean canSniff, boolean locked,
            float bodyYaw, float bodyPitch) {
        float now = dragon.tickCount + partialTick;
        // The first call has no previous time, so it uses one tick. The 0..5 clamp keeps a pause
        // or a backwards time step from overshooting or reversing the eases.
        float dt = lastTime < 0f ? 1f : Mth.clamp(now - lastTime, 0f, 5f);
        lastTime = now;
        int tick = dragon.tickCount;

        for (int i = 0; i < 2; i++) {
            Head h = heads[i];
            // The lock only takes over once the tick reaches heldUntil. It also pushes the next
            // pick 10–29 ticks out, so a head does not pick the instant it is unlocked.
            if (locked && tick >= h.heldUntil) {
                // Hold both heads on the body line.
                h.targetYaw = bodyYaw;
                h.targetPitch = bodyPitch;
                h.headTarget = 0f;
                h.next = tick + 10 + random.nextInt(20);
            } else {
                if (tick >= h.next && tick >= h.heldUntil) {
                    pick(dragon, i, canSniff, tick);
                }
                aim(dragon, i, amplitude, bodyYaw, bodyPitch, tick);
            }

            // Ease toward the target rotations at a finite speed, so a fresh action sweeps into view
            // rather than snapping.
            float k = 1f - (float) Math.exp(-dt / 6f);
            // The ease is exponential in elapsed time, so it converges at the same rate at any
            // frame rate. At dt 1, k is about 0.15 of the remaining gap per call; at the dt cap of
            // 5 it is about 0.57.
            h.yaw += (h.targetYaw - h.yaw) * k;
            h.pitch += (h.targetPitch - h.pitch) * k;
            h.headTurn += (h.headTarget - h.headTurn) * k;
            float jawTarget = 0f;
            if (tick < bickerUntil && snap && i == biter) {
                // Over the snap window, |sin(2πs)| goes through two humps. The biter's jaw
                // therefore opens twice per strike, peaking at 0.7.
                float s = (bickerUntil - tick) / (float) SNAP_TICKS;        // 1 → 0
                jawTarget = Math.abs(Mth.sin(s * Mth.TWO_PI)) * 0.7f;
            }
            // The jaw eases faster than the aim. At dt 1.5 or more it lands directly on its
            // target.
            h.jaw += (jawTarget - h.jaw) * Math.min(1f, dt / 1.5f);
        }
    }

    float yaw(int head) { return heads[head].yaw; }
    float pitch(int head) { return heads[head].pitch; }
    float headTurn(int head) { return heads[head].headTurn; }   // head's turn relative to the neck
    float jaw(int head) { return heads[head].jaw; }             // 0 closed .. ~0.7 open (bicker snap)

    /** Choose a head's new activity: maybe bicker with its partner, else a weighted pick. */
    private void pick(ZippleBack dragon, int i, boolean canSniff, int tick) {
        Head h = heads[i];
        Head other = heads[1 - i];
        // Hold is 40..120 ticks inclusive.
        h.next = tick + MIN_HOLD + random.nextInt(MAX_HOLD - MIN_HOLD + 1);
        h.lookAt = -1;

        // Rare bicker — the only snap/jaw path. A coin-flip between a jaw snap and a plain nudge.
        if (tick - lastBickerTick >= BICKER_MIN_GAP && tick >= bickerUntil && random.nextFloat() < BICKER_CHANCE) {
            // A bicker needs 200 ticks since the last one, no bicker in progress, and a 12% roll.
            // Starting lastBickerTick at -200 allows one from tick 0.
            lastBickerTick = tick;
            snap = random.nextBoolean();
            biter = i; // this head runs up to bite; the other bristles back
            bickerUntil = tick + (snap ? SNAP_TICKS : NUDGE_TICKS);
            h.mode = Mode.OTHER_HEAD;
            other.mode = Mode.OTHER_HEAD;
            // Both heads stay on the bicker until 5 ticks after it ends, so neither re-picks
            // mid-scuffle.
            other.next = Math.max(other.next, bickerUntil + 5);
            h.next = Math.max(h.next, bickerUntil + 5);
            return;
        }

        // Weights: SPOT 35%, PLAYER 20%, MOVING 15%, SNIFF 10% (SPOT without canSniff), OTHER_HEAD
        // 10%, BODY 10%.
        float r = random.nextFloat();
        Mode m;
        if (r < 0.35f) m = Mode.SPOT;
        else if (r < 0.55f) m = Mode.PLAYER;
        else if (r < 0.70f) m = Mode.MOVING;
        else if (r < 0.80f) m = canSniff ? Mode.SNIFF : Mode.SPOT;
        else if (r < 0.90f) m = Mode.OTHER_HEAD;
        else m = Mode.BODY;

        if (m == Mode.PLAYER) {
            Player p = nearestPlayer(dragon);
            if (p == null) m = Mode.SPOT; else h.lookAt = p.getId();
        } else if (m == Mode.MOVING) {
            Entity e = somethingMoving(dragon);
            if (e == null) m = Mode.SPOT; else h.lookAt = e.getId();
        }
        // Sometimes the other head joins in watching the same player.
        if (m == Mode.PLAYER && other.mode != Mode.OTHER_HEAD && random.nextBoolean()) {
            // A partner already in OTHER_HEAD is left alone, so a bicker is never interrupted. The
            // joiner holds 40..79 ticks.
            other.mode = Mode.PLAYER;
            other.lookAt = h.lookAt;
            other.next = tick + MIN_HOLD + random.nextInt(40);
        }
        h.mode = m;
        if (m == Mode.SPOT) {
            // Each head wanders mostly out to its own side.
            float side = i == LEFT ? -1f : 1f;
            // 5..60 degrees out to this head's own side. The 25% flip crosses to the partner's
            // side at half size, 2.5..30 degrees.
            float yaw = side * (5f + random.nextFloat() * 55f);
            if (random.nextFloat() < 0.25f) yaw = -yaw * 0.5f;
            // Keep clear of the other head's spot.
            if (other.mode == Mode.SPOT && Math.abs(yaw - other.spotYaw) < 20f) yaw += side * 25f;
            // The 25-degree push can exceed 60. aim clamps it back.
            h.spotYaw = yaw;
            // Pitch range is -25..20.
            h.spotPitch = -25f + random.nextFloat() * 45f;
        }
    }

    /** Turn a head's mode into a target bearing; an invalid look target falls back to a spot. */
    private void aim(ZippleBack dragon, int i, float amplitude, float bodyYaw, float bodyPitch, int tick) {
        Head h = heads[i];

        // Sign of a turn toward the partner head.
        float toOther = i == LEFT ? 1f : -1f;

        switch (h.mode) {
            case SPOT -> {
                h.targetYaw = h.spotYaw;
                h.targetPitch = h.spotPitch;
            }
            case PLAYER, MOVING -> {
                Entity e = h.lookAt < 0 ? null : dragon.level().getEntity(h.lookAt);
                // 256 is 16 blocks squared.
                if (e == null || !e.isAlive() || e.distanceToSqr(dragon) > 256.0) {
                    h.mode = Mode.SPOT;
                    h.next = Math.min(h.next, tick + 10);
                    // Returning skips the split, so the previous targets stand for this tick. A
                    // new pick comes within 10 ticks.
                    return;
                }
                lookAt(dragon, i, e.getEyePosition(), h);
            }
            case SNIFF -> {
                // Head down toward the ground in front of the body.
                h.targetYaw = toOther * -10f + Mth.sin(tick * 0.3f + i) * 6f;
                h.targetPitch = 38f + Mth.sin(tick * 0.9f + i * 2) * 6f;
            }
            case OTHER_HEAD -> {
                // Read the live bicker state.
                boolean bickering = tick < bickerUntil;
                if (bickering && snap) {
                    // Strike: the biter stretches past its neck limit toward the partner.
                    boolean biting = i == biter;
                    h.targetYaw = toOther * (biting ? 55f : -30f);               // biter lunges, other recoils
                    h.targetPitch = biting ? 10f : -20f;
                } else if (bickering) {
                    // Nudge: sway toward the partner.
                    h.targetYaw = toOther * (30f + 10f * Mth.sin(tick * 0.5f)) * 1f;
                    h.targetPitch = 5f;
                } else {
                    // No bicker: look across at the partner.
                    h.targetYaw = toOther * 35f;
                    h.targetPitch = 8f;
                }
            }
            case BODY -> {
                h.targetYaw = bodyYaw;
                h.targetPitch = bodyPitch;
                h.headTarget = 0f;
                // Returns before the neck split, so the body line is neither clamped nor scaled by
                // amplitude.
                return;
            }
        }
        // Split the bearing into the neck's share and the head's own extra turn; the neck may only turn
        // a little toward the partner. amplitude damps every turn.
        float inward = tick < bickerUntil && snap && i == biter ? 20f : 8f;
        float wanted = Mth.clamp(h.targetYaw, -60f, 60f);
        float neck = Mth.clamp(wanted, i == LEFT ? -60f : -inward, i == LEFT ? inward : 60f);
        h.headTarget = Mth.clamp(wanted - neck, -40f, 40f) * amplitude;
        h.targetYaw = neck * amplitude;
        // SNIFF's 38±6 pitch ends up at the 30 cap.
        h.targetPitch = Mth.clamp(h.targetPitch, -25f, 30f) * amplitude;
    }

    /** Aim yaw/pitch at a world point from this head's approximate position. */
    private void lookAt(ZippleBack dragon, int i, Vec3 at, Head h) {
        float bodyYaw = dragon.yBodyRot;
        // Sideways axis: forward turned a quarter turn about the vertical.
        Vec3 fwd = Vec3.directionFromRotation(0f, bodyYaw);
        // (-z, 0, x) is fwd turned a quarter turn about the vertical.
        Vec3 right = new Vec3(-fwd.z, 0, fwd.x);
        double w = dragon.getBbWidth();
        // Approximates the head's position: 0.8 width forward, a quarter width to its side, 0.9
        // height up.
        Vec3 from = dragon.position()
                .add(fwd.scale(w * 0.8))
                .add(right.scale((i == LEFT ? -0.25 : 0.25) * w))
                .add(0, dragon.getBbHeight() * 0.9, 0);
        Vec3 d = at.subtract(from);
        double horiz = Math.sqrt(d.x * d.x + d.z * d.z);
        // Subtracting 90 converts the atan2 angle to Minecraft yaw, where 0 faces +Z.
        float yaw = (float) (Mth.atan2(d.z, d.x) * Mth.RAD_TO_DEG) - 90f;
        h.targetYaw = Mth.wrapDegrees(yaw - bodyYaw);          // relative to the body turn
        // Negated because Minecraft pitch is positive looking down.
        h.targetPitch = (float) -(Mth.atan2(d.y, horiz) * Mth.RAD_TO_DEG);
    }

    private Player nearestPlayer(ZippleBack dragon) {
        Player best = null;
        // Starting at 144 (12 squared) limits the search to players within 12 blocks.
        double bestD = PLAYER_DISTANCE * PLAYER_DISTANCE;
        for (Player p : dragon.level().players()) {
            if (p.isSpectator()) continue;
            double d = p.distanceToSqr(dragon);
            // The owner wins whenever in range.
            if (dragon.isOwnedBy(p) && d < PLAYER_DISTANCE * PLAYER_DISTANCE) return p;
            if (d < bestD) { bestD = d; best = p; }
        }
        return best;
    }

    private Entity somethingMoving(ZippleBack dragon) {
        AABB box = dragon.getBoundingBox().inflate(10.0);
        // Excludes the dragon and its riders. 0.0004 is a horizontal speed of 0.02 blocks per
        // tick, squared. One match is picked at random.
        List<Entity> found = dragon.level().getEntities(dragon, box,
                e -> (e instanceof LivingEntity || e instanceof ItemEntity)
                        && !dragon.hasPassenger(e)
                        && e.getDeltaMovement().horizontalDistanceSqr() > 0.0004);
        return found.isEmpty() ? null : found.get(random.nextInt(found.size()));
    }

}
