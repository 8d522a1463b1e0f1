// Stand-in for NeoForge's NeoForge class: only what the mod calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    /** The game bus: every event that is not a mod-bus event. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException("IModBusEvent events are not allowed on the game bus: " + eventType);
                }
            })
            .build();
}
