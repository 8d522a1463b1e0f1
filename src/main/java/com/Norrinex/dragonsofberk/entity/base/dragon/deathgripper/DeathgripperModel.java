/*
 * Supplies the client-side GeckoLib model for the Deathgripper: fixed geometry and animation
 * files, a texture chosen by the entity's variant index, and per-frame bone tweaks layered on the
 * flying-dragon base model. setCustomAnimations runs the base animations first, then the calmed
 * ground nip, then head tracking.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.deathgripper;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.animation.AnimationState;

@OnlyIn(Dist.CLIENT)
public class DeathgripperModel extends BaseDragonModelFlying<Deathgripper> {

    @Override
    public ResourceLocation getModelResource(Deathgripper object) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/deathgripper.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(Deathgripper object) {
        int id = object.getDragonVariant();
        // A variant outside the SKINS bounds falls back to the first skin, so an id of -1 or of
        // SKINS.length both resolve to SKINS[0].
        String key = (id >= 0 && id < Deathgripper.SKINS.length) ? Deathgripper.SKINS[id] : Deathgripper.SKINS[0];
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/deathgripper/" + key + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(Deathgripper entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/deathgripper.animation.json");
    }

    @Override
    public void setCustomAnimations(Deathgripper dragon, long instanceId, AnimationState<Deathgripper> animationState) {
        super.setCustomAnimations(dragon, instanceId, animationState);

        // Only a calmed dragon gets the nip, which uses both neck bones, the head, both mid wing
        // arms and the chest.
        if (dragon.isCalmed())
            dragonNipGroundContact(dragon, animationState.getPartialTick(), new String[]{"neck", "neck2"}, "head", "leftWingArmM", "rightWingArmM", "chest");

        // Runs after the nip, so it is applied on top of it, using the first neck bone and the
        // head.
        applyHeadTracking(dragon, animationState, "neck", "head", 2.0F);
    }

    @Override
    protected void modifyPitch(Deathgripper dragon, float partialTick) {
        // Grounded dragons that sit or sleep keep their pitch untouched; a flying dragon always
        // gets the base pitch change.
        if (!dragon.isFlying() && (dragon.isDragonSitting() || dragon.isDragonSleeping())) return;
        super.modifyPitch(dragon, partialTick);
    }

    @Override public String getMainBodyBone() { return "stomach"; }

}
