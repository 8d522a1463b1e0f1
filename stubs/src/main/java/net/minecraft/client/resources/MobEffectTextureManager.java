// Stand-in for Minecraft's MobEffectTextureManager: one sprite per effect id.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
    private final TextureAtlas atlas = new TextureAtlas(ResourceLocation.withDefaultNamespace("textures/atlas/mob_effects.png"));

    public TextureAtlasSprite get(Holder<MobEffect> effect) {
        ResourceLocation id = effect.unwrapKey().map(k -> k.location()).orElse(ResourceLocation.withDefaultNamespace("missingno"));
        return atlas.getSprite(id);
    }
}
