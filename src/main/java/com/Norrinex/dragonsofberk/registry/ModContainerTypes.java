/*
 * Deferred registration of the mod's menu types. Both use IMenuTypeExtension.create, whose factory
 * receives the extra data buffer sent when the menu is opened. Each factory reads one integer from
 * that buffer for the menu constructor.
 */
package com.Norrinex.dragonsofberk.registry;

import com.Norrinex.dragonsofberk.gui.DragonContainerMenu;
import com.Norrinex.dragonsofberk.gui.DragonFeederMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModContainerTypes {
    public static final DeferredRegister<MenuType<?>> CONTAINER_TYPES =
            DeferredRegister.create(Registries.MENU, "dragonsofberk");

    /**
     * Reads a fixed-width int, so the opening side must write it with writeInt.
     */
    public static final Supplier<MenuType<DragonContainerMenu>> DRAGON_INV =
            CONTAINER_TYPES.register(
                    "dragon_inv",
                    () -> IMenuTypeExtension.create(
                            (windowId, inv, data) ->
                                    new DragonContainerMenu(windowId, inv, data.readInt())));

    /**
     * Reads a variable-length int, so the opening side must write it with writeVarInt; mixing the
     * two encodings misreads the value.
     */
    public static final Supplier<MenuType<DragonFeederMenu>> DRAGON_FEEDER =
            CONTAINER_TYPES.register(
                    "dragon_feeder",
                    () -> IMenuTypeExtension.create(
                            (windowId, inv, data) ->
                                    new DragonFeederMenu(windowId, inv, data.readVarInt())));

    private ModContainerTypes() {
    }
}
