/*
 * Runs after each client tick and turns the rider's keys into server messages. Static fields hold
 * each key's state from the last tick. Each tick compares the current state with the stored one
 * and sends a message only on a change, or for some keys only on a press. When the steered dragon
 * changes, the states are read again; if the player now steers a dragon, the whole set goes in one
 * ControlMessageServer, so the server starts from the current keys. The board, Terror ability and
 * Terror dismount keys work without steering.
 */
package com.Norrinex.dragonsofberk.gui.event;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.dragon.stinger.Stinger;
import com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror.TerribleTerror;
import com.Norrinex.dragonsofberk.network.message.ControlMessageAbility;
import com.Norrinex.dragonsofberk.network.message.ControlMessageCruise;
import com.Norrinex.dragonsofberk.network.message.ControlMessageDismountTerror;
import com.Norrinex.dragonsofberk.network.message.ControlMessageGoingDown;
import com.Norrinex.dragonsofberk.network.message.ControlMessageGrab;
import com.Norrinex.dragonsofberk.network.message.ControlMessageJumping;
import com.Norrinex.dragonsofberk.network.message.ControlMessageRiderAttack;
import com.Norrinex.dragonsofberk.network.message.ControlMessageSECONDAbility;
import com.Norrinex.dragonsofberk.network.message.ControlMessageServer;
import com.Norrinex.dragonsofberk.network.message.ControlMessageSprint;
import com.Norrinex.dragonsofberk.network.message.ControlMessageTerribleTerrorAbility;
import com.Norrinex.dragonsofberk.network.message.DragonRideMessage;
import com.Norrinex.dragonsofberk.network.message.MessageStingerMovingForRam;
import com.Norrinex.dragonsofberk.network.message.MessageDragonFlapSounds;
import com.Norrinex.dragonsofberk.registry.ModKeyBinds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends the rider's keys to the server: each key's state when it changes while the player steers
 * his dragon, the whole set when he starts steering, his dragon's wing beats, the use key on a
 * ridden dragon (to board it), and the Terrible Terror keys while Terrors are perched on him.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class DragonKeyHandler {

    /**
     * The dragon the player controlled on the last tick, or null if none.
     */
    private static ADragonRideableUtility steered;
    /**
     * Key states from the last tick. Only up, down, ability, secondAbility and sprint are read
     * again when steering changes.
     */
    private static boolean up, down, ability, secondAbility, grab, cruise, sprint, attack, dismount, dismountTerror, mount;
    /** Ticks between two wing beats of a flapping flight clip. */
    private static final int WING_BEAT_TICKS = 20;

    private DragonKeyHandler() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Nothing runs until there is a player and the mod's key mappings are assigned.
        if (player == null || ModKeyBinds.keyDown == null) return;
        Options keys = mc.options;
        // Read once per tick and shared by the steering branch and the Terrible Terror branch.
        boolean nowAbility = ModKeyBinds.keyAbility.isDown();

        // Only the controlling passenger counts; another rider on the same dragon steers nothing.
        ADragonRideableUtility dragon = player.getVehicle() instanceof ADragonRideableUtility d
                && d.getControllingPassenger() == player ? d : null;
        // Reading the keys again here keeps the checks below from seeing a false change on the
        // first tick. Leaving a dragon sends nothing.
        if (dragon != steered) {
            steered = dragon;
            up = keys.keyJump.isDown();
            down = ModKeyBinds.keyDown.isDown();
            ability = nowAbility;
            secondAbility = ModKeyBinds.keySecondAbility.isDown();
            sprint = keys.keySprint.isDown();
            if (dragon != null) send(new ControlMessageServer(up, down, ability, secondAbility, sprint));
        }

        if (dragon != null) {
            // The pattern old != (field = new) compares the stored state with the current one and
            // stores the current one in the same step. For example, if jump was false and is now
            // held, the comparison is true, up becomes true and ControlMessageJumping(true) is
            // sent.
            if (up != (up = keys.keyJump.isDown())) send(new ControlMessageJumping(up));
            if (down != (down = ModKeyBinds.keyDown.isDown())) send(new ControlMessageGoingDown(down));
            if (ability != (ability = nowAbility)) {
                // A Stinger gets the ram message instead of the generic ability message.
                send(dragon instanceof Stinger ? new MessageStingerMovingForRam(ability) : new ControlMessageAbility(ability));
            }
            if (secondAbility != (secondAbility = ModKeyBinds.keySecondAbility.isDown())) {
                send(new ControlMessageSECONDAbility(secondAbility));
            }
            if (grab != (grab = ModKeyBinds.keyGrab.isDown())) send(new ControlMessageGrab(grab));
            if (cruise != (cruise = ModKeyBinds.keyCruise.isDown())) send(new ControlMessageCruise(cruise));
            if (sprint != (sprint = keys.keySprint.isDown())) send(new ControlMessageSprint(sprint));
            // Sent only on a press: the release still updates attack but sends nothing. The same
            // holds for dismount, mount and dismountTerror.
            if (attack != (attack = keys.keyAttack.isDown()) && attack) send(new ControlMessageRiderAttack(dragon.getId()));
            // Pressing sneak while steering asks the server to dismount; false means get off.
            if (dismount != (dismount = keys.keyShift.isDown()) && dismount) send(new DragonRideMessage(dragon.getId(), false));
            // The wing beats this client animates are heard by everyone near.
            if (dragon.isFlying() && dragon.shouldPlayFlapping() && dragon.tickCount % WING_BEAT_TICKS == 0) {
                send(new MessageDragonFlapSounds(dragon.getId()));
            }
        } else if (player.getPassengers().stream().anyMatch(p -> p instanceof TerribleTerror)) {
            // Reuses the ability field, so a key held while switching between this branch and
            // steering is not sent again.
            if (ability != (ability = nowAbility)) send(new ControlMessageTerribleTerrorAbility(ability));
        }
        // The use key on a dragon that someone rides asks to board it.
        if (mount != (mount = keys.keyUse.isDown()) && mount && !player.isPassenger()
                && ADragonBase.resolveHit(mc.crosshairPickEntity) instanceof ADragonRideableUtility aimed && aimed.isVehicle()) {
            send(new DragonRideMessage(aimed.getId(), true));
        }
        // Checked every tick, whether or not the player steers a dragon.
        if (dismountTerror != (dismountTerror = ModKeyBinds.keyDismountTerror.isDown()) && dismountTerror) {
            send(new ControlMessageDismountTerror());
        }
    }

    private static void send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }
}
