// Stand-in for DataFixerUpper's Lifecycle: only what the mod calls.
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable");
    private static final Lifecycle EXPERIMENTAL = new Lifecycle("Experimental");

    private final String name;

    private Lifecycle(String name) { this.name = name; }

    public static Lifecycle stable() { return STABLE; }

    public static Lifecycle experimental() { return EXPERIMENTAL; }

    public static Lifecycle deprecated(int since) { return new Lifecycle("Deprecated[" + since + "]"); }

    public Lifecycle add(Lifecycle other) { return this == EXPERIMENTAL || other == EXPERIMENTAL ? EXPERIMENTAL : this != STABLE ? this : other; }

    @Override public String toString() { return name; }
}
