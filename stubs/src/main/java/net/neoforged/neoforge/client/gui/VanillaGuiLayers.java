// Stand-in for NeoForge's VanillaGuiLayers: the vanilla layer names.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

/**
 * Only some vanilla layer names are defined here; NeoForge's class also names layers such as the
 * boss overlay and tab list.
 */
public final class VanillaGuiLayers {
    public static final ResourceLocation CAMERA_OVERLAYS = id("camera_overlays");
    public static final ResourceLocation CROSSHAIR = id("crosshair");
    public static final ResourceLocation HOTBAR = id("hotbar");
    public static final ResourceLocation JUMP_METER = id("jump_meter");
    public static final ResourceLocation EXPERIENCE_BAR = id("experience_bar");
    public static final ResourceLocation PLAYER_HEALTH = id("player_health");
    public static final ResourceLocation ARMOR_LEVEL = id("armor_level");
    public static final ResourceLocation FOOD_LEVEL = id("food_level");
    public static final ResourceLocation VEHICLE_HEALTH = id("vehicle_health");
    public static final ResourceLocation AIR_LEVEL = id("air_level");
    public static final ResourceLocation SELECTED_ITEM_NAME = id("selected_item_name");
    public static final ResourceLocation EFFECTS = id("effects");
    public static final ResourceLocation CHAT = id("chat");

    private static ResourceLocation id(String path) { return ResourceLocation.withDefaultNamespace(path); }
}
