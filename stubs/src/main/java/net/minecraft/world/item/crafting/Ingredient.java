// Stand-in for Minecraft's Ingredient: only what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);

    private final List<ItemStack> stacks;
    @Nullable
    private final TagKey<Item> tag;

    protected Ingredient(List<ItemStack> stacks, @Nullable TagKey<Item> tag) {
        this.stacks = stacks;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        List<ItemStack> list = stacks.filter(s -> !s.isEmpty()).toList();
        return list.isEmpty() ? EMPTY : new Ingredient(list, null);
    }

    public ItemStack[] getItems() {
        if (tag == null) return stacks.toArray(new ItemStack[0]);
        List<ItemStack> out = new ArrayList<>();
        for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) out.add(new ItemStack(h));
        return out.toArray(new ItemStack[0]);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        if (tag != null) return stack.is(tag);
        for (ItemStack s : stacks) if (s.is(stack.getItem())) return true;
        return false;
    }

    public boolean isEmpty() {
        return tag == null && stacks.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ingredient i && java.util.Objects.equals(i.tag, tag) && sameItems(i);
    }

    private boolean sameItems(Ingredient other) {
        if (other.stacks.size() != stacks.size()) return false;
        for (int i = 0; i < stacks.size(); i++) if (!ItemStack.matches(stacks.get(i), other.stacks.get(i))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(tag, stacks.size());
    }
}
