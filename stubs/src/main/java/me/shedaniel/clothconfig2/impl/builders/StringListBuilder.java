// Stand-in for Cloth Config's StringListBuilder: builds a StringListListEntry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import me.shedaniel.clothconfig2.gui.entries.StringListListEntry;
import net.minecraft.network.chat.Component;

public class StringListBuilder extends AbstractFieldBuilder<List<String>, StringListListEntry, StringListBuilder> {
    private boolean expanded;
    private Function<String, Optional<Component>> cellErrorSupplier;

    public StringListBuilder(Component resetButtonKey, Component fieldNameKey, List<String> value) { super(resetButtonKey, fieldNameKey, value); }

    public StringListBuilder setExpanded(boolean expanded) { this.expanded = expanded; return this; }

    public StringListBuilder setCellErrorSupplier(Function<String, Optional<Component>> cellErrorSupplier) {
        this.cellErrorSupplier = cellErrorSupplier;
        return this;
    }

    @Override
    public StringListListEntry build() {
        StringListListEntry entry = new StringListListEntry(getFieldNameKey(), value, expanded, tooltipSupplier, saveConsumer, defaultValue, isRequireRestart());
        entry.setCellErrorSupplier(cellErrorSupplier);
        entry.setErrorSupplier(errorSupplier);
        return finishBuilding(entry);
    }
}
