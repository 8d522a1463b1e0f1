// Stand-in for Cloth Config's StringListEntry: only what the mod calls.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class StringListEntry extends TooltipListEntry<String> {
    public StringListEntry(Component fieldName, String value, Supplier<String> defaultValue, Consumer<String> saveConsumer,
              Supplier<Optional<Component[]>> tooltipSupplier, boolean requiresRestart) {
        super(fieldName, value, defaultValue, saveConsumer, tooltipSupplier, requiresRestart);
    }
}
