// Stand-in for Minecraft's StructureTemplate: a palette of blocks (and block entity data) read from structure NBT,
// placed with mirror, rotation and processors.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<CompoundTag> entities = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;
    private String author = "?";

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
        @Override public String toString() { return pos + " " + state + (nbt == null ? "" : " " + nbt); }
    }

    public Vec3i getSize() { return size; }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings s, BlockPos pos) { return transform(pos, s.getMirror(), s.getRotation(), s.getRotationPivot()); }
    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        boolean mirrored = true;
        switch (mirror) {
            case LEFT_RIGHT -> z = -z;
            case FRONT_BACK -> x = -x;
            default -> mirrored = false;
        }
        int px = pivot.getX(), pz = pivot.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            default -> mirrored ? new BlockPos(x, y, z) : pos;
        };
    }
    public BoundingBox getBoundingBox(StructurePlaceSettings s, BlockPos pos) {
        BlockPos a = transform(BlockPos.ZERO, s.getMirror(), s.getRotation(), s.getRotationPivot());
        // Each size is clamped at 0, so an empty template gives a one-block box; Minecraft
        // subtracts 1 without clamping.
        BlockPos b = transform(new BlockPos(Math.max(size.getX() - 1, 0), Math.max(size.getY() - 1, 0), Math.max(size.getZ() - 1, 0)),
                s.getMirror(), s.getRotation(), s.getRotationPivot());
        return BoundingBox.fromCorners(a, b).move(pos.getX(), pos.getY(), pos.getZ());
    }

    /** Runs each block through the processors, then sets it (mirrored and rotated) and loads its block entity data. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        settings.setRotationPivot(pivot);
        BoundingBox limit = settings.getBoundingBox();
        boolean placed = false;
        for (StructureBlockInfo info : blocks) {
            BlockPos world = calculateRelativePosition(settings, info.pos()).offset(pos);
            StructureBlockInfo cur = new StructureBlockInfo(world, info.state(), info.nbt());
            for (StructureProcessor p : settings.getProcessors()) {
                cur = p.processBlock(level, pos, pivot, info, cur, settings);
                if (cur == null) break;
            }
            if (cur == null) continue;
            if (limit != null && !limit.isInside(cur.pos())) continue;
            // Fluids and waterlogging are not handled here, unlike Minecraft, which adjusts them
            // during placement according to the liquid settings.
            BlockState state = cur.state().mirror(settings.getMirror()).rotate(settings.getRotation());
            if (level.setBlock(cur.pos(), state, flags)) {
                placed = true;
                if (cur.nbt() != null) {
                    BlockEntity be = level.getBlockEntity(cur.pos());
                    if (be != null) be.loadWithComponents(cur.nbt(), level.registryAccess());
                }
            }
        }
        // Entities read by load are never spawned, unlike Minecraft, which places them unless the
        // settings ignore entities.
        return placed;
    }

    /**
     * blockLookup is ignored, and block states come from the built-in block registry instead.
     */
    public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
        blocks.clear();
        entities.clear();
        ListTag sz = tag.getList("size", Tag.TAG_INT);
        size = sz.size() >= 3 ? new Vec3i(sz.getInt(0), sz.getInt(1), sz.getInt(2)) : Vec3i.ZERO;
        // Only the first palette is kept, whereas Minecraft keeps all of them and picks one at
        // random per placement.
        ListTag paletteTag = tag.contains("palettes", Tag.TAG_LIST) ? tag.getList("palettes", Tag.TAG_LIST).getList(0) : tag.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readBlockState(paletteTag.getCompound(i)));
        ListTag list = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag b = list.getCompound(i);
            ListTag p = b.getList("pos", Tag.TAG_INT);
            int state = b.getInt("state");
            BlockState bs = state >= 0 && state < palette.size() ? palette.get(state) : Blocks.AIR.defaultBlockState();
            blocks.add(new StructureBlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), bs, b.contains("nbt") ? b.getCompound("nbt") : null));
        }
        ListTag ents = tag.getList("entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < ents.size(); i++) entities.add(ents.getCompound(i));
        if (tag.contains("author")) author = tag.getString("author");
    }

    private static BlockState readBlockState(CompoundTag tag) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(tag.getString("Name")));
        if (block == null) block = Blocks.AIR;
        BlockState state = block.defaultBlockState();
        if (tag.contains("Properties")) {
            CompoundTag props = tag.getCompound("Properties");
            for (String key : props.getAllKeys()) {
                Property<?> p = block.getStateDefinition().getProperty(key);
                if (p != null) state = withValue(state, p, props.getString(key));
            }
        }
        return state;
    }
    private static <T extends Comparable<T>> BlockState withValue(BlockState s, Property<T> p, String v) {
        return p.getValue(v).map(val -> s.setValue(p, val)).orElse(s);
    }
}
