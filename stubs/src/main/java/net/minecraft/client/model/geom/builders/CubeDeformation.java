// Stand-in for Minecraft's CubeDeformation: only what the mod calls.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0f);

    final float growX, growY, growZ;

    public CubeDeformation(float growX, float growY, float growZ) { this.growX = growX; this.growY = growY; this.growZ = growZ; }

    public CubeDeformation(float grow) { this(grow, grow, grow); }
}
