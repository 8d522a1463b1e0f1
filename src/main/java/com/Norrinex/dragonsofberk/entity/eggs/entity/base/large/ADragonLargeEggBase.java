/*
 * Large egg base: both constructors defer to ADragonEggBase, and getModelLocation returns the
 * large egg geometry for every large egg subtype.
 */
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
        // Runs after super(...) finishes, so this value overrides any hatch tick count the parent
        // constructor assigned.
        this.setTicksToHatch(1);
    }

    // renderer
    @Override
    public ResourceLocation getModelLocation(ADragonEggBase dragonBase) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/egg/large_egg_model.geo.json");
    }

}
