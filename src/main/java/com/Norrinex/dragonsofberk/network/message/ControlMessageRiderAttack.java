package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>ControlMessageRiderAttack</b>
 * [Client->Server] Rider presses attack while on a dragon. Triggers a swing on the dragon model,
 * picks the LivingEntity within 6 blocks that best lines up with the dragon's look direction, and
 * attacks it. Empty swings are reported via {@link ADragonBase#onRiderSwingMissed()}.
 * <p>
 * Security: player must be the controlling rider of the targeted dragon; otherwise drop silently.
 * Rate limit: respects {@link ADragonBase#getTicksSinceLastAttack()} - a new attack is ignored
 * while the dragon's last attack is less than 12 ticks ago.
 * Fatal errors: none — missing dragon or non-rider senders are silently dropped.
 */
public record ControlMessageRiderAttack(int dragonId) implements CustomPacketPayload {

    public static final Type<ControlMessageRiderAttack> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "control_rider_attack"));

    public static final StreamCodec<ByteBuf, ControlMessageRiderAttack> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, ControlMessageRiderAttack::dragonId,
                    ControlMessageRiderAttack::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();

            if (player == null) return;

            Entity entity = player.level().getEntity(dragonId);
            if (!(entity instanceof ADragonBase dragon)) return;

            // Player must be riding this dragon AND be its controlling passenger.
            if (player.getVehicle() != dragon || dragon.getControllingPassenger() != player) return;

            // Rider attack cooldown based on the dragon's last attack.
            int last = dragon.getTicksSinceLastAttack();
            // A negative value skips the cooldown. Otherwise at least 12 ticks, or 0.6 s at 20
            // ticks per second, must pass between attacks.
            if (last >= 0 && last < 12) return;

            // The swing comes before the target search, so it plays even when nothing is hit.
            dragon.swing(InteractionHand.MAIN_HAND);

            // Cone check: pick the LivingEntity best aligned with the dragon's look direction.
            Vec3 eyePos = dragon.getEyePosition();
            Vec3 lookVec = dragon.getLookAngle();
            double range = 6.0;
            // The dragon's box grown by 6 blocks on every side; corners reach further than 6
            // blocks, and no separate distance test follows.
            AABB searchBox = dragon.getBoundingBox().inflate(range);

            // Excludes the dragon itself, its passengers, creative players and anything canAttack
            // rejects.
            List<LivingEntity> candidates = dragon.level().getEntitiesOfClass(
                    LivingEntity.class,
                    searchBox,
                    e -> e != dragon
                            && !dragon.hasPassenger(e)
                            && !(e instanceof Player p && p.isCreative())
                            && dragon.canAttack(e));

            LivingEntity target = null;
            // The dot of two unit vectors is the cosine of the angle between them. Starting at 0.5
            // accepts only targets within 60 degrees of the look direction.
            double bestDot = 0.5; // requires roughly facing it
            for (LivingEntity candidate : candidates) {
                // Aims from the dragon's eyes at the centre of the candidate's box.
                Vec3 toCandidate = candidate.getBoundingBox().getCenter().subtract(eyePos).normalize();
                double dot = lookVec.dot(toCandidate);
                // The best-aligned candidate wins, not the nearest one. Line of sight is checked
                // only for candidates that would beat the current best.
                if (dot > bestDot && dragon.hasLineOfSight(candidate)) {
                    bestDot = dot;
                    target = candidate;
                }
            }

            if (target != null) {
                dragon.doHurtTarget(target);
            } else {
                // Reached when no candidate passed both the angle test and the line-of-sight test.
                dragon.onRiderSwingMissed();
            }
        });
    }
}
