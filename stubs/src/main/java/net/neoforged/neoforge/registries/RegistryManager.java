// Stand-in for NeoForge's RegistryManager: finds registries by key and orders the RegisterEvents.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public final class RegistryManager {
    /** Registries that some DeferredRegister fills, so their RegisterEvent fires even if nothing else made them live. */
    private static final Set<ResourceKey<? extends Registry<?>>> USED = new LinkedHashSet<>();

    static synchronized void markUsed(ResourceKey<? extends Registry<?>> key) {
        USED.add(key);
    }

    /** The live registry with that key. */
    public static Registry<?> lookup(ResourceKey<?> registryKey) {
        return BuiltInRegistries.byRawKey(registryKey);
    }

    /**
     * Registries in the order their RegisterEvents fire: what others are built from comes first
     * (sounds, effects and attributes, then blocks before items and block entities, entity types
     * before the spawn eggs that name them), then every other live registry.
     */
    public static synchronized List<ResourceKey<? extends Registry<?>>> registrationOrder() {
        NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.key(); // makes NeoForge's own registries live
        Set<ResourceKey<? extends Registry<?>>> order = new LinkedHashSet<>(List.of(
                Registries.SOUND_EVENT, Registries.MOB_EFFECT, Registries.ATTRIBUTE, Registries.BLOCK,
                Registries.ENTITY_TYPE, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.PARTICLE_TYPE,
                Registries.MENU, Registries.CREATIVE_MODE_TAB, Registries.FEATURE, Registries.STRUCTURE_TYPE,
                Registries.STRUCTURE_PIECE, Registries.PLACEMENT_MODIFIER_TYPE));
        order.addAll(USED);
        for (Registry<?> registry : BuiltInRegistries.hostAllRegistries()) {
            order.add(registry.key());
        }
        return new ArrayList<>(order);
    }
}
