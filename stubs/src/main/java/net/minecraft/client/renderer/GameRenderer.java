// Stand-in for Minecraft's GameRenderer: holds the main camera, sets it up each frame and draws the level's entities from it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera getMainCamera() { return mainCamera; }

    /**
     * One frame: the camera set up on the camera entity, then turned (and placed) as ComputeCameraAngles leaves it; then every
     * entity the client sees but the first-person camera entity is drawn from the camera's position.
     */
    public void renderLevel(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        CameraType type = minecraft.options.getCameraType();
        mainCamera.setup(minecraft.level, minecraft.getCameraEntity(), !type.isFirstPerson(), type.isMirrored(), partialTick);
        mainCamera.setRoll(NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(this, mainCamera, partialTick,
                mainCamera.getYRot(), mainCamera.getXRot(), 0f)).getRoll());
        Vec3 cam = mainCamera.getPosition();
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        dispatcher.prepare(minecraft.level, mainCamera, minecraft.crosshairPickEntity);
        MultiBufferSource buffers = MultiBufferSource.immediate();
        List<Entity> seen = new ArrayList<>(minecraft.level.entitiesView());
        // The vehicle the client's player steers is simulated in the server's level here (Entity.isControlledByLocalInstance).
        Entity vehicle = mainCamera.getEntity().getVehicle();
        if (vehicle != null && !seen.contains(vehicle)) seen.add(vehicle);
        for (Entity e : seen) {
            if (e.isRemoved() || e == mainCamera.getEntity() && !mainCamera.isDetached()) continue;
            dispatcher.render(e, Mth.lerp(partialTick, e.xOld, e.getX()) - cam.x, Mth.lerp(partialTick, e.yOld, e.getY()) - cam.y,
                    Mth.lerp(partialTick, e.zOld, e.getZ()) - cam.z, Mth.lerp(partialTick, e.yRotO, e.getYRot()), partialTick,
                    new PoseStack(), buffers, LevelRenderer.getLightColor(minecraft.level, e.blockPosition()));
        }
    }

}
