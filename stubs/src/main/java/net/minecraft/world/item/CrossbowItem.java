// Stand-in for Minecraft's CrossbowItem: only what the mod calls.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public class CrossbowItem extends ProjectileWeaponItem {
    public static final int DEFAULT_RANGE = 8;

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
        return 25;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }

    @Override
    public int getDefaultProjectileRange() {
        return DEFAULT_RANGE;
    }
}
