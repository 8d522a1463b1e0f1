package com.Norrinex.dragonsofberk.datagen;

import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public class ModRecipeProvider extends RecipeProvider {

    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, lookupProvider);
    }

    /**
     * Both gronckle iron recipes turn the same input into the same output, so each is saved under
     * its own explicit id. Reusing one id for both would make the two entries clash.
     */
    @Override
    protected void buildRecipes(RecipeOutput output) {
        // Raw Gronckle Iron -> Gronckle Iron: 200 ticks in a furnace, 100 in a blast furnace
        SimpleCookingRecipeBuilder.smelting(
                Ingredient.of(ModItems.RAW_GRONCKLE_IRON.get()), RecipeCategory.MISC,
                ModItems.GRONCKLE_IRON.get(), 0.7F, 200)
            .unlockedBy("has_raw_gronckle_iron", has(ModItems.RAW_GRONCKLE_IRON.get()))
            .save(output, ResourceLocation.fromNamespaceAndPath("dragonsofberk", "gronckle_iron_from_smelting_raw_iron"));

        // Gives the same 0.7 experience as the furnace recipe, so the blast furnace only changes
        // the speed.
        SimpleCookingRecipeBuilder.blasting(
                Ingredient.of(ModItems.RAW_GRONCKLE_IRON.get()), RecipeCategory.MISC,
                ModItems.GRONCKLE_IRON.get(), 0.7F, 100)
            .unlockedBy("has_raw_gronckle_iron", has(ModItems.RAW_GRONCKLE_IRON.get()))
            .save(output, ResourceLocation.fromNamespaceAndPath("dragonsofberk", "gronckle_iron_from_blasting_raw_iron"));

        // Raw Eel -> Cooked Eel: 200 ticks in a furnace
        SimpleCookingRecipeBuilder.smelting(
                Ingredient.of(ModItems.RAW_EEL.get()), RecipeCategory.FOOD,
                ModItems.COOKED_EEL.get(), 0.35F, 200)
            .unlockedBy("has_raw_eel", has(ModItems.RAW_EEL.get()))
            .save(output, ResourceLocation.fromNamespaceAndPath("dragonsofberk", "cooked_eel_from_smelting_raw_eel"));
    }
}
