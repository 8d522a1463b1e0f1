// Stand-in for Minecraft's Utf8String: only what the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class Utf8String {
    public static String read(ByteBuf buf, int maxLength) {
        int maxBytes = maxLength * 3;
        int len = VarInt.read(buf);
        // Length checks here throw IllegalStateException, where Minecraft's Utf8String throws
        // Netty's DecoderException when reading and EncoderException when writing.
        if (len > maxBytes) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxBytes + ")");
        if (len < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        String s = buf.toString(buf.readerIndex(), len, StandardCharsets.UTF_8);
        buf.readerIndex(buf.readerIndex() + len);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public static void write(ByteBuf buf, CharSequence value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new IllegalStateException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        VarInt.write(buf, bytes.length);
        buf.writeBytes(bytes);
    }
}
