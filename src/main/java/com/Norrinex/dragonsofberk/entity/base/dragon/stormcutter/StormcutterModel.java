/*
 * Client-only GeckoLib model for the Stormcutter dragon that supplies its geometry, animation and
 * variant-dependent texture paths under the dragonsofberk namespace. It builds on the shared
 * flying dragon model by adding head tracking after the base animations, and by skipping pitch
 * changes while the dragon rests on the ground.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.animation.AnimationState;

@OnlyIn(Dist.CLIENT)
public class StormcutterModel extends BaseDragonModelFlying<Stormcutter> {

    @Override
    protected float getAdultSize() {
        // Adult scale handed to the base flying model.
        return 1.56f;
    }

    @Override
    public ResourceLocation getModelResource(Stormcutter entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/stormcutter.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(Stormcutter entity) {
        // Variants 1 to 8 each select a named skin; every other value, such as 0, 9 or a negative
        // number, falls through to the cloudjumper texture.
        String texturePath = switch (entity.getDragonVariant()) {
            case 1 -> "textures/dragons/stormcutter/scorched.png";
            case 2 -> "textures/dragons/stormcutter/parchment.png";
            case 3 -> "textures/dragons/stormcutter/beetle.png";
            case 4 -> "textures/dragons/stormcutter/glacier.png";
            case 5 -> "textures/dragons/stormcutter/albino.png";
            case 6 -> "textures/dragons/stormcutter/magma.png";
            case 7 -> "textures/dragons/stormcutter/verdant.png";
            case 8 -> "textures/dragons/stormcutter/lavender.png";
            default -> "textures/dragons/stormcutter/cloudjumper.png";
        };
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", texturePath);
    }

    @Override
    public ResourceLocation getAnimationResource(Stormcutter entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/stormcutter.animation.json");
    }

    @Override
    public void setCustomAnimations(Stormcutter dragon, long instanceId, AnimationState<Stormcutter> animationState) {
        // The base animations run first, then head tracking is applied to the Neck and head bones.
        super.setCustomAnimations(dragon, instanceId, animationState);
        applyHeadTracking(dragon, animationState, "Neck", "head", 2.0f);
    }

    /**
     * Skips pitch rotation while the Stormcutter is sitting or sleeping on the ground.
     */
    @Override
    protected void modifyPitch(Stormcutter dragon, float partialTick) {
        // Pitch is skipped only when the dragon is grounded and sitting or sleeping; a flying
        // dragon still gets pitch even if a sitting or sleeping flag is set.
        if (!dragon.isFlying() && (dragon.isDragonSitting() || dragon.isDragonSleeping())) {
            return; // No pitch when on the ground sitting/sleeping
        }
        super.modifyPitch(dragon, partialTick);
    }

    @Override
    public String getMainBodyBone() {
        // The main body is the bone named rotation.
        return "rotation";
    }
}
