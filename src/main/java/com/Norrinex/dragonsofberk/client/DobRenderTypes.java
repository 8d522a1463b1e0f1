/*
 * Subclasses RenderType to reach its protected create method and shard constants, and exposes a
 * translucent entity render type that writes colour but not depth. Each texture gets one cached
 * type.
 */
package com.Norrinex.dragonsofberk.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class DobRenderTypes extends RenderType {

    /**
     * memoize keeps one RenderType per texture, so repeated calls with the same texture return the
     * same instance. Quads use the entity vertex format with a 1536-byte buffer, crumbling and
     * sorting enabled, and no culling so both faces show. COLOR_WRITE leaves the depth buffer
     * untouched, so translucent surfaces behind these quads are not hidden by them.
     */
    private static final Function<ResourceLocation, RenderType> TRANSLUCENT_NO_DEPTH = Util.memoize(texture ->
            create("dragonsofberk_translucent_no_depth",
                    DefaultVertexFormat.NEW_ENTITY,
                    VertexFormat.Mode.QUADS,
                    1536,
                    true,
                    true,
                    CompositeState.builder()
                            .setShaderState(RENDERTYPE_ENTITY_TRANSLUCENT_SHADER)
                            .setTextureState(new RenderStateShard.TextureStateShard(texture, false, false))
                            .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                            .setCullState(NO_CULL)
                            .setLightmapState(LIGHTMAP)
                            .setOverlayState(OVERLAY)
                            .setWriteMaskState(COLOR_WRITE)
                            .createCompositeState(false)));

    /**
     * Only forwards to the superclass; no instance is created in this class.
     */
    private DobRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling,
                           boolean sort, Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, crumbling, sort, setup, clear);
    }

    public static RenderType translucentNoDepth(ResourceLocation texture) {
        return TRANSLUCENT_NO_DEPTH.apply(texture);
    }
}
