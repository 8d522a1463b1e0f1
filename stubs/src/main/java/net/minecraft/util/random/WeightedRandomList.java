// Stand-in for Minecraft's WeightedRandomList: only what the mod calls.
package net.minecraft.util.random;

import java.util.List;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;

    WeightedRandomList(List<? extends E> items) {
        // Skips Minecraft's check that the summed weight fits in an int.
        this.items = List.copyOf(items);
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create() { return new WeightedRandomList<>(List.of()); }
    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<E> items) { return new WeightedRandomList<>(items); }

    public List<E> unwrap() { return items; }
}
