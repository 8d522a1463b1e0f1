// Stand-in for Minecraft's Weight: only what the mod calls.
package net.minecraft.util.random;

public class Weight {
    private final int value;

    private Weight(int value) { this.value = value; }

    /**
     * Accepts negative weights, which Minecraft rejects with an exception.
     */
    public static Weight of(int value) { return new Weight(value); }
    public int asInt() { return value; }
    @Override public boolean equals(Object o) { return o instanceof Weight w && w.value == value; }
    @Override public int hashCode() { return Integer.hashCode(value); }
    @Override public String toString() { return Integer.toString(value); }
}
