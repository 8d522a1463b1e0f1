// Stand-in for Cloth Config's FieldBuilder: only what the mod calls.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Supplier;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.Requirement;
import net.minecraft.network.chat.Component;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class FieldBuilder<T, A extends AbstractConfigListEntry, SELF extends FieldBuilder<T, A, SELF>> {
    protected final Component fieldNameKey;
    protected final Component resetButtonKey;
    // There is no setter here, so this stays false for every entry; Cloth Config's builder offers
    // requireRestart(boolean).
    protected boolean requireRestart;
    protected Supplier<T> defaultValue;
    protected Requirement enableRequirement;
    protected Requirement displayRequirement;

    protected FieldBuilder(Component resetButtonKey, Component fieldNameKey) {
        this.resetButtonKey = resetButtonKey;
        this.fieldNameKey = fieldNameKey;
    }

    public Component getFieldNameKey() { return fieldNameKey; }
    public boolean isRequireRestart() { return requireRestart; }

    public SELF setRequirement(Requirement requirement) {
        this.enableRequirement = requirement;
        return (SELF) this;
    }

    protected A finishBuilding(A entry) {
        if (entry == null) return null;
        if (enableRequirement != null) entry.setRequirement(enableRequirement);
        if (displayRequirement != null) entry.setDisplayRequirement(displayRequirement);
        return entry;
    }

    public abstract A build();
}
