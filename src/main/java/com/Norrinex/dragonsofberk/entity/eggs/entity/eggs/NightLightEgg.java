/*
 * Supplies the per-species values that the medium egg base asks for through overridden hooks: a
 * fixed egg texture, the entity that hatches, the item form of the egg, the block shown in its
 * particles, and a hatch time.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.eggs;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.medium.ADragonMediumEggBase;
import com.Norrinex.dragonsofberk.items.DragonEggItem;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Egg laid by two Night Lights; it takes the Night Fury's hatch time.
 */
public class NightLightEgg extends ADragonMediumEggBase implements GeoEntity {

    /**
     * Every instance uses this one texture.
     */
    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/egg/nightlight/egg_night_light.png");

    /**
     * The config value is read once, when the field initialises during construction, so a later
     * config change does not alter the hatch time of eggs that already exist.
     */
    private final int hatchTime = ModConfigs.hatchTimeConfig.nightFury.get();

    public NightLightEgg(EntityType<? extends ADragonEggBase> type, Level level) {
        super(type, level);
    }

    @Override
    public ResourceLocation getTextureLocation(ADragonEggBase dragonBase) {
        // The argument is ignored, since the texture does not vary per egg.
        return TEXTURE;
    }

    @Override
    protected ADragonBase getDragonEggResult() {
        // Creates a new Night Light in this egg's level; this hook does not position it.
        return ModEntities.NIGHT_LIGHT.get().create(this.level());
    }

    @Override
    protected DragonEggItem getItemVersion() {
        return ModItems.NIGHT_LIGHT_EGG.get();
    }

    @Override
    public Block getBlockParticle() {
        // Obsidian is used for the egg's block particles.
        return Blocks.OBSIDIAN;
    }

    @Override
    protected int getHatchTime() {
        // Returns the value cached at construction rather than reading the config again.
        return hatchTime;
    }
}
