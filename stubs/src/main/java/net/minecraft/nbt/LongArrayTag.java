// Stand-in for Minecraft's LongArrayTag: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public LongArrayTag copy() { return new LongArrayTag(data.clone()); }
    @Override public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (long v : data) output.writeLong(v);
    }
    @Override public String getAsString() { return toString(); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag other && Arrays.equals(other.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Elements print bare, as [L;1,2]; the game's text form suffixes each with L, as [L;1L,2L].
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) sb.append(i == 0 ? "" : ",").append(data[i]);
        return sb.append(']').toString();
    }
}
