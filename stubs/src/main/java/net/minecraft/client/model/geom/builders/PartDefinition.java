// Stand-in for Minecraft's PartDefinition: a tree of named parts with cubes and poses.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeDefinition> cubes;
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeDefinition> cubes, PartPose partPose) { this.cubes = cubes; this.partPose = partPose; }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose partPose) {
        PartDefinition child = new PartDefinition(cubes.getCubes(), partPose);
        PartDefinition old = children.put(name, child);
        if (old != null) child.children.putAll(old.children);
        return child;
    }

    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
        children.forEach((name, def) -> bakedChildren.put(name, def.bake(texWidth, texHeight)));
        List<ModelPart.Cube> bakedCubes = cubes.stream().map(c -> c.bake(texWidth, texHeight)).toList();
        ModelPart part = new ModelPart(bakedCubes, bakedChildren);
        part.setInitialPose(partPose);
        part.loadPose(partPose);
        return part;
    }
}
