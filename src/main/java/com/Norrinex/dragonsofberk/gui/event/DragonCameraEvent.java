package com.Norrinex.dragonsofberk.gui.event;

import com.Norrinex.dragonsofberk.client.PilotView;
import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class DragonCameraEvent {

    /**
     * Casts 8 rays from the corners of a 0.2-block cube around the position, back along the look
     * vector, and keeps the nearest hit. For example, i = 5 (binary 101) gives offsets +0.1, -0.1,
     * +0.1. The result never exceeds startingDistance.
     */
    private static double getMaxZoom(double startingDistance, Vec3 position, Level level, Vector3f lookVector, Entity entity) {
        for (int i = 0; i < 8; i++) {
            float offsetX = ((i & 1) * 2 - 1) * 0.1F;
            float offsetY = ((i >> 1 & 1) * 2 - 1) * 0.1F;
            float offsetZ = ((i >> 2 & 1) * 2 - 1) * 0.1F;

            Vec3 startPos = position.add(offsetX, offsetY, offsetZ);
            Vec3 endPos = new Vec3(
                    position.x - lookVector.x() * startingDistance + offsetX,
                    position.y - lookVector.y() * startingDistance + offsetY,
                    position.z - lookVector.z() * startingDistance + offsetZ
            );

            BlockHitResult hitResult = level.clip(new ClipContext(
                    startPos, endPos, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, entity
            ));
            if (hitResult.getType() != HitResult.Type.MISS) {
                // Measured from the un-offset centre, not from the ray start, so it can differ
                // from the ray's own length by up to the corner offset.
                double hitDistance = hitResult.getLocation().distanceTo(position);
                if (hitDistance < startingDistance) {
                    startingDistance = hitDistance;
                }
            }
        }
        return startingDistance;
    }

    private static final float SEATED_THIGH_HEIGHT = 0.625F; // pivot height for riders that follow the body

    /**
     * Bank is applied before pitch. The quaternions don't commute, so swapping them changes the
     * pose at combined angles.
     */
    private static void applyBankingToPoseStack(PoseStack poseStack, ADragonBaseFlyingRideable dragon, float bank, float bankFactor, float pitch, float pitchFactor, float hipPivot) {
        // Adjust model for roll based on fixed world directions
        float yawRad = dragon.getYRot() * 0.017453292F;

        // Forward direction (where the dragon points)
        float fwdX = -Mth.sin(yawRad);
        float fwdZ = Mth.cos(yawRad);

        // Right direction (perpendicular to forward)
        float rightX = Mth.cos(yawRad);
        float rightZ = Mth.sin(yawRad);

        // 0.017453292 is pi/180, which converts degrees to radians. A bank of 30 with factor 0.6
        // gives 18 degrees, about 0.314 rad.
        float bankRad = bank * bankFactor * 0.017453292F;
        float pitchRad = pitch * pitchFactor * 0.017453292F;

        //Pivot the rotation from our hips, not the feet!
        poseStack.translate(0, hipPivot, 0);

        // 1. Bank the ENTIRE entity (hips + legs) as one object
        // Use forward axis so banking tilts the model side to side
        if (Math.abs(bankRad) > 0.0001F) {
            // Near-zero angles are skipped so no rotation is built for a level flight.
            poseStack.mulPose(new Quaternionf().rotationAxis(bankRad, fwdX, 0.0F, fwdZ));
        }

        // 2. Pitch the ENTIRE entity (same rotation) while hips are still perfectly mounted
        // Use right axis so pitch tilts fwd/backward
        if (Math.abs(pitchRad) > 0.0001F) {
            poseStack.mulPose(new Quaternionf().rotationAxis(pitchRad, rightX, 0.0F, rightZ));
        }

        // Untranslate our pivot point
        poseStack.translate(0, -hipPivot, 0);
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        Entity vehicle = player.getVehicle();

        // Riders of a shaking dragon tilt with it.
        if (vehicle instanceof com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase shaking) {
            applyShakeToRider(event.getPoseStack(), shaking, player, event.getPartialTick());
        }

        if (vehicle instanceof ADragonBaseFlyingRideable dragon) {
            // Never bank a rider being held in the grip.
            if (dragon.isGrabbing() && player.getId() == dragon.getGrabbedEntityId()) return;

            float partialTick = event.getPartialTick();
            float bank = Mth.lerp(partialTick, dragon.prevBankAngle, dragon.bankAngle);
            float pitch = Mth.lerp(partialTick, dragon.xRotO, dragon.getXRot());

            // indexOf returns -1 for a non-passenger, so only the first passenger counts as the
            // pilot.
            boolean isPilot = dragon.getPassengers().indexOf(event.getEntity()) == 0;
            float pitchFactor = isPilot ? 0.35F : 0.6F; // Pilot pitches a bit to avoid visual bugs
            float bankFactor = 0.6F; // Ignore some of the bank angle, especially for co pilot
            float hipPivot = 0.5F;

            // Back riding: the rider is moved onto the back and follows the body's bank and
            // pitch exactly, pivoting at the seated thigh height.
            if (dragon.ridersFollowBody()) {
                // The offset stays on the pose stack even if the early return below skips the
                // banking.
                Vec3 onBack = dragon.riderRenderOffset(player);
                event.getPoseStack().translate(onBack.x(), onBack.y(), onBack.z());
                pitch = dragon.riderBodyPitch(partialTick);
                pitchFactor = 1.0F;
                bankFactor = 1.0F;
                hipPivot = SEATED_THIGH_HEIGHT;
            }

            // The test uses the raw bank and the scaled pitch. A small bank with a large pitch
            // still gets rotated.
            if (Math.abs(bank) < 0.01F && Math.abs(pitch * pitchFactor) < 0.01F) return;
            applyBankingToPoseStack(event.getPoseStack(), dragon, bank, bankFactor, pitch, pitchFactor, hipPivot);
        }
    }

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity entity = event.getEntity();
        // Players get these transforms from onRenderPlayerPre. Skipping them here keeps the
        // transforms from being applied twice.
        if (entity instanceof Player) return;
        Entity vehicle = entity.getVehicle();

        // Riders of a shaking dragon tilt with it.
        if (vehicle instanceof com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase shaking) {
            applyShakeToRider(event.getPoseStack(), shaking, entity, event.getPartialTick());
        }

        if (vehicle instanceof ADragonBaseFlyingRideable dragon) {
            // Retrieve the banking amount
            float partialTick = event.getPartialTick();
            float bank = Mth.lerp(partialTick, dragon.prevBankAngle, dragon.bankAngle);

            // Never bank an entity being held in the grip.
            if (dragon.isGrabbing() && entity.getId() == dragon.getGrabbedEntityId()) return;

            float pitch = Mth.lerp(partialTick, dragon.xRotO, dragon.getXRot());

            boolean isPilot = dragon.getPassengers().indexOf(event.getEntity()) == 0;
            float pitchFactor = isPilot ? 0.35F : 0.6F; // Pilot pitches a bit to avoid visual bugs
            float bankFactor = 0.6F; // Ignore some of the bank angle, especially for co pilot
            float hipPivot = 0.5F;

            // Back riding: the rider is moved onto the back and follows the body's bank and
            // pitch exactly, pivoting at the seated thigh height.
            if (dragon.ridersFollowBody()) {
                Vec3 onBack = dragon.riderRenderOffset(entity);
                event.getPoseStack().translate(onBack.x(), onBack.y(), onBack.z());
                pitch = dragon.riderBodyPitch(partialTick);
                pitchFactor = 1.0F;
                bankFactor = 1.0F;
                hipPivot = SEATED_THIGH_HEIGHT;
            }

            // Verify that the banking needs to be applied before processing it
            if (Math.abs(bank) < 0.01F && Math.abs(pitch * pitchFactor) < 0.01F) return;

            applyBankingToPoseStack(event.getPoseStack(), dragon, bank, bankFactor, pitch, pitchFactor, hipPivot);
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        Entity vehicle = mc.player.getVehicle();
        if (vehicle instanceof com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase mount) {
            // The first-person pilot camera: lifted above the head and swung with the bank.
            if (PilotView.isLocalPilotView(mount)) {
                Camera camera = event.getCamera();
                camera.setPosition(PilotView.cameraPosition(camera.getEntity(), camera.getPosition(), (float) event.getPartialTick()));
            }
            // No camera roll while the client config disables it.
            if (ModConfigs.clientConfig.disableCameraRoll.get()) {
                return;
            }
            if (vehicle instanceof ADragonBaseFlyingRideable dragon){
                // Roll the camera with the dragon's banking
                float partialTick = (float) event.getPartialTick();
                // Uses the same interpolated bank as the riders, in degrees.
                event.setRoll(Mth.lerp(partialTick, dragon.prevBankAngle, dragon.bankAngle));
            }
            return;
        }
    }

    /**
     * Applies the dragon's shake roll to {@code rider}'s pose stack, pivoting around the
     * middle of the dragon's bounding box. No-op when the dragon is not shaking.
     */
    private static void applyShakeToRider(com.mojang.blaze3d.vertex.PoseStack poseStack,
                                          com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase dragon,
                                          Entity rider, float partialTick) {
        float roll = dragon.getShakeRollDegrees(partialTick);
        if (roll == 0.0F) return;

        // Rotates into the dragon's body frame so the Z-axis roll tilts across the body, then
        // rotates back.
        float yaw = 180.0F - Mth.rotLerp(partialTick, dragon.yBodyRotO, dragon.yBodyRot);
        double riderY = Mth.lerp(partialTick, rider.yOld, rider.getY());
        // Pivot at half the dragon's height, so the rider swings with the whole body.
        double pivotY = (dragon.yOld + (dragon.getY() - dragon.yOld) * partialTick)
                + dragon.getBbHeight() * 0.5;
        // This is the offset from the rider's render origin up to the pivot. The translate pair
        // below makes the roll turn around that point.
        float down = (float) (pivotY - riderY);

        poseStack.mulPose(com.mojang.math.Axis.YP.rotationDegrees(yaw));
        poseStack.translate(0.0F, down, 0.0F);
        poseStack.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(roll));
        poseStack.translate(0.0F, -down, 0.0F);
        poseStack.mulPose(com.mojang.math.Axis.YP.rotationDegrees(-yaw));
    }

    // --- FOV ---
    private static float sprintFovLerp = 1.0F;

    // --- Camera zoom (mouse scroll) ---
    private static final double MAX_ZOOM_DISTANCE = 16.0; // Caps the total camera distance
    private static final double ZOOM_STEP = 1.5;          // Blocks per scroll click
    private static final float MAX_EXTRA_ZOOM = 12.0F;    // Upper bound for the scroll modifier

    @SubscribeEvent
    public static void onComputeFovModifier(ComputeFovModifierEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (event.getPlayer() != mc.player) return;

        boolean sprinting = mc.player.getVehicle() instanceof ADragonRideableUtility dragon
                && dragon.isSprintActive() && mc.options.keyUp.isDown();

        // Scale the sprint FOV boost by Minecraft's FOV Effects slider
        float scale = ((Double) mc.options.fovEffectScale().get()).floatValue();
        float target = sprinting ? 1.0F + 0.15F * scale : 1.0F;
        // Each call closes 25% of the remaining gap. With scale 1, the value goes 1.0, then
        // 1.0375, then 1.0656, and so on toward 1.15.
        sprintFovLerp += (target - sprintFovLerp) * 0.25F;
        // Snapping to exactly 1 stops the easing. Returning leaves the event's modifier untouched.
        if (!sprinting && Math.abs(sprintFovLerp - 1.0F) < 0.001F) {
            sprintFovLerp = 1.0F;
            return;
        }

        // The factor is multiplied in, so it stacks with the other FOV modifiers already in the
        // event.
        event.setNewFovModifier(event.getNewFovModifier() * sprintFovLerp);
    }

    /**
     * Kept across rides and dismounts, since nothing here resets it.
     */
    private static float extraZoom = 0.0F;

    public static float getExtraZoom() {
        return extraZoom;
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (!(mc.player.getVehicle() instanceof ADragonBase)) return;
        if (mc.options.getCameraType().isFirstPerson()) return;
        // Scroll up (positive delta) should zoom towards the player, so it should subtract from the camera distance
        extraZoom = Mth.clamp(extraZoom - (float) (event.getScrollDeltaY() * ZOOM_STEP), 0.0F, MAX_EXTRA_ZOOM);
        // Cancelling stops the same scroll from also changing the hotbar slot.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onDetachedCameraDistance(CalculateDetachedCameraDistanceEvent event) {
        Camera camera = event.getCamera();
        Entity cameraEntity = camera.getEntity();

        if (!(cameraEntity instanceof Player player)) return;
        if (!camera.isDetached()) return; // vanilla already handles first-person

        Entity vehicle = player.getVehicle();
        if (!(vehicle instanceof ADragonBase dragon)) return;

        // The ride camera distance depends on front or back view
        boolean flipped = event.isCameraFlipped();
        // Flipped means the front view, which has its own base distance.
        double baseDistance = flipped ? dragon.getRideCameraDistanceFront() : dragon.getRideCameraDistanceBack();

        // Cap the total distance including the scroll zoom
        baseDistance = Math.min(MAX_ZOOM_DISTANCE, baseDistance + extraZoom);

        Vec3 playerPos = player.position();
        Vector3f lookVector = camera.getLookVector();
        // The rays start at the player's position, so blocks between the player and the camera
        // pull the camera closer.
        double cameraDistance = getMaxZoom(baseDistance, playerPos, player.level(), lookVector, player);

        event.setDistance((float) cameraDistance);
    }
}
