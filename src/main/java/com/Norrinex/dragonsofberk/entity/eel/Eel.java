/*
 * Defines a fish mob backed by two extra hitbox parts that each AI step places 0.85 blocks ahead
 * of and behind its center along the body's facing. The constructor builds the parts and reserves
 * a run of entity ids so the parts' ids follow the eel's own. setId keeps that spacing whenever
 * the id changes. Static helpers test an entity's hands for eel items and find the nearest player
 * holding one.
 */
package com.Norrinex.dragonsofberk.entity.eel;

import com.Norrinex.dragonsofberk.registry.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

import org.jetbrains.annotations.NotNull;

public class Eel extends AbstractFish {
    private static final float END_SIZE = 0.75F;
    private static final double END_OFFSET = 0.85D;
    private final EelPart[] parts;

    public Eel(EntityType<? extends Eel> type, Level level) {
        super(type, level);
        // Both parts are 0.75 wide and 0.35 tall; aiStep treats index 0 as the front part and
        // index 1 as the rear.
        this.parts = new EelPart[] { new EelPart(this, END_SIZE, 0.35F), new EelPart(this, END_SIZE,
                0.35F) };
        // Reserves one id for the eel plus one per part: with the counter at 100, getAndAdd(3)
        // returns 100 and leaves the counter at 103, so the eel gets 101 and setId gives the parts
        // 102 and 103.
        this.setId(ENTITY_COUNTER.getAndAdd(parts.length + 1) + 1);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // Returns early for calls made before the constructor has assigned parts.
        if (parts == null) {
            return;
        }
        for (int i = 0; i < parts.length; ++i) {
            parts[i].setId(id + i + 1);
        }
    }

    @Override
    public PartEntity<?>[] getParts() {
        return parts;
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Zero pitch keeps the offset horizontal, and the parts stay at the eel's own y.
        Vec3 forward = Vec3.directionFromRotation(0.0F, this.yBodyRot).scale(END_OFFSET);
        placePart(parts[0], forward);
        placePart(parts[1], forward.reverse());
    }

    private void placePart(EelPart part, Vec3 offset) {
        double x = this.getX() + offset.x;
        double z = this.getZ() + offset.z;
        // Saving the current position as the old one before moving lets rendering interpolate from
        // last tick's spot to the new one.
        part.xo = part.xOld = part.getX();
        part.yo = part.yOld = part.getY();
        part.zo = part.zOld = part.getZ();
        part.setPos(x, this.getY(), z);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractFish.createAttributes()
                .add(Attributes.MAX_HEALTH, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 1.6D);
    }

    public static boolean isHoldingEel(LivingEntity entity) {
        return isEelItem(entity.getMainHandItem()) || isEelItem(entity.getOffhandItem());
    }

    private static boolean isEelItem(ItemStack stack) {
        return !stack.isEmpty() && (stack.is(ModItems.RAW_EEL.get())
                || stack.is(ModItems.COOKED_EEL.get())
                || stack.is(ModItems.EEL_BUCKET.get()));
    }

    /**
     * Returns the closest living, non-spectator player holding an eel item, or null if there is
     * none. Distances are compared squared, so range 8 gives a limit of 64. The <= test admits a
     * player exactly at the limit and lets a later player in the list win a tie.
     */
    public static net.minecraft.world.entity.player.Player nearestEelHolder(LivingEntity around, double range) {
        net.minecraft.world.entity.player.Player found = null;
        double best = range * range;
        for (net.minecraft.world.entity.player.Player p : around.level().players()) {
            if (p.isSpectator() || !p.isAlive() || !isHoldingEel(p)) {
                continue;
            }
            double d = p.distanceToSqr(around);
            if (d <= best) {
                best = d;
                found = p;
            }
        }
        return found;
    }

    @Override
    @NotNull
    public ItemStack getBucketItemStack() {
        return new ItemStack(ModItems.EEL_BUCKET.get());
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.SALMON_AMBIENT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SALMON_DEATH;
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource source) {
        return SoundEvents.SALMON_HURT;
    }

    @Override
    @NotNull
    protected SoundEvent getFlopSound() {
        return SoundEvents.SALMON_FLOP;
    }
}
