package com.Norrinex.dragonsofberk.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Tag keys in the "dragonsofberk" namespace. Their contents live under data/dragonsofberk/tags/.
 */
public final class ModTags {

    private static ResourceLocation id(String name) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", name);
    }

    public static final class Items {
        /** Main-hand items that make belzium ore drop (TaggedOreBlock). */
        public static final TagKey<Item> TOOLS_FOR_BELZIUM_ORE = tag("tools_for_belzium_ore");
        /** Main-hand items that make gronckle iron ore drop (TaggedOreBlock). */
        public static final TagKey<Item> TOOLS_FOR_GRONCKLE_IRON_ORE = tag("tools_for_gronckle_iron_ore");

        public static final TagKey<Item> STORMCUTTER_TAME_FOOD = tag("stormcutter_tame_food");
        public static final TagKey<Item> STORMCUTTER_BREED_FOOD = tag("stormcutter_breed_food");
        public static final TagKey<Item> DEATHGRIPPER_TAME_FOOD = tag("deathgripper_tame_food");
        public static final TagKey<Item> DEATHGRIPPER_BREED_FOOD = tag("deathgripper_breed_food");
        public static final TagKey<Item> FLIGHTMARE_TAME_FOOD = tag("flightmare_tame_food");
        public static final TagKey<Item> FLIGHTMARE_BREED_FOOD = tag("flightmare_breed_food");

        private static TagKey<Item> tag(String name) {
            return TagKey.create(Registries.ITEM, id(name));
        }

        /** A species' own food tag, "<species id>_<use>", as stormcutter_tame_food above. */
        public static TagKey<Item> ofSpecies(EntityType<?> species, String use) {
            return tag(BuiltInRegistries.ENTITY_TYPE.getKey(species).getPath() + "_" + use);
        }

        private Items() {
        }
    }

    public static final class Blocks {
        /** Blocks that need a gronckle iron tool. */
        public static final TagKey<Block> NEEDS_GRONCKLE_IRON_TOOL = tag("needs_gronckle_iron_tool");
        /** Blocks that need a belzium tool. */
        public static final TagKey<Block> NEEDS_BELZIUM_TOOL = tag("needs_belzium_tool");
        /** Blocks the gronckle iron tier's tools never drop (ModToolTiers). */
        public static final TagKey<Block> INCORRECT_FOR_GRONCKLE_IRON_TOOL = tag("incorrect_for_gronckle_iron_tool");
        /** Blocks the belzium tier's tools never drop (ModToolTiers). */
        public static final TagKey<Block> INCORRECT_FOR_BELZIUM_TOOL = tag("incorrect_for_belzium_tool");

        private static TagKey<Block> tag(String name) {
            return TagKey.create(Registries.BLOCK, id(name));
        }

        private Blocks() {
        }
    }

    public static final class Biomes {
        public static final TagKey<Biome> BELZIUM_GENERATES_IN = tag("belzium_generates_in");
        public static final TagKey<Biome> GRONCKLE_IRON_GENERATES_IN = tag("gronckle_iron_generates_in");

        private static TagKey<Biome> tag(String name) {
            return TagKey.create(Registries.BIOME, id(name));
        }

        private Biomes() {
        }
    }

    public static final class EntityTypes {
        /** Types a sleep dart still damages but never puts to sleep. */
        public static final TagKey<EntityType<?>> SLEEP_DART_IMMUNE = tag("sleep_dart_immune");

        private static TagKey<EntityType<?>> tag(String name) {
            return TagKey.create(Registries.ENTITY_TYPE, id(name));
        }

        private EntityTypes() {
        }
    }

    private ModTags() {
    }
}
