// Stand-in for Minecraft's CubeListBuilder: collects cube definitions.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    /**
     * Nothing sets this, so every cube is unmirrored; Minecraft's builder offers mirror() to set
     * it.
     */
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) { this.xTexOffs = xTexOffs; this.yTexOffs = yTexOffs; return this; }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        cubes.add(new CubeDefinition(xTexOffs, yTexOffs, x, y, z, w, h, d, deformation, mirror));
        return this;
    }

    public List<CubeDefinition> getCubes() { return List.copyOf(cubes); }
}
