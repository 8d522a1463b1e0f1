// Stand-in for Minecraft's BlockEntityRendererProvider: only what the mod calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderer;
        private final ItemRenderer itemRenderer;
        private final EntityModelSet modelSet;
        private final Font font;

        public Context(EntityRenderDispatcher entityRenderer, ItemRenderer itemRenderer, EntityModelSet modelSet, Font font) {
            this.entityRenderer = entityRenderer;
            this.itemRenderer = itemRenderer;
            this.modelSet = modelSet;
            this.font = font;
        }

        /**
         * Only getItemRenderer is exposed here; Minecraft's Context also offers bakeLayer, getFont
         * and getModelSet.
         */
        public ItemRenderer getItemRenderer() { return itemRenderer; }
    }
}
