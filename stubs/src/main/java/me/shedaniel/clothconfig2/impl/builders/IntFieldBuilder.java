// Stand-in for Cloth Config's IntFieldBuilder: builds a IntegerListEntry.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.IntegerListEntry;
import net.minecraft.network.chat.Component;

public class IntFieldBuilder extends AbstractFieldBuilder<Integer, IntegerListEntry, IntFieldBuilder> {
    public IntFieldBuilder(Component resetButtonKey, Component fieldNameKey, int value) { super(resetButtonKey, fieldNameKey, value); }

    private Integer min;
    private Integer max;

    public IntFieldBuilder setMin(int min) { this.min = min; return this; }
    public IntFieldBuilder setMax(int max) { this.max = max; return this; }

    @Override
    public IntegerListEntry build() {
        IntegerListEntry entry = new IntegerListEntry(getFieldNameKey(), value, defaultValue, saveConsumer, tooltipSupplier, isRequireRestart());
        entry.setErrorSupplier(errorSupplier);
        if (min != null) entry.setMinimum(min);
        if (max != null) entry.setMaximum(max);
        return finishBuilding(entry);
    }
}
