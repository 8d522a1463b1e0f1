// Stand-in for Minecraft's StructureTemplateManager: templates by id, read once from data/<ns>/structure/<path>.nbt on the classpath.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new HashMap<>();
    private final HolderGetter<Block> blockLookup;

    public StructureTemplateManager(HolderGetter<Block> blockLookup) { this.blockLookup = blockLookup; }
    public StructureTemplateManager() { this(BuiltInRegistries.BLOCK.asLookup()); }

    public StructureTemplate getOrCreate(ResourceLocation id) {
        Optional<StructureTemplate> t = get(id);
        if (t.isPresent()) return t.get();
        StructureTemplate fresh = new StructureTemplate();
        structureRepository.put(id, Optional.of(fresh));
        return fresh;
    }
    public Optional<StructureTemplate> get(ResourceLocation id) { return structureRepository.computeIfAbsent(id, this::tryLoad); }
    /**
     * The tag is loaded as given, without Minecraft's data-version upgrade.
     */
    public StructureTemplate readStructure(CompoundTag tag) {
        StructureTemplate t = new StructureTemplate();
        t.load(blockLookup, tag);
        return t;
    }

    private Optional<StructureTemplate> tryLoad(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = StructureTemplateManager.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            try (DataInputStream data = new DataInputStream(new GZIPInputStream(in))) {
                return Optional.of(readStructure(NbtIo.read(data)));
            }
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
