// Stand-in for Minecraft's Nameable: only what the mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    Component getName();

    default Component getDisplayName() {
        return getName();
    }
}
