// Stand-in for Minecraft's ItemTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> LOGS = create("logs");
    public static final TagKey<Item> PLANKS = create("planks");
    public static final TagKey<Item> WOOL = create("wool");
    public static final TagKey<Item> FISHES = create("fishes");
    public static final TagKey<Item> MEAT = create("meat");
    public static final TagKey<Item> SAPLINGS = create("saplings");
    public static final TagKey<Item> FLOWERS = create("flowers");
    public static final TagKey<Item> ARROWS = create("arrows");
    public static final TagKey<Item> SWORDS = create("swords");
    public static final TagKey<Item> AXES = create("axes");
    public static final TagKey<Item> PICKAXES = create("pickaxes");
    public static final TagKey<Item> SHOVELS = create("shovels");
    public static final TagKey<Item> HOES = create("hoes");
    public static final TagKey<Item> HEAD_ARMOR = create("head_armor");
    public static final TagKey<Item> CHEST_ARMOR = create("chest_armor");
    public static final TagKey<Item> LEG_ARMOR = create("leg_armor");
    public static final TagKey<Item> FOOT_ARMOR = create("foot_armor");
    public static final TagKey<Item> SHEEP_FOOD = create("sheep_food");
    public static final TagKey<Item> PIG_FOOD = create("pig_food");
    public static final TagKey<Item> COW_FOOD = create("cow_food");
    public static final TagKey<Item> CHICKEN_FOOD = create("chicken_food");
    public static final TagKey<Item> HORSE_FOOD = create("horse_food");
    public static final TagKey<Item> WOLF_FOOD = create("wolf_food");
    public static final TagKey<Item> CAT_FOOD = create("cat_food");
    public static final TagKey<Item> GOAT_FOOD = create("goat_food");
    public static final TagKey<Item> RABBIT_FOOD = create("rabbit_food");
    public static final TagKey<Item> FOX_FOOD = create("fox_food");
    public static final TagKey<Item> PARROT_FOOD = create("parrot_food");
    public static final TagKey<Item> LLAMA_FOOD = create("llama_food");
    public static final TagKey<Item> ENCHANTABLE_WEAPON = create("enchantable/weapon");
    public static final TagKey<Item> ENCHANTABLE_ARMOR = create("enchantable/armor");
    public static final TagKey<Item> DYEABLE = create("dyeable");
    public static final TagKey<Item> SMALL_FLOWERS = create("small_flowers");
    public static final TagKey<Item> COALS = create("coals");
    public static final TagKey<Item> STONE_TOOL_MATERIALS = create("stone_tool_materials");

    private ItemTags() {}

    private static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}
