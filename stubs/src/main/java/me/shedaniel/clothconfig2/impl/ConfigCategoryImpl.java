// Stand-in for Cloth Config's ConfigCategoryImpl: the entries of one tab.
package me.shedaniel.clothconfig2.impl;

import java.util.ArrayList;
import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.network.chat.Component;

public class ConfigCategoryImpl implements ConfigCategory {
    private final Component categoryKey;
    private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

    public ConfigCategoryImpl(Component categoryKey) { this.categoryKey = categoryKey; }

    @Override public Component getCategoryKey() { return categoryKey; }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ConfigCategory addEntry(AbstractConfigListEntry entry) {
        entries.add(entry);
        return this;
    }

    @Override public List<AbstractConfigListEntry<?>> getEntries() { return entries; }
}
