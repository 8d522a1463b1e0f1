package com.Norrinex.dragonsofberk.event;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Keeps chosen entities out of an explosion's affected list.
 * Intercepts {@link ExplosionEvent.Detonate} and removes from the affected entities any entity
 * in the set most recently pushed by the current thread via {@link #pushImmune}.
 *
 * <p>The sets are kept on a per-thread stack: each caller pushes its own set and pops it when
 * done, and only the top of the stack is applied on detonation. An unbalanced push leaves its set
 * on the stack, so callers should pop in a finally block.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class ExplosionSelfImmunityHandler {
    /**
     * Per-thread, so a detonation only sees sets pushed on its own thread. ArrayDeque rejects
     * null, so pushing null throws.
     */
    private static final ThreadLocal<Deque<Set<Entity>>> IMMUNE_STACK =
            ThreadLocal.withInitial(ArrayDeque::new);

    private ExplosionSelfImmunityHandler() {}

    /** Pushes {@code immune} onto the calling thread's set stack. Pair with {@link #popImmune}. */
    public static void pushImmune(Set<Entity> immune) {
        IMMUNE_STACK.get().push(immune);
    }

    /** Pops the calling thread's most recent {@link #pushImmune} set (no-op on empty stack). */
    public static void popImmune() {
        Deque<Set<Entity>> stack = IMMUNE_STACK.get();
        if (!stack.isEmpty()) stack.pop();
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // peek gives null on an empty stack. Only the top set counts, so entities in outer pushed
        // sets are not excluded while a nested set is on top.
        Set<Entity> immune = IMMUNE_STACK.get().peek();
        if (immune == null || immune.isEmpty()) return;
        // Removes from the event's own list, so the explosion skips these entities.
        event.getAffectedEntities().removeIf(immune::contains);
    }
}
