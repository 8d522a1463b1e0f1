// Stand-in for Minecraft's RenderType: named, memoised render types that carry their texture and draw nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Entity types are cached in one map keyed by name and texture and built with no shader; their
 * shards record settings and apply none.
 */
public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
    private static final RenderType SOLID = create("solid", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 4194304, true, false,
            CompositeState.builder().setShaderState(RENDERTYPE_SOLID_SHADER).setLightmapState(LIGHTMAP).createCompositeState(true));
    private static final RenderType CUTOUT = create("cutout", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 786432, true, false,
            CompositeState.builder().setShaderState(RENDERTYPE_CUTOUT_SHADER).setLightmapState(LIGHTMAP).createCompositeState(true));
    private static final RenderType TRANSLUCENT = create("translucent", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 786432, true, true,
            CompositeState.builder().setShaderState(RENDERTYPE_TRANSLUCENT_SHADER).setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                    .setLightmapState(LIGHTMAP).createCompositeState(true));

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    private static RenderType entity(String name, ResourceLocation texture, boolean translucent, boolean lightmap, boolean cull) {
        return CACHE.computeIfAbsent(name + "|" + texture, k -> {
            CompositeState.CompositeStateBuilder b = CompositeState.builder()
                    .setTextureState(new TextureStateShard(texture, false, false))
                    .setCullState(cull ? CULL : NO_CULL)
                    .setLightmapState(lightmap ? LIGHTMAP : NO_LIGHTMAP)
                    .setOverlayState(OVERLAY);
            if (translucent) b.setTransparencyState(TRANSLUCENT_TRANSPARENCY);
            return create(name, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, translucent, b.createCompositeState(true));
        });
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return entityCutoutNoCull(texture, true); }
    /**
     * The outline flag is ignored, so both overloads give one cached type built with outline on,
     * where Minecraft builds a separate type for false.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation texture, boolean outline) { return entity("entity_cutout_no_cull", texture, false, true, false); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return entityTranslucent(texture, true); }
    public static RenderType entityTranslucent(ResourceLocation texture, boolean outline) { return entity("entity_translucent", texture, true, true, false); }
    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) { return entity("item_entity_translucent_cull", texture, true, true, true); }
    public static RenderType entityTranslucentEmissive(ResourceLocation texture) { return entityTranslucentEmissive(texture, true); }
    public static RenderType entityTranslucentEmissive(ResourceLocation texture, boolean outline) { return entity("entity_translucent_emissive", texture, true, false, false); }
    /**
     * Blends translucently and writes depth, where Minecraft's eyes type blends additively and
     * writes color only.
     */
    public static RenderType eyes(ResourceLocation texture) { return entity("eyes", texture, true, false, true); }

    public static RenderType energySwirl(ResourceLocation texture, float u, float v) {
        // u and v reach only the name and cache key, never a texture offset, so each distinct pair
        // keeps a new type in the cache.
        return entity("energy_swirl_" + u + "_" + v, texture, true, true, false);
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                             boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** The texture this render type binds, if any. */
    public Optional<ResourceLocation> texture() { return Optional.empty(); }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                            boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
            this.state = state;
        }

        @Override public Optional<ResourceLocation> texture() { return state.textureState.cutoutTexture(); }

        /**
         * Shows only the texture shard; Minecraft's prints the whole composite state.
         */
        @Override public String toString() { return "RenderType[" + name + ":" + state.textureState + "]"; }
    }

    public static final class CompositeState {
        final EmptyTextureStateShard textureState;
        final ShaderStateShard shaderState;
        final TransparencyStateShard transparencyState;
        final CullStateShard cullState;
        final LightmapStateShard lightmapState;
        final OverlayStateShard overlayState;
        final WriteMaskStateShard writeMaskState;
        final boolean outline;

        CompositeState(CompositeStateBuilder b, boolean outline) {
            this.textureState = b.textureState;
            this.shaderState = b.shaderState;
            this.transparencyState = b.transparencyState;
            this.cullState = b.cullState;
            this.lightmapState = b.lightmapState;
            this.overlayState = b.overlayState;
            this.writeMaskState = b.writeMaskState;
            this.outline = outline;
        }

        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        /**
         * Only seven shards; Minecraft's builder also sets depth test, layering, output target,
         * texturing and line width.
         */
        public static class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = NO_TEXTURE;
            private ShaderStateShard shaderState = NO_SHADER;
            private TransparencyStateShard transparencyState = NO_TRANSPARENCY;
            private CullStateShard cullState = CULL;
            private LightmapStateShard lightmapState = NO_LIGHTMAP;
            private OverlayStateShard overlayState = NO_OVERLAY;
            private WriteMaskStateShard writeMaskState = COLOR_DEPTH_WRITE;

            CompositeStateBuilder() {}

            public CompositeStateBuilder setTextureState(EmptyTextureStateShard s) { textureState = s; return this; }
            public CompositeStateBuilder setShaderState(ShaderStateShard s) { shaderState = s; return this; }
            public CompositeStateBuilder setTransparencyState(TransparencyStateShard s) { transparencyState = s; return this; }
            public CompositeStateBuilder setCullState(CullStateShard s) { cullState = s; return this; }
            public CompositeStateBuilder setLightmapState(LightmapStateShard s) { lightmapState = s; return this; }
            public CompositeStateBuilder setOverlayState(OverlayStateShard s) { overlayState = s; return this; }
            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard s) { writeMaskState = s; return this; }
            public CompositeState createCompositeState(boolean outline) { return new CompositeState(this, outline); }
        }
    }
}
