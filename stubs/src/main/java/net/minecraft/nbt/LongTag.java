// Stand-in for Minecraft's LongTag: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    /**
     * Always builds a new tag; the game's LongTag.valueOf reuses cached instances for small
     * values, so == comparisons can differ.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public byte getId() { return TAG_LONG; }
    @Override public LongTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeLong(data); }
    @Override public String getAsString() { return data + "L"; }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return (int) data; }
    @Override public short getAsShort() { return (short) (data & 0xFFFF); }
    @Override public byte getAsByte() { return (byte) (data & 0xFF); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return o instanceof LongTag other && other.data == data; }
    @Override public int hashCode() { return Long.hashCode(data); }
}
