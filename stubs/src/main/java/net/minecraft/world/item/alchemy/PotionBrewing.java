// Stand-in for Minecraft's PotionBrewing (with NeoForge's ingredient recipes): only what the mod calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class PotionBrewing {
    public static final PotionBrewing EMPTY = new PotionBrewing(List.of(), List.of(), List.of());

    private final List<Ingredient> containers;
    private final List<Mix> containerMixes;
    private final List<Recipe> recipes;

    PotionBrewing(List<Ingredient> containers, List<Mix> containerMixes, List<Recipe> recipes) {
        this.containers = containers;
        this.containerMixes = containerMixes;
        this.recipes = recipes;
    }

    /** An ingredient-based recipe: input in the bottle slot, reagent on top, output replaces the input. */
    public record Recipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        public boolean isInput(ItemStack stack) {
            return input.test(stack);
        }

        public boolean isIngredient(ItemStack stack) {
            return ingredient.test(stack);
        }

        public ItemStack getOutput(ItemStack in, ItemStack reagent) {
            return isInput(in) && isIngredient(reagent) ? output.copy() : ItemStack.EMPTY;
        }
    }

    record Mix(Item from, Ingredient ingredient, Item to) {
    }

    public boolean isContainer(ItemStack stack) {
        for (Ingredient c : containers) if (c.test(stack)) return true;
        return false;
    }

    public boolean hasMix(ItemStack input, ItemStack ingredient) {
        if (input.isEmpty() || ingredient.isEmpty()) return false;
        for (Recipe r : recipes) if (!r.getOutput(input, ingredient).isEmpty()) return true;
        if (!isContainer(input)) return false;
        for (Mix m : containerMixes) if (input.is(m.from()) && m.ingredient().test(ingredient)) return true;
        return false;
    }

    /** The brewed result of putting {@code ingredient} on top of {@code potion}; the potion itself if nothing matches. */
    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        // Unlike the game, no potion-type mixes are tried here.
        if (potion.isEmpty()) return potion;
        for (Recipe r : recipes) {
            ItemStack out = r.getOutput(potion, ingredient);
            if (!out.isEmpty()) return out;
        }
        for (Mix m : containerMixes) {
            if (potion.is(m.from()) && m.ingredient().test(ingredient)) return potion.transmuteCopy(m.to(), potion.getCount());
        }
        return potion;
    }

    /**
     * Only ingredient recipes can be added, so a built instance always has empty containers and
     * container mixes, and the feature flags are kept but never read; the game's builder also
     * registers containers and potion mixes and skips items those flags don't enable.
     */
    public static class Builder {
        private final List<Ingredient> containers = new ArrayList<>();
        private final List<Mix> containerMixes = new ArrayList<>();
        private final List<Recipe> recipes = new ArrayList<>();
        private final FeatureFlagSet enabledFeatures;

        public Builder(FeatureFlagSet enabledFeatures) {
            this.enabledFeatures = enabledFeatures;
        }

        public void addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
            recipes.add(new Recipe(input, ingredient, output));
        }

        public PotionBrewing build() {
            return new PotionBrewing(List.copyOf(containers), List.copyOf(containerMixes), List.copyOf(recipes));
        }
    }
}
