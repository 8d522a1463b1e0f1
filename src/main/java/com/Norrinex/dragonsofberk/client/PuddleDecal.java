package com.Norrinex.dragonsofberk.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * What acid leaves behind: a pixel-stepped pool of goo fitted to the ground
 * (or stuck to a wall), with drips over step-downs, bubbles and a little
 * vapour while wet, and a flame mat while it burns.
 *
 * <p>The goo geometry is recorded once and replayed every frame; it is rebuilt
 * when its inputs change or after {@value #REBUILD_TICKS} ticks.
 */
@OnlyIn(Dist.CLIENT)
public final class PuddleDecal {

    /**
     * The goo texture: 14 rows of top tiles, below them the strip used for
     * side faces.
     */
    public static final ResourceLocation GOO =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/misc/acid_goo.png");
    /** A single vapour puff, drawn as a camera-facing billboard. */
    public static final ResourceLocation VAPOR =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/misc/acid_vapor.png");

    private static final float PX = 1 / 16f;      // block units per 1/16-block pixel
    private static final int SHEETS = 4;          // the flame mat's crossed sheets
    private static final int BUBBLE_CYCLE = 36;   // ticks in one bubble's life
    private static final int VAPOR_CYCLE = 70;    // ticks in one vapour puff's life
    private static final float LAND_TICKS = 5f;   // ticks for the pool to grow to full size
    private static final float DRY_TICKS = 80f;   // ticks over which the pool shrinks before drying
    private static final float TOP_V = 0.875f;    // texture V where the top tiles end and the side strip begins

    private PuddleDecal() {
    }

    public static void draw(PoseStack pose, MultiBufferSource buffers, Level level,
                            double ex, double ey, double ez, float radius, float burn,
                            float age, int seed, float yawDeg, float toDry, int faceId) {
        boolean lit = burn > 0f;
        // Freshly landed, the goo grows to full size...
        float scale = Math.min(1f, 0.35f + 0.65f * age / LAND_TICKS);
        // ...and unless burning it shrinks away as it dries
        if (!lit) scale *= Mth.clamp(toDry / DRY_TICKS, 0f, 1f);
        if (scale <= 0.02f) return;

        // Light is sampled half a block above the anchor, in the space the pool sits in rather
        // than the block under it.
        int light = BreathCone.glow(LevelRenderer.getLightColor(level,
                BlockPos.containing(ex, ey + 0.5, ez)));
        // Burning goo is drawn darkened.
        float tint = lit ? 0.30f : 1f;

        VertexConsumer goo = buffers.getBuffer(RenderType.entityCutoutNoCull(GOO));
        // The seed doubles as the cache key, and radius*scale reaches the cache rounded to 1/32
        // block.
        Mesh mesh = mesh(level, ex, ey, ez, radius * scale, seed, yawDeg, tint, light, faceId);
        mesh.geometry.replay(goo, pose.last());

        if (faceId != 0) {
            // Wall goo: its flames are pushed out from the wall and down.
            if (lit) {
                Direction face = Direction.from3DDataValue(faceId - 1);
                double ox = face.getStepX() * 0.3;
                double oy = -radius * 0.4;
                double oz = face.getStepZ() * 0.3;
                pose.pushPose();
                pose.translate(ox, oy, oz);
                flames(buffers.getBuffer(RenderType.entityTranslucentEmissive(BreathCone.FIRE)),
                        pose.last(), Math.max(0.5f, radius * 0.8f), seed, age,
                        Mth.clamp(burn * 2.5f, 0f, 1f),
                        headroom(level, ex + ox, ey + oy, ez + oz));
                pose.popPose();
            }
            // Wall goo never gets bubbles or vapour.
            return;
        }

        if (!lit) { // a burning pool has nothing to bubble
            bubbles(goo, pose.last(), level, mesh.shape, ex, ey, ez, age, seed, tint, light);
        }

        if (!lit && (seed & 3) == 0) { // only one wet pool in four gives off vapour
            Quaternionf cam = Minecraft.getInstance().gameRenderer.getMainCamera().rotation();
            // Drawn without depth testing.
            vapour(buffers.getBuffer(DobRenderTypes.translucentNoDepth(VAPOR)),
                    pose.last(), cam, radius, age, seed, light);
        }

        if (lit) {
            // burn 0.2 gives alpha 0.5, and burn 0.4 or more gives full alpha.
            float a = Mth.clamp(burn * 2.5f, 0f, 1f);
            // Flames no taller than the free space above the pool.
            flames(buffers.getBuffer(RenderType.entityTranslucentEmissive(BreathCone.FIRE)),
                    pose.last(), Math.max(0.6f, radius), seed, age, a,
                    headroom(level, ex, ey, ez));
        }
    }

    // ---------------------------------------------------------- ground goo

    /**
     * The ground pool's cell map: per 1/16-block cell a goo height of 0-2
     * pixels, plus the cached ground tops of the block columns under it.
     */
    private record GooShape(int[] height, int n, int size, int cx, int cz, float rPx,
                            Map<Long, Float> tops) {
    }

    /**
     * Builds the ground pool: a few overlapping discs (the first at the hit,
     * the rest spread forward along the yaw) plus a few stray drops, rasterised
     * into 1/16-block cells, each laid on the ground top of its block column.
     * Emits the merged top and side faces, then the drips.
     */
    private static GooShape goo(VertexConsumer vc, PoseStack.Pose p, Level level,
                                double ex, double ey, double ez, float radius, int seed,
                                float yawDeg, float tint, int light) {
        float rPx = radius * 16f;
        // Forward direction from the yaw, so the pool stretches along the shot.
        float yaw = yawDeg * Mth.DEG_TO_RAD;
        // With yaw 0 the forward direction is +z (0, 1); with yaw 90 it is (-1, 0).
        float fx = -Mth.sin(yaw), fz = Mth.cos(yaw);
        // 3-5 lobes around a central disc.
        int lobes = 3 + (int) (unit(seed, 1) * 3f);
        float[][] discs = new float[lobes + 1][]; // {x, z, r} in pixels from the centre
        discs[0] = new float[]{0f, 0f, rPx * 0.75f};
        for (int i = 0; i < lobes; i++) {
            // Lobes fan out within ±0.8π of forward, from 0.35 to 0.8 rPx away, with radii of 0.3
            // to 0.55 rPx.
            float a = (unit(seed, 10 + i) - 0.5f) * Mth.PI * 1.6f;
            float d = rPx * (0.35f + 0.45f * unit(seed, 20 + i));
            float dx = fx * Mth.cos(a) - fz * Mth.sin(a);
            float dz = fz * Mth.cos(a) + fx * Mth.sin(a);
            discs[i + 1] = new float[]{dx * d, dz * d, rPx * (0.3f + 0.25f * unit(seed, 30 + i))};
        }
        // Single-cell drops flung just past the rim.
        int drops = 2 + (int) (unit(seed, 2) * 3f);
        int[][] dropCells = new int[drops][]; // {i, j} cell offsets from the centre
        for (int i = 0; i < drops; i++) {
            // Drops land within ±0.7π of forward, from 1.05 to 1.45 rPx away, just outside the
            // central disc's 0.75 rPx.
            float a = (unit(seed, 40 + i) - 0.5f) * Mth.PI * 1.4f;
            float d = rPx * (1.05f + 0.4f * unit(seed, 50 + i));
            dropCells[i] = new int[]{Math.round((fx * Mth.cos(a) - fz * Mth.sin(a)) * d),
                    Math.round((fz * Mth.cos(a) + fx * Mth.sin(a)) * d)};
        }
        // The anchor cell is in world-pixel units. ox and oz are the anchor's offset inside that
        // cell, so disc distances are measured from the exact hit point.
        int cx = Mth.floor(ex * 16.0), cz = Mth.floor(ez * 16.0);
        float ox = (float) (ex * 16.0 - cx), oz = (float) (ez * 16.0 - cz);
        // The half-size n covers 1.5 rPx plus 2 cells, which is enough for lobes (reach at most
        // 1.35 rPx) and drops (at most 1.45 rPx, rounded). For example, rPx 8 gives n 14 and size
        // 29.
        int n = Mth.ceil(rPx * 1.5f) + 2;
        int size = 2 * n + 1;
        int[] height = new int[size * size];
        for (int j = -n; j <= n; j++) {
            for (int i = -n; i <= n; i++) {
                float px = i + 0.5f - ox, pz = j + 0.5f - oz;
                float depth = 0f;
                for (float[] d : discs) {
                    float dd = d[2] - Mth.sqrt((px - d[0]) * (px - d[0]) + (pz - d[1]) * (pz - d[1]));
                    depth = Math.max(depth, dd);
                }
                // A cell more than 2 px inside some disc is 2 px thick, and a cell inside at all
                // is 1 px, so the rim is thinner.
                int h = depth > 2f ? 2 : depth > 0f ? 1 : 0;
                if (h == 0) {
                    for (int[] c : dropCells) // drops only fill otherwise empty cells
                        if (c[0] == i && c[1] == j) h = 1;
                }
                height[(j + n) * size + i + n] = h;
            }
        }
        // Ground top per block column, cached and shared with the drips and bubbles.
        Map<Long, Float> tops = new HashMap<>();
        int[] drawH = new int[size * size];
        float[] cellTop = new float[size * size]; // NaN: a hole (no ground under it)
        for (int j = -n; j <= n; j++)
            for (int i = -n; i <= n; i++) {
                int idx = (j + n) * size + i + n;
                cellTop[idx] = Float.NaN;
                if (height[idx] == 0) continue;
                // floorDiv keeps negative cells in the right block: cell -1 falls in block -1, not
                // 0.
                float top = groundTop(level, tops,
                        Math.floorDiv(cx + i, 16), Math.floorDiv(cz + j, 16), ey);
                // No ground to rest on: the cell is not drawn.
                if (Float.isNaN(top)) continue;
                drawH[idx] = height[idx];
                cellTop[idx] = top;
            }
        greedy(vc, p, drawH, cellTop, n, size, cx, cz, ex, ey, ez, tint, light);
        drips(vc, p, level, tops, height, n, size, cx, cz, ex, ey, ez, seed, tint, light);

        return new GooShape(height, n, size, cx, cz, rPx, tops);
    }

    /**
     * Merges cells of equal height and ground top into rectangles, never
     * across a block edge or a repeat of the texture's 14 top rows.
     */
    private static void greedy(VertexConsumer vc, PoseStack.Pose p, int[] drawH, float[] cellTop,
                               int n, int size, int cx, int cz, double ex, double ey, double ez,
                               float tint, int light) {
        boolean[] done = new boolean[size * size];
        for (int j = -n; j <= n; j++)
            for (int i = -n; i <= n; i++) {
                int idx = (j + n) * size + i + n;
                int h = drawH[idx];
                if (h == 0 || done[idx]) continue;
                float top = cellTop[idx];
                int bx = Math.floorDiv(cx + i, 16), bz = Math.floorDiv(cz + j, 16);
                int w = 1;
                while (i + w <= n && same(drawH, cellTop, done, (j + n) * size + i + w + n, h, top)
                        && Math.floorDiv(cx + i + w, 16) == bx) w++;
                int rows = 1;
                // The texture holds 14 top rows, with the side strip below them starting at V =
                // TOP_V (14/16). A rectangle must stop where the row index wraps from 13 back to
                // 0, or its V would run into the side strip. For example, at cz+j = 26 the tile
                // row is 12, so the rectangle can take at most 2 rows.
                int tileRow = Math.floorMod(cz + j, 14);
                grow:
                while (j + rows <= n && Math.floorDiv(cz + j + rows, 16) == bz && tileRow + rows < 14) {
                    for (int q = 0; q < w; q++)
                        if (!same(drawH, cellTop, done, (j + rows + n) * size + i + q + n, h, top)) break grow;
                    rows++;
                }
                for (int r = 0; r < rows; r++)
                    for (int q = 0; q < w; q++)
                        done[(j + r + n) * size + i + q + n] = true;
                rect(vc, p, drawH, cellTop, n, size, cx, cz, i, j, w, rows, h, top, ex, ey, ez, tint, light);
            }
    }

    private static boolean same(int[] drawH, float[] cellTop, boolean[] done, int idx, int h, float top) {
        return !done[idx] && drawH[idx] == h && cellTop[idx] == top;
    }

    /** Height of the neighbouring cell if it sits on the same ground top, else 0. */
    private static int against(int[] drawH, float[] cellTop, int n, int size, int i, int j, float top) {
        // Outside the grid counts as empty, so the side gets drawn there.
        if (i < -n || i > n || j < -n || j > n) return 0;
        int idx = (j + n) * size + i + n;
        // A neighbour on a different ground top counts as empty, so the full side is drawn at a
        // step.
        return drawH[idx] > 0 && cellTop[idx] == top ? drawH[idx] : 0;
    }

    /** One merged rectangle: its top, and side faces only where the neighbour is lower. */
    private static void rect(VertexConsumer vc, PoseStack.Pose p, int[] drawH, float[] cellTop, int n,
                             int size, int cx, int cz, int i, int j, int w, int rows, int h, float top,
                             double ex, double ey, double ez, float tint, int light) {
        float x0 = (cx + i) * PX - (float) ex, x1 = x0 + w * PX;
        float z0 = (cz + j) * PX - (float) ez, z1 = z0 + rows * PX;
        float y0 = top - (float) ey, y1 = y0 + h * PX;
        // U comes from the world column, so the texture is pinned to the world and adjoining
        // rectangles line up. A rectangle never crosses a block edge, so u1 stays within 1.
        float u0 = Math.floorMod(cx + i, 16) / 16f, u1 = u0 + w / 16f;
        float v0 = Math.floorMod(cz + j, 14) / 16f, v1 = v0 + rows / 16f;
        quad(vc, p, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, u0, v0, u1, v1, 0f, 1f, 0f, tint, light);
        // North and south sides, in runs of equal neighbour height
        for (int side = 0; side < 2; side++) {
            int nj = side == 0 ? j - 1 : j + rows;
            float z = side == 0 ? z0 : z1;
            int q = 0;
            while (q < w) {
                // The side spans from the neighbour's height (capped at h) up to h. It is skipped
                // when the neighbour is as tall or taller.
                int low = Math.min(h, against(drawH, cellTop, n, size, i + q, nj, top));
                if (low >= h) {
                    q++;
                    continue;
                }
                int q0 = q;
                while (q + 1 < w && Math.min(h, against(drawH, cellTop, n, size, i + q + 1, nj, top)) == low) q++;
                float a0 = x0 + q0 * PX, a1 = x0 + (q + 1) * PX;
                float ya = y0 + low * PX;
                float su0 = Math.floorMod(cx + i + q0, 16) / 16f, su1 = su0 + (q - q0 + 1) / 16f;
                // The side strip is read from the bottom of the texture up: a 1 px side uses V
                // 15/16..1 and a 2 px side uses 14/16..1. This stays inside the strip only because
                // goo is at most 2 px tall.
                float sv0 = 1f - (h - low) / 16f;
                if (side == 0) {
                    quad(vc, p, a0, ya, z, a0, y1, z, a1, y1, z, a1, ya, z, su0, sv0, su1, 1f, 0f, 0f, -1f, tint * 0.8f, light);
                } else {
                    // The corners are in the opposite order to the north side, so each side's quad
                    // faces outward.
                    quad(vc, p, a1, ya, z, a1, y1, z, a0, y1, z, a0, ya, z, su0, sv0, su1, 1f, 0f, 0f, 1f, tint * 0.8f, light);
                }
                q++;
            }
        }
        // West and east sides
        for (int side = 0; side < 2; side++) {
            int ni = side == 0 ? i - 1 : i + w;
            float x = side == 0 ? x0 : x1;
            int r = 0;
            while (r < rows) {
                int low = Math.min(h, against(drawH, cellTop, n, size, ni, j + r, top));
                if (low >= h) {
                    r++;
                    continue;
                }
                int r0 = r;
                while (r + 1 < rows && Math.min(h, against(drawH, cellTop, n, size, ni, j + r + 1, top)) == low) r++;
                float a0 = z0 + r0 * PX, a1 = z0 + (r + 1) * PX;
                float ya = y0 + low * PX;
                float su0 = Math.floorMod(cz + j + r0, 16) / 16f, su1 = su0 + (r - r0 + 1) / 16f;
                float sv0 = 1f - (h - low) / 16f;
                if (side == 0) {
                    quad(vc, p, x, ya, a1, x, y1, a1, x, y1, a0, x, ya, a0, su0, sv0, su1, 1f, -1f, 0f, 0f, tint * 0.7f, light);
                } else {
                    quad(vc, p, x, ya, a0, x, y1, a0, x, y1, a1, x, ya, a1, su0, sv0, su1, 1f, 1f, 0f, 0f, tint * 0.7f, light);
                }
                r++;
            }
        }
    }

    /**
     * Small cubes bubbling up from the pool: more for a bigger pool, each with
     * its own phase, growing 1-3 pixels and then gone, at a fresh spot each
     * cycle, and only where there is goo.
     */
    private static void bubbles(VertexConsumer vc, PoseStack.Pose p, Level level,
                                GooShape s, double ex, double ey, double ez, float age,
                                int seed, float tint, int light) {
        if (s == null) return;
        int n = s.n(), size = s.size();
        // More bubbles come with a bigger pool: rPx 8 gives 2 bubbles, rPx 16 gives 4.
        int count = 1 + (int) (s.rPx() / 16f * 3f);
        for (int k = 0; k < count; k++) {
            // The per-bubble offset of up to one cycle keeps the bubbles out of step.
            float phase = (age + unit(seed, 60 + k) * BUBBLE_CYCLE) / BUBBLE_CYCLE;
            int cycle = (int) phase;
            float t = phase - cycle;
            // Size 1 lasts for 35% of the cycle and size 2 up to 80%; size 3 follows until 92%,
            // then the bubble is absent for the last 8%, about 3 ticks of 36.
            int sz = t < 0.35f ? 1 : t < 0.8f ? 2 : t < 0.92f ? 3 : 0; // grows, then pops
            if (sz == 0) continue;
            // A new spot every cycle.
            float a = unit(seed * 31 + cycle, 70 + k) * Mth.TWO_PI;
            // The square root spreads spots evenly over the disc's area, within 0.6 rPx of the
            // centre.
            float d = Mth.sqrt(unit(seed * 31 + cycle, 80 + k)) * s.rPx() * 0.6f;
            int bi = Math.round(Mth.cos(a) * d), bj = Math.round(Mth.sin(a) * d);
            if (bi < -n || bi > n || bj < -n || bj > n) continue;
            int under = s.height()[(bj + n) * size + bi + n]; // bubble only where the goo is
            if (under == 0) continue;
            // This key must use the same packing as groundTop, with the block x in the high 32
            // bits and the block z in the low 32 bits.
            Float top = s.tops().get((((long) Math.floorDiv(s.cx() + bi, 16)) << 32)
                    ^ (Math.floorDiv(s.cz() + bj, 16) & 0xffffffffL));
            if (top == null || Float.isNaN(top)) continue; // no ground under it
            // The bubble stands on the goo's surface: ground top plus the goo's height.
            cube(vc, p, (s.cx() + bi) * PX - (float) ex,
                    top - (float) ey + under * PX,
                    (s.cz() + bj) * PX - (float) ez, sz, s.cx() + bi, s.cz() + bj, tint, light);
        }
    }

    // --------------------------------------------------------- replay cache

    /**
     * One puddle's recorded geometry, built in an identity pose relative to
     * the anchor and replayed every frame. Rebuilt when any input changes or
     * after {@value #REBUILD_TICKS} ticks.
     */
    private static final class Mesh {
        Level level;
        double ex, ey, ez;
        int radiusKey;       // radius in 1/32-block steps
        int light;
        int face;            // 0: ground, else 1 + the face's 3D data value
        float tint, yaw;
        long builtAt, usedAt;
        MeshRecorder geometry;
        GooShape shape; // ground goo only, for the bubbles
    }

    private static final Map<Integer, Mesh> CACHE = new HashMap<>();
    /** Rebuild a mesh at least this often. */
    private static final int REBUILD_TICKS = 40;
    /** Forget a puddle this many ticks after the last frame drew it. */
    private static final int FORGET_TICKS = 100;
    private static long lastSweep;
    private static final int CURTAIN = 2;
    /** Offset keeping the drips off the block face. */
    private static final float GAP = 0.002f;

    private static Mesh mesh(Level level, double ex, double ey, double ez, float radius,
                             int id, float yawDeg, float tint, int light, int faceId) {
        long now = level.getGameTime();
        // The radius is rounded to 1/32 block. For example, 0.49 becomes 15.68, which rounds to
        // 16, so the growing and shrinking scale only triggers a rebuild at each new step.
        int radiusKey = Math.round(radius * 32f);
        Mesh m = CACHE.get(id);
        // Position is compared exactly, so any movement of the anchor rebuilds the mesh. Light and
        // tint are part of the key too, so a light change or catching fire also rebuilds it.
        if (m == null || m.level != level || m.ex != ex || m.ey != ey || m.ez != ez
                || m.radiusKey != radiusKey || m.light != light || m.tint != tint
                || m.face != faceId || m.yaw != yawDeg || now - m.builtAt > REBUILD_TICKS
                || now < m.builtAt) { // game time went backwards
            m = new Mesh();
            m.level = level;
            m.ex = ex;
            m.ey = ey;
            m.ez = ez;
            m.radiusKey = radiusKey;
            m.light = light;
            m.tint = tint;
            m.face = faceId;
            m.yaw = yawDeg;
            m.builtAt = now;
            m.geometry = new MeshRecorder();
            // Vertices are recorded relative to the anchor in an identity pose. The frame's pose
            // is applied only at replay.
            PoseStack.Pose identity = new PoseStack().last();
            // The mesh is built from the key, not the raw radius, so radii that round to the same
            // key give identical geometry.
            float r = radiusKey / 32f;
            if (faceId != 0) {
                wallGoo(m.geometry, identity, level, ex, ey, ez, r, id,
                        Direction.from3DDataValue(faceId - 1), tint, light);
            } else {
                m.shape = goo(m.geometry, identity, level, ex, ey, ez, r, id, yawDeg, tint, light);
            }
            CACHE.put(id, m);
        }
        m.usedAt = now;
        // Now and then drop meshes from other levels or not drawn recently.
        if (now - lastSweep > FORGET_TICKS || now < lastSweep) {
            lastSweep = now;
            // Switching level drops every mesh from the old level at the next sweep.
            CACHE.values().removeIf(old -> old.level != level
                    || now - old.usedAt > FORGET_TICKS || now < old.usedAt);
        }
        return m;
    }

    /**
     * Drips where the pool crosses into a lower block: a curtain hanging down
     * the step along each run of such edges, plus thin trickles and, over a
     * hole, the odd falling blob.
     */
    private static void drips(VertexConsumer vc, PoseStack.Pose p, Level level, Map<Long, Float> tops,
                              int[] height, int n, int size, int cx, int cz,
                              double ex, double ey, double ez, int seed, float tint, int light) {
        int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] d : dirs) {
            boolean alongZ = d[0] != 0; // the edge runs along z when stepping east/west
            for (int m = -n; m <= n; m++) {
                int k = -n;
                while (k <= n) {
                    float[] e = edge(level, tops, height, n, size, cx, cz,
                            alongZ ? m : k, alongZ ? k : m, d, ey);
                    if (e == null) {
                        k++;
                        continue;
                    }
                    // Contiguous run: same ground top and the same block row
                    // across the edge.
                    int k0 = k;
                    float top = e[0], lowest = e[1];
                    int hMax = (int) e[2];
                    while (k + 1 <= n) {
                        float[] next = edge(level, tops, height, n, size, cx, cz,
                                alongZ ? m : k + 1, alongZ ? k + 1 : m, d, ey);
                        // A run ends at a different ground top or at a different block row across
                        // the edge.
                        if (next == null || next[0] != top || next[3] != e[3]) break;
                        // Across the run, lowest keeps the highest of the lower grounds, so the
                        // curtain never sinks into any of them. It stays NaN only if every cell in
                        // the run is over a hole.
                        if (!Float.isNaN(next[1])) lowest = Float.isNaN(lowest) ? next[1] : Math.max(lowest, next[1]);
                        hMax = Math.max(hMax, (int) next[2]);
                        k++;
                    }
                    int k1 = k;
                    k++;
                    // The curtain hangs at most two pixels and never below the
                    // lower ground; too short to show, it is skipped.
                    float bottom = top - 0.125f;
                    if (!Float.isNaN(lowest)) bottom = Math.max(bottom, lowest);
                    if (bottom >= top - 0.5f * PX) continue;
                    int cellA = alongZ ? cx + m : cz + m;
                    int blockAcross = Math.floorDiv(cellA, 16);
                    // Just outside the block edge.
                    float face = d[0] + d[1] > 0 ? blockAcross + 1 : blockAcross;
                    // The curtain is one pixel thick and sits 0.002 outside the block face on the
                    // lower side. Stepping + gives [face+0.002, face+PX+0.002]; stepping - gives
                    // [face-PX-0.002, face-0.002].
                    float o0 = d[0] + d[1] > 0 ? face + 0.002f : face - PX - 0.002f;
                    float o1 = o0 + PX;
                    int alongStart = (alongZ ? cz : cx) + k0;
                    float a0 = alongStart * PX;
                    float a1 = (alongStart + k1 - k0 + 1) * PX;
                    float x0 = alongZ ? o0 : a0, x1 = alongZ ? o1 : a1;
                    float z0 = alongZ ? a0 : o0, z1 = alongZ ? a1 : o1;
                    // The curtain's top rises to the tallest goo cell in the run, so it meets the
                    // pool's sides.
                    hang(vc, p, x0 - (float) ex, bottom - (float) ey, z0 - (float) ez,
                            x1 - (float) ex, top + hMax * PX - (float) ey, z1 - (float) ez,
                            d, alongStart, k1 - k0 + 1, tint, light, true);
                    // Trickles: a hashed chance per cell, never two side by
                    // side; over a hole some drop a blob below them.
                    boolean previous = false;
                    for (int c = k0; c <= k1; c++) {
                        int wa = (alongZ ? cz : cx) + c;
                        int salt = wa * 8 + (d[0] + 1) * 3 + (d[1] + 1);
                        // Each cell has a 28% chance of a trickle. After a trickle the next cell
                        // is always skipped.
                        if (previous || unit(seed, salt) > 0.28f) {
                            previous = false;
                            continue;
                        }
                        previous = true;
                        int len = 3 + (int) (unit(seed, salt + 1) * 6f); // 3..8 px
                        float dTop = bottom, dBottom = bottom - len * PX;
                        if (!Float.isNaN(lowest)) dBottom = Math.max(dBottom, lowest);
                        if (dBottom >= dTop - 0.5f * PX) continue; // no room below for the trickle
                        float da0 = wa * PX, da1 = da0 + PX;
                        float dx0 = alongZ ? o0 : da0, dx1 = alongZ ? o1 : da1;
                        float dz0 = alongZ ? da0 : o0, dz1 = alongZ ? da1 : o1;
                        hang(vc, p, dx0 - (float) ex, dBottom - (float) ey, dz0 - (float) ez,
                                dx1 - (float) ex, dTop - (float) ey, dz1 - (float) ez,
                                d, wa, 1, tint, light, false);
                        // This only happens over a hole: 40% of trickles there also shed a 2 px
                        // cube just below their end.
                        if (Float.isNaN(lowest) && unit(seed, salt + 2) < 0.4f) {
                            cube(vc, p, (dx0 + dx1) * 0.5f - (float) ex,
                                    dBottom - PX * 2f - (float) ey, (dz0 + dz1) * 0.5f - (float) ez,
                                    2, wa, wa, tint, light);
                        }
                    }
                }
            }
        }
    }

    /**
     * @return {@code {top, below, height, blockAcross}} for a goo cell whose
     *     goo neighbour in direction {@code d} lies in another block that is
     *     lower or has no ground ({@code below} is then NaN), else null;
     *     {@code blockAcross} is the block row or column the edge runs along.
     */
    private static float[] edge(Level level, Map<Long, Float> tops, int[] height, int n,
                                int size, int cx, int cz, int i, int j, int[] d, double ey) {
        if (i < -n || i > n || j < -n || j > n) return null;
        int h = height[(j + n) * size + i + n];
        if (h == 0) return null;
        int ni = i + d[0], nj = j + d[1];
        if (ni < -n || ni > n || nj < -n || nj > n) return null;
        if (height[(nj + n) * size + ni + n] == 0) return null;
        int wx = cx + i, wz = cz + j, bx = Math.floorDiv(wx, 16), bz = Math.floorDiv(wz, 16);
        int nbx = Math.floorDiv(wx + d[0], 16), nbz = Math.floorDiv(wz + d[1], 16);
        if (nbx == bx && nbz == bz) return null; // same block: no step to hang over
        float top = groundTop(level, tops, bx, bz, ey);
        if (Float.isNaN(top)) return null; // nowhere to hang from
        float below = groundTop(level, tops, nbx, nbz, ey);
        // The neighbour counts as a step down only if its ground is at least 0.1 block lower, or
        // missing.
        if (!Float.isNaN(below) && below > top - 0.1f) return null; // not a step down
        return new float[]{top, below, h, d[0] != 0 ? bz : bx};
    }

    /**
     * One hanging box of goo: the face toward the drop, both ends, the
     * underside and, for curtains, a top.
     */
    private static void hang(VertexConsumer vc, PoseStack.Pose p, float x0, float y0,
                             float z0, float x1, float y1, float z1, int[] d, int wa,
                             int lenCells, float tint, int light, boolean top) {
        float u0 = Math.floorMod(wa, 16) / 16f, u1 = Math.min(1f, u0 + lenCells / 16f);
        // The height in blocks is reused as the V extent, so a 2 px curtain (0.125) covers two
        // texel rows. It is capped at TOP_V so it never reaches the side strip.
        float tv0 = 0, tv1 = Math.min(TOP_V, (y1 - y0));
        float sv0 = TOP_V, sv1 = 1f;
        if (d[0] > 0) { // the face toward the drop
            quad(vc, p, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1, u0, tv0, u1, tv1, 1f, 0f, 0f, tint * 0.92f, light);
        } else if (d[0] < 0) {
            quad(vc, p, x0, y0, z1, x0, y1, z1, x0, y1, z0, x0, y0, z0, u1, tv0, u0, tv1, -1f, 0f, 0f, tint * 0.92f, light);
        } else if (d[1] > 0) {
            quad(vc, p, x1, y0, z1, x1, y1, z1, x0, y1, z1, x0, y0, z1, u1, tv0, u0, tv1, 0f, 0f, 1f, tint * 0.92f, light);
        } else {
            quad(vc, p, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0, u0, tv0, u1, tv1, 0f, 0f, -1f, tint * 0.92f, light);
        }
        float e0 = u0, e1 = u0 + PX; // the ends use a single texel column
        if (d[0] != 0) { // ends facing z
            quad(vc, p, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0, e0, sv0, e1, sv1, 0f, 0f, -1f, tint * 0.75f, light);
            quad(vc, p, x1, y0, z1, x1, y1, z1, x0, y1, z1, x0, y0, z1, e0, sv0, e1, sv1, 0f, 0f, 1f, tint * 0.75f, light);
        } else {
            quad(vc, p, x0, y0, z1, x0, y1, z1, x0, y1, z0, x0, y0, z0, e0, sv0, e1, sv1, -1f, 0f, 0f, tint * 0.75f, light);
            quad(vc, p, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1, e0, sv0, e1, sv1, 1f, 0f, 0f, tint * 0.75f, light);
        }
        // Underside.
        quad(vc, p, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, u0, sv0, u1, sv1, 0f, -1f, 0f, tint * 0.6f, light);
        if (!top) return; // trickles have no top
        // Top lid.
        if (d[0] != 0) {
            quad(vc, p, x0, y1, z0, x1, y1, z0, x1, y1, z1, x0, y1, z1, u0, 0f, u1, PX, 0f, 1f, 0f, tint, light);
        } else {
            quad(vc, p, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, u0, 0f, u1, PX, 0f, 1f, 0f, tint, light);
        }
    }

    /**
     * The same goo on a side face: discs stretched up and down the wall,
     * rasterised into rows of slabs standing proud of the face, only where
     * a sturdy face has open space in front of it.
     */
    private static void wallGoo(VertexConsumer vc, PoseStack.Pose p, Level level,
                                double ex, double ey, double ez, float radius, int seed,
                                Direction face, float tint, int light) {
        boolean alongZ = face.getAxis() == Direction.Axis.X;
        // Rounding snaps the anchor to the nearest block boundary, which is taken as the wall's
        // plane.
        double plane = alongZ ? Math.round(ex) : Math.round(ez); // the wall's own coordinate
        float nx = face.getStepX(), nz = face.getStepZ();
        float rPx = radius * 16f;
        int lobes = 3 + (int) (unit(seed, 1) * 3f);
        float[][] discs = new float[lobes + 1][];
        discs[0] = new float[]{0f, 0f, rPx * 0.75f};
        for (int i = 0; i < lobes; i++) {
            // Angles centre on 1.5π, where sin is -1, so lobes run down the wall within ±0.6π.
            // Their offsets are stretched 1.4× vertically.
            float a = Mth.PI * 1.5f + (unit(seed, 10 + i) - 0.5f) * Mth.PI * 1.2f; // mostly down the wall
            float d = rPx * (0.35f + 0.55f * unit(seed, 20 + i));
            discs[i + 1] = new float[]{Mth.cos(a) * d, Mth.sin(a) * d * 1.4f,
                    rPx * (0.25f + 0.25f * unit(seed, 30 + i))};
        }
        double along = alongZ ? ez : ex;
        int ca = Mth.floor(along * 16.0), cy = Mth.floor(ey * 16.0);
        float oa = (float) (along * 16.0 - ca), oy = (float) (ey * 16.0 - cy);
        // n is larger than on the ground because of the vertical stretch: lobes reach up to about
        // 1.76 rPx.
        int n = Mth.ceil(rPx * 2f) + 2;
        Map<Long, Boolean> ok = new HashMap<>();
        for (int j = -n; j <= n; j++) {
            int i = -n;
            while (i <= n) {
                int h = wallCell(discs, i, j, oa, oy);
                int wa = ca + i, wy = cy + j;
                if (h == 0 || !wallOk(level, ok, alongZ, plane, nx, nz, wa, wy)) {
                    i++;
                    continue;
                }
                int start = i, block = Math.floorDiv(wa, 16);
                while (i + 1 <= n && wallCell(discs, i + 1, j, oa, oy) == h
                        && Math.floorDiv(ca + i + 1, 16) == block
                        && wallOk(level, ok, alongZ, plane, nx, nz, ca + i + 1, wy)) i++;
                int len = i - start + 1;
                // One pixel tall, h pixels proud of the wall.
                float a0 = (ca + start) * PX, y0 = wy * PX;
                float px0 = alongZ ? (float) plane : a0;
                float pz0 = alongZ ? a0 : (float) plane;
                // a runs along the wall for len pixels, b is one pixel up, and c points out of the
                // wall by h pixels.
                float ax = alongZ ? 0f : len * PX, az = alongZ ? len * PX : 0f;
                slab(vc, p, px0 - (float) ex, y0 - (float) ey, pz0 - (float) ez,
                        ax, 0f, az, 0f, PX, 0f, nx * h * PX, 0f, nz * h * PX,
                        wa, wy, len, tint, light);
                i++;
            }
        }
    }

    /** Goo thickness (0-2 pixels) of one wall cell. */
    private static int wallCell(float[][] discs, int i, int j, float oa, float oy) {
        float pa = i + 0.5f - oa, py = j + 0.5f - oy;
        float depth = 0f;
        for (float[] d : discs)
            depth = Math.max(depth, d[2] - Mth.sqrt((pa - d[0]) * (pa - d[0]) + (py - d[1]) * (py - d[1])));
        return depth > 2f ? 2 : depth > 0f ? 1 : 0;
    }

    /** Pressed against a sturdy block with no solid block in front: otherwise no wall to hang on. */
    private static boolean wallOk(Level level, Map<Long, Boolean> cache, boolean alongZ, double plane,
                                  float nx, float nz, int wa, int wy) {
        int along = Math.floorDiv(wa, 16), by = Math.floorDiv(wy, 16);
        // The plane is fixed for one puddle, so only the along-wall block and the y block make up
        // the key.
        long key = (((long) along) << 32) ^ (by & 0xffffffffL);
        Boolean hit = cache.get(key);
        if (hit != null) return hit;
        int planeBlock = (int) plane;
        // Worked example with plane 10 and an EAST face: the wall block is at x 9 and the space in
        // front is at x 10.
        BlockPos behind = alongZ ? new BlockPos(nx > 0 ? planeBlock - 1 : planeBlock, by, along)
                : new BlockPos(along, by, nz > 0 ? planeBlock - 1 : planeBlock);
        BlockPos front = alongZ ? new BlockPos(nx > 0 ? planeBlock : planeBlock - 1, by, along)
                : new BlockPos(along, by, nz > 0 ? planeBlock : planeBlock - 1);
        Direction out = alongZ ? (nx > 0 ? Direction.EAST : Direction.WEST)
                : (nz > 0 ? Direction.SOUTH : Direction.NORTH);
        boolean result = level.getBlockState(behind).isFaceSturdy(level, behind, out)
                && !level.getBlockState(front).isSolidRender(level, front);
        cache.put(key, result);
        return result;
    }

    /**
     * A box from corner (x, y, z) spanned by a (along), b (up) and c (out of
     * the wall): the outer face, top, bottom and both ends.
     */
    private static void slab(VertexConsumer vc, PoseStack.Pose p, float x, float y, float z,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, int wa, int wy, int len, float tint, int light) {
        float u0 = Math.floorMod(wa, 16) / 16f, u1 = u0 + len / 16f;
        // V runs down the tile as world y rises. For example, wy 1 gives floorMod(-1, 14) = 13, so
        // V is 13/16.
        float v0 = Math.floorMod(-wy, 14) / 16f, v1 = v0 + PX;
        float s0 = TOP_V, s1 = 1f;
        quad(vc, p, x + cx, y + cy, z + cz, x + cx + bx, y + cy + by, z + cz + bz,
                x + cx + bx + ax, y + cy + by + ay, z + cz + bz + az, x + cx + ax, y + cy + ay, z + cz + az,
                u0, v0, u1, v1, Math.signum(cx), 0f, Math.signum(cz), tint, light);
        quad(vc, p, x + bx, y + by, z + bz, x + bx + cx, y + by + cy, z + bz + cz,
                x + bx + cx + ax, y + by + cy + ay, z + bz + cz + az, x + bx + ax, y + by + ay, z + bz + az,
                u0, s0, u1, s1, 0f, 1f, 0f, tint * 0.9f, light);
        quad(vc, p, x, y, z, x + ax, y + ay, z + az, x + ax + cx, y + ay + cy, z + az + cz,
                x + cx, y + cy, z + cz, u0, s0, u1, s1, 0f, -1f, 0f, tint * 0.6f, light);
        quad(vc, p, x, y, z, x + cx, y + cy, z + cz, x + cx + bx, y + cy + by, z + cz + bz,
                x + bx, y + by, z + bz, u0, s0, u0 + PX, s1, -Math.signum(ax + az), 0f, 0f, tint * 0.75f, light);
        quad(vc, p, x + ax, y + ay, z + az, x + ax + bx, y + ay + by, z + az + bz,
                x + ax + bx + cx, y + ay + by + cy, z + az + bz + cz, x + ax + cx, y + ay + cy, z + az + cz,
                u0, s0, u0 + PX, s1, Math.signum(ax + az), 0f, 0f, tint * 0.75f, light);
    }

    /**
     * Top of the ground in block column (bx, bz) near {@code ey}, lifted a
     * hair; NaN if there is none, it is too high, or a solid block covers it.
     */
    private static float groundTop(Level level, Map<Long, Float> cache, int bx, int bz, double ey) {
        long key = (((long) bx) << 32) ^ (bz & 0xffffffffL);
        Float hit = cache.get(key);
        if (hit != null) return hit;
        float result = Float.NaN;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // This scans from the block at ey+0.5 down to the one at ey-1. For example, ey 64.0 probes
        // 64 and 63, and ey 64.6 probes 65 to 63.
        for (int by = Mth.floor(ey + 0.5); by >= Mth.floor(ey - 1.0); by--) {
            pos.set(bx, by, bz);
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            VoxelShape shape = state.getCollisionShape(level, pos);
            // Needs a sturdy top or at least half a block of collision.
            if (shape.isEmpty()
                    || !state.isFaceSturdy(level, pos, Direction.UP) && shape.max(Direction.Axis.Y) < 0.5) continue;
            double top = by + shape.max(Direction.Axis.Y);
            // The first usable surface lies more than 0.6 above the anchor, so the column has no
            // ground here.
            if (top > ey + 0.6) break;
            BlockPos above = pos.above();
            // The 0.002 lift keeps the goo from z-fighting with the block's top face.
            if (!level.getBlockState(above).isSolidRender(level, above)) result = (float) top + 0.002f;
            break;
        }
        // Misses are cached as NaN too, so a column is probed only once per build.
        cache.put(key, result);
        return result;
    }

    /** A small goo cube of {@code s} pixels standing on (x, y, z), without a bottom. */
    private static void cube(VertexConsumer vc, PoseStack.Pose p, float x, float y, float z, int s,
                             int wx, int wz, float tint, int light) {
        // half is 0 for a 1 px cube, which then spans x..x+PX. A 3 px cube spans x-PX..x+2PX.
        float half = (s - 1) * 0.5f * PX;
        float x0 = x - half, z0 = z - half;
        float x1 = x0 + s * PX, z1 = z0 + s * PX;
        float y1 = y + s * PX;
        float u0 = Math.floorMod(wx, 16) / 16f, v0 = Math.floorMod(wz, 14) / 16f;
        float u1 = u0 + PX, v1 = v0 + PX;
        float b = Math.min(1f, tint * 1.15f); // a touch brighter than the pool
        quad(vc, p, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, u0, v0, u1, v1, 0f, 1f, 0f, b, light);
        quad(vc, p, x0, y, z0, x0, y1, z0, x1, y1, z0, x1, y, z0, u0, v0, u1, v1, 0f, 0f, -1f, b * 0.8f, light);
        quad(vc, p, x1, y, z1, x1, y1, z1, x0, y1, z1, x0, y, z1, u0, v0, u1, v1, 0f, 0f, 1f, b * 0.8f, light);
        quad(vc, p, x0, y, z1, x0, y1, z1, x0, y1, z0, x0, y, z0, u0, v0, u1, v1, -1f, 0f, 0f, b * 0.7f, light);
        quad(vc, p, x1, y, z0, x1, y1, z0, x1, y1, z1, x1, y, z1, u0, v0, u1, v1, 1f, 0f, 0f, b * 0.7f, light);
    }

    private static void quad(VertexConsumer vc, PoseStack.Pose p, float ax, float ay, float az,
                             float bx, float by, float bz, float cx, float cy, float cz,
                             float dx, float dy, float dz, float u0, float v0, float u1, float v1,
                             float nx, float ny, float nz, float shade, int light) {
        // UVs go round the corners as (u0,v0), (u0,v1), (u1,v1), (u1,v0); callers list the corners
        // to match.
        vertex(vc, p, ax, ay, az, u0, v0, shade, shade, shade, 1f, light, nx, ny, nz);
        vertex(vc, p, bx, by, bz, u0, v1, shade, shade, shade, 1f, light, nx, ny, nz);
        vertex(vc, p, cx, cy, cz, u1, v1, shade, shade, shade, 1f, light, nx, ny, nz);
        vertex(vc, p, dx, dy, dz, u1, v0, shade, shade, shade, 1f, light, nx, ny, nz);
    }

    /** A stable pseudo-random value in [0, 1) for this seed and salt. */
    private static float unit(int seed, int salt) {
        // The low 24 bits divided by 2^24 are exact in a float and always below 1.
        return (hash(seed, salt, 0) & 0xffffff) / 16777216f;
    }

    /** Two puffs rising, spreading and fading over the pool, each at a fresh spot per cycle. */
    private static void vapour(VertexConsumer vc, PoseStack.Pose p, Quaternionf cam, float radius,
                               float age, int seed, int light) {
        for (int i = 0; i < 2; i++) {
            // A per-puff offset of 0 to 69 ticks keeps the two puffs out of step.
            float phase = (age + hash(seed, i, 7) % VAPOR_CYCLE) / VAPOR_CYCLE;
            int cycle = (int) phase;
            float t = phase - cycle;
            // From this hash, bits 0-9 give the angle and bits 10-19 the distance, with a new hash
            // each cycle.
            int h = hash(seed, i + 100, cycle + 1);
            double ang = (h & 0x3ff) / 1024.0 * Math.PI * 2.0;
            double d = Math.sqrt((h >> 10 & 0x3ff) / 1024.0) * radius * 0.7;
            float drift = t * 0.35f;
            float x = (float) (Math.cos(ang) * (d + drift)), z = (float) (Math.sin(ang) * (d + drift));
            float size = 0.35f + t * 0.9f;
            // Alpha rises and falls as a sine, peaking at 0.55 mid-cycle. Over the same cycle the
            // puff climbs from 0.2 to 1.8 above the anchor.
            float alpha = 0.55f * Mth.sin(t * Mth.PI);
            billboard(vc, p, cam, x, 0.2f + t * 1.6f, z, size, alpha, light);
        }
    }

    private static void billboard(VertexConsumer vc, PoseStack.Pose p, Quaternionf cam, float x, float y,
                                  float z, float s, float alpha, int light) {
        // Each corner is {x, y, u, v}, with v flipped so the texture stands upright. s is the
        // half-size.
        float[][] corners = {{-1f, -1f, 0f, 1f}, {-1f, 1f, 0f, 0f}, {1f, 1f, 1f, 0f}, {1f, -1f, 1f, 1f}};
        for (float[] c : corners) {
            Vector3f v = cam.transform(new Vector3f(c[0] * s, c[1] * s, 0f));
            vertex(vc, p, x + v.x(), y + v.y(), z + v.z(), c[2], c[3], 1f, 1f, 1f, alpha, light, 0f, 1f, 0f);
        }
    }

    /** Non-negative integer hash of three inputs. */
    private static int hash(int seed, int i, int cycle) {
        int h = seed * 0x9E3779B1 ^ i * 0x85EBCA77 ^ cycle * 0xC2B2AE3D;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 12;
        // The sign bit is cleared so that the % in vapour() and the & masks always give a
        // non-negative result.
        return h & 0x7fffffff;
    }

    /** Free height above (x, y, z), looking up to three blocks. */
    private static float headroom(Level level, double x, double y, double z) {
        // The 0.01 nudge makes an anchor exactly on a block top start in the block above.
        BlockPos start = BlockPos.containing(x, y + 0.01, z);
        for (int i = 0; i < 3; i++) {
            BlockPos b = start.above(i);
            VoxelShape shape = level.getBlockState(b).getCollisionShape(level, b);
            if (shape.isEmpty()) continue;
            double bottom = b.getY() + shape.min(Direction.Axis.Y);
            // Blocks whose collision starts at or below the anchor, such as the ground itself, are
            // skipped. 0.02 is left as a margin.
            if (bottom > y + 0.01) return (float) (bottom - y - 0.02);
        }
        return 3f;
    }

    /** Crossed, double-sided flame sheets with a scrolling texture, fading towards their tops. */
    private static void flames(VertexConsumer vc, PoseStack.Pose p, float r, int seed, float age,
                               float a, float maxHeight) {
        // Worked example: with r 1 and a 1 the height is 1.15, then capped at maxHeight.
        float height = Math.min((0.7f + r * 0.45f) * (0.6f + 0.4f * a), maxHeight);
        if (height <= 0.05f) return;
        float scroll = age * 2.2f / 20f;
        int light = LightTexture.FULL_BRIGHT;
        for (int k = 0; k < SHEETS; k++) {
            // The sheets spread over half a turn, since each is double-sided, and the fan is
            // turned by the seed.
            float ang = k / (float) SHEETS * Mth.PI + seed * 0.21f;
            float w = r * (0.85f + 0.15f * Mth.sin(age * 0.2f + k));
            float h = Math.min(height * (0.85f + 0.15f * Mth.sin(age * 0.33f + k * 1.7f)), maxHeight);
            float dx = Mth.cos(ang) * w, dz = Mth.sin(ang) * w;
            float u0 = k * 0.25f, u1 = u0 + w * 0.6f;
            float vb = scroll, vt = scroll + h * 0.8f;
            float[][] q = {{-dx, 0f, -dz, u0, vb, 1f}, {dx, 0f, dz, u1, vb, 1f},
                    {dx, h, dz, u1, vt, 0f}, {-dx, h, -dz, u0, vt, 0f}};
            for (int i = 0; i < 4; i++) sheetVertex(vc, p, q[i], a, light);
            // The same corners in reverse order form the back face.
            for (int i = 3; i >= 0; i--) sheetVertex(vc, p, q[i], a, light); // back side
        }
    }

    /** q: {x, y, z, u, v, weight}; the weight raises alpha toward the base. */
    private static void sheetVertex(VertexConsumer vc, PoseStack.Pose p, float[] q, float a, int light) {
        // Base vertices (weight 1) get 0.95 a, and top vertices get 0.15 a.
        vertex(vc, p, q[0], q[1], q[2], q[3], q[4], 1f, 1f, 1f, a * (0.15f + 0.8f * q[5]), light, 0f, 1f, 0f);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose p, float x, float y, float z, float u, float v,
                               float r, float g, float b, float alpha, int light, float nx, float ny, float nz) {
        vc.addVertex(p, x, y, z).setColor(r, g, b, alpha).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light).setNormal(p, nx, ny, nz);
    }

}
