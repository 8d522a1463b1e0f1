// Stand-in for NeoForge's IModBusEvent: only what the mod calls.
package net.neoforged.fml.event;

/** Marker for events posted on a mod's own bus rather than the game bus. */
public interface IModBusEvent {
}
