// Stand-in for Minecraft's ContainerListener (menu listener): only what the mod calls.
package net.minecraft.world.inventory;

public interface ContainerListener {
}
