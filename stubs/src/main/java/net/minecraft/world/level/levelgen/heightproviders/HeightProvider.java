// Stand-in for Minecraft's HeightProvider: only what the mod calls (the uniform provider, dispatched on "type").
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public abstract class HeightProvider {
    public static final Codec<HeightProvider> CODEC = ResourceLocation.CODEC.dispatch(
            p -> ResourceLocation.withDefaultNamespace("uniform"), id -> UniformHeight.CODEC);

    public abstract int sample(RandomSource random, WorldGenerationContext context);
}
