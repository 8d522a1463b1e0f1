// Stand-in for Minecraft's IdMap: only what the mod calls.
package net.minecraft.core;

public interface IdMap<T> extends Iterable<T> {
    int DEFAULT = -1;

    int size();
}
