// Stand-in for NeoForge's RegisterGuiLayersEvent: keeps the layers in drawing order.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<NamedLayer> layers;

    public RegisterGuiLayersEvent(List<NamedLayer> layers) { this.layers = layers; }

    public RegisterGuiLayersEvent() { this(new ArrayList<>()); }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).name().equals(id)) return i;
        throw new IllegalArgumentException("Attempted to order against an unregistered layer " + id);
    }

    private void check(ResourceLocation id) {
        for (NamedLayer l : layers) if (l.name().equals(id)) throw new IllegalArgumentException("Layer already registered: " + id);
    }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) { check(id); layers.add(0, new NamedLayer(id, layer)); }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        layers.add(indexOf(other), new NamedLayer(id, layer));
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        layers.add(indexOf(other) + 1, new NamedLayer(id, layer));
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) { check(id); layers.add(new NamedLayer(id, layer)); }

    public List<NamedLayer> getLayers() { return List.copyOf(layers); }

    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {}
}
