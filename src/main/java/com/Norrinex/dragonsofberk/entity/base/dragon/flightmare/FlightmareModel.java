/*
 * Supplies the Flightmare's GeckoLib geometry, animation and per-variant skin texture, and adjusts
 * bones each frame on top of the flying-dragon base model. Custom animation runs the parent's pose
 * first, then adds the calmed ground nip, then head tracking last so it acts on the pose already
 * set. Pitch changes from the base model are skipped while the dragon is grounded and sitting or
 * sleeping.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.flightmare;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.animation.AnimationState;

@OnlyIn(Dist.CLIENT)
public class FlightmareModel extends BaseDragonModelFlying<Flightmare> {

    @Override
    public ResourceLocation getModelResource(Flightmare entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/flightmare.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(Flightmare entity) {
        int v = entity.getDragonVariant();
        // An out-of-range variant such as -1 or SKINS.length falls back to SKINS[0], the same
        // fallback the glow layer uses, so skin and glow mask stay paired.
        String skin = (v >= 0 && v < Flightmare.SKINS.length) ? Flightmare.SKINS[v] : Flightmare.SKINS[0];
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/flightmare/" + skin + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(Flightmare entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/flightmare.animation.json");
    }

    @Override
    public void setCustomAnimations(Flightmare dragon, long instanceId, AnimationState<Flightmare> animationState) {
        super.setCustomAnimations(dragon, instanceId, animationState);

        // "Nip the ground" when calmed.
        if (dragon.isCalmed()) {
            // Bone names are plain strings and must match bones in flightmare.geo.json.
            dragonNipGroundContact(dragon, animationState.getPartialTick(),
                    new String[]{"neck", "neck2"}, "head", "leftWingArmM", "rightWingArmM", "chest");
        }

        // Head tracking over the neck -> head chain.
        applyHeadTracking(dragon, animationState, "neck", "head", 2f);
    }

    @Override
    protected void modifyPitch(Flightmare dragon, float partialTick) {
        // Returning before super leaves pitch untouched only when resting on the ground; a flying
        // dragon is still pitched even if its sitting or sleeping flag is set.
        if (!dragon.isFlying() && (dragon.isDragonSitting() || dragon.isDragonSleeping())) {
            return;
        }
        super.modifyPitch(dragon, partialTick);
    }

    @Override
    public String getMainBodyBone() {
        // The base model treats "stomach" as the body's root bone.
        return "stomach";
    }
}
