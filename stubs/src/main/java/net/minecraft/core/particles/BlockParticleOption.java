// Stand-in for Minecraft's BlockParticleOption: only what the mod calls.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    /** The block's default state travels by the block's id (block state properties are not sent). */
    public static MapCodec<BlockParticleOption> codec(ParticleType<BlockParticleOption> type) {
        // This writes a bare block id, where the game's block_state field holds a Name and
        // Properties object.
        return RecordCodecBuilder.mapCodec(i -> i.group(
                ResourceLocation.CODEC.fieldOf("block_state").forGetter((BlockParticleOption o) -> BuiltInRegistries.BLOCK.getKey(o.state.getBlock()))
        ).apply(i, id -> new BlockParticleOption(type, BuiltInRegistries.BLOCK.get(id).defaultBlockState())));
    }

    public static StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption> streamCodec(ParticleType<BlockParticleOption> type) {
        // The game sends the state's numeric id, while this sends the block id.
        return ResourceLocation.STREAM_CODEC.map(id -> new BlockParticleOption(type, BuiltInRegistries.BLOCK.get(id).defaultBlockState()),
                o -> BuiltInRegistries.BLOCK.getKey(o.state.getBlock()));
    }

    @Override public ParticleType<BlockParticleOption> getType() { return type; }
}
