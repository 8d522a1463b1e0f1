// Stand-in for Minecraft's EntityRenderDispatcher: renderers per entity type, camera and its orientation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final ItemRenderer itemRenderer;
    private final Font font;
    private final EntityModelSet entityModels;
    public Camera camera;
    private Quaternionf cameraOrientation = new Quaternionf();
    public Entity crosshairPickEntity;
    private Level level;

    public EntityRenderDispatcher(ItemRenderer itemRenderer, Font font, EntityModelSet entityModels) {
        this.itemRenderer = itemRenderer;
        this.font = font;
        this.entityModels = entityModels;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public void prepare(Level level, Camera camera, Entity crosshairPickEntity) {
        this.level = level;
        this.camera = camera;
        this.cameraOrientation = new Quaternionf(camera.rotation());
        this.crosshairPickEntity = crosshairPickEntity;
    }

    public Quaternionf cameraOrientation() { return cameraOrientation; }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
                                          PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This stub skips types without a renderer. Minecraft's dispatcher also applies the
        // renderer's offset and draws shadows, flames and debug hitboxes, none of which happens
        // here.
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, rotationYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }

    /** Every renderer built at the last reload, by entity type. */
    public Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> getRenderers() { return renderers; }

    /** Builds every renderer from the registered providers. */
    public void onResourceManagerReload(ResourceManager resourceManager) {
        // Only the per-type renderers are rebuilt; Minecraft's reload also rebuilds the player
        // renderers for each skin model.
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, itemRenderer, resourceManager, entityModels, font);
        this.renderers = EntityRenderers.createEntityRenderers(context);
    }
}
