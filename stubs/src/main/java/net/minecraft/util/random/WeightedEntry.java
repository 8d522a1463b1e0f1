// Stand-in for Minecraft's WeightedEntry: only what the mod calls.
package net.minecraft.util.random;

public interface WeightedEntry {
    Weight getWeight();

    class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        public IntrusiveBase(int weight) { this.weight = Weight.of(weight); }

        @Override public Weight getWeight() { return weight; }
    }
}
