// Stand-in for Minecraft's InactiveProfiler: a profiler that records nothing.
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler INSTANCE = new InactiveProfiler();

    private InactiveProfiler() {}

    @Override public void startTick() {}
    @Override public void endTick() {}
    @Override public void push(String name) {}
    @Override public void push(Supplier<String> name) {}
    @Override public void pop() {}
    @Override public void popPush(String name) {}
    @Override public void popPush(Supplier<String> name) {}
    @Override public void incrementCounter(String name, int amount) {}
}
