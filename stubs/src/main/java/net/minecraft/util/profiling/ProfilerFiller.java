// Stand-in for Minecraft's ProfilerFiller: only what the mod calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    void push(String name);
    void pop();
}
