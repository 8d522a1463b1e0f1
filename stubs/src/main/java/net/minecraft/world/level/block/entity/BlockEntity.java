// Stand-in for Minecraft's BlockEntity: position, state, level and NBT, only what the mod calls.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;
    @Nullable private CompoundTag customPersistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    @Nullable public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("NeoForgeData")) customPersistentData = tag.getCompound("NeoForgeData");
    }
    /**
     * Minecraft also reads the data components stored in the tag here; this stub only calls
     * loadAdditional.
     */
    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (customPersistentData != null) tag.put("NeoForgeData", customPersistentData.copy());
    }
    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    public void setChanged() {
        // Minecraft also updates comparators next to a non-air block through
        // updateNeighbourForOutputSignal; this stub only tells the level.
        if (level != null) setChanged(level, worldPosition, blockState);
    }
    protected static void setChanged(Level level, BlockPos pos, BlockState state) {
        level.blockEntityChanged(pos);
    }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    @Nullable public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
    public boolean isRemoved() { return remove; }
    public void setRemoved() { this.remove = true; invalidateCapabilities(); }
    public void clearRemoved() { this.remove = false; }
    public BlockEntityType<?> getType() { return type; }
    @Deprecated public void setBlockState(BlockState state) { this.blockState = state; }

    // NeoForge block entity extensions.
    public void onLoad() {}
    public void invalidateCapabilities() {}
}
