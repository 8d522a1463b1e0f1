// Stand-in for Minecraft's TextureAtlas: sprites by name, created on first request.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas extends AbstractTexture {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> texturesByName = new HashMap<>();

    public TextureAtlas(ResourceLocation location) { this.location = location; }

    /**
     * An unknown name gets a new full-atlas sprite, where Minecraft's atlas returns its
     * missing-texture sprite.
     */
    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return texturesByName.computeIfAbsent(name, n -> new TextureAtlasSprite(location, n));
    }
}
