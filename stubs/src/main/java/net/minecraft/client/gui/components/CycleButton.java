// Stand-in for Minecraft's CycleButton: cycles through its values on press and reports each change.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.client.OptionInstance;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final OnValueChange<T> onValueChange;
    private final OptionInstance.TooltipSupplier<T> tooltipSupplier;
    private int index;
    private T value;

    CycleButton(int x, int y, int width, int height, Component name, List<T> values, int index, T value,
                Function<T, Component> valueStringifier, OnValueChange<T> onValueChange, OptionInstance.TooltipSupplier<T> tooltipSupplier) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.index = index;
        this.value = value;
        this.valueStringifier = valueStringifier;
        this.onValueChange = onValueChange;
        this.tooltipSupplier = tooltipSupplier;
        refresh();
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<Boolean>(on -> on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF)
                .withValues(List.of(Boolean.TRUE, Boolean.FALSE)).withInitialValue(initialValue);
    }

    private void refresh() {
        // Joins name and value as literal text; Minecraft uses the translatable
        // options.generic_value pattern and may show only the value.
        setMessage(Component.empty().append(name).append(": ").append(valueStringifier.apply(value)));
        setTooltip(tooltipSupplier.apply(value));
    }

    @Override
    public void onPress() {
        // Always steps forward, wrapping to the first value, with no click sound; Minecraft steps
        // backward while Shift is held.
        index = (index + 1) % values.size();
        value = values.get(index);
        refresh();
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = List.of();
        private T initialValue;
        private int initialIndex;
        private OptionInstance.TooltipSupplier<T> tooltipSupplier = value -> null;

        public Builder(Function<T, Component> valueStringifier) { this.valueStringifier = valueStringifier; }

        public Builder<T> withValues(List<T> values) { this.values = List.copyOf(values); return this; }

        public Builder<T> withInitialValue(T value) {
            this.initialValue = value;
            int i = values.indexOf(value);
            if (i >= 0) initialIndex = i;
            return this;
        }

        public Builder<T> withTooltip(OptionInstance.TooltipSupplier<T> tooltipSupplier) { this.tooltipSupplier = tooltipSupplier; return this; }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            T value = initialValue != null ? initialValue : values.get(initialIndex);
            return new CycleButton<>(x, y, width, height, name, values, initialIndex, value, valueStringifier, onValueChange, tooltipSupplier);
        }
    }
}
