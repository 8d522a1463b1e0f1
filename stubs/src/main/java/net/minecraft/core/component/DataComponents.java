// Stand-in for Minecraft's DataComponents: only what the mod calls.
package net.minecraft.core.component;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class DataComponents {
    private static final Map<String, DataComponentType<?>> BY_ID = new LinkedHashMap<>();
    private static final Map<DataComponentType<?>, String> IDS = new IdentityHashMap<>();

    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
    public static final DataComponentType<Integer> DAMAGE = register("damage");
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");
    public static final DataComponentType<Component> ITEM_NAME = register("item_name");
    public static final DataComponentType<Rarity> RARITY = register("rarity");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers");
    public static final DataComponentType<Integer> REPAIR_COST = register("repair_cost");
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override");
    public static final DataComponentType<FoodProperties> FOOD = register("food");
    public static final DataComponentType<CustomData> ENTITY_DATA = register("entity_data");
    public static final DataComponentType<CustomData> BUCKET_ENTITY_DATA = register("bucket_entity_data");
    public static final DataComponentType<CustomData> BLOCK_ENTITY_DATA = register("block_entity_data");
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = register("charged_projectiles");

    private static <T> DataComponentType<T> register(String name) {
        // Types built here carry no codec, while the game's builder attaches persistent and
        // network codecs to the components registered this way.
        DataComponentType<T> type = DataComponentType.<T>builder().build();
        String id = "minecraft:" + name;
        BY_ID.put(id, type);
        IDS.put(type, id);
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.parse(id), type);
        return type;
    }

    /** The id a component type was made under, or null for one made elsewhere. */
    @Nullable
    public static String idOf(DataComponentType<?> type) {
        String id = IDS.get(type);
        if (id != null) return id;
        ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
        return key != null ? key.toString() : null;
    }

    @Nullable
    public static DataComponentType<?> byId(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
