// Stand-in for Cloth Config's BooleanListEntry: only what the mod calls.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class BooleanListEntry extends TooltipListEntry<Boolean> {
    public BooleanListEntry(Component fieldName, Boolean value, Supplier<Boolean> defaultValue, Consumer<Boolean> saveConsumer,
              Supplier<Optional<Component[]>> tooltipSupplier, boolean requiresRestart) {
        super(fieldName, value, defaultValue, saveConsumer, tooltipSupplier, requiresRestart);
    }
}
