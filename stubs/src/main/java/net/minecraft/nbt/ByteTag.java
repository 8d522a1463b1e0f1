// Stand-in for Minecraft's ByteTag: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    public static final ByteTag ZERO = valueOf((byte) 0);
    public static final ByteTag ONE = valueOf((byte) 1);

    public static ByteTag valueOf(boolean value) { return value ? ONE : ZERO; }

    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    /**
     * Always builds a new tag; the game's ByteTag.valueOf returns one cached instance per byte
     * value, so == comparisons can differ.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    @Override public byte getId() { return TAG_BYTE; }
    @Override public ByteTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeByte(data); }
    @Override public String getAsString() { return data + "b"; }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return (int) data; }
    @Override public short getAsShort() { return (short) (data & 0xFFFF); }
    @Override public byte getAsByte() { return (byte) (data & 0xFF); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return o instanceof ByteTag other && other.data == data; }
    @Override public int hashCode() { return Byte.hashCode(data); }
}
