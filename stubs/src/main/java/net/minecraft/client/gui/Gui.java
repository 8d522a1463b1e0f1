// Stand-in for Minecraft's Gui (with NeoForge's layer events and left/right heights): draws its layers, which draw nothing themselves.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    public int leftHeight = 39;
    public int rightHeight = 39;
    private final Minecraft minecraft;
    private final List<RegisterGuiLayersEvent.NamedLayer> layers = new ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        // Only these thirteen vanilla layers, each drawing nothing; NeoForge's Gui also has
        // others, such as the boss bar and scoreboard, and draws them.
        for (ResourceLocation name : List.of(VanillaGuiLayers.CAMERA_OVERLAYS, VanillaGuiLayers.CROSSHAIR, VanillaGuiLayers.HOTBAR,
                VanillaGuiLayers.JUMP_METER, VanillaGuiLayers.EXPERIENCE_BAR, VanillaGuiLayers.PLAYER_HEALTH, VanillaGuiLayers.ARMOR_LEVEL,
                VanillaGuiLayers.FOOD_LEVEL, VanillaGuiLayers.VEHICLE_HEALTH, VanillaGuiLayers.AIR_LEVEL, VanillaGuiLayers.SELECTED_ITEM_NAME,
                VanillaGuiLayers.EFFECTS, VanillaGuiLayers.CHAT)) {
            layers.add(new RegisterGuiLayersEvent.NamedLayer(name, (g, dt) -> {}));
        }
    }

    /** The layer list that RegisterGuiLayersEvent orders into. */
    public List<RegisterGuiLayersEvent.NamedLayer> getLayers() { return layers; }

    /** One HUD frame: RenderGuiEvent around each layer's Pre/Post events. */
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui) return;
        leftHeight = 39;
        rightHeight = 39;
        if (NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(guiGraphics, deltaTracker)).isCanceled()) return;
        for (RegisterGuiLayersEvent.NamedLayer layer : List.copyOf(layers)) {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(guiGraphics, deltaTracker, layer.name(), layer.layer())).isCanceled()) continue;
            layer.layer().render(guiGraphics, deltaTracker);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(guiGraphics, deltaTracker, layer.name(), layer.layer()));
        }
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics, deltaTracker));
    }
}
