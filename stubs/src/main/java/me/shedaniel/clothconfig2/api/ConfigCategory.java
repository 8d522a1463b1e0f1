// Stand-in for Cloth Config's ConfigCategory: only what the mod calls.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import net.minecraft.network.chat.Component;

public interface ConfigCategory {
    Component getCategoryKey();

    @SuppressWarnings("rawtypes")
    ConfigCategory addEntry(AbstractConfigListEntry entry);

    List<AbstractConfigListEntry<?>> getEntries();
}
