// Stand-in for Minecraft's CrossbowItem: only what the mod calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;

public class CrossbowItem extends ProjectileWeaponItem {
    public static final int DEFAULT_RANGE = 8;
    /** Ticks of drawing before the crossbow loads on release. */
    private static final int CHARGE_DURATION = 25;

    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Predicate<ItemStack> getSupportedHeldProjectiles() {
        return ARROW_OR_FIREWORK;
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return ARROW_ONLY;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // The draw time is fixed at 25 ticks here, so Quick Charge has no effect, unlike vanilla,
        // where that enchantment shortens the charge.
        return CHARGE_DURATION + 3;
    }

    /** Loaded, it fires; else it starts drawing when the user has ammunition. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isCharged(stack)) {
            performShooting(level, player, hand, stack, 3.15F, 1.0F);
            return InteractionResultHolder.consume(stack);
        }
        if (player.getProjectile(stack).isEmpty()) return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    /** Released after a full draw, it loads one piece of the user's ammunition. */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (getUseDuration(stack, entity) - timeLeft < CHARGE_DURATION || isCharged(stack)) return;
        ItemStack ammo = entity.getProjectile(stack);
        if (ammo.isEmpty()) return;
        ItemStack loaded = entity instanceof Player p && p.getAbilities().instabuild ? ammo.copyWithCount(1) : ammo.split(1);
        // Only one projectile is loaded even with Multishot, and no loading sound plays, unlike
        // vanilla, which loads extra copies for that enchantment and plays the load sound.
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(List.of(loaded)));
    }

    public static boolean isCharged(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY).isEmpty();
    }

    /** Fires what is loaded along the shooter's view; only arrow items make a projectile on this host. */
    public void performShooting(Level level, LivingEntity shooter, InteractionHand hand, ItemStack weapon, float velocity, float inaccuracy) {
        ChargedProjectiles loaded = weapon.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        if (loaded == null || loaded.isEmpty() || level.isClientSide) return;
        for (ItemStack ammo : loaded.getItems()) {
            if (!(ammo.getItem() instanceof ArrowItem arrowItem)) continue;
            AbstractArrow arrow = arrowItem.createArrow(level, ammo, shooter, weapon);
            arrow.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot(), 0.0F, velocity, inaccuracy);
            level.addFreshEntity(arrow);
        }
        weapon.hurtAndBreak(1, shooter, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
}
