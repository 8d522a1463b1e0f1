// Stand-in for Minecraft's RenderStateShard: named render states that set nothing up.
package net.minecraft.client.renderer;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/**
 * Each shard keeps a name and two actions it never runs, as no method here calls them; Minecraft's
 * shards run them to set and clear render state around a draw.
 */
public abstract class RenderStateShard {
    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    /**
     * Shaders are only names here; Minecraft's shader shards take a shader supplier.
     */
    protected static final ShaderStateShard NO_SHADER = new ShaderStateShard("no_shader");
    protected static final ShaderStateShard RENDERTYPE_SOLID_SHADER = new ShaderStateShard("rendertype_solid");
    protected static final ShaderStateShard RENDERTYPE_CUTOUT_SHADER = new ShaderStateShard("rendertype_cutout");
    protected static final ShaderStateShard RENDERTYPE_TRANSLUCENT_SHADER = new ShaderStateShard("rendertype_translucent");
    protected static final ShaderStateShard RENDERTYPE_ENTITY_SOLID_SHADER = new ShaderStateShard("rendertype_entity_solid");
    protected static final ShaderStateShard RENDERTYPE_ENTITY_CUTOUT_SHADER = new ShaderStateShard("rendertype_entity_cutout");
    protected static final ShaderStateShard RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER = new ShaderStateShard("rendertype_entity_cutout_no_cull");
    protected static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_SHADER = new ShaderStateShard("rendertype_entity_translucent");
    protected static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER = new ShaderStateShard("rendertype_entity_translucent_emissive");
    protected static final ShaderStateShard RENDERTYPE_EYES_SHADER = new ShaderStateShard("rendertype_eyes");
    protected static final ShaderStateShard RENDERTYPE_ENERGY_SWIRL_SHADER = new ShaderStateShard("rendertype_energy_swirl");
    protected static final TransparencyStateShard NO_TRANSPARENCY = new TransparencyStateShard("no_transparency");
    protected static final TransparencyStateShard ADDITIVE_TRANSPARENCY = new TransparencyStateShard("additive_transparency");
    protected static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency");
    /**
     * Cull, lightmap and overlay shards only record their flag for toString; Minecraft's toggle
     * culling, the lightmap and the overlay texture.
     */
    protected static final CullStateShard CULL = new CullStateShard(true);
    protected static final CullStateShard NO_CULL = new CullStateShard(false);
    protected static final LightmapStateShard LIGHTMAP = new LightmapStateShard(true);
    protected static final LightmapStateShard NO_LIGHTMAP = new LightmapStateShard(false);
    protected static final OverlayStateShard OVERLAY = new OverlayStateShard(true);
    protected static final OverlayStateShard NO_OVERLAY = new OverlayStateShard(false);
    /**
     * Write masks keep two flags nothing reads; Minecraft's set the color and depth write masks.
     */
    protected static final WriteMaskStateShard COLOR_DEPTH_WRITE = new WriteMaskStateShard(true, true);
    protected static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard(true, false);
    protected static final WriteMaskStateShard DEPTH_WRITE = new WriteMaskStateShard(false, true);
    protected static final EmptyTextureStateShard NO_TEXTURE = new EmptyTextureStateShard();

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    @Override public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) { super(name, setupState, clearState); }
        TransparencyStateShard(String name) { this(name, () -> {}, () -> {}); }
    }

    public static class BooleanStateShard extends RenderStateShard {
        protected final boolean enabled;
        public BooleanStateShard(String name, Runnable setupState, Runnable clearState, boolean enabled) {
            super(name, setupState, clearState);
            this.enabled = enabled;
        }
        @Override public String toString() { return name + "[" + enabled + "]"; }
    }

    public static class CullStateShard extends BooleanStateShard {
        public CullStateShard(boolean useCull) { super("cull", () -> {}, () -> {}, useCull); }
    }

    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean useLightmap) { super("lightmap", () -> {}, () -> {}, useLightmap); }
    }

    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean useOverlay) { super("overlay", () -> {}, () -> {}, useOverlay); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        private final boolean writeColor;
        private final boolean writeDepth;
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            super("write_mask_state", () -> {}, () -> {});
            this.writeColor = writeColor;
            this.writeDepth = writeDepth;
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setupState, Runnable clearState) { super("texture", setupState, clearState); }
        EmptyTextureStateShard() { this(() -> {}, () -> {}); }
        protected Optional<ResourceLocation> cutoutTexture() { return Optional.empty(); }
    }

    /**
     * Binds no texture, and toString omits the blur and mipmap flags that Minecraft's prints.
     */
    public static class TextureStateShard extends EmptyTextureStateShard {
        private final Optional<ResourceLocation> texture;
        protected boolean blur;
        protected boolean mipmap;
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super(() -> {}, () -> {});
            this.texture = Optional.of(texture);
            this.blur = blur;
            this.mipmap = mipmap;
        }
        @Override protected Optional<ResourceLocation> cutoutTexture() { return texture; }
        @Override public String toString() { return name + "[" + texture + "]"; }
    }
}
