// Stand-in for Cloth Config's AbstractFieldBuilder: value, default, tooltip, error supplier and save consumer.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AbstractFieldBuilder<T, A extends AbstractConfigListEntry, SELF extends FieldBuilder<T, A, SELF>> extends FieldBuilder<T, A, SELF> {
    protected final T value;
    protected Consumer<T> saveConsumer;
    // Nothing in this stub sets this, so it stays null and each entry reports no error; Cloth
    // Config's builder offers setErrorSupplier.
    protected Function<T, Optional<Component>> errorSupplier;
    protected Supplier<Optional<Component[]>> tooltipSupplier = Optional::empty;

    protected AbstractFieldBuilder(Component resetButtonKey, Component fieldNameKey, T value) {
        super(resetButtonKey, fieldNameKey);
        this.value = value;
    }

    public SELF setDefaultValue(T defaultValue) {
        this.defaultValue = () -> defaultValue;
        return (SELF) this;
    }

    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return (SELF) this;
    }

    public SELF setTooltip(Component... tooltip) {
        this.tooltipSupplier = () -> Optional.ofNullable(tooltip);
        return (SELF) this;
    }
}
