// Stand-in for Minecraft's MenuScreens: the screen constructor per menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        // A repeat registration replaces the earlier one; Minecraft throws IllegalStateException
        // instead.
        SCREENS.put(type, factory);
    }

    /** Opens the registered screen for this menu; false when none is registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean create(MenuType<?> type, Minecraft minecraft, int containerId, Component title, AbstractContainerMenu menu) {
        ScreenConstructor constructor = SCREENS.get(type);
        // Returns silently; Minecraft logs a warning for a menu type with no screen.
        if (constructor == null) return false;
        Screen screen = (Screen) constructor.create(menu, minecraft.player.getInventory(), title);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(screen);
        return true;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
