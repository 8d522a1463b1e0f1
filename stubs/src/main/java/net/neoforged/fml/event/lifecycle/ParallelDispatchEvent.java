// Stand-in for NeoForge's ParallelDispatchEvent: only what the mod calls.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final ModContainer container;
    private final List<Runnable> work = new ArrayList<>();

    protected ParallelDispatchEvent(ModContainer container) {
        this.container = container;
    }

    /** The work runs on the main thread once every listener has seen the event. */
    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    /** Host side: runs the enqueued work in order; returns the failures. */
    public List<Throwable> runEnqueuedWork() {
        List<Throwable> failures = new ArrayList<>();
        for (Runnable r : List.copyOf(work)) {
            try {
                r.run();
            } catch (Throwable t) {
                failures.add(t);
            }
        }
        work.clear();
        return failures;
    }
}
