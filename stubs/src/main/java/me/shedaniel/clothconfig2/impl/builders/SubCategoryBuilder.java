// Stand-in for Cloth Config's SubCategoryBuilder: collects entries into a SubCategoryListEntry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.entries.SubCategoryListEntry;
import net.minecraft.network.chat.Component;

@SuppressWarnings("rawtypes")
public class SubCategoryBuilder extends FieldBuilder<Object, SubCategoryListEntry, SubCategoryBuilder> {
    private final List<AbstractConfigListEntry> entries;
    private Supplier<Optional<Component[]>> tooltipSupplier = Optional::empty;
    private boolean expanded;

    public SubCategoryBuilder(Component resetButtonKey, Component fieldNameKey) { this(resetButtonKey, fieldNameKey, new ArrayList<>()); }

    public SubCategoryBuilder(Component resetButtonKey, Component fieldNameKey, List<AbstractConfigListEntry> entries) {
        super(resetButtonKey, fieldNameKey);
        this.entries = new ArrayList<>(entries);
    }

    /**
     * add is the only list operation in this stub, while Cloth Config's SubCategoryBuilder is
     * itself a List of entries.
     */
    public boolean add(AbstractConfigListEntry entry) { return entries.add(entry); }

    public SubCategoryBuilder setExpanded(boolean expanded) { this.expanded = expanded; return this; }

    public SubCategoryBuilder setTooltip(Component... tooltip) {
        this.tooltipSupplier = () -> Optional.ofNullable(tooltip);
        return this;
    }

    @Override
    public SubCategoryListEntry build() {
        SubCategoryListEntry entry = new SubCategoryListEntry(getFieldNameKey(), entries, expanded);
        entry.setTooltipSupplier(tooltipSupplier);
        return finishBuilding(entry);
    }
}
