// Stand-in for Cloth Config's IntegerListEntry: a int with optional bounds.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class IntegerListEntry extends TooltipListEntry<Integer> {
    private int minimum = Integer.MIN_VALUE;
    private int maximum = Integer.MAX_VALUE;

    public IntegerListEntry(Component fieldName, Integer value, Supplier<Integer> defaultValue, Consumer<Integer> saveConsumer,
              Supplier<Optional<Component[]>> tooltipSupplier, boolean requiresRestart) {
        super(fieldName, value, defaultValue, saveConsumer, tooltipSupplier, requiresRestart);
    }

    public IntegerListEntry setMinimum(int minimum) { this.minimum = minimum; return this; }
    public IntegerListEntry setMaximum(int maximum) { this.maximum = maximum; return this; }

    @Override
    public Optional<Component> getError() {
        // This checks the stored value; Cloth Config parses the typed text and also gives an error
        // when it is no number.
        if (value > maximum) return Optional.of(Component.translatable("text.cloth-config.error.too_large", maximum));
        if (value < minimum) return Optional.of(Component.translatable("text.cloth-config.error.too_small", minimum));
        return super.getError();
    }
}
