// Stand-in for Minecraft's ByteBufCodecs: only what the mod calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.Utf8String;
import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;

public interface ByteBufCodecs {
    int MAX_INITIAL_COLLECTION_SIZE = 65536;

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> UNSIGNED_SHORT = StreamCodec.of(ByteBuf::writeShort, ByteBuf::readUnsignedShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    /**
     * The decoder allocates whatever length the VarInt gives with no bound check, where Minecraft
     * rejects a length larger than the buffer's readable bytes before allocating.
     */
    StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of(
            (b, v) -> { VarInt.write(b, v.length); b.writeBytes(v); },
            b -> { byte[] a = new byte[VarInt.read(b)]; b.readBytes(a); return a; });
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(
            t -> { if (t instanceof CompoundTag c) return c; throw new IllegalStateException("Not a compound tag: " + t); }, t -> t);
    StreamCodec<ByteBuf, Optional<CompoundTag>> OPTIONAL_COMPOUND_TAG = StreamCodec.of(
            (b, v) -> FriendlyByteBuf.writeNbt(b, v.orElse(null)),
            b -> FriendlyByteBuf.readNbt(b) instanceof CompoundTag c ? Optional.of(c) : Optional.empty());
    StreamCodec<ByteBuf, Vector3f> VECTOR3F = StreamCodec.of(
            (b, v) -> { b.writeFloat(v.x()); b.writeFloat(v.y()); b.writeFloat(v.z()); },
            b -> new Vector3f(b.readFloat(), b.readFloat(), b.readFloat()));
    StreamCodec<ByteBuf, Quaternionf> QUATERNIONF = StreamCodec.of(
            (b, v) -> { b.writeFloat(v.x()); b.writeFloat(v.y()); b.writeFloat(v.z()); b.writeFloat(v.w()); },
            b -> new Quaternionf(b.readFloat(), b.readFloat(), b.readFloat(), b.readFloat()));

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((b, v) -> Utf8String.write(b, v, maxLength), b -> Utf8String.read(b, maxLength));
    }

    private static int readCount(ByteBuf buf, int max) {
        int n = VarInt.read(buf);
        // Size limits fail with IllegalStateException here, in writeCount and in COMPOUND_TAG,
        // where Minecraft throws Netty's DecoderException on read and EncoderException on write.
        if (n > max) throw new IllegalStateException(n + " elements exceeded max size of: " + max);
        return n;
    }

    private static void writeCount(ByteBuf buf, int n, int max) {
        if (n > max) throw new IllegalStateException(n + " elements exceeded max size of: " + max);
        VarInt.write(buf, n);
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec, int max) {
        return StreamCodec.of(
                (b, c) -> { writeCount(b, c.size(), max); for (V v : c) codec.encode(b, v); },
                b -> {
                    int n = readCount(b, max);
                    C c = factory.apply(Math.min(n, MAX_INITIAL_COLLECTION_SIZE));
                    for (int i = 0; i < n; i++) c.add(codec.decode(b));
                    return c;
                });
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) { return codec -> collection(ArrayList::new, codec, max); }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec, int max) {
        return StreamCodec.of(
                (b, m) -> {
                    writeCount(b, m.size(), max);
                    m.forEach((k, v) -> { keyCodec.encode(b, k); valueCodec.encode(b, v); });
                },
                b -> {
                    int n = readCount(b, max);
                    M m = factory.apply(Math.min(n, MAX_INITIAL_COLLECTION_SIZE));
                    for (int i = 0; i < n; i++) {
                        K k = keyCodec.decode(b);
                        V v = valueCodec.decode(b);
                        m.put(k, v);
                    }
                    return m;
                });
    }
}
