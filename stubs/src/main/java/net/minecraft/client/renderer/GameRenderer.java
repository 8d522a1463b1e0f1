// Stand-in for Minecraft's GameRenderer: holds the main camera and sets it up each frame.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera getMainCamera() { return mainCamera; }

    /** One frame's camera: set up on the camera entity, then turned as ComputeCameraAngles leaves it. Nothing is drawn. */
    public void renderLevel(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        CameraType type = minecraft.options.getCameraType();
        mainCamera.setup(minecraft.level, minecraft.getCameraEntity(), !type.isFirstPerson(), type.isMirrored(), partialTick);
        mainCamera.setRoll(NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(this, mainCamera, partialTick,
                mainCamera.getYRot(), mainCamera.getXRot(), 0f)).getRoll());
    }

}
