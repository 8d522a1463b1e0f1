// Stand-in for Cloth Config's TextListEntry: a line of text with no value.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class TextListEntry extends TooltipListEntry<Object> {
    private final Component text;
    private final int color;

    public TextListEntry(Component fieldName, Component text, int color, Supplier<Optional<Component[]>> tooltipSupplier) {
        super(fieldName, null, null, null, tooltipSupplier, false);
        this.text = text;
        this.color = color;
    }

    @Override public void save() {}
}
