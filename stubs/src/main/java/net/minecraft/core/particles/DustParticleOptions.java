// Stand-in for Minecraft's DustParticleOptions: only what the mod calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import org.joml.Vector3f;

import java.util.List;

public class DustParticleOptions implements ParticleOptions {
    /**
     * Fewer than three color floats throw instead of giving a decode error, and extra ones are
     * ignored. The game's codec rejects any other size.
     */
    public static final MapCodec<DustParticleOptions> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.listOf().fieldOf("color").forGetter((DustParticleOptions o) -> List.of(o.color.x(), o.color.y(), o.color.z())),
            Codec.FLOAT.fieldOf("scale").forGetter(DustParticleOptions::getScale)
    ).apply(i, (c, s) -> new DustParticleOptions(new Vector3f(c.get(0), c.get(1), c.get(2)), s)));
    public static final StreamCodec<RegistryFriendlyByteBuf, DustParticleOptions> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VECTOR3F, DustParticleOptions::getColor,
            ByteBufCodecs.FLOAT, DustParticleOptions::getScale,
            DustParticleOptions::new);

    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    public Vector3f getColor() { return color; }

    public float getScale() { return scale; }

    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
