/*
 * Abstract base for small eggs, so only subclasses can be created. It joins the parent egg logic
 * to GeckoLib through GeoEntity, fixes the small egg geometry path and leaves the controller
 * registrar empty, so small eggs play no animations of their own.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.base.small;

import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;

public abstract class ADragonSmallEggBase extends ADragonEggBase implements GeoEntity {

    public ADragonSmallEggBase(EntityType<? extends ADragonEggBase> type, Level level) {
        super(type, level);
    }

    public ADragonSmallEggBase(EntityType<? extends ADragonEggBase> type, Level level, boolean canHatch) {
        super(type, level, canHatch);
        // Executes after the parent constructor, so this hatch tick value takes precedence over
        // any set there.
        this.setTicksToHatch(1);
    }

    // renderer
    @Override
    public ResourceLocation getModelLocation(ADragonEggBase dragonBase) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/egg/small_egg_model.geo.json");
    }

    // animation GeckoLib
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }
}
