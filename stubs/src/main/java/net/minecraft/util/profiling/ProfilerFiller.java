// Stand-in for Minecraft's ProfilerFiller: only what the mod calls.
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public interface ProfilerFiller {
    void startTick();
    void endTick();
    void push(String name);
    void push(Supplier<String> name);
    void pop();
    void popPush(String name);
    void popPush(Supplier<String> name);
    void incrementCounter(String name, int amount);
    default void incrementCounter(String name) { incrementCounter(name, 1); }
}
