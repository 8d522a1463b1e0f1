// Stand-in for Minecraft's SimpleCookingRecipeBuilder: only what the mod calls (writes the cooking recipe as JSON).
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleCookingRecipeBuilder implements RecipeBuilder {
    private final String type;
    private final RecipeCategory category;
    private final Item result;
    private final Ingredient ingredient;
    private final float experience;
    private final int cookingTime;
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
    /**
     * Nothing in this stub assigns group, so it stays null and no group property is ever written,
     * unlike Minecraft's builder, whose group method sets it.
     */
    @Nullable private String group;

    private SimpleCookingRecipeBuilder(String type, RecipeCategory category, ItemLike result, Ingredient ingredient, float experience, int cookingTime) {
        this.type = type;
        this.category = category;
        this.result = result.asItem();
        this.ingredient = ingredient;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("minecraft:smelting", category, result, ingredient, experience, cookingTime);
    }

    public static SimpleCookingRecipeBuilder blasting(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("minecraft:blasting", category, result, ingredient, experience, cookingTime);
    }

    @Override public SimpleCookingRecipeBuilder unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    @Override public void save(RecipeOutput output, ResourceLocation id) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", type);
        recipe.addProperty("category", cookingCategory());
        if (group != null) recipe.addProperty("group", group);
        recipe.add("ingredient", ingredientJson(ingredient));
        JsonObject res = new JsonObject();
        res.addProperty("count", 1);
        res.addProperty("id", BuiltInRegistries.ITEM.getKey(result).toString());
        recipe.add("result", res);
        recipe.addProperty("experience", experience);
        recipe.addProperty("cookingtime", cookingTime);

        JsonObject advancement = new JsonObject();
        advancement.addProperty("parent", "minecraft:recipes/root");
        JsonObject crit = new JsonObject();
        JsonObject unlocked = new JsonObject();
        unlocked.addProperty("trigger", "minecraft:recipe_unlocked");
        JsonObject cond = new JsonObject();
        cond.addProperty("recipe", id.toString());
        unlocked.add("conditions", cond);
        crit.add("has_the_recipe", unlocked);
        criteria.forEach((name, c) -> crit.add(name, c.hostToJson()));
        advancement.add("criteria", crit);
        JsonArray any = new JsonArray();
        crit.keySet().forEach(any::add);
        JsonArray requirements = new JsonArray();
        requirements.add(any);
        advancement.add("requirements", requirements);
        JsonObject rewards = new JsonObject();
        JsonArray recipes = new JsonArray();
        recipes.add(id.toString());
        rewards.add("recipes", recipes);
        advancement.add("rewards", rewards);
        output.accept(id, recipe, id.withPrefix("recipes/" + category.getFolderName() + "/"), advancement);
    }

    private static com.google.gson.JsonElement ingredientJson(Ingredient ingredient) {
        JsonArray all = new JsonArray();
        // Every entry written here is an item entry taken from getItems, so no tag entry is ever
        // produced, unlike the game's Ingredient codec, which writes a tag value as a tag entry.
        for (ItemStack stack : ingredient.getItems()) {
            JsonObject o = new JsonObject();
            o.addProperty("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            all.add(o);
        }
        return all.size() == 1 ? all.get(0) : all;
    }

    /** The recipe book tab, from the result as the game picks it: food, blocks or misc. */
    private String cookingCategory() {
        boolean food = new ItemStack(result).has(DataComponents.FOOD);
        boolean block = result instanceof BlockItem;
        return switch (type) {
            case "minecraft:smoking", "minecraft:campfire_cooking" -> "food";
            case "minecraft:blasting" -> block ? "blocks" : "misc";
            default -> food ? "food" : block ? "blocks" : "misc";
        };
    }
}
