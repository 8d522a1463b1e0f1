// Stand-in for Minecraft's DamageType: only what the mod calls.
package net.minecraft.world.damagesource;

/**
 * Unlike the game's record, this stub has no death message type component.
 */
public record DamageType(String msgId, DamageScaling scaling, float exhaustion, DamageEffects effects) {
    public DamageType(String msgId, DamageScaling scaling, float exhaustion) {
        this(msgId, scaling, exhaustion, DamageEffects.HURT);
    }

    public DamageType(String msgId, float exhaustion) {
        this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion);
    }
}
