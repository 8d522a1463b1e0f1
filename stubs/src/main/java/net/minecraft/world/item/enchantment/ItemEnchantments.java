// Stand-in for Minecraft's ItemEnchantments: only what the mod calls.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.core.Holder;

public class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new LinkedHashMap<>(), true);

    final Map<Holder<Enchantment>, Integer> enchantments;
    final boolean showInTooltip;

    /**
     * Levels aren't range-checked here; the game rejects any outside 0 to 255.
     */
    ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments, boolean showInTooltip) {
        this.enchantments = enchantments;
        this.showInTooltip = showInTooltip;
    }

    static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) {
        if (a.equals(b)) return true;
        return a.unwrapKey().isPresent() && a.unwrapKey().equals(b.unwrapKey());
    }

    /**
     * Matches by holder equality or else an equal registry key, so distinct holders sharing a key
     * find the same level; the game looks up the holder itself.
     */
    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : enchantments.entrySet()) {
            if (same(e.getKey(), enchantment)) return e.getValue();
        }
        return 0;
    }

    public Set<Holder<Enchantment>> keySet() {
        return Collections.unmodifiableSet(enchantments.keySet());
    }

    public boolean isEmpty() {
        return enchantments.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments e && e.showInTooltip == showInTooltip && e.enchantments.equals(enchantments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enchantments, showInTooltip);
    }

    @Override
    public String toString() {
        return "ItemEnchantments{" + enchantments + "}";
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();
        private final boolean showInTooltip;

        public Mutable(ItemEnchantments from) {
            enchantments.putAll(from.enchantments);
            showInTooltip = from.showInTooltip;
        }

        private Holder<Enchantment> find(Holder<Enchantment> h) {
            for (Holder<Enchantment> k : enchantments.keySet()) if (same(k, h)) return k;
            return h;
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            Holder<Enchantment> k = find(enchantment);
            if (level <= 0) enchantments.remove(k);
            else enchantments.put(k, Math.min(level, 255));
        }

        public ItemEnchantments toImmutable() {
            return enchantments.isEmpty() && showInTooltip ? EMPTY
                    : new ItemEnchantments(new LinkedHashMap<>(enchantments), showInTooltip);
        }
    }
}
