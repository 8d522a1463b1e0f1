// Stand-in for Minecraft's EntityModelSet: bakes registered layer definitions.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/**
 * The map starts empty and only register adds layers, while Minecraft's loads the built-in ones.
 */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public EntityModelSet() {}

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.bakeRoot();
    }

    public void register(ModelLayerLocation location, LayerDefinition definition) { roots.put(location, definition); }
}
