/*
 * Registers every item this class owns into a single deferred item register: spawn eggs, dragon
 * eggs, materials, eel food and bucket, utility items, and two matching sets of tools and weapons.
 * Each field is a handle whose item is built later, when NeoForge fills the item registry and runs
 * the supplier given at registration; callers use get() on it after that. The helpers egg, sword
 * and axe build repeated item shapes from a few arguments. The gronckle iron and belzium sets use
 * the same damage and speed numbers and differ only in their tier.
 */
package com.Norrinex.dragonsofberk.registry;

import com.Norrinex.dragonsofberk.items.DragonEggItem;
import com.Norrinex.dragonsofberk.items.DragonEggSeparateVariantItem;
import com.Norrinex.dragonsofberk.items.DragonRootItem;
import com.Norrinex.dragonsofberk.items.LovePotionItem;
import com.Norrinex.dragonsofberk.items.ScaleCompassItem;
import com.Norrinex.dragonsofberk.items.SleepDartItem;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import java.util.function.Supplier;

/**
 * Items in the "dragonsofberk" namespace, each id the lower-case field name. Block items are added
 * to ITEMS by ModBlocks.
 */
public class ModItems {
    /**
     * Declared above the item fields because static fields initialize in textual order, and each
     * field below calls into this register as the class loads. Nothing is constructed until the
     * register's suppliers are run during item registration.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("dragonsofberk");

    // Spawn eggs
    public static final DeferredItem<DeferredSpawnEggItem> SPEED_STINGER_SPAWN_EGG = ITEMS.register("speed_stinger_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.SPEED_STINGER, 0x4a5d23, 0xc9a227, new Item.Properties()));
    /**
     * Each spawn egg gets the entity type's deferred holder, not the resolved type, so the type is
     * only looked up when the egg needs it. The two ints are the egg's base and spot colours as
     * 0xRRGGBB.
     */
    public static final DeferredItem<DeferredSpawnEggItem> SPEED_STINGER_LEADER_SPAWN_EGG = ITEMS.register("speed_stinger_leader_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.SPEED_STINGER_LEADER, 0x2f3b16, 0xe0b830, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> STINGER_SPAWN_EGG = ITEMS.register("stinger_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.STINGER, 0x8a6d3b, 0x3d2b1f, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> TERRIBLE_TERROR_SPAWN_EGG = ITEMS.register("terrible_terror_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.TERRIBLE_TERROR, 0x3c8d2f, 0xd4c14a, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> NIGHT_FURY_SPAWN_EGG = ITEMS.register("night_fury_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.NIGHT_FURY, 0x1a1a1a, 0x3b3f5c, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> LIGHT_FURY_SPAWN_EGG = ITEMS.register("light_fury_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.LIGHT_FURY, 0xe8e8e8, 0xa6c8e0, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> NIGHT_LIGHT_SPAWN_EGG = ITEMS.register("night_light_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.NIGHT_LIGHT, 0x4a4a5a, 0xd8d8e8, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> TRIPLE_STRYKE_SPAWN_EGG = ITEMS.register("triple_stryke_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.TRIPLE_STRYKE, 0x2b2b2b, 0xb02020, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> SKRILL_SPAWN_EGG = ITEMS.register("skrill_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.SKRILL, 0x5a2d82, 0xe0e0ff, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> STORMCUTTER_SPAWN_EGG = ITEMS.register("stormcutter_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.STORMCUTTER, 0xb8581e, 0x2a2a2a, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> FLIGHTMARE_SPAWN_EGG = ITEMS.register("flightmare_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.FLIGHTMARE, 0x3fa8a0, 0xb0fff0, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> DEATHGRIPPER_SPAWN_EGG = ITEMS.register("deathgripper_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.DEATHGRIPPER, 0xc08a2a, 0x6a2a8a, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> DEADLY_NADDER_SPAWN_EGG = ITEMS.register("deadly_nadder_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.DEADLY_NADDER, 0x2a6ab0, 0xe0c040, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> GRONCKLE_SPAWN_EGG = ITEMS.register("gronckle_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.GRONCKLE, 0x7a6a4a, 0xb09a6a, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> MONSTROUS_NIGHTMARE_SPAWN_EGG = ITEMS.register("monstrous_nightmare_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.MONSTROUS_NIGHTMARE, 0xa02010, 0x302010, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> ZIPPLEBACK_SPAWN_EGG = ITEMS.register("zippleback_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.ZIPPLEBACK, 0x3a7a3a, 0xd0b040, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> EEL_SPAWN_EGG = ITEMS.register("eel_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.EEL, 0x3a4a2a, 0x8a9a4a, new Item.Properties()));

    // Dragon eggs: the ones with an egg entity place it; the others are plain items
    public static final DeferredItem<DragonEggItem> NIGHT_FURY_EGG = egg("night_fury_egg", ModEntities.NIGHT_FURY_EGG);
    /**
     * Each of these five goes through egg(), which pairs the item with its own egg entity type
     * from ModEntities. The simple eggs further down have no such pairing.
     */
    public static final DeferredItem<DragonEggItem> NIGHT_LIGHT_EGG = egg("night_light_egg", ModEntities.NIGHT_LIGHT_EGG);
    public static final DeferredItem<DragonEggItem> STORMCUTTER_EGG = egg("stormcutter_egg", ModEntities.STORMCUTTER_EGG);
    public static final DeferredItem<DragonEggItem> FLIGHTMARE_EGG = egg("flightmare_egg", ModEntities.FLIGHTMARE_EGG);
    public static final DeferredItem<DragonEggItem> DEATHGRIPPER_EGG = egg("deathgripper_egg", ModEntities.DEATHGRIPPER_EGG);
    /**
     * A plain item with no placing behaviour of its own. Like the entity-backed eggs, it stacks to
     * one.
     */
    public static final DeferredItem<Item> SPEED_STINGER_EGG = ITEMS.registerSimpleItem("speed_stinger_egg", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> SPEED_STINGER_EGG_FLOUTSCOOUT = ITEMS.registerSimpleItem("speed_stinger_egg_floutscoout", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> SPEED_STINGER_EGG_ICE_BREAKER = ITEMS.registerSimpleItem("speed_stinger_egg_ice_breaker", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> SPEED_STINGER_EGG_SWEET_STING = ITEMS.registerSimpleItem("speed_stinger_egg_sweet_sting", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> TERRIBLE_TERROR_EGG = ITEMS.registerSimpleItem("terrible_terror_egg", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> LIGHT_FURY_EGG = ITEMS.registerSimpleItem("light_fury_egg", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> TRIPLE_STRYKE_EGG = ITEMS.registerSimpleItem("triple_stryke_egg", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> SKRILL_EGG = ITEMS.registerSimpleItem("skrill_egg", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> NADDER_EGG = ITEMS.registerSimpleItem("nadder_egg", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> GRONCKLE_EGG = ITEMS.registerSimpleItem("gronckle_egg", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> MONSTROUS_NIGHTMARE_EGG = ITEMS.registerSimpleItem("monstrous_nightmare_egg", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> ZIPPLEBACK_EGG = ITEMS.registerSimpleItem("zippleback_egg", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> STINGER_EGG = ITEMS.registerSimpleItem("stinger_egg", new Item.Properties().stacksTo(1));

    // Materials
    public static final DeferredItem<Item> RAW_GRONCKLE_IRON = ITEMS.registerSimpleItem("raw_gronckle_iron");
    /**
     * The one-argument registerSimpleItem uses default Item.Properties, so these materials stack
     * to the usual 64.
     */
    public static final DeferredItem<Item> GRONCKLE_IRON = ITEMS.registerSimpleItem("gronckle_iron");
    public static final DeferredItem<Item> BELZIUM = ITEMS.registerSimpleItem("belzium");
    public static final DeferredItem<Item> BELZIUM_SMITHING_TEMPLATE = ITEMS.registerSimpleItem("belzium_smithing_template");
    public static final DeferredItem<Item> DEATHGRIPPER_VENOM = ITEMS.registerSimpleItem("deathgripper_venom");
    /**
     * An ItemNameBlockItem places the bush block but keeps this item's own name. The block is read
     * with get() inside the supplier, not in the field initializer, so it is resolved only when
     * items are registered, after the block registry has been filled.
     */
    public static final DeferredItem<ItemNameBlockItem> DRAGON_NIP = ITEMS.register("dragon_nip",
            () -> new ItemNameBlockItem(ModBlocks.DRAGON_NIP_BUSH.get(), new Item.Properties()));
    public static final DeferredItem<DragonRootItem> DRAGON_ROOT = ITEMS.register("dragon_root",
            () -> new DragonRootItem(new Item.Properties()));
    public static final DeferredItem<Item> FESTIVE_CANDY = ITEMS.registerSimpleItem("festive_candy");
    public static final DeferredItem<SleepDartItem> SLEEP_DART = ITEMS.register("sleep_dart",
            () -> new SleepDartItem(new Item.Properties()));

    // Eel
    public static final DeferredItem<Item> RAW_EEL = ITEMS.registerSimpleItem("raw_eel",
            new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1f).build()));
    /**
     * With the saturation modifier, saturation comes to nutrition × modifier × 2. Cooked eel gives
     * 6 × 0.6 × 2 = 7.2, against 2 × 0.1 × 2 = 0.4 for raw eel.
     */
    public static final DeferredItem<Item> COOKED_EEL = ITEMS.registerSimpleItem("cooked_eel",
            new Item.Properties().food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6f).build()));
    /**
     * ModEntities.EEL.get() runs only when this supplier runs, so the entity type must be
     * registered by then. Emptying the bucket releases an eel into water, with the fish-bucket
     * sound.
     */
    public static final DeferredItem<MobBucketItem> EEL_BUCKET = ITEMS.register("eel_bucket",
            () -> new MobBucketItem(ModEntities.EEL.get(), Fluids.WATER, SoundEvents.BUCKET_EMPTY_FISH,
                    new Item.Properties().stacksTo(1)));

    // Utilities
    public static final DeferredItem<com.Norrinex.dragonsofberk.items.DragonStaffItem> DRAGON_STAFF = ITEMS.register("dragon_staff",
            () -> new com.Norrinex.dragonsofberk.items.DragonStaffItem(new Item.Properties().stacksTo(1)));
    /**
     * Registered as a plain Item, so any drinking or effect behaviour is not set here.
     */
    public static final DeferredItem<Item> GRONCKLE_IRON_BREW = ITEMS.registerSimpleItem("gronckle_iron_brew", new Item.Properties().stacksTo(1));
    /**
     * RARE rarity colours the item's name in tooltips.
     */
    public static final DeferredItem<LovePotionItem> LOVE_POTION = ITEMS.register("love_potion",
            () -> new LovePotionItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));
    public static final DeferredItem<ScaleCompassItem> SCALE_COMPASS = ITEMS.register("scale_compass",
            () -> new ScaleCompassItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<com.Norrinex.dragonsofberk.items.BookOfDragonsItem> BOOK_OF_DRAGONS = ITEMS.register("book_of_dragons",
            () -> new com.Norrinex.dragonsofberk.items.BookOfDragonsItem(new Item.Properties().stacksTo(1)));

    // Gronckle Iron tools and weapons
    public static final DeferredItem<SwordItem> GRONCKLE_IRON_SWORD = sword("gronckle_iron_sword", ModToolTiers.GRONCKLE_IRON, 3, -2.4f);
    /**
     * The pickaxe is registered inline, without a helper. Its attributes add 1.0 attack damage
     * plus the tier's bonus to the base of 1. A speed of −2.8 gives 4.0 − 2.8 = 1.2 swings per
     * second.
     */
    public static final DeferredItem<PickaxeItem> GRONCKLE_IRON_PICKAXE = ITEMS.register("gronckle_iron_pickaxe", () -> new PickaxeItem(ModToolTiers.GRONCKLE_IRON,
            new Item.Properties().attributes(PickaxeItem.createAttributes(ModToolTiers.GRONCKLE_IRON, 1.0f, -2.8f))));
    /**
     * Axe speed: 4.0 − 3.0 gives one swing per second.
     */
    public static final DeferredItem<AxeItem> GRONCKLE_IRON_AXE = axe("gronckle_iron_axe", ModToolTiers.GRONCKLE_IRON, 5.0f, -3.0f);
    /**
     * The dagger trades damage for speed: a bonus of 1 plus the tier's bonus, and 4.0 − 1.6 = 2.4
     * swings per second, the fastest item here.
     */
    public static final DeferredItem<SwordItem> GRONCKLE_IRON_DAGGER = sword("gronckle_iron_dagger", ModToolTiers.GRONCKLE_IRON, 1, -1.6f);
    /**
     * The mace hits harder than the sword (bonus 5) but swings at 4.0 − 3.2 = 0.8 per second.
     */
    public static final DeferredItem<SwordItem> GRONCKLE_IRON_MACE = sword("gronckle_iron_mace", ModToolTiers.GRONCKLE_IRON, 5, -3.2f);
    /**
     * The hammer is the slowest sword-based weapon: bonus 6, at 4.0 − 3.4 = 0.6 swings per second.
     */
    public static final DeferredItem<SwordItem> GRONCKLE_IRON_HAMMER = sword("gronckle_iron_hammer", ModToolTiers.GRONCKLE_IRON, 6, -3.4f);
    /**
     * Built on AxeItem, so it also strips logs like an axe. It has the largest damage bonus here
     * (7.0), at 0.8 swings per second.
     */
    public static final DeferredItem<AxeItem> GRONCKLE_IRON_DOUBLEAXE = axe("gronckle_iron_doubleaxe", ModToolTiers.GRONCKLE_IRON, 7.0f, -3.2f);

    // Belzium tools and weapons
    public static final DeferredItem<SwordItem> BELZIUM_SWORD = sword("belzium_sword", ModToolTiers.BELZIUM, 3, -2.4f);
    /**
     * These belzium entries repeat the gronckle iron numbers exactly, so any difference in use
     * comes from ModToolTiers.BELZIUM alone.
     */
    public static final DeferredItem<PickaxeItem> BELZIUM_PICKAXE = ITEMS.register("belzium_pickaxe", () -> new PickaxeItem(ModToolTiers.BELZIUM,
            new Item.Properties().attributes(PickaxeItem.createAttributes(ModToolTiers.BELZIUM, 1.0f, -2.8f))));
    public static final DeferredItem<AxeItem> BELZIUM_AXE = axe("belzium_axe", ModToolTiers.BELZIUM, 5.0f, -3.0f);
    public static final DeferredItem<SwordItem> BELZIUM_DAGGER = sword("belzium_dagger", ModToolTiers.BELZIUM, 1, -1.6f);
    public static final DeferredItem<SwordItem> BELZIUM_MACE = sword("belzium_mace", ModToolTiers.BELZIUM, 5, -3.2f);
    public static final DeferredItem<SwordItem> BELZIUM_HAMMER = sword("belzium_hammer", ModToolTiers.BELZIUM, 6, -3.4f);
    public static final DeferredItem<AxeItem> BELZIUM_DOUBLEAXE = axe("belzium_doubleaxe", ModToolTiers.BELZIUM, 7.0f, -3.2f);

    /**
     * The class only holds static handles and is never instantiated.
     */
    private ModItems() {
    }

    /**
     * The declared item type is DragonEggItem, but the object built is a
     * DragonEggSeparateVariantItem, which the language allows only if it is a subtype. The entity
     * type stays a supplier, read whenever the item needs it. Every egg made here passes the same
     * constant 0 as the last argument.
     */
    private static DeferredItem<DragonEggItem> egg(String name, Supplier<? extends EntityType<? extends LivingEntity>> eggType) {
        return ITEMS.register(name, () -> new DragonEggSeparateVariantItem(new Item.Properties().stacksTo(1), eggType, 0));
    }

    /**
     * The int damage is added to the tier's own bonus, and speed is added to the player's base of
     * 4.0. For example, the sword's 3 and −2.4 give 1 + 3 + tier bonus damage at 1.6 swings per
     * second.
     */
    private static DeferredItem<SwordItem> sword(String name, Tier tier, int damage, float speed) {
        return ITEMS.register(name, () -> new SwordItem(tier,
                new Item.Properties().attributes(SwordItem.createAttributes(tier, damage, speed))));
    }

    /**
     * Same shape as sword(), except that axe damage is a float because AxeItem.createAttributes
     * takes floats.
     */
    private static DeferredItem<AxeItem> axe(String name, Tier tier, float damage, float speed) {
        return ITEMS.register(name, () -> new AxeItem(tier,
                new Item.Properties().attributes(AxeItem.createAttributes(tier, damage, speed))));
    }
}
