/*
 * Medium egg base shared by the concrete medium eggs; it adds nothing to the parent beyond the
 * hatch tick setup in the three-argument constructor.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.base.medium;

import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ADragonMediumEggBase extends ADragonEggBase {

    public ADragonMediumEggBase(EntityType<? extends ADragonEggBase> type, Level level) {
        super(type, level);
    }

    public ADragonMediumEggBase(EntityType<? extends ADragonEggBase> type, Level level, boolean canHatch) {
        super(type, level, canHatch);
        this.setTicksToHatch(1);
    }

}
