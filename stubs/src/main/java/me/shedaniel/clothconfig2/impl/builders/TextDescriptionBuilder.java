// Stand-in for Cloth Config's TextDescriptionBuilder: builds a TextListEntry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;
import java.util.function.Supplier;
import me.shedaniel.clothconfig2.gui.entries.TextListEntry;
import net.minecraft.network.chat.Component;

public class TextDescriptionBuilder extends FieldBuilder<Component, TextListEntry, TextDescriptionBuilder> {
    /**
     * There is no setter here, so color stays -1; Cloth Config's builder has setColor.
     */
    private int color = -1;
    private final Component value;
    private Supplier<Optional<Component[]>> tooltipSupplier = Optional::empty;

    public TextDescriptionBuilder(Component resetButtonKey, Component fieldNameKey, Component value) {
        super(resetButtonKey, fieldNameKey);
        this.value = value;
    }

    @Override
    public TextListEntry build() { return finishBuilding(new TextListEntry(getFieldNameKey(), value, color, tooltipSupplier)); }
}
