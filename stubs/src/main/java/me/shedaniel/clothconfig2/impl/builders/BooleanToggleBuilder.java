// Stand-in for Cloth Config's BooleanToggleBuilder: builds a BooleanListEntry.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import net.minecraft.network.chat.Component;

public class BooleanToggleBuilder extends AbstractFieldBuilder<Boolean, BooleanListEntry, BooleanToggleBuilder> {
    public BooleanToggleBuilder(Component resetButtonKey, Component fieldNameKey, boolean value) { super(resetButtonKey, fieldNameKey, value); }

    @Override
    public BooleanListEntry build() {
        BooleanListEntry entry = new BooleanListEntry(getFieldNameKey(), value, defaultValue, saveConsumer, tooltipSupplier, isRequireRestart());
        entry.setErrorSupplier(errorSupplier);
        return finishBuilding(entry);
    }
}
