// Stand-in for Cloth Config's ClothConfigScreen: the categories and their entries; saving runs each entry then the saving runnable.
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final Map<String, ConfigCategory> categories;
    private final Runnable savingRunnable;
    private final Consumer<Screen> afterInitConsumer;

    public ClothConfigScreen(Screen parent, Component title, Map<String, ConfigCategory> categories, Runnable savingRunnable,
                             Consumer<Screen> afterInitConsumer) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
        this.afterInitConsumer = afterInitConsumer;
    }

    @Override
    protected void init() { afterInitConsumer.accept(this); }

    public List<ConfigCategory> getCategories() { return List.copyOf(categories.values()); }

    /** The first error of any entry, as the screen shows it. */
    public Optional<Component> getFirstError() {
        for (ConfigCategory c : categories.values()) {
            for (AbstractConfigListEntry<?> e : c.getEntries()) {
                Optional<Component> err = e.getError();
                if (err.isPresent()) return err;
            }
        }
        return Optional.empty();
    }

    public void saveAll(boolean openOtherScreens) {
        for (ConfigCategory c : categories.values()) for (AbstractConfigListEntry<?> e : c.getEntries()) e.save();
        if (savingRunnable != null) savingRunnable.run();
        // There is no restart prompt here: Cloth Config opens a requires-restart screen instead of
        // the parent when a changed entry needs a restart.
        if (openOtherScreens && minecraft != null) minecraft.setScreen(parent);
    }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.setScreen(parent);
    }
}
