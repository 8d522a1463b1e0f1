// Stand-in for Cloth Config's ConfigBuilderImpl: collects categories and builds the screen.
package me.shedaniel.clothconfig2.impl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilderImpl implements ConfigBuilder {
    private Runnable savingRunnable;
    private Screen parent;
    private Component title = Component.translatable("text.cloth-config.config");
    private final Map<String, ConfigCategory> categoryMap = new LinkedHashMap<>();
    private Consumer<Screen> afterInitConsumer = screen -> {};

    @Override public ConfigBuilder setParentScreen(Screen parent) { this.parent = parent; return this; }
    @Override public ConfigBuilder setTitle(Component title) { this.title = title; return this; }

    @Override
    public ConfigCategory getOrCreateCategory(Component categoryKey) {
        return categoryMap.computeIfAbsent(categoryKey.getString(), k -> new ConfigCategoryImpl(categoryKey));
    }

    @Override public ConfigBuilder setSavingRunnable(Runnable savingRunnable) { this.savingRunnable = savingRunnable; return this; }

    @Override
    public Screen build() {
        // Building with no categories still returns a screen in this stub, unlike Cloth Config,
        // which throws when no category was added.
        return new ClothConfigScreen(parent, title, new LinkedHashMap<>(categoryMap), savingRunnable, afterInitConsumer);
    }
}
