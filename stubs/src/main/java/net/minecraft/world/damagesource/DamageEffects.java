// Stand-in for Minecraft's DamageEffects: only what the mod calls.
package net.minecraft.world.damagesource;

public enum DamageEffects {
    HURT, THORNS, DROWNING, BURNING, POKING, FREEZING
}
