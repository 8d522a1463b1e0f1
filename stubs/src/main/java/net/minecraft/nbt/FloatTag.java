// Stand-in for Minecraft's FloatTag: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    /**
     * Always builds a new tag; the game's FloatTag.valueOf hands back a shared ZERO for 0.0F.
     */
    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public byte getId() { return TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeFloat(data); }
    @Override public String getAsString() { return data + "f"; }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public short getAsShort() { return (short) ((int) Math.floor(data) & 0xFFFF); }
    @Override public byte getAsByte() { return (byte) ((int) Math.floor(data) & 0xFF); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return o instanceof FloatTag other && other.data == data; }
    @Override public int hashCode() { return Float.hashCode(data); }
}
