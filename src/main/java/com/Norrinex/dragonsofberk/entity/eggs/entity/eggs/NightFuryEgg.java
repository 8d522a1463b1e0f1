/*
 * Medium egg that hatches into the Night Fury dragon entity, supplying texture, hatch result, item
 * form, obsidian block particle and a config hatch time to the parent egg logic. Unlike the other
 * medium eggs shown here it adds no client particles, is immune to fire damage and replaces the
 * parent's heat source table with soul fire blocks.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.eggs;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.medium.ADragonMediumEggBase;
import com.Norrinex.dragonsofberk.items.DragonEggItem;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import software.bernie.geckolib.animatable.GeoEntity;

public class NightFuryEgg extends ADragonMediumEggBase implements GeoEntity {

    public NightFuryEgg(EntityType<? extends ADragonEggBase> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/egg/nightfury/egg_night_fury.png");

    @Override
    public ResourceLocation getTextureLocation(ADragonEggBase dragonBase) {
        return TEXTURE;
    }

    @Override
    public boolean fireImmune() {
        // Fire damage does not hurt this egg, so it survives next to burning heat sources such as
        // a soul campfire.
        return true;
    }

    @Override
    protected ADragonBase getDragonEggResult() {
        return (ADragonBase) ModEntities.NIGHT_FURY.get().create(this.level());
    }

    @Override
    protected Map<Block, Integer> getHeatSourceMap() {
        // Each block maps to an integer, from 3 for a soul campfire down to 1 for either torch;
        // Map.of builds an immutable map and throws on duplicate keys, so each block may appear
        // only once.
        return Map.of(
                Blocks.SOUL_TORCH, Integer.valueOf(1),
                Blocks.SOUL_WALL_TORCH, Integer.valueOf(1),
                Blocks.SOUL_LANTERN, Integer.valueOf(2),
                Blocks.SOUL_CAMPFIRE, Integer.valueOf(3)
        );
    }

    @Override
    protected DragonEggItem getItemVersion() {
        return ModItems.NIGHT_FURY_EGG.get();
    }

    @Override
    public Block getBlockParticle() {
        return Blocks.OBSIDIAN;
    }

    /**
     * Taken from config as each egg is constructed, so eggs already created keep their old value.
     */
    private final int hatchTime = ModConfigs.hatchTimeConfig.nightFury.get();

    @Override
    protected int getHatchTime() {
        return hatchTime;
    }

    public ItemStack getPickResult() {
        // Returns a new stack each call rather than a shared one.
        return new ItemStack(ModItems.NIGHT_FURY_EGG.get());
    }
}
