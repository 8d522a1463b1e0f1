// Stand-in for Minecraft's Bucketable: only what the mod calls.
package net.minecraft.world.entity.animal;

import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public interface Bucketable {
    boolean fromBucket();
    void setFromBucket(boolean fromBucket);
    void saveToBucketTag(ItemStack stack);
    void loadFromBucketTag(CompoundTag tag);
    ItemStack getBucketItemStack();
    SoundEvent getPickupSound();

    /** A water bucket used on a living bucketable mob takes it: the bucket becomes the mob's bucket item. */
    static <T extends LivingEntity & Bucketable> Optional<InteractionResult> bucketMobPickup(Player player, InteractionHand hand, T mob) {
        ItemStack held = player.getItemInHand(hand);
        if (!held.is(Items.WATER_BUCKET) || !mob.isAlive()) return Optional.empty();
        mob.playSound(mob.getPickupSound(), 1.0F, 1.0F);
        ItemStack filled = mob.getBucketItemStack();
        mob.saveToBucketTag(filled);
        if (player.getAbilities().instabuild) {
            if (!player.getInventory().contains(filled)) player.getInventory().add(filled);
        } else if (held.getCount() == 1) {
            player.setItemInHand(hand, filled);
        } else {
            held.shrink(1);
            if (!player.getInventory().add(filled)) player.drop(filled, false);
        }
        // In this stub, no filled-bucket advancement is triggered. The mob is discarded only on
        // the server, while Minecraft discards it on both sides.
        if (!mob.level().isClientSide) mob.discard();
        return Optional.of(InteractionResult.sidedSuccess(mob.level().isClientSide));
    }
}
