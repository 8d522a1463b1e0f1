// Stand-in for Cloth Config's LongListEntry: a long with optional bounds.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class LongListEntry extends TooltipListEntry<Long> {
    private long minimum = Long.MIN_VALUE;
    private long maximum = Long.MAX_VALUE;

    public LongListEntry(Component fieldName, Long value, Supplier<Long> defaultValue, Consumer<Long> saveConsumer,
              Supplier<Optional<Component[]>> tooltipSupplier, boolean requiresRestart) {
        super(fieldName, value, defaultValue, saveConsumer, tooltipSupplier, requiresRestart);
    }

    public LongListEntry setMinimum(long minimum) { this.minimum = minimum; return this; }
    public LongListEntry setMaximum(long maximum) { this.maximum = maximum; return this; }

    @Override
    public Optional<Component> getError() {
        // This checks the stored value; Cloth Config parses the typed text and also errors when it
        // is no number.
        if (value > maximum) return Optional.of(Component.translatable("text.cloth-config.error.too_large", maximum));
        if (value < minimum) return Optional.of(Component.translatable("text.cloth-config.error.too_small", minimum));
        return super.getError();
    }
}
