/*
 * Defines the Stormcutter kind of large dragon egg entity. Each override answers with a fixed
 * value for this species: its texture, its fire immunity, the Stormcutter it hatches into, its
 * matching egg item, stone as its block particle and a hatch time taken from config.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.eggs;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.large.ADragonLargeEggBase;
import com.Norrinex.dragonsofberk.items.DragonEggItem;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import software.bernie.geckolib.animatable.GeoEntity;

public class StormcutterEgg extends ADragonLargeEggBase implements GeoEntity {

	public static final ResourceLocation TEXTURE = ResourceLocation
			.fromNamespaceAndPath("dragonsofberk", "textures/egg/stormcutter/egg_stormcutter.png");
	/**
	 * Read from config once, when the egg is constructed, so a later config change affects only
	 * eggs created after it.
	 */
	private final int hatchTime = ModConfigs.hatchTimeConfig.stormcutter.get();

	public StormcutterEgg(EntityType<? extends ADragonEggBase> pEntityType, Level pLevel) {
		super(pEntityType, pLevel);
	}

	@Override
	public ResourceLocation getTextureLocation(ADragonEggBase dragonBase) {
		return TEXTURE;
	}

	@Override
	public boolean fireImmune() {
		return true;
	}

	@Override
	protected ADragonBase getDragonEggResult() {
		// Creates a new Stormcutter in this egg's level; no position is set here.
		return ModEntities.STORMCUTTER.get().create(this.level());
	}

	@Override
	protected DragonEggItem getItemVersion() {
		return ModItems.STORMCUTTER_EGG.get();
	}

	@Override
	public Block getBlockParticle() {
		return Blocks.STONE;
	}

	@Override
	protected int getHatchTime() {
		return hatchTime;
	}

	/**
	 * Returns one Stormcutter egg item, the same item that getItemVersion names.
	 */
	public ItemStack getPickResult() {
		return new ItemStack(ModItems.STORMCUTTER_EGG.get());
	}

}
