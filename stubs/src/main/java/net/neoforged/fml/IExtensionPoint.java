// Stand-in for NeoForge's IExtensionPoint: only what the mod calls.
package net.neoforged.fml;

public interface IExtensionPoint {
}
