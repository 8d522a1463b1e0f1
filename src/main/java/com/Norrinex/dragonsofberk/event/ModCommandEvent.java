/*
 * Adds the mod's book and teleport commands to the dispatcher each time the game fires
 * RegisterCommandsEvent.
 */
package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.command.DobBookCommand;
import com.Norrinex.dragonsofberk.command.DragonTpCommand;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public class ModCommandEvent {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        DragonTpCommand.register(event.getDispatcher());
        DobBookCommand.register(event.getDispatcher());
    }
}
