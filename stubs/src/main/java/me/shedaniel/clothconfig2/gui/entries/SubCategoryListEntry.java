// Stand-in for Cloth Config's SubCategoryListEntry: a foldable group of entries.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.Optional;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

@SuppressWarnings("rawtypes")
public class SubCategoryListEntry extends TooltipListEntry<List<AbstractConfigListEntry>> {
    private final List<AbstractConfigListEntry> entries;

    /**
     * The defaultExpanded argument is ignored in this stub, unlike Cloth Config, where it sets
     * whether the group starts open.
     */
    public SubCategoryListEntry(Component categoryName, List<AbstractConfigListEntry> entries, boolean defaultExpanded) {
        super(categoryName, entries, null, null, null, false);
        this.entries = entries;
    }

    public List<AbstractConfigListEntry> getEntries() { return entries; }

    @Override
    public Optional<Component> getError() {
        for (AbstractConfigListEntry e : entries) {
            @SuppressWarnings("unchecked") Optional<Component> err = e.getError();
            if (err.isPresent()) return err;
        }
        return Optional.empty();
    }

    @Override
    public void save() { for (AbstractConfigListEntry e : entries) e.save(); }
}
