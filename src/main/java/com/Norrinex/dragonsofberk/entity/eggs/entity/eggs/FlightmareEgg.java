/*
 * Medium egg that hatches into the Flightmare dragon entity, feeding its texture, hatch result,
 * item form, prismarine block particle and config hatch time into the parent egg logic. On the
 * client, a warm egg now and then gives off a pale cyan dust mote, and getPickResult returns a new
 * Flightmare egg stack.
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

public class FlightmareEgg extends ADragonMediumEggBase implements GeoEntity {

    public FlightmareEgg(EntityType<? extends ADragonEggBase> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/egg/flightmare/egg_flightmare.png");

    /**
     * RGB values in the 0 to 1 range give a pale blue glow at scale 0.8, built once and shared by
     * all Flightmare eggs.
     */
    private static final DustParticleOptions GLOW_MOTE = new DustParticleOptions(new Vector3f(0.6F, 0.95F, 1.0F), 0.8F);

    // client side: now and then a glowing dust mote rises from a warm egg
    @Override
    public void tick() {
        super.tick();
        // Checked every 30 ticks with a 1 in 4 chance, averaging one mote per 120 ticks; cold eggs
        // and the server side emit nothing.
        if (this.level().isClientSide() && !this.isCold() && this.tickCount % 30 == 0 && this.random.nextInt(4) == 0) {
            // X and Z vary by up to 0.4 blocks either side of centre, Y from 0.2 to 0.8 above the
            // egg, and the mote rises at 0.02 per tick.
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
        // Each call creates a fresh entity in this level from the registered Flightmare type and
        // casts it to ADragonBase.
        return (ADragonBase) ModEntities.FLIGHTMARE.get().create(this.level());
    }

    @Override
    protected DragonEggItem getItemVersion() {
        return ModItems.FLIGHTMARE_EGG.get();
    }

    @Override
    public Block getBlockParticle() {
        return Blocks.PRISMARINE;
    }

    /**
     * Field initializer, so the config value is captured when each egg is built and later config
     * edits do not affect it.
     */
    private final int hatchTime = ModConfigs.hatchTimeConfig.flightmare.get();

    @Override
    protected int getHatchTime() {
        return hatchTime;
    }

    public ItemStack getPickResult() {
        // A new stack per call keeps callers from sharing one instance.
        return new ItemStack(ModItems.FLIGHTMARE_EGG.get());
    }
}
