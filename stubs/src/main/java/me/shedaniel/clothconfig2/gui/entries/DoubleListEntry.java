// Stand-in for Cloth Config's DoubleListEntry: a double with optional bounds.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class DoubleListEntry extends TooltipListEntry<Double> {
    private double minimum = -Double.MAX_VALUE;
    private double maximum = Double.MAX_VALUE;

    public DoubleListEntry(Component fieldName, Double value, Supplier<Double> defaultValue, Consumer<Double> saveConsumer,
                           Supplier<Optional<Component[]>> tooltipSupplier, boolean requiresRestart) {
        super(fieldName, value, defaultValue, saveConsumer, tooltipSupplier, requiresRestart);
    }

    public DoubleListEntry setMinimum(double minimum) { this.minimum = minimum; return this; }
    public DoubleListEntry setMaximum(double maximum) { this.maximum = maximum; return this; }

    @Override
    public Optional<Component> getError() {
        // This checks the stored value; Cloth Config parses the typed text and also gives an error
        // when that text is no number.
        if (value > maximum) return Optional.of(Component.translatable("text.cloth-config.error.too_large", maximum));
        if (value < minimum) return Optional.of(Component.translatable("text.cloth-config.error.too_small", minimum));
        return super.getError();
    }
}
