// Stand-in for Cloth Config's StringFieldBuilder: builds a StringListEntry.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.StringListEntry;
import net.minecraft.network.chat.Component;

public class StringFieldBuilder extends AbstractFieldBuilder<String, StringListEntry, StringFieldBuilder> {
    public StringFieldBuilder(Component resetButtonKey, Component fieldNameKey, String value) { super(resetButtonKey, fieldNameKey, value); }

    @Override
    public StringListEntry build() {
        StringListEntry entry = new StringListEntry(getFieldNameKey(), value, defaultValue, saveConsumer, tooltipSupplier, isRequireRestart());
        entry.setErrorSupplier(errorSupplier);
        return finishBuilding(entry);
    }
}
