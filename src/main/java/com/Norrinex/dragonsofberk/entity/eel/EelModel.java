/*
 * Builds and animates the client model of an eel: a head followed by seven body segments, each the
 * child of the one before, so each segment's yaw adds to the yaw of every part ahead of it.
 * createBodyLayer names the parts head and seg0 through seg6, and the constructor fetches them by
 * those names down the chain, so the two must agree. setupAnim drives a sine wave running from
 * head to tail.
 */
package com.Norrinex.dragonsofberk.entity.eel;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class EelModel extends HierarchicalModel<Eel> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "eel"), "main");

    static final int SEGMENTS = 7;
    private static final float PHASE = 0.9f;

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart[] segments = new ModelPart[SEGMENTS];

    public EelModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
        ModelPart parent = head;
        for (int i = 0; i < SEGMENTS; i++) {
            segments[i] = parent.getChild("seg" + i);
            parent = segments[i];
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.5F, -1.5F, -4.0F, 3.0F, 3.0F, 4.0F)
                        .texOffs(14, 0).addBox(-1.0F, 0.5F, -4.5F, 2.0F, 1.0F, 1.0F),
                PartPose.offset(0.0F, 22.0F, -17.0F));

        PartDefinition parent = head;
        // The first segment starts at the head's origin, the rear face of the head box; each later
        // one is offset by 5, its box length, so it begins where its parent ends.
        float zStart = 0.0F;
        for (int i = 0; i < SEGMENTS; i++) {
            float s = segSize(i);
            CubeListBuilder cubes = CubeListBuilder.create()
                    .texOffs(segU(i), segV(i)).addBox(-s / 2, -s / 2, 0, s, s, 5)
                    // Dorsal fin
                    .texOffs(48, 0).addBox(0, -s / 2 - 1, 0, 0, 1, 5);
            if (i == SEGMENTS - 1) {
                // Tail fin
                cubes.texOffs(52, 18).addBox(0, -1.5F, 4, 0, 3.0F, 4);
            }
            parent = parent.addOrReplaceChild("seg" + i, cubes, PartPose.offset(0, 0, zStart));
            zStart = 5.0F;
        }
        return LayerDefinition.create(mesh, 64, 32);
    }

    /**
     * Both tables are read by segment index, so each needs SEGMENTS entries; sizes taper from 3 to
     * 1.
     */
    static final int[] SIZE = {3, 3, 2, 2, 2, 1, 1};

    static final int[][] UV = {
            {0, 8}, {16, 8}, {32, 8}, {0, 18}, {14, 18}, {28, 18}, {40, 18},
    };

    static int segSize(int i) {
        return SIZE[i];
    }

    static int segU(int i) {
        return UV[i][0];
    }

    static int segV(int i) {
        return UV[i][1];
    }

    @Override
    @NotNull
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(@NotNull Eel eel, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        boolean wet = eel.isInWater();
        // Out of water the wave runs faster and wider; PHASE serves as both this speed and the
        // per-segment lag.
        float speed = wet ? 0.5F : PHASE;
        float amp = wet ? 0.24F : 0.5F;

        head.yRot = amp * 0.3F * Mth.sin(ageInTicks * speed);
        for (int i = 0; i < SEGMENTS; i++) {
            // Amplitude grows from 0.6 at seg0 to 1.0 at seg6, so in water seg6 swings up to 0.24
            // radians and seg0 up to 0.144, each segment lagging the one before by 0.9 radians.
            float growing = 0.6F + 0.4F * (float) i / (SEGMENTS - 1);
            segments[i].yRot = amp * growing * Mth.sin(ageInTicks * speed - (i + 1) * PHASE);
        }
    }
}
