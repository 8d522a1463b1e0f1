// Stand-in for Minecraft's RecipeBuilder: only what the mod calls.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;

public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, Criterion<?> criterion);

    void save(RecipeOutput output, ResourceLocation id);
}
