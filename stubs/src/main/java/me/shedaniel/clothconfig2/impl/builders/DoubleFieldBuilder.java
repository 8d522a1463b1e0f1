// Stand-in for Cloth Config's DoubleFieldBuilder: builds a DoubleListEntry.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.DoubleListEntry;
import net.minecraft.network.chat.Component;

public class DoubleFieldBuilder extends AbstractFieldBuilder<Double, DoubleListEntry, DoubleFieldBuilder> {
    public DoubleFieldBuilder(Component resetButtonKey, Component fieldNameKey, double value) { super(resetButtonKey, fieldNameKey, value); }

    private Double min;
    private Double max;

    public DoubleFieldBuilder setMin(double min) { this.min = min; return this; }
    public DoubleFieldBuilder setMax(double max) { this.max = max; return this; }

    @Override
    public DoubleListEntry build() {
        DoubleListEntry entry = new DoubleListEntry(getFieldNameKey(), value, defaultValue, saveConsumer, tooltipSupplier, isRequireRestart());
        entry.setErrorSupplier(errorSupplier);
        if (min != null) entry.setMinimum(min);
        if (max != null) entry.setMaximum(max);
        return finishBuilding(entry);
    }
}
