// Stand-in for brigadier's ImmutableStringReader: only what the mod calls.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();
}
