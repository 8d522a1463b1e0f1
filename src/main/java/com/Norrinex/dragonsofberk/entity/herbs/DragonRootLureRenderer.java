/*
 * Draws each lure on the client as a dragon root item. render builds the stack on first use, then
 * works inside a pushed pose: it turns the item by the negated entity yaw, lifts it half a block
 * and renders it in the fixed display context. It then pops the pose and calls the base renderer.
 */
package com.Norrinex.dragonsofberk.entity.herbs;

import com.Norrinex.dragonsofberk.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Renders the lure as its own item — a dragon root, turned by the entity's
 * yaw, with the block atlas as the texture location.
 */
public class DragonRootLureRenderer extends EntityRenderer<DragonRootLure> {

    private final ItemRenderer itemRenderer;
    /**
     * Filled on first render rather than in the constructor, so the registry lookup happens only
     * when drawing; the one stack is then reused for every lure.
     */
    private ItemStack stack = ItemStack.EMPTY;

    public DragonRootLureRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(DragonRootLure entity, float yaw, float partialTicks,
                       @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffers, int light) {
        if (this.stack.isEmpty()) {
            this.stack = new ItemStack(ModItems.DRAGON_ROOT.get());
        }

        poseStack.pushPose();

        // Face the lure's yaw and lift the item half a block.
        poseStack.mulPose(Axis.YP.rotationDegrees(-entity.getYRot()));
        poseStack.translate(0.0D, 0.5D, 0.0D);

        // The entity id serves as the model seed, so each lure keeps the same seeded model
        // variation from frame to frame.
        this.itemRenderer.renderStatic(this.stack, ItemDisplayContext.FIXED,
                light, OverlayTexture.NO_OVERLAY, poseStack, buffers, entity.level(), entity.getId());

        poseStack.popPose();
        super.render(entity, yaw, partialTicks, poseStack, buffers, light);
    }

    @Override
    public @NotNull ResourceLocation getTextureLocation(@NotNull DragonRootLure entity) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
