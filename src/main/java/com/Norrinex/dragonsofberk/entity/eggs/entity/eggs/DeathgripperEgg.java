/*
 * Medium egg that hatches into the Deathgripper dragon entity. It plugs species data into the
 * parent egg logic: texture, hatch result, item form, block particle and a hatch time read from
 * config once per egg. On the client its tick also emits occasional green dust motes while the egg
 * is not cold, and getPickResult hands out a fresh egg item stack.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.eggs;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.medium.ADragonMediumEggBase;
import com.Norrinex.dragonsofberk.items.DragonEggItem;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;

public class DeathgripperEgg extends ADragonMediumEggBase implements GeoEntity {

    public DeathgripperEgg(EntityType<? extends ADragonEggBase> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/egg/deathgripper/egg_deathgripper.png");

    /**
     * Colour is RGB in the 0 to 1 range, a bright green, at particle scale 0.8; being static, one
     * instance is shared by every egg of this type.
     */
    private static final DustParticleOptions GLOW_MOTE = new DustParticleOptions(new Vector3f(0.45F, 0.95F, 0.15F),
            0.8F);

    // client side: now and then a glowing dust mote rises from a warm egg
    @Override
    public void tick() {
        super.tick();
        // Every 30 ticks there is a 1 in 4 roll, so a warm egg averages one mote per 120 ticks;
        // the client check comes first, so the server skips the rest of the test.
        if (this.level().isClientSide() && !this.isCold() && this.tickCount % 30 == 0 && this.random.nextInt(4) == 0) {
            // Spawn point lies within 0.4 blocks of the centre on X and Z and 0.2 to 0.8 above the
            // egg's Y, with a slow upward drift of 0.02 per tick.
            this.level().addParticle(GLOW_MOTE, this.getX() - 0.4 + this.random.nextFloat() * 0.8,
                    this.getY() + 0.2 + this.random.nextFloat() * 0.6, this.getZ() - 0.4 + this.random.nextFloat() * 0.8,
                    0.0, 0.02, 0.0);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(ADragonEggBase dragonBase) {
        return TEXTURE;
    }

    @Override
    protected ADragonBase getDragonEggResult() {
        // Creates a new entity from the registered type in this egg's level on every call, cast to
        // ADragonBase.
        return (ADragonBase) ModEntities.DEATHGRIPPER.get().create(this.level());
    }

    @Override
    protected DragonEggItem getItemVersion() {
        return ModItems.DEATHGRIPPER_EGG.get();
    }

    @Override
    public Block getBlockParticle() {
        return Blocks.BLACKSTONE;
    }

    /**
     * Read from config while each egg is constructed, so a changed value reaches only eggs created
     * afterwards.
     */
    private final int hatchTime = ModConfigs.hatchTimeConfig.deathgripper.get();

    @Override
    protected int getHatchTime() {
        return hatchTime;
    }

    public ItemStack getPickResult() {
        // Builds a new stack each call, so the caller may change it freely.
        return new ItemStack(ModItems.DEATHGRIPPER_EGG.get());
    }
}
