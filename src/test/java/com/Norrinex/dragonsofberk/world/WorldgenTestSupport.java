package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import standin.Launcher;

/** The world the world-gen tests share: the booted mod, whose start loaded the shipped world-gen data. */
final class WorldgenTestSupport {

    static Launcher.World boot() {
        Launcher.World w = Launcher.boot(false);
        assertEquals(List.of(), w.bootErrors(), "the shipped world-gen data must load");
        return w;
    }

    /** The biome with this id, registered (with empty spawns and features) on first use. */
    static Holder<Biome> biome(String id) {
        Registry<Biome> biomes = BuiltInRegistries.byKey(Registries.BIOME);
        return biomes.getHolder(id(id)).map(h -> (Holder<Biome>) h)
            .orElseGet(() -> Registry.registerForHolder(biomes, id(id), new Biome.BiomeBuilder().build()));
    }

    /** A loaded entry of a data registry, by id. */
    static <T> T entry(ResourceKey<? extends Registry<T>> registry, String id) {
        T value = BuiltInRegistries.byKey(registry).get(id(id));
        if (value == null) throw new AssertionError("No " + registry.location() + " entry " + id);
        return value;
    }

    static ResourceLocation id(String id) {
        return ResourceLocation.parse(id);
    }

    private WorldgenTestSupport() {
    }
}
