/*
 * Client-side GeckoLib model for the Skrill. It supplies the geometry, the animation and a texture
 * chosen by variant. After the base flying-dragon animations run, it adjusts a few bones by name.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.skrill;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;

@OnlyIn ( Dist.CLIENT )
public class SkrillModel extends BaseDragonModelFlying<Skrill>
{
    @Override
    protected float getAdultSize () { return 1.4F; }

    @Override
    public ResourceLocation getModelResource (Skrill animatable)
    {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/skrill" + ".geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource (Skrill animatable)
    {
        // Variants 1 to 12 pick named textures. Any other value, including 0 or a negative, falls
        // back to skrill.png.
        String texturePath = switch (animatable.getDragonVariant())
        {
            case 1 -> "textures/dragons/skrill/stormshadow.png";
            case 2 -> "textures/dragons/skrill/icebane.png";
            case 3 -> "textures/dragons/skrill/fryrir.png";
            case 4 -> "textures/dragons/skrill/crimson.png";
            case 5 -> "textures/dragons/skrill/nemesis.png";
            case 6 -> "textures/dragons/skrill/tempest.png";
            case 7 -> "textures/dragons/skrill/pickle.png";
            case 8 -> "textures/dragons/skrill/zen.png";
            case 9 -> "textures/dragons/skrill/spark.png";
            case 10 -> "textures/dragons/skrill/albino.png";
            case 11 -> "textures/dragons/skrill/moonshock.png";
            case 12 -> "textures/dragons/skrill/spring_storm.png";
            default -> "textures/dragons/skrill/skrill.png";
        };

        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", texturePath);
    }

    @Override
    public ResourceLocation getAnimationResource (Skrill animatable)
    {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/skrill.animation.json");
    }

    @Override
    public void setCustomAnimations (Skrill animatable, long instanceId, AnimationState<Skrill> customPredicate)
    {
        // The base animations run first, so the bone changes below are applied on top of them.
        super.setCustomAnimations(animatable, instanceId, customPredicate);

        float partialTick = customPredicate.getPartialTick();

        // Only a calmed Skrill passes its neck, head, wing-arm and chest bone names to the base
        // helper.
        if (animatable.isCalmed())
        {
            dragonNipGroundContact(animatable, partialTick, new String[]{ "Neck" }, "head", "leftWingArm",
                    "rightWingArm", "Chest");
        }

        // The bone may be missing from the geometry, so a missing bone becomes null and is skipped
        // rather than throwing.
        GeoBone spikeRemove = getBone("spikeRemove").orElse(null);

        if (spikeRemove != null)
        {
            // This runs on every call, so the bone is hidden for a baby and shown again once the
            // dragon is grown.
            spikeRemove.setHidden(animatable.isBaby());
        }

        // Head tracking is applied last, after the calmed-state adjustment to the same neck and
        // head bones.
        applyHeadTracking(animatable, customPredicate, "Neck", "head", 2F);
    }

    @Override
    public String getMainBodyBone () { return "rotation"; }

}
