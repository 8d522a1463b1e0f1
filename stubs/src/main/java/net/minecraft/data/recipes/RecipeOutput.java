// Stand-in for Minecraft's RecipeOutput: only what the mod calls. The stand-in host's recipes are plain JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface RecipeOutput {
    /** Host form: the recipe JSON and, if any, its unlocking advancement (id and JSON). */
    void accept(ResourceLocation id, JsonObject recipe, @Nullable ResourceLocation advancementId, @Nullable JsonObject advancement);
}
