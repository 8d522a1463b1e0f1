// Stand-in for NeoForge's ComputeFovModifierEvent: only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class ComputeFovModifierEvent extends Event {
    private final Player player;
    /**
     * Kept without a getter, unlike NeoForge's getFovModifier.
     */
    private final float fovModifier;
    private float newFovModifier;

    public ComputeFovModifierEvent(Player player, float fovModifier) {
        this.player = player;
        this.fovModifier = fovModifier;
        this.newFovModifier = fovModifier;
    }

    public Player getPlayer() { return player; }
    public float getNewFovModifier() { return newFovModifier; }
    public void setNewFovModifier(float newFovModifier) { this.newFovModifier = newFovModifier; }
}
