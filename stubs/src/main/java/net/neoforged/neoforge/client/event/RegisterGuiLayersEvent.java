// Stand-in for NeoForge's RegisterGuiLayersEvent: keeps the layers in drawing order.
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<NamedLayer> layers;

    /**
     * No registration methods here, unlike NeoForge's registerAbove and registerBelow.
     */
    public RegisterGuiLayersEvent(List<NamedLayer> layers) { this.layers = layers; }

    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {}
}
