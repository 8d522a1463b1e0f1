// Stand-in for Minecraft's InteractionHand: only what the mod calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
