// Stand-in for NeoForge's MobEffectEvent: only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public abstract class MobEffectEvent extends LivingEvent {
    protected final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity living, MobEffectInstance effect) {
        super(living);
        this.effectInstance = effect;
    }

    /** Fired to decide whether an effect may be applied to an entity. */
    public static class Applicable extends MobEffectEvent {
        private final Entity source;
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effect, Entity source) {
            super(living, effect);
            this.source = source;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /** DEFAULT leaves the vanilla answer standing, which the caller has already checked. */
        public boolean getApplicationResult() {
            return result != Result.DO_NOT_APPLY;
        }

        public enum Result {
            APPLY,
            DEFAULT,
            DO_NOT_APPLY
        }
    }
}
