// Stand-in for Minecraft's PacketListener: only what the mod calls.
package net.minecraft.network;

public interface PacketListener {
}
