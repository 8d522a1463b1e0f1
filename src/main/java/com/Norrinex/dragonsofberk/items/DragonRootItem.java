/*
 * Throws dragon root. The throw sound plays on both sides. The ThrownDragonRoot entity is only
 * created on the server, where it flies from the player's facing and carries the held stack. One
 * item is then consumed on both sides.
 */
package com.Norrinex.dragonsofberk.items;

import com.Norrinex.dragonsofberk.entity.herbs.ThrownDragonRoot;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Dragon root: thrown like a snowball; where it lands it leaves a lure (ThrownDragonRoot). */
public class DragonRootItem extends Item {

    public DragonRootItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The pitch is 0.4 divided by a value from 0.8 to 1.2, giving about 0.33 to 0.5. For
        // example, a random value of 0.5 gives 0.4 / 1.0 = 0.4.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SNOWBALL_THROW, SoundSource.NEUTRAL,
                0.5F, 0.4F / (level.getRandom().nextFloat() * 0.4F + 0.8F));
        // Entities are only spawned on the server; the client shows the result when the server
        // sends it.
        if (!level.isClientSide()) {
            ThrownDragonRoot root = new ThrownDragonRoot(level, player);
            root.setItem(stack);
            // No extra roll, speed 1.5 and spread 1.0, aimed along the player's pitch and yaw.
            root.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(root);
        }
        // Players with infinite materials, as in creative mode, keep the item.
        stack.consume(1, player);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
