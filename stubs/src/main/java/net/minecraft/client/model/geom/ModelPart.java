// Stand-in for Minecraft's ModelPart: a tree of posed parts with cubes; rendering emits the cube corners.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1f, yScale = 1f, zScale = 1f;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /**
     * The pose is not stored here, where Minecraft's keeps it for a later reset.
     */
    public void setInitialPose(PartPose pose) {}

    public void loadPose(PartPose pose) {
        x = pose.x; y = pose.y; z = pose.z;
        xRot = pose.xRot; yRot = pose.yRot; zRot = pose.zRot;
        xScale = 1f; yScale = 1f; zScale = 1f;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        if (!skipDraw) {
            PoseStack.Pose pose = poseStack.last();
            for (Cube cube : cubes) cube.compile(pose, buffer, packedLight, packedOverlay, color);
        }
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0f || yRot != 0f || zRot != 0f) {
            poseStack.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1f || yScale != 1f || zScale != 1f) poseStack.scale(xScale, yScale, zScale);
    }

    public static class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;

        /**
         * The texture offsets, mirror flag and texture size are ignored; Minecraft's cube uses
         * them to build UV-mapped faces.
         */
        public Cube(int texU, int texV, float minX, float minY, float minZ, float sizeX, float sizeY, float sizeZ,
                    float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
            this.minX = minX - growX; this.minY = minY - growY; this.minZ = minZ - growZ;
            this.maxX = minX + sizeX + growX; this.maxY = minY + sizeY + growY; this.maxZ = minZ + sizeZ + growZ;
        }

        /**
         * Each corner is emitted once, with zero UV and an upward normal, where Minecraft's emits
         * four vertices per face with that face's UV and normal.
         */
        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
            float[] xs = {minX / 16f, maxX / 16f};
            float[] ys = {minY / 16f, maxY / 16f};
            float[] zs = {minZ / 16f, maxZ / 16f};
            List<float[]> corners = new ArrayList<>();
            for (float cx : xs) for (float cy : ys) for (float cz : zs) corners.add(new float[]{cx, cy, cz});
            for (float[] c : corners) {
                buffer.addVertex(pose, c[0], c[1], c[2]).setColor(color).setUv(0f, 0f).setOverlay(packedOverlay).setLight(packedLight)
                        .setNormal(pose, 0f, 1f, 0f);
            }
        }
    }
}
