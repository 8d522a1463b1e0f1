// Stand-in for Minecraft's WeightedRandomList: only what the mod calls.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final int totalWeight;
    private final List<E> items;

    WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
        int t = 0;
        for (E e : items) t += e.getWeight().asInt();
        this.totalWeight = t;
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create() { return new WeightedRandomList<>(List.of()); }
    @SafeVarargs public static <E extends WeightedEntry> WeightedRandomList<E> create(E... items) { return new WeightedRandomList<>(List.of(items)); }
    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<E> items) { return new WeightedRandomList<>(items); }

    public boolean isEmpty() { return items.isEmpty(); }
    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight <= 0) return Optional.empty();
        int r = random.nextInt(totalWeight);
        for (E e : items) {
            r -= e.getWeight().asInt();
            if (r < 0) return Optional.of(e);
        }
        return Optional.empty();
    }
    public List<E> unwrap() { return items; }
}
