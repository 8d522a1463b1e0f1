// Stand-in for Minecraft's BuiltInRegistries: only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> BY_KEY = new ConcurrentHashMap<>();

    public static final DefaultedRegistry<Block> BLOCK = add(new DefaultedMappedRegistry<>("minecraft:air", Registries.BLOCK));
    public static final DefaultedRegistry<Item> ITEM = add(new DefaultedMappedRegistry<>("minecraft:air", Registries.ITEM));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = add(new DefaultedMappedRegistry<>("minecraft:pig", Registries.ENTITY_TYPE));
    public static final DefaultedRegistry<Fluid> FLUID = add(new DefaultedMappedRegistry<>("minecraft:empty", Registries.FLUID));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(new MappedRegistry<>(Registries.PARTICLE_TYPE));
    public static final Registry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU));
    public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));
    public static final Registry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
    public static final Registry<Feature<?>> FEATURE = add(new MappedRegistry<>(Registries.FEATURE));
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = add(new MappedRegistry<>(Registries.STRUCTURE_TYPE));
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = add(new MappedRegistry<>(Registries.STRUCTURE_PIECE));
    public static final Registry<PlacementModifierType<?>> PLACEMENT_MODIFIER_TYPE = add(new MappedRegistry<>(Registries.PLACEMENT_MODIFIER_TYPE));

    static {
        // Vanilla's effects are registered from the start, as the game's bootstrap does.
        try {
            Class.forName("net.minecraft.world.effect.MobEffects", true, BuiltInRegistries.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <R extends Registry<?>> R add(R registry) {
        BY_KEY.put(registry.key().location(), registry);
        return registry;
    }

    /**
     * Host-internal: the live registry behind a registry key. Built-in ones are the fields above; any other key
     * (data registries such as worldgen/biome, or NeoForge's own) gets a plain MappedRegistry on first use.
     */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        // An unknown key gets a new empty MappedRegistry here, so this lookup never yields null,
        // while in the game a lookup by key finds nothing for a registry that was never created.
        return (Registry<T>) BY_KEY.computeIfAbsent(key.location(), id -> new MappedRegistry<>((ResourceKey<Registry<T>>) key));
    }

    /** Host-internal: as {@link #byKey}, for a key whose element type is a wildcard. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Registry<?> byRawKey(ResourceKey<?> key) { return byKey((ResourceKey) key); }

    /**
     * Host-internal: makes a registry built elsewhere (e.g. NeoForge's RegistryBuilder) the live one for its key.
     * Fails if a different registry for that key already holds entries.
     */
    public static synchronized <R extends Registry<?>> R addHostRegistry(R registry) {
        Registry<?> existing = BY_KEY.get(registry.key().location());
        if (existing != null && existing != registry && existing.size() > 0)
            throw new IllegalStateException("Registry " + registry.key().location() + " already exists with " + existing.size() + " entries");
        return add(registry);
    }

    /** Host-internal: every live registry. */
    public static List<Registry<?>> hostAllRegistries() { return new ArrayList<>(BY_KEY.values()); }
}
