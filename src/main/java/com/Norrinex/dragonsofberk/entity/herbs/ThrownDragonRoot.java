package com.Norrinex.dragonsofberk.entity.herbs;

import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * The dragon root in flight. Looks and flies like any thrown-item projectile,
 * but on impact it becomes a {@link DragonRootLure} entity that calls nearby
 * dragons.
 */
public class ThrownDragonRoot extends ThrowableItemProjectile {

    public ThrownDragonRoot(EntityType<? extends ThrownDragonRoot> type, Level level) {
        super(type, level);
    }

    public ThrownDragonRoot(Level level, LivingEntity thrower) {
        super(ModEntities.THROWN_DRAGON_ROOT.get(), thrower, level);
    }

    /** The item drawn while the root is in flight. */
    @Override
    protected @NotNull Item getDefaultItem() {
        return ModItems.DRAGON_ROOT.get();
    }

    /** On impact, leave the lure in the world and remove the projectile. */
    @Override
    protected void onHit(@NotNull HitResult result) {
        // The base handler runs first so it can dispatch the entity and block hit callbacks.
        super.onHit(result);
        // Only the server spawns the lure, which keeps each throw to one lure.
        if (this.level().isClientSide()) return;

        // Settle the lure a touch off the surface so it doesn't clip into the hit face.
        Vec3 at = result.getLocation();
        // This steps 0.3 blocks back along the flight path. A root falling straight down lands 0.3
        // above the hit point. A zero velocity normalizes to zero and leaves the lure on the hit
        // point.
        Vec3 back = this.getDeltaMovement().normalize().scale(-0.3D);
        // The vertical step back is clamped at 0, so a root thrown upward is never pushed below
        // the surface it hit.
        this.level().addFreshEntity(new DragonRootLure(this.level(),
                at.x + back.x, at.y + Math.max(back.y, 0.0D), at.z + back.z, this.getYRot()));

        // The projectile is removed once its lure exists.
        this.discard();
    }
}
