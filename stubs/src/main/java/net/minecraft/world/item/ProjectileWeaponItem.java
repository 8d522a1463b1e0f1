// Stand-in for Minecraft's ProjectileWeaponItem: only what the mod calls.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public abstract class ProjectileWeaponItem extends Item {
    private static final TagKey<Item> ARROWS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("arrows"));
    public static final Predicate<ItemStack> ARROW_ONLY = stack -> stack.is(ARROWS);
    public static final Predicate<ItemStack> ARROW_OR_FIREWORK = ARROW_ONLY.or(stack -> stack.is(Items.FIREWORK_ROCKET));

    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    public Predicate<ItemStack> getSupportedHeldProjectiles() {
        return getAllSupportedProjectiles();
    }

    public abstract Predicate<ItemStack> getAllSupportedProjectiles();

    public static ItemStack getHeldProjectile(LivingEntity entity, Predicate<ItemStack> predicate) {
        if (predicate.test(entity.getItemInHand(InteractionHand.OFF_HAND))) return entity.getItemInHand(InteractionHand.OFF_HAND);
        if (predicate.test(entity.getItemInHand(InteractionHand.MAIN_HAND))) return entity.getItemInHand(InteractionHand.MAIN_HAND);
        return ItemStack.EMPTY;
    }
}
