// Stand-in for Minecraft's IntArrayTag: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Implements Tag alone, not CollectionTag, so unlike the game's IntArrayTag it is not a List of
 * IntTag elements.
 */
public final class IntArrayTag implements Tag {
    private int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsArray() { return data; }
    public int size() { return data.length; }
    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public IntArrayTag copy() { return new IntArrayTag(data.clone()); }
    @Override public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (int v : data) output.writeInt(v);
    }
    @Override public String getAsString() { return toString(); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag other && Arrays.equals(other.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) sb.append(i == 0 ? "" : ",").append(data[i]);
        return sb.append(']').toString();
    }
}
