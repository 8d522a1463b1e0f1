// Stand-in for Minecraft's RecipeProvider: only what the mod calls (writes data/<ns>/recipe and advancement JSON).
package net.minecraft.data.recipes;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class RecipeProvider implements DataProvider {
    protected final PackOutput.PathProvider recipePathProvider;
    protected final PackOutput.PathProvider advancementPathProvider;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.recipePathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        this.advancementPathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        this.registries = registries;
    }

    @Override public final CompletableFuture<?> run(CachedOutput output) {
        return registries.thenCompose(lookup -> {
            Set<ResourceLocation> seen = new HashSet<>();
            List<CompletableFuture<?>> writes = new ArrayList<>();
            // Recipes reach this output as ready JSON, not as recipe objects that the game would
            // encode.
            buildRecipes((id, recipe, advancementId, advancement) -> {
                if (!seen.add(id)) throw new IllegalStateException("Duplicate recipe " + id);
                writes.add(DataProvider.saveStable(output, recipe, recipePathProvider.json(id)));
                if (advancement != null && advancementId != null)
                    writes.add(DataProvider.saveStable(output, advancement, advancementPathProvider.json(advancementId)));
            }, lookup);
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    protected void buildRecipes(RecipeOutput output, HolderLookup.Provider registries) { buildRecipes(output); }

    protected void buildRecipes(RecipeOutput output) {}

    protected static Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) { return InventoryChangeTrigger.TriggerInstance.hasItems(item); }

    @Override public String getName() { return "Recipes"; }

}
