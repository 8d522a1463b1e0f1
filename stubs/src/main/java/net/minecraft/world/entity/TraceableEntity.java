// Stand-in for Minecraft's TraceableEntity: only what the mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface TraceableEntity {
    @Nullable Entity getOwner();
}
