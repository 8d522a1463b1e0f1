/*
 * Records vertices written through the builder calls into flat arrays and replays them later into
 * another consumer under a pose. addVertex appends a vertex and advances count, and every setter
 * writes into the most recent vertex (index count - 1), so setters must follow an addVertex.
 * replay rebuilds the same call chain on the target for each recorded vertex.
 */
package com.Norrinex.dragonsofberk.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Records a {@link VertexConsumer} stream so it can be replayed later into another consumer, transformed
 * by a pose. Vertices are stored in flat growable arrays rather than per-vertex objects.
 */
@OnlyIn(Dist.CLIENT)
public final class MeshRecorder implements VertexConsumer {

    private static final int FLOATS_PER_VERTEX = 8; // x y z u v nx ny nz
    private static final int INTS_PER_VERTEX = 3;   // argb, uv1, uv2 -- in this order

    private float[] floats = new float[512];
    private int[] ints = new int[192];
    private int count;

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        // Both arrays grow together. They start at 512 / 8 = 64 and 192 / 3 = 64 vertices, so
        // doubling keeps their capacities equal, and checking the float array covers the int array
        // too.
        if ((count + 1) * FLOATS_PER_VERTEX > floats.length) {
            floats = Arrays.copyOf(floats, floats.length * 2);
            ints = Arrays.copyOf(ints, ints.length * 2);
        }
        int f = count * FLOATS_PER_VERTEX;
        floats[f] = x;
        floats[f + 1] = y;
        floats[f + 2] = z;
        count++;
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        // Colour is stored packed as ARGB. replay unpacks alpha with >>> 24, so it is not
        // sign-extended.
        ints[(count - 1) * INTS_PER_VERTEX] = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        int f = (count - 1) * FLOATS_PER_VERTEX;
        floats[f + 3] = u;
        floats[f + 4] = v;
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        // u goes in the low 16 bits and v in the high 16. replay splits the value back with &
        // 0xFFFF and >>> 16.
        ints[(count - 1) * INTS_PER_VERTEX + 1] = (u & 0xFFFF) | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        ints[(count - 1) * INTS_PER_VERTEX + 2] = (u & 0xFFFF) | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        int f = (count - 1) * FLOATS_PER_VERTEX;
        floats[f + 5] = x;
        floats[f + 6] = y;
        floats[f + 7] = z;
        return this;
    }

    /** Submits every recorded vertex into {@code target}, transformed by {@code pose}. */
    public void replay(VertexConsumer target, PoseStack.Pose pose) {
        for (int v = 0; v < count; v++) {
            int f = v * FLOATS_PER_VERTEX;
            int i = v * INTS_PER_VERTEX;
            int argb = ints[i];
            int uv1 = ints[i + 1];
            int uv2 = ints[i + 2];
            // The pose is applied only here, to positions and normals, so recorded coordinates
            // stay in the space they were written in.
            target.addVertex(pose, floats[f], floats[f + 1], floats[f + 2])
                    .setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24)
                    .setUv(floats[f + 3], floats[f + 4])
                    .setUv1(uv1 & 0xFFFF, uv1 >>> 16)
                    .setUv2(uv2 & 0xFFFF, uv2 >>> 16)
                    .setNormal(pose, floats[f + 5], floats[f + 6], floats[f + 7]);
        }
    }
}
