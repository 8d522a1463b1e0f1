// Stand-in for Cloth Config's ConfigBuilder: only what the mod calls.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import me.shedaniel.clothconfig2.impl.ConfigBuilderImpl;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public interface ConfigBuilder {
    static ConfigBuilder create() { return new ConfigBuilderImpl(); }

    ConfigBuilder setParentScreen(Screen parent);

    Screen getParentScreen();

    ConfigBuilder setTitle(Component title);

    Component getTitle();

    ConfigCategory getOrCreateCategory(Component categoryKey);

    ConfigBuilder removeCategory(Component categoryKey);

    boolean hasCategory(Component categoryKey);

    ConfigBuilder setSavingRunnable(Runnable savingRunnable);

    Runnable getSavingRunnable();

    ConfigBuilder setAfterInitConsumer(Consumer<Screen> afterInitConsumer);

    ConfigBuilder setShouldListSmoothScroll(boolean shouldListSmoothScroll);

    ConfigBuilder transparentBackground();

    default ConfigEntryBuilder entryBuilder() { return ConfigEntryBuilder.create(); }

    Screen build();
}
