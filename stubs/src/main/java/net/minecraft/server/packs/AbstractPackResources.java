// Stand-in for Minecraft's AbstractPackResources: only what the mod calls.
package net.minecraft.server.packs;

public abstract class AbstractPackResources implements PackResources {
    private final PackLocationInfo location;

    protected AbstractPackResources(PackLocationInfo location) { this.location = location; }
}
