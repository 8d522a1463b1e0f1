// Stand-in for Minecraft's InventoryChangeTrigger: only what the mod calls.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.stream.Stream;

public class InventoryChangeTrigger {
    public static final ResourceLocation ID = ResourceLocation.withDefaultNamespace("inventory_changed");

    public record TriggerInstance(List<ResourceLocation> items, @Nullable TagKey<Item> tag) implements CriterionTriggerInstance {
        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            // This stub puts every item into one predicate, which matches a stack of any of them,
            // unlike Minecraft, whose hasItems builds one predicate per item, so every item must
            // be held.
            return new Criterion<>(ID, new TriggerInstance(Stream.of(items).map(i -> BuiltInRegistries.ITEM.getKey(i.asItem())).toList(), null));
        }

        @Override public JsonObject hostConditionsJson() {
            JsonObject predicate = new JsonObject();
            if (tag != null) {
                predicate.addProperty("items", "#" + tag.location());
            } else {
                JsonArray ids = new JsonArray();
                items.forEach(id -> ids.add(id.toString()));
                predicate.add("items", ids.size() == 1 ? ids.get(0) : ids);
            }
            JsonArray list = new JsonArray();
            list.add(predicate);
            JsonObject conditions = new JsonObject();
            conditions.add("items", list);
            return conditions;
        }
    }
}
