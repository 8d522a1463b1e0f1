// Stand-in for NeoForge's NeoForgeMod: only what the mod calls.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** NeoForge's own mod: the host constructs it with its own mod bus before the game's mods. */
public class NeoForgeMod {
    public static final String MOD_ID = "neoforge";
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, MOD_ID);

    /** Multiplies swimming speed; 1 is the normal speed. */
    public static final DeferredHolder<Attribute, Attribute> SWIM_SPEED = ATTRIBUTES.register("swim_speed",
            () -> new RangedAttribute("neoforge.swim_speed", 1.0D, 0.0D, 1024.0D));

    private static final DeferredRegister<com.mojang.serialization.MapCodec<? extends net.neoforged.neoforge.common.world.BiomeModifier>> BIOME_MODIFIER_SERIALIZERS =
            DeferredRegister.create(net.neoforged.neoforge.registries.NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, MOD_ID);
    /** Biome modifier type neoforge:add_features. */
    public static final DeferredHolder<com.mojang.serialization.MapCodec<? extends net.neoforged.neoforge.common.world.BiomeModifier>, com.mojang.serialization.MapCodec<net.neoforged.neoforge.common.world.BiomeModifiers.AddFeaturesBiomeModifier>> ADD_FEATURES_BIOME_MODIFIER_TYPE =
            BIOME_MODIFIER_SERIALIZERS.register("add_features", () -> net.neoforged.neoforge.common.world.BiomeModifiers.AddFeaturesBiomeModifier.CODEC);

    public NeoForgeMod(IEventBus modEventBus, ModContainer container) {
        ATTRIBUTES.register(modEventBus);
        BIOME_MODIFIER_SERIALIZERS.register(modEventBus);
    }
}
