package com.Norrinex.dragonsofberk;

import com.Norrinex.dragonsofberk.client.FlightmareFlashOverlay;
import com.Norrinex.dragonsofberk.client.config.DobConfigScreen;
import com.Norrinex.dragonsofberk.gui.event.ModGuiOverlays;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;

/**
 * Client-only boot. Registers the config screen only when Cloth Config is
 * loaded, so nothing from it is referenced otherwise.
 */
@Mod(value = DragonsofBerk.MOD_ID, dist = Dist.CLIENT)
public final class DragonsofBerkClient {

    /**
     * Runs only on the physical client; without cloth_config no config screen is registered at
     * all.
     */
    public DragonsofBerkClient(ModContainer container) {
        if (ModList.get().isLoaded("cloth_config")) DobConfigScreen.register(container);
        FlightmareFlashOverlay.register();
        ModGuiOverlays.register();
    }
}
