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
    }

}
