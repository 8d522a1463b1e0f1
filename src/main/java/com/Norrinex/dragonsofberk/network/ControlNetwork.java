/*
 * Registers all of the mod's custom network payloads with NeoForge when the mod bus posts
 * RegisterPayloadHandlersEvent, grouping them as client-to-server or server-to-client. Each
 * registration pairs a payload's TYPE with its STREAM_CODEC and sends every decoded instance to
 * that payload's own handle method, together with the handling context. The registrar carries
 * NETWORK_VERSION, so a client and a server holding different values do not connect. sendToServer
 * is the single client-side entry point for outgoing payloads. Those payloads must be types
 * registered below with playToServer, because each type is accepted only in the direction it was
 * registered for.
 */
package com.Norrinex.dragonsofberk.network;

import com.Norrinex.dragonsofberk.network.message.ClientMessageFestiveEquip;
import com.Norrinex.dragonsofberk.network.message.ClientMessageFestiveTrailStyle;
import com.Norrinex.dragonsofberk.network.message.ClientMessageGuiDragon;
import com.Norrinex.dragonsofberk.network.message.ClientMessageGuiDragonSit;
import com.Norrinex.dragonsofberk.network.message.ClientMessageTameParticlesDragon;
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
import com.Norrinex.dragonsofberk.network.message.MessageConfigRequest;
import com.Norrinex.dragonsofberk.network.message.MessageConfigSnapshot;
import com.Norrinex.dragonsofberk.network.message.MessageDragonFlapSounds;
import com.Norrinex.dragonsofberk.network.message.MessageFlightmareFlash;
import com.Norrinex.dragonsofberk.network.message.MessageMistSlime;
import com.Norrinex.dragonsofberk.network.message.MessageShockParticle;
import com.Norrinex.dragonsofberk.network.message.MessageStingerMovingForRam;
import com.Norrinex.dragonsofberk.network.message.MessageStunStars;
import com.Norrinex.dragonsofberk.network.message.MessageSyncBookConfig;
import com.Norrinex.dragonsofberk.network.message.MessageSyncFlightSpeed;
import com.Norrinex.dragonsofberk.network.message.MessageSyncSkins;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.MOD)
public final class ControlNetwork {

    // Bump when a payload's wire format changes; both sides must agree to connect.
    public static final String NETWORK_VERSION = "1.0.0";

    /**
     * The class holds only static members and is never instantiated.
     */
    private ControlNetwork() {
    }

    /**
     * This runs once during mod loading, before any connection exists. A payload that is not
     * registered here cannot be sent or received at all.
     */
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar namespace "dragonsofberk" is the same namespace each payload uses in its
        // TYPE ResourceLocation.
        PayloadRegistrar registrar = event.registrar("dragonsofberk").versioned(NETWORK_VERSION);

        // Client → server
        registrar.playToServer(ControlMessageJumping.TYPE, ControlMessageJumping.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageRiderAttack.TYPE, ControlMessageRiderAttack.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageGoingDown.TYPE, ControlMessageGoingDown.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageAbility.TYPE, ControlMessageAbility.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageSECONDAbility.TYPE, ControlMessageSECONDAbility.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageGrab.TYPE, ControlMessageGrab.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageTerribleTerrorAbility.TYPE,
                ControlMessageTerribleTerrorAbility.STREAM_CODEC, (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageDismountTerror.TYPE, ControlMessageDismountTerror.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageServer.TYPE, ControlMessageServer.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(DragonRideMessage.TYPE, DragonRideMessage.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        // Direction comes from the registrar method, not from the class name. These two "Message"
        // payloads are client-to-server because they are registered with playToServer.
        registrar.playToServer(MessageDragonFlapSounds.TYPE, MessageDragonFlapSounds.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(MessageStingerMovingForRam.TYPE, MessageStingerMovingForRam.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageCruise.TYPE, ControlMessageCruise.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ControlMessageSprint.TYPE, ControlMessageSprint.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        // The GUI payloads arrive from the client with an arbitrary entity id. Their handlers
        // therefore check ownership or distance again on the server instead of trusting the
        // sender.
        registrar.playToServer(ClientMessageGuiDragon.TYPE, ClientMessageGuiDragon.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ClientMessageGuiDragonSit.TYPE, ClientMessageGuiDragonSit.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ClientMessageFestiveEquip.TYPE, ClientMessageFestiveEquip.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToServer(ClientMessageFestiveTrailStyle.TYPE, ClientMessageFestiveTrailStyle.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));

        // Server → client
        registrar.playToClient(ClientMessageTameParticlesDragon.TYPE, ClientMessageTameParticlesDragon.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        // Handlers registered with playToClient run on the receiving client. There,
        // context.player() is the local player rather than a ServerPlayer.
        registrar.playToClient(MessageShockParticle.TYPE, MessageShockParticle.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToClient(MessageStunStars.TYPE, MessageStunStars.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToClient(MessageMistSlime.TYPE, MessageMistSlime.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToClient(MessageFlightmareFlash.TYPE, MessageFlightmareFlash.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToClient(MessageSyncFlightSpeed.TYPE, MessageSyncFlightSpeed.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToClient(MessageSyncBookConfig.TYPE, MessageSyncBookConfig.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        registrar.playToClient(MessageSyncSkins.TYPE, MessageSyncSkins.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));

        // Config: request goes to the server, snapshot goes to the client.
        registrar.playToServer(MessageConfigRequest.TYPE, MessageConfigRequest.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
        // This pair must stay registered in opposite directions. If playToServer and playToClient
        // were swapped, the receiving side would refuse the payload.
        registrar.playToClient(MessageConfigSnapshot.TYPE, MessageConfigSnapshot.STREAM_CODEC,
                (msg, ctx) -> msg.handle(ctx));
    }

    /** Client-side helper sending a payload to the server. */
    public static <T extends CustomPacketPayload> void sendToServer(T payload) {
        // This is a thin wrapper, so client code depends on this class rather than on
        // PacketDistributor directly. The generic bound only checks the payload type at compile
        // time; the direction is enforced by the registration above.
        PacketDistributor.sendToServer(payload);
    }
}
