// Stand-in for Minecraft's EndTag: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {}

    @Override public byte getId() { return TAG_END; }
    @Override public Tag copy() { return this; }
    /**
     * Empty here; the game's EndTag returns "END".
     */
    @Override public String getAsString() { return ""; }
    @Override public void write(DataOutput output) {}
    @Override public String toString() { return "END"; }
}
