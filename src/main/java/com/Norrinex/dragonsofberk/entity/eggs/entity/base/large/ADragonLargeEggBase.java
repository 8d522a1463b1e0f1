package com.Norrinex.dragonsofberk.entity.eggs.entity.base.large;

import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ADragonLargeEggBase extends ADragonEggBase {

    public ADragonLargeEggBase(EntityType<? extends ADragonEggBase> type, Level level) {
        super(type, level);
    }

    public ADragonLargeEggBase(EntityType<? extends ADragonEggBase> type, Level level, boolean canHatch) {
        super(type, level, canHatch);
    }

    // renderer
    @Override
    public ResourceLocation getModelLocation(ADragonEggBase dragonBase) {
        // Keep in step with the path in ADragonLargeEggModel.getModelResource.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/egg/large_egg_model.geo.json");
    }

}
