package com.Norrinex.dragonsofberk.items;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

/**
 * Item form of a dragon egg; eggSpecies is the egg entity that the item places.
 */
public class DragonEggItem extends Item {

    protected final Supplier<? extends EntityType<? extends LivingEntity>> eggSpecies;

    public DragonEggItem(Properties properties, Supplier<? extends EntityType<? extends LivingEntity>> eggSpecies) {
        super(properties);
        this.eggSpecies = eggSpecies;
    }
}
