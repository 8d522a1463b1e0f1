/*
 * Makes sleep dart items fire as SleepDartEntity instead of a plain arrow, both from a launcher
 * through createArrow and from a dispenser through asProjectile. Each dart carries one item from
 * the stack.
 */
package com.Norrinex.dragonsofberk.items;

import com.Norrinex.dragonsofberk.entity.projectile.other.sleep_dart.SleepDartEntity;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Crossbow ammunition (see SleepDartAmmoHandler): fired, it flies as a SleepDartEntity.
 */
public class SleepDartItem extends ArrowItem {

    public SleepDartItem(Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow createArrow(Level level, ItemStack ammo, LivingEntity shooter, @Nullable ItemStack weapon) {
        // The dart keeps a one-item copy of the ammo, and the weapon that fired it, which may be
        // null.
        return new SleepDartEntity(level, shooter, ammo.copyWithCount(1), weapon);
    }

    @Override
    public Projectile asProjectile(Level level, Position pos, ItemStack stack, Direction direction) {
        // Dispenser path: the dart starts at the given position, and the direction is not used
        // here.
        SleepDartEntity dart = new SleepDartEntity(level, pos.x(), pos.y(), pos.z(), stack.copyWithCount(1));
        // Dispensed darts can be picked up again as items.
        dart.pickup = AbstractArrow.Pickup.ALLOWED;
        return dart;
    }
}
