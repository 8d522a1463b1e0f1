package com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The small dragons' flame (the Terrible Terror's): the fire beam of FireBreathProjectile, short
 * lived so it reaches only a few blocks. FireBreathSmallProjectileRenderer draws nothing; the
 * flame particles of the beam are its look.
 */
public class FireBreathSmallProjectile extends FireBreathProjectile {

    public FireBreathSmallProjectile(EntityType<? extends FireBreathSmallProjectile> type, Level level) {
        super(type, level);
    }

    public FireBreathSmallProjectile(ADragonBaseFlyingRideable dragonOwner, Vec3 throat, Vec3 dir, Level level) {
        super(ModEntities.FIRE_SMALL_PROJ.get(), dragonOwner, throat, dir, level);
    }

    @Override
    protected int threshHoldForDeletion() {
        return 8;
    }
}
