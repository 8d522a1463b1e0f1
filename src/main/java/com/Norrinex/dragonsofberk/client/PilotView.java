package com.Norrinex.dragonsofberk.client;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.model.GeoModel;

/**
 * Everything the first-person pilot camera needs about the body model.
 *
 * 1. Wing hiding in turns: while banked, the wing on the upper side is hidden,
 *    with hysteresis so it does not flicker around the threshold.
 *
 * 2. Camera lift above the head: the head bone's highest vertex is captured
 *    during rendering and the camera is raised over it, fading out as the
 *    pilot looks down. The camera is also rolled with the bank around a
 *    recorded pivot height.
 *
 * Captures are static and shared by every dragon; each is tagged with the
 * dragon's id and only used for that dragon.
 */
@OnlyIn(Dist.CLIENT)
public final class PilotView {

    /**
     * Several naming schemes per side, so that wingRoot finds whichever bone a given model has.
     */
    public static final String[] WINGS_A = {
        "leftWingBase", "leftWingArm", "leftWingArmM", "leftWingArmM2",
        "leftWArm", "WingAL",
    };
    public static final String[] WINGS_B = {
        "rightWingBase", "rightWingArm", "rightWingArm3", "rightWingArmM",
        "rightWingArmM2", "rightWArm", "WingAR",
    };
    public static final String[] OUTER_A = {
        "leftWingFArmM", "LeftWingFArmM", "leftWingFArmM2", "leftWingFArm",
        "leftWFArm", "leftWing1", "WingFAL", "leftWingHalf",
    };
    public static final String[] OUTER_B = {
        "rightWingFArmM", "RightWingFArmM", "rightWingFArmM2", "rightWingFArm",
        "rightWFArm", "rightWing1", "WingFAR", "rightWingHalf",
    };

    /**
     * Between 15 and 25 degrees of bank the previous hide state is kept, so hiding does not
     * flicker.
     */
    private static final float HIDE_ABOVE = 25f;
    private static final float SHOW_BELOW = 15f;

    /** Clearance above the head's real top, in blocks. */
    private static final double CLEARANCE = 0.35;
    private static final double MAX_LIFT = 8.0;
    /**
     * Full lift up to 20 degrees of pitch and none from 50 degrees down.
     */
    private static final float FADE_FROM_PITCH = 20f;
    private static final float FADE_TO_PITCH = 50f;

    /**
     * -1 together with NaN means nothing has been captured yet.
     */
    private static int capturedDragon = -1;
    private static double capturedTopAboveDragon = Double.NaN;
    /** Game time of the latest head capture; older than 2 ticks and the lift eases back to 0. */
    private static long capturedTime = Long.MIN_VALUE;
    private static double currentLift;

    /**
     * This hysteresis state is shared by every dragon.
     */
    private static boolean hidePoweredUp;
    /**
     * 0 means no side has been captured; hiddenWingSide then hides nothing.
     */
    private static char upperWing = 0;

    /** Height above the dragon's feet that the camera rolls around. */
    private static double rollPivotHeight = Double.NaN;
    private static int rollDragon = -1;

    private PilotView() {}

    /** Mounted on this dragon, in first person. */
    public static boolean isLocalPilotView(ADragonBase dragon) {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null
            && mc.player.getVehicle() == dragon
            && mc.options.getCameraType().isFirstPerson();
    }

    /** Either effect is enabled and this flying dragon is the local pilot's mount in first person. */
    public static boolean wantsShoulders(ADragonBase dragon) {
        return (ModConfigs.clientConfig.hideWingsInTurns.get()
             || ModConfigs.clientConfig.pilotCameraLift.get())
            && dragon instanceof ADragonBaseFlyingRideable
            && isLocalPilotView(dragon);
    }

    /**
     * The wing side to hide ('A' or 'B'), or 0. Hiding starts above HIDE_ABOVE
     * degrees of bank and stops below SHOW_BELOW.
     */
    public static char hiddenWingSide(ADragonBase dragon, float partialTick) {
        // Returns before updating the hysteresis state. wantsShoulders also guarantees that the
        // cast below succeeds.
        if (!(ModConfigs.clientConfig.hideWingsInTurns.get() && wantsShoulders(dragon))) return 0;
        ADragonBaseFlyingRideable flyer = (ADragonBaseFlyingRideable) dragon;
        float bank = Math.abs(Mth.lerp(partialTick, flyer.prevBankAngle, flyer.bankAngle));
        // Example: rising bank 20 keeps the wing, 26 hides it; falling back to 20 keeps it hidden,
        // 14 shows it again.
        if (hidePoweredUp ? bank < SHOW_BELOW : bank > HIDE_ABOVE) hidePoweredUp = !hidePoweredUp;
        return hidePoweredUp ? upperWing : 0;
    }

    /**
     * A wing's root bone: the first listed bone present whose parent is not
     * itself one of the wing bones.
     */
    @Nullable
    public static GeoBone wingRoot(GeoModel<?> model, String[] side) {
        for (String name : side) {
            GeoBone bone = model.getBone(name).orElse(null);
            // A root needs a parent because shoulderY measures from it. Bones under another listed
            // wing bone are passed over.
            if (bone != null && bone.getParent() != null && !isWing(bone.getParent().getName())) {
                return bone;
            }
        }
        return null;
    }

    /** Whether the name is one of the listed wing bones. */
    private static boolean isWing(String name) {
        for (String n : WINGS_A) if (n.equals(name)) return true;
        for (String n : WINGS_B) if (n.equals(name)) return true;
        return false;
    }

    /** Records which side's shoulder sits higher; on equal height it is 'B'. */
    public static void captureWingSides(GeoBone rootA, GeoBone rootB) {
        double a = shoulderY(rootA);
        double b = shoulderY(rootB);
        upperWing = a > b ? 'A' : 'B';
    }

    /** Height of the wing's pivot, transformed through its parent's matrix. */
    private static double shoulderY(GeoBone wing) {
        GeoBone parent = wing.getParent();
        // Pivot offsets are in model pixels; dividing by 16 gives blocks.
        return worldMatrix(parent).transformPosition(
            (wing.getPivotX() - parent.getPivotX()) / 16f,
            (wing.getPivotY() - parent.getPivotY()) / 16f,
            (wing.getPivotZ() - parent.getPivotZ()) / 16f,
            new Vector3f()).y();
    }

    // ── Roll ──────────────────────────────────────────────────────────────

    /** Records the roll pivot height for this dragon. */
    public static void setRollPivot(ADragonBase dragon, double heightAboveFeet) {
        rollDragon = dragon.getId();
        rollPivotHeight = heightAboveFeet;
    }

    /**
     * The camera's position this frame: vertical lift followed by roll.
     * The roll needs the camera lift option and a pivot recorded for this dragon.
     */
    public static Vec3 cameraPosition(Entity cameraEntity, Vec3 eye, float partialTick) {
        Vec3 pos = eye.add(0.0, cameraLift(cameraEntity, partialTick), 0.0);
        if (!ModConfigs.clientConfig.pilotCameraLift.get()
            || !(cameraEntity.getVehicle() instanceof ADragonBaseFlyingRideable dragon)
            || dragon.getId() != rollDragon || Double.isNaN(rollPivotHeight)) return pos;

        float bank = Mth.lerp(partialTick, dragon.prevBankAngle, dragon.bankAngle);
        // A bank of almost zero leaves the camera where it is.
        if (Math.abs(bank) < 0.01f) return pos;

        double eyeAboveFeet = cameraEntity.getEyePosition().y - dragon.getY();
        // Example: eye.y 70.6 with the eye 2.6 above the feet gives feet at 68; a pivot height of
        // 1.5 puts the pivot at 69.5.
        double pivotWorld = eye.y - eyeAboveFeet + rollPivotHeight;

        // Includes the lift, so a raised camera swings wider when rolled.
        double up = pos.y - pivotWorld;
        double roll = Math.toRadians(bank);
        float yaw = dragon.getYRot();
        Vec3 forward = Vec3.directionFromRotation(0.0F, yaw);
        // Horizontal axis perpendicular to the heading.
        Vec3 side = new Vec3(-forward.z, 0.0, forward.x);

        // Rotates the camera around the pivot in the side/up plane. Example: up 2, bank 30° gives
        // 1.73 above the pivot and 1.0 sideways.
        return new Vec3(pos.x, pivotWorld + up * Math.cos(roll), pos.z)
            .add(side.scale(up * Math.sin(roll)));
    }

    // ── Vertical lift ─────────────────────────────────────────────────────

    /** Head scale from config while piloting in first person; 1 otherwise and for babies. */
    public static float headScale(ADragonBase dragon) {
        if (dragon.isBaby() || !isLocalPilotView(dragon)) return 1f;
        // Config values outside 0.3..1.0 are clamped.
        return (float) Mth.clamp(ModConfigs.clientConfig.pilotHeadScale.get(), 0.3, 1.0);
    }

    /** Whether the head should be captured for this dragon this frame. */
    public static boolean wantsHead(ADragonBase dragon) {
        return ModConfigs.clientConfig.pilotCameraLift.get() && isLocalPilotView(dragon);
    }

    /** Records how far the head bone's highest vertex is above the dragon's feet. */
    public static void captureHead(ADragonBase dragon, GeoBone head) {
        // The world-space matrix takes the bone's vertices, in model blocks, straight into the world.
        Matrix4f matrix = head.getWorldSpaceMatrix();

        Vector3f scratch = new Vector3f();
        double topWorld = topOf(head, matrix, scratch, Double.NEGATIVE_INFINITY);
        // With no visible vertex the old capture is kept, and it goes stale after 2 ticks.
        if (topWorld == Double.NEGATIVE_INFINITY) return;

        capturedDragon = dragon.getId();
        // Stored relative to the feet so it stays valid while the dragon moves.
        capturedTopAboveDragon = topWorld - dragon.getY();
        capturedTime = dragon.level().getGameTime();
    }

    /** Copy of the bone's world-space matrix. */
    private static Matrix4f worldMatrix(GeoBone bone) {
        return new Matrix4f(bone.getWorldSpaceMatrix());
    }

    /**
     * Returns the highest transformed y among visible vertices of the bone and its children, or
     * the given top if there is none.
     */
    private static double topOf(GeoBone bone, Matrix4f matrix, Vector3f scratch, double top) {
        if (bone.isHidden()) return top; // hidden bones and their children don't count
        for (GeoCube cube : bone.getCubes()) {
            for (GeoQuad quad : cube.quads()) {
                if (quad == null) continue;
                for (GeoVertex vertex : quad.vertices()) {
                    matrix.transformPosition(vertex.position(), scratch);
                    if (scratch.y() > top) top = scratch.y();
                }
            }
        }
        for (GeoBone child : bone.getChildBones()) {
            top = topOf(child, matrix, scratch, top);
        }
        return top;
    }

    /**
     * Each call moves the shared lift by one easing step, so the easing speed depends on how often
     * this is called.
     */
    private static double cameraLift(Entity cameraEntity, float partialTick) {
        double target = 0;
        if (ModConfigs.clientConfig.pilotCameraLift.get()
            && cameraEntity.getVehicle() instanceof ADragonBase dragon
            && dragon.getId() == capturedDragon && !Double.isNaN(capturedTopAboveDragon)
            // A stale capture means the head hasn't been captured recently.
            && dragon.level().getGameTime() - capturedTime <= 2) {
            double eyeAboveDragon = cameraEntity.getEyePosition().y - dragon.getY();
            // Example: head top 3.0, clearance 0.35, no extra and eye at 2.6 give a lift of 0.75
            // blocks.
            target = Mth.clamp(
                capturedTopAboveDragon + CLEARANCE + dragon.pilotCameraExtraLift() - eyeAboveDragon,
                0.0, MAX_LIFT);

            float pitch = cameraEntity.getViewXRot(partialTick);
            // Example: pitch 35 gives t = 0.5, and smoothstep keeps it at 0.5, so the lift is
            // halved.
            float t = Mth.clamp((pitch - FADE_FROM_PITCH) / (FADE_TO_PITCH - FADE_FROM_PITCH), 0f, 1f);
            t = t * t * (3f - 2f * t); // smoothstep
            target *= 1f - t;
        }
        // Eases toward the target by a fixed fraction per call.
        final double tau = 0.15;
        // Each call closes 15% of the remaining gap to the target.
        currentLift += (target - currentLift) * tau;
        // Snaps the tail of the easing to exactly 0.
        if (currentLift < 0.001) currentLift = 0;
        return currentLift;
    }
}
