// Stand-in for Minecraft's Options: key mappings, camera type and the option values the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

/**
 * Nothing is loaded from or saved to a file, unlike Minecraft, so values start at their defaults.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", GLFW.GLFW_KEY_F5, "key.categories.misc");

    /**
     * Holds only these eleven; Minecraft's array also has drop, chat, hotbar slots and more.
     */
    public KeyMapping[] keyMappings = {keyAttack, keyUse, keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint,
            keyInventory, keyTogglePerspective};
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>("options.particles", ParticleStatus.ALL);
    private final OptionInstance<Double> fovEffectScale = new OptionInstance<>("options.fovEffectScale", 1.0);

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
    public OptionInstance<ParticleStatus> particles() { return particles; }
    public OptionInstance<Double> fovEffectScale() { return fovEffectScale; }
}
