// Stand-in for Minecraft's RecipeBuilder: only what the mod calls.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, Criterion<?> criterion);

    RecipeBuilder group(@Nullable String group);

    Item getResult();

    void save(RecipeOutput output, ResourceLocation id);

    default void save(RecipeOutput output) { save(output, getDefaultRecipeId(getResult())); }

    default void save(RecipeOutput output, String id) {
        ResourceLocation def = getDefaultRecipeId(getResult());
        ResourceLocation given = ResourceLocation.parse(id);
        if (given.equals(def)) throw new IllegalStateException("Recipe " + id + " should remove its 'save' argument as it is equal to default one");
        save(output, given);
    }

    static ResourceLocation getDefaultRecipeId(ItemLike item) { return BuiltInRegistries.ITEM.getKey(item.asItem()); }
}
