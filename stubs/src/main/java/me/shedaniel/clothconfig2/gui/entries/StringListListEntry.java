// Stand-in for Cloth Config's StringListListEntry: a list of lines, each checked by the cell error supplier.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class StringListListEntry extends TooltipListEntry<List<String>> {
    private Function<String, Optional<Component>> cellErrorSupplier = s -> Optional.empty();

    /**
     * defaultExpanded is ignored in this stub, unlike Cloth Config, which uses it to decide
     * whether the list starts expanded.
     */
    public StringListListEntry(Component fieldName, List<String> value, boolean defaultExpanded, Supplier<Optional<Component[]>> tooltipSupplier,
                               Consumer<List<String>> saveConsumer, Supplier<List<String>> defaultValue, boolean requiresRestart) {
        super(fieldName, new ArrayList<>(value), defaultValue, saveConsumer, tooltipSupplier, requiresRestart);
    }

    public void setCellErrorSupplier(Function<String, Optional<Component>> cellErrorSupplier) {
        this.cellErrorSupplier = cellErrorSupplier == null ? s -> Optional.empty() : cellErrorSupplier;
    }

    @Override
    public void setValue(List<String> value) { this.value = new ArrayList<>(value); }

    @Override
    public Optional<Component> getError() {
        for (String line : value) {
            Optional<Component> e = cellErrorSupplier.apply(line);
            if (e.isPresent()) return e;
        }
        return super.getError();
    }
}
