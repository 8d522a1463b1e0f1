// Stand-in for DataFixerUpper's Unit: only what the mod calls.
package com.mojang.datafixers.util;

public enum Unit {
    INSTANCE;

    @Override public String toString() { return "Unit"; }
}
