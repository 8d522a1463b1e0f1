package com.Norrinex.dragonsofberk.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.DragonsofBerkConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModKeyBinds;

import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The client key handler: each key a rider presses or lets go of reaches his dragon on the server. */
class DragonKeysTest {

    private static Stormcutter saddled(Level level, net.minecraft.world.entity.player.Player owner, int id) {
        Stormcutter dragon = ModEntities.STORMCUTTER.get().create(level);
        if (id >= 0) dragon.setId(id);
        dragon.moveTo(80_000.5, 80, 0.5, 0.0F, 0.0F);
        dragon.tame(owner);
        dragon.equipSaddle(new ItemStack(Items.SADDLE));
        level.addFreshEntity(dragon);
        return dragon;
    }

    private static void press(Launcher.World w, KeyMapping key, boolean down) {
        key.setDown(down);
        w.tick(2);
    }

    @Test
    void keysHeldWhileRidingReachTheDragonOnTheServer() {
        Launcher.World w = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Stormcutter server = saddled(w.level(), w.player(), -1);
        server.setFlying(true);
        // The client's own copy of the dragon (same entity id, as the game syncs it), which its player rides.
        Stormcutter client = saddled(mc.level, mc.player, server.getId());
        assertTrue(w.player().startRiding(server, true));
        assertTrue(mc.player.startRiding(client, true));
        w.tick(2);

        press(w, mc.options.keyJump, true);
        assertTrue(server.isGoingUp(), "jump: climb");
        press(w, mc.options.keyJump, false);
        assertFalse(server.isGoingUp());
        press(w, ModKeyBinds.keyDown, true);
        assertTrue(server.isGoingDown(), "descend");
        press(w, ModKeyBinds.keyDown, false);
        press(w, ModKeyBinds.keyAbility, true);
        assertTrue(server.isUsingAbility(), "R: ability");
        press(w, ModKeyBinds.keyAbility, false);
        assertFalse(server.isUsingAbility());
        press(w, ModKeyBinds.keySecondAbility, true);
        assertTrue(server.isUsingSECONDAbility(), "X: second ability");
        press(w, ModKeyBinds.keySecondAbility, false);
        DragonsofBerkConfig.GRABBABLE_ENTITIES.set(List.of("dragonsofberk:eel"));
        var eel = ModEntities.EEL.get().create(w.level());
        eel.moveTo(server.getX(), server.getY() - 2, server.getZ(), 0.0F, 0.0F);
        w.level().addFreshEntity(eel);
        press(w, ModKeyBinds.keyGrab, true);
        assertTrue(server.isGrabbing(), "G: grab");
        press(w, ModKeyBinds.keyGrab, false);
        press(w, ModKeyBinds.keyCruise, true);
        press(w, ModKeyBinds.keyCruise, false);
        assertTrue(server.isCruising(), "C: cruise");
        press(w, mc.options.keySprint, true);
        assertTrue(server.isSprintActive(), "sprint");
        press(w, mc.options.keySprint, false);

        press(w, mc.options.keyShift, true);
        assertNull(w.player().getVehicle(), "sneak: off the dragon");
        press(w, mc.options.keyShift, false);
        mc.player.stopRiding();
    }
}
