// Stand-in for Cloth Config's ConfigBuilder: only what the mod calls.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.ConfigBuilderImpl;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public interface ConfigBuilder {
    static ConfigBuilder create() { return new ConfigBuilderImpl(); }

    ConfigBuilder setParentScreen(Screen parent);

    ConfigBuilder setTitle(Component title);

    ConfigCategory getOrCreateCategory(Component categoryKey);

    ConfigBuilder setSavingRunnable(Runnable savingRunnable);

    default ConfigEntryBuilder entryBuilder() { return ConfigEntryBuilder.create(); }

    Screen build();
}
