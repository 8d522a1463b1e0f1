package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.registries.DataPackRegistriesHooks;
import standin.Launcher;

/**
 * The world the world-gen tests share: the booted mod, the vanilla biome tags the host would load
 * from the game's own data, and the mod's shipped world-gen data read into the data registries.
 */
final class WorldgenTestSupport {
    private static Launcher.World world;

    static synchronized Launcher.World boot() {
        if (world != null) return world;
        // Vanilla's dimension tags, as the game's data defines them for these biomes.
        BiomeTags.IS_OVERWORLD.hostSetValues(Set.of(id("minecraft:plains"), id("minecraft:river")));
        BiomeTags.IS_NETHER.hostSetValues(Set.of(id("minecraft:nether_wastes"), id("minecraft:crimson_forest")));
        BiomeTags.IS_END.hostSetValues(Set.of(id("minecraft:the_end")));
        BiomeTags.IS_RIVER.hostSetValues(Set.of(id("minecraft:river")));
        Launcher.World w = Launcher.boot(false);
        try {
            w.server().getStructureManager();
        } catch (IllegalStateException noManager) {
            w.server().setStructureManager(new StructureTemplateManager());
        }
        List<String> errors = RegistryDataLoader.hostLoad(DataPackRegistriesHooks.getDataPackRegistries());
        assertEquals(List.of(), errors, "the shipped world-gen data must load");
        world = w;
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
