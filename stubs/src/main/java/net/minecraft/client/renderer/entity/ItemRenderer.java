// Stand-in for Minecraft's ItemRenderer: accepts item draws and counts them.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private int rendered;

    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay, PoseStack poseStack,
                             MultiBufferSource bufferSource, Level level, int seed) {
        renderStatic(null, stack, displayContext, false, poseStack, bufferSource, level, packedLight, packedOverlay, seed);
    }

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack,
                             MultiBufferSource bufferSource, Level level, int packedLight, int packedOverlay, int seed) {
        // This stub only counts non-empty stacks and draws nothing, unlike Minecraft, which
        // renders the item's baked model.
        if (!stack.isEmpty()) rendered++;
    }
}
