// Stand-in for Minecraft's ItemParticleOption: only what the mod calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
        if (itemStack.isEmpty()) throw new IllegalArgumentException("Empty stacks are not allowed");
        this.type = type;
        this.itemStack = itemStack;
    }

    public static MapCodec<ItemParticleOption> codec(ParticleType<ItemParticleOption> type) {
        // Only the item id and count are kept, in this codec and in the stream codec below, so the
        // stack's components are dropped. The game encodes the whole stack.
        return RecordCodecBuilder.mapCodec(i -> i.group(
                ResourceLocation.CODEC.fieldOf("id").forGetter((ItemParticleOption o) -> BuiltInRegistries.ITEM.getKey(o.itemStack.getItem())),
                Codec.INT.optionalFieldOf("count", 1).forGetter((ItemParticleOption o) -> o.itemStack.getCount())
        ).apply(i, (id, count) -> new ItemParticleOption(type, new ItemStack(BuiltInRegistries.ITEM.get(id), count))));
    }

    public static StreamCodec<? super RegistryFriendlyByteBuf, ItemParticleOption> streamCodec(ParticleType<ItemParticleOption> type) {
        return StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, (ItemParticleOption o) -> BuiltInRegistries.ITEM.getKey(o.itemStack.getItem()),
                ByteBufCodecs.VAR_INT, (ItemParticleOption o) -> o.itemStack.getCount(),
                (id, count) -> new ItemParticleOption(type, new ItemStack(BuiltInRegistries.ITEM.get(id), count)));
    }

    @Override public ParticleType<ItemParticleOption> getType() { return type; }
}
