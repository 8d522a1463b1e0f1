// Stand-in for Cloth Config's AbstractConfigEntry: a named entry with a value, an error and a save step.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import net.minecraft.network.chat.Component;

public abstract class AbstractConfigEntry<T> {
    private Requirement enableRequirement;

    public abstract Component getFieldName();

    public abstract T getValue();

    public abstract void save();

    public Optional<Component> getError() { return Optional.empty(); }

    public void setRequirement(Requirement requirement) { this.enableRequirement = requirement; }

    public void setDisplayRequirement(Requirement requirement) {}

    public boolean isEnabled() { return enableRequirement == null || enableRequirement.check(); }

    public boolean isEditable() { return isEnabled(); }
}
