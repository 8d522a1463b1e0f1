// Stand-in for Cloth Config's TooltipListEntry: here it also holds the value, default, error supplier and save consumer.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public abstract class TooltipListEntry<T> extends AbstractConfigListEntry<T> {
    private Supplier<Optional<Component[]>> tooltipSupplier;
    protected T value;
    protected final T original;
    protected final Supplier<T> defaultValue;
    protected final Consumer<T> saveConsumer;
    protected Function<T, Optional<Component>> errorSupplier = v -> Optional.empty();

    protected TooltipListEntry(Component fieldName, T value, Supplier<T> defaultValue, Consumer<T> saveConsumer,
                               Supplier<Optional<Component[]>> tooltipSupplier, boolean requiresRestart) {
        super(fieldName, requiresRestart);
        this.value = value;
        this.original = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
        this.tooltipSupplier = tooltipSupplier;
    }

    public void setTooltipSupplier(Supplier<Optional<Component[]>> tooltipSupplier) { this.tooltipSupplier = tooltipSupplier; }

    public void setErrorSupplier(Function<T, Optional<Component>> errorSupplier) {
        this.errorSupplier = errorSupplier == null ? v -> Optional.empty() : errorSupplier;
    }

    /**
     * Returns the stored field, which has no widget behind it, so it changes only through
     * setValue; in Cloth Config the value is read from the entry's widget.
     */
    @Override public T getValue() { return value; }

    /** What typing into the widget would do. */
    public void setValue(T value) { this.value = value; }

    @Override public Optional<Component> getError() { return errorSupplier.apply(value); }

    @Override
    public void save() {
        if (saveConsumer != null && isEditable()) saveConsumer.accept(getValue());
    }
}
