// Stand-in for Cloth Config's LongFieldBuilder: builds a LongListEntry.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.LongListEntry;
import net.minecraft.network.chat.Component;

public class LongFieldBuilder extends AbstractFieldBuilder<Long, LongListEntry, LongFieldBuilder> {
    public LongFieldBuilder(Component resetButtonKey, Component fieldNameKey, long value) { super(resetButtonKey, fieldNameKey, value); }

    private Long min;
    private Long max;

    public LongFieldBuilder setMin(long min) { this.min = min; return this; }
    public LongFieldBuilder setMax(long max) { this.max = max; return this; }

    @Override
    public LongListEntry build() {
        LongListEntry entry = new LongListEntry(getFieldNameKey(), value, defaultValue, saveConsumer, tooltipSupplier, isRequireRestart());
        entry.setErrorSupplier(errorSupplier);
        if (min != null) entry.setMinimum(min);
        if (max != null) entry.setMaximum(max);
        return finishBuilding(entry);
    }
}
