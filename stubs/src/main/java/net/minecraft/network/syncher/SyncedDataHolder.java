// Stand-in for Minecraft's SyncedDataHolder: only what the mod calls.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
