// Stand-in for Minecraft's Tiers: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    WOOD("incorrect_for_wooden_tool", 59, 2.0F, 0.0F, 15),
    STONE("incorrect_for_stone_tool", 131, 4.0F, 1.0F, 5),
    IRON("incorrect_for_iron_tool", 250, 6.0F, 2.0F, 14),
    DIAMOND("incorrect_for_diamond_tool", 1561, 8.0F, 3.0F, 10),
    GOLD("incorrect_for_gold_tool", 32, 12.0F, 0.0F, 22),
    NETHERITE("incorrect_for_netherite_tool", 2031, 9.0F, 4.0F, 15);

    private final TagKey<Block> incorrectBlocksForDrops;
    private final int uses;
    /**
     * Speed and enchantment value are stored, but unlike the game's tiers nothing here returns
     * them, and no repair ingredient exists.
     */
    private final float speed;
    private final float damage;
    private final int enchantmentValue;

    Tiers(String incorrect, int uses, float speed, float damage, int enchantmentValue) {
        this.incorrectBlocksForDrops = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(incorrect));
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public float getAttackDamageBonus() {
        return damage;
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        return incorrectBlocksForDrops;
    }
}
