// Stand-in for Minecraft's TextureAtlasSprite: a named sprite spanning the whole atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;
    private final float u0, u1, v0, v1;

    /**
     * This sprite spans the whole atlas (UV 0 to 1), where a sprite in Minecraft's stitched atlas
     * covers only its own region.
     */
    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) { this(atlasLocation, name, 0f, 1f, 0f, 1f); }

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name, float u0, float u1, float v0, float v1) {
        this.atlasLocation = atlasLocation; this.name = name; this.u0 = u0; this.u1 = u1; this.v0 = v0; this.v1 = v1;
    }

    public ResourceLocation getName() { return name; }
    public float getU0() { return u0; }
    public float getU1() { return u1; }
    public float getV0() { return v0; }
    public float getV1() { return v1; }
    @Override public String toString() { return "TextureAtlasSprite{name='" + name + "'}"; }
}
