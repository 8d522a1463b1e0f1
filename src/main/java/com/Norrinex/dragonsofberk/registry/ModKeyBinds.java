/*
 * Builds six client-side key mappings and registers them when the mod event bus fires the
 * key-mapping registration event. Each mapping is stored in a public static field, so other client
 * code can read it after registration.
 */
package com.Norrinex.dragonsofberk.registry;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Both annotations limit this class and its subscription to the physical client, so a dedicated
 * server never loads the key classes.
 */
@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModKeyBinds {

    /**
     * Every mapping field stays null until registerKeys runs, so any reader must run after that
     * event.
     */
    public static KeyMapping keyDown;
    public static KeyMapping keyAbility;
    public static KeyMapping keySecondAbility;
    public static KeyMapping keyDismountTerror;
    public static KeyMapping keyGrab;
    public static KeyMapping keyCruise;

    /**
     * Each mapping gets a translation key, the KEYSYM input type, a default GLFW key and one
     * shared category; registering it lets players rebind it.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        keyDown = new KeyMapping(
                "key.dragonsofberk.keyDown",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_LEFT_CONTROL,
                "key.category.dragonsofberk"
        );
        event.register(keyDown);

        keyAbility = new KeyMapping(
                "key.dragonsofberk.keyAbility",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_R,
                "key.category.dragonsofberk"
        );
        event.register(keyAbility);

        // The translation key says keySpecialAbility, not the field name, so language entries must
        // match this string.
        keySecondAbility = new KeyMapping(
                "key.dragonsofberk.keySpecialAbility",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_X,
                "key.category.dragonsofberk"
        );
        event.register(keySecondAbility);

        keyDismountTerror = new KeyMapping(
                "key.dragonsofberk.keyDismountTerror",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_M,
                "key.category.dragonsofberk"
        );
        event.register(keyDismountTerror);

        keyGrab = new KeyMapping(
                "key.dragonsofberk.keyGrab",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_G,
                "key.category.dragonsofberk"
        );
        event.register(keyGrab);

        keyCruise = new KeyMapping(
                "key.dragonsofberk.keyCruise",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_C,
                "key.category.dragonsofberk"
        );
        event.register(keyCruise);
    }

    /**
     * All members are static, so the class is never instantiated.
     */
    private ModKeyBinds() {
    }
}
