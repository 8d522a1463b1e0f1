package com.Norrinex.dragonsofberk.entity.base.render.layer;

import com.Norrinex.dragonsofberk.client.PilotView;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRenderer;
import com.Norrinex.dragonsofberk.festive.Festive;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Renders the festive accessories over a dragon.
 *
 * The accessories come as a separate model next to the dragon's own model, with a
 * {@code festive.png} texture in the dragon's texture folder.  Every bone the two models share
 * copies the dragon model's transforms and visibility, and the {@code xmas_*} accessory groups
 * are hidden unless the dragon wears them, as reported by
 * {@link ADragonBase#getFestiveEquipped()}.
 */
@OnlyIn(Dist.CLIENT)
public class FestiveAccessoryLayer<T extends ADragonBase> extends GeoRenderLayer<T> {

    private final BaseRenderer<T> baseRenderer;

    private BakedGeoModel pairedFestive;
    private BakedGeoModel pairedDragon;
    /** festive bone -> matching dragon bone, the bones the two models share. */
    private final List<GeoBone[]> pairs = new ArrayList<>();
    /** festive group bone -> the accessory it switches (null: always off on this mob). */
    private final Map<GeoBone, Festive.Accessory> groups = new HashMap<>();
    /** Per-texture existence cache — the layer runs every frame for every dragon. */
    private final Map<ResourceLocation, Boolean> present = new HashMap<>();

    /** True while a menu preview is drawn: head pieces are then not removed from the local
     *  pilot's view. */
    public static boolean inMenuPreview = false;

    public FestiveAccessoryLayer(GeoRenderer<T> entityRenderer) {
        super(entityRenderer);
        // The renderer must be a BaseRenderer, otherwise construction fails with a
        // ClassCastException.
        this.baseRenderer = (BaseRenderer<T>) entityRenderer;
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel,
                       @Nullable RenderType renderType, MultiBufferSource bufferSource,
                       @Nullable VertexConsumer buffer, float partialTick, int packedLight,
                       int packedOverlay) {
        // Trails are not drawn by this layer.
        int worn = animatable.getFestiveEquipped()
            & ~Festive.Accessory.TRAIL.bit();
        if (worn == 0 || animatable.isInvisible() || !Festive.shownOnClient()) return;
        // In the local pilot's own view the head pieces are left out, except in the menu preview.
        if (PilotView.isLocalPilotView(animatable) && !inMenuPreview) {
            for (Festive.Accessory accessory : Festive.Accessory.values()) {
                if (accessory.onHead()) {
                    worn &= ~accessory.bit();
                }
            }
            if (worn == 0) return;
        }

        // Null when no festive model was baked for this dragon's model.
        BakedGeoModel festive = GeckoLibCache.getBakedModels().get(festiveModel(animatable));
        ResourceLocation texture = texture("festive.png");
        // Skipped if the festive model or its texture is missing.
        if (festive == null || !exists(texture)) return;

        pair(festive, bakedModel);

        // Match the dragon model's bone transforms and visibility every frame.
        for (GeoBone[] pair : this.pairs) {
            // Index 0 is the festive bone written to; index 1 is the dragon bone read from.
            GeoBone to = pair[0];
            GeoBone from = pair[1];
            to.setRotX(from.getRotX());
            to.setRotY(from.getRotY());
            to.setRotZ(from.getRotZ());
            to.setPosX(from.getPosX());
            to.setPosY(from.getPosY());
            to.setPosZ(from.getPosZ());
            to.setScaleX(from.getScaleX());
            to.setScaleY(from.getScaleY());
            to.setScaleZ(from.getScaleZ());
            to.setHidden(from.isHidden());
            to.setChildrenHidden(from.isHidingChildren());
        }
        // Accessory groups the dragon does not wear stay hidden.
        for (Map.Entry<GeoBone, Festive.Accessory> group : this.groups.entrySet()) {
            // Written every frame because the model instance is shared between dragons that wear
            // different accessories.
            group.getKey().setHidden(group.getValue() == null
                || (worn & group.getValue().bit()) == 0);
        }

        RenderType type = RenderType.entityCutoutNoCull(texture);
        this.getRenderer().actuallyRender(poseStack, animatable, festive, type, bufferSource,
            bufferSource.getBuffer(type), true, partialTick, packedLight, packedOverlay,
            -1);

        // Optional emissive pass from festive_glow.png.
        ResourceLocation glow = texture("festive_glow.png");
        if (exists(glow)) {
            RenderType eyes = RenderType.eyes(glow);
            // Full block and sky light, so the glow ignores world lighting, and no hurt overlay is
            // applied.
            this.getRenderer().actuallyRender(poseStack, animatable, festive, eyes, bufferSource,
                bufferSource.getBuffer(eyes), true, partialTick, LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY, -1);
        }
    }

    /** The festive model next to the dragon's model:
     *  {@code <dir>/<x>.geo.json} -> {@code <dir>/festive/<x>.festive.geo.json}. */
    private ResourceLocation festiveModel(T animatable) {
        ResourceLocation model = this.getRenderer().getGeoModel().getModelResource(animatable);
        String path = model.getPath();
        int slash = path.lastIndexOf('/');
        // Example: "geo/x.geo.json" becomes "geo/festive/x.festive.geo.json". With no slash, slash
        // is -1 and the result is "festive/x.festive.geo.json".
        String file = path.substring(slash + 1).replace(".geo.json", ".festive.geo.json");
        return ResourceLocation.fromNamespaceAndPath(model.getNamespace(),
            path.substring(0, slash + 1) + "festive/" + file);
    }

    private ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk",
            "textures/dragons/" + this.baseRenderer.getDragonFolder() + "/" + name);
    }

    private boolean exists(ResourceLocation texture) {
        // Results are kept for the life of the layer, absent textures included, so each path hits
        // the resource manager once.
        return this.present.computeIfAbsent(texture,
            tex -> Minecraft.getInstance().getResourceManager().getResource(tex).isPresent());
    }

    /** Rebuilds the name-matched bone pairs and the accessory groups when either model changes. */
    private void pair(BakedGeoModel festive, BakedGeoModel dragon) {
        // The baked models are compared by identity, so pairing reruns only when another model
        // instance arrives, for example after a resource reload or when this layer draws a dragon
        // with a different model.
        if (festive == this.pairedFestive && dragon == this.pairedDragon) return;
        this.pairs.clear();
        this.groups.clear();
        for (GeoBone top : festive.topLevelBones()) collect(top, dragon);
        this.pairedFestive = festive;
        this.pairedDragon = dragon;
    }

    private void collect(GeoBone bone, BakedGeoModel dragon) {
        String name = bone.getName();
        if (name.startsWith("xmas_")) {
            Festive.Accessory owner = null;
            for (var accessory : Festive.Accessory.values()) {
                // Requiring an exact match or the prefix plus "_" keeps a prefix "p" from claiming
                // a bone named "pX" while still taking "p_left".
                if (name.equals(accessory.groupPrefix())
                    || name.startsWith(accessory.groupPrefix() + "_")) {
                    owner = accessory;
                    break;
                }
            }
            // A group that matches no accessory is stored with null, and the visibility loop then
            // keeps it hidden.
            this.groups.put(bone, owner);
            // Children of an accessory group are not paired with dragon bones.
            return;
        } else {
            // Pair order is festive bone first, dragon bone second; the copy loop reads them in
            // that order.
            dragon.getBone(name).ifPresent(from -> this.pairs.add(new GeoBone[] { bone, from }));
        }
        // Only reached for non-group bones, so bones nested under an ordinary bone are still
        // paired.
        for (GeoBone child : bone.getChildBones()) collect(child, dragon);
    }
}
