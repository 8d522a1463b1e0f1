/*
 * Turns decoded network messages into client-side effects. Each static handler either hands the
 * message's fields to another client component (taming particles, the mist-slime store, the flash
 * overlay) or looks up the target entity in the current client level and spawns particles around
 * it. The handlers that touch the level return early when no level is loaded or the entity id does
 * not resolve, so a message that arrives before its entity is known has no effect.
 */
package com.Norrinex.dragonsofberk.network.message.util;

import com.Norrinex.dragonsofberk.client.FlightmareFlashOverlay;
import com.Norrinex.dragonsofberk.client.MistSlimeStore;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.network.message.ClientMessageTameParticlesDragon;
import com.Norrinex.dragonsofberk.network.message.MessageFlightmareFlash;
import com.Norrinex.dragonsofberk.network.message.MessageMistSlime;
import com.Norrinex.dragonsofberk.network.message.MessageShockParticle;
import com.Norrinex.dragonsofberk.network.message.MessageStunStars;
import com.Norrinex.dragonsofberk.registry.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientPacketHandlerClass
{
    public static void handleTameParticles(int entityId, boolean success)
    {
        Minecraft mc = Minecraft.getInstance();

        if (mc.level == null)
        {
            return;
        }

        Entity entity = mc.level.getEntity(entityId);

        // Only dragons get taming particles; any other entity type found under that id is ignored.
        if (entity instanceof ADragonBase)
        {
            ADragonBase dragon = (ADragonBase)entity;

            ClientMessageTameParticlesDragon.spawnTamingParticles(success, dragon);
        }
    }

    public static void handleMistSlime(MessageMistSlime msg)
    {
        MistSlimeStore.apply(msg.entityId(), msg.ticks(), msg.level());
    }

    public static void handleFlightmareFlash(MessageFlightmareFlash msg)
    {
        FlightmareFlashOverlay.trigger(new Vec3(msg.x(), msg.y(), msg.z()), msg.dragonId(), msg.power());
    }

    /**
     * Number of stars spawned per message, spaced evenly around one circle.
     */
    private static final int STUN_STARS_PER_BATCH = 5;

    public static void handleSpawnStunStars(MessageStunStars msg)
    {
        Minecraft mc = Minecraft.getInstance();

        if (mc.level == null)
        {
            return;
        }

        Entity entity = mc.level.getEntity(msg.id());

        if (entity == null)
        {
            return;
        }

        // Orbit radius is 62% of the box width, but never below 0.45; e.g. width 2.0 gives 1.24,
        // while width 0.5 gives 0.31 and is raised to 0.45.
        double radius = Math.max(0.45D, entity.getBbWidth() * 0.62D);
        // The starting angle advances 0.2 radians per game tick, so batches sent at different
        // times start at different angles.
        double base = mc.level.getGameTime() * 0.2D;

        for (int i = 0; i < STUN_STARS_PER_BATCH; i++)
        {
            // With five stars, consecutive stars sit 2π/5 (72 degrees) apart.
            double phase = base + i * (Math.PI * 2D / STUN_STARS_PER_BATCH);

            // Each star spawns at the top of the bounding box, and the three velocity arguments
            // carry the entity id, phase and radius rather than motion.
            mc.level.addParticle(ModParticles.STUN_STAR.get(),
                    entity.getX(), entity.getY() + entity.getBbHeight(), entity.getZ(), msg.id(), phase, radius);
        }
    }

    public static void handleSpawnShockParticles(MessageShockParticle msg)
    {
        Minecraft mc = Minecraft.getInstance();

        if (mc.level == null)
        {
            return;
        }

        Entity entity = mc.level.getEntity(msg.id());

        if (entity == null)
        {
            return;
        }

        RandomSource rand = entity.getRandom();

        // Extra horizontal spread added to the box width.
        float rangeMod = 0.8F;

        double d0;
        double d1;
        double d2;

        // Each pass spawns one skill particle and one vanilla electric spark, so every message
        // yields four particles.
        for (int i = 0; i < 2; i++)
        {
            // Horizontal positions are uniform over width plus 0.8, centred on the entity; e.g.
            // width 1.2 gives ±1.0 around x. Height is anywhere from the feet to the top of the
            // box.
            d0 = entity.getX() - (entity.getBbWidth() + rangeMod) / 2.0F + (entity.getBbWidth() + rangeMod) * rand.nextFloat();
            d1 = entity.getY() + entity.getBbHeight()                     * rand.nextFloat();
            d2 = entity.getZ() - (entity.getBbWidth() + rangeMod) / 2.0F + (entity.getBbWidth() + rangeMod) * rand.nextFloat();

            mc.level.addParticle(ModParticles.SKRILL_SKILL_PARTICLES.get(), d0, d1, d2, 0.0D, 0.0D, 0.0D);

            d0 = entity.getX() - (entity.getBbWidth() + rangeMod) / 2.0F + (entity.getBbWidth() + rangeMod) * rand.nextFloat();
            d1 = entity.getY() + entity.getBbHeight()                     * rand.nextFloat();
            d2 = entity.getZ() - (entity.getBbWidth() + rangeMod) / 2.0F + (entity.getBbWidth() + rangeMod) * rand.nextFloat();

            mc.level.addParticle(ParticleTypes.ELECTRIC_SPARK, d0, d1, d2, 0.0D, 0.0D, 0.0D);
        }
    }
}
