package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.config.DragonsofBerkConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * A name tag reading "Toothless" or "Toothlezz" on a Night Fury gives it the Toothless skin, if the
 * config allows it to operators or to regular players, as the renamer is; any other name takes it off.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class ToothlessSkinHandler {

    private ToothlessSkinHandler() {
    }

    @SubscribeEvent
    public static void onNameTag(PlayerInteractEvent.EntityInteract event) {
        ItemStack stack = event.getItemStack();
        if (event.getLevel().isClientSide() || !stack.is(Items.NAME_TAG) || !stack.has(DataComponents.CUSTOM_NAME)) return;
        if (!(ADragonBase.resolveHit(event.getTarget()) instanceof NightFury dragon)) return;
        String name = stack.getHoverName().getString();
        Player player = event.getEntity();
        boolean allowed = player.hasPermissions(2)
                ? DragonsofBerkConfig.TOOTHLESS_SKIN_OP.get() : DragonsofBerkConfig.TOOTHLESS_SKIN_PLAYER.get();
        dragon.setToothless(allowed && (name.equals("Toothless") || name.equals("Toothlezz")));
    }
}
