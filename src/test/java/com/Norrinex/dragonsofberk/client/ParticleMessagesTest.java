/*
 * Tests that the mod's particle effects appear on the client. Effect messages are sent to the
 * player; breath and mist projectiles are added to the client level; a wandering dragon is left to
 * drink. After ticking, the test counts the matching particles in the client's particle engine.
 * The vanilla heart and spark providers are replaced with recorders that make no particle, so
 * those effects are counted by what reaches them. Particles stay in the engine between ticks, so
 * the trail test places its entities far away and counts only near a given x.
 */
package com.Norrinex.dragonsofberk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.block.DragonTroughBlock;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.flightmare.Flightmare;
import com.Norrinex.dragonsofberk.entity.base.dragon.skrill.Skrill;
import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.entity.base.dragon.zippleback.ZippleBack;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.flightmare.FlightmareMistProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.skrill.SkrillLightning;
import com.Norrinex.dragonsofberk.entity.projectile.zippleback.ZipBreath;
import com.Norrinex.dragonsofberk.network.message.ClientMessageTameParticlesDragon;
import com.Norrinex.dragonsofberk.network.message.MessageMistSlime;
import com.Norrinex.dragonsofberk.network.message.MessageShockParticle;
import com.Norrinex.dragonsofberk.network.message.MessageStunStars;
import com.Norrinex.dragonsofberk.particles.DrinkRippleParticle;
import com.Norrinex.dragonsofberk.particles.MistArcParticle;
import com.Norrinex.dragonsofberk.particles.MistPuffParticle;
import com.Norrinex.dragonsofberk.particles.StunStarParticle;
import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.FlameParticle;
import net.minecraft.client.particle.GlowParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Stun stars, shock, taming hearts and mist halos from their messages; the breaths' flames, arcs and gas, and the mist's sparks. */
class ParticleMessagesTest {

    /**
     * Counts every live particle of the class, anywhere in the client level.
     */
    private static long count(Class<? extends Particle> type) {
        return Minecraft.getInstance().particleEngine.getParticles().stream().filter(type::isInstance).count();
    }

    /** Those within 20 blocks of x. */
    private static long count(Class<? extends Particle> type, double x) {
        // Only particles whose box centre lies less than 20 blocks from x are counted: for x =
        // 5000, that is centres strictly between 4980 and 5020.
        return Minecraft.getInstance().particleEngine.getParticles().stream()
                .filter(p -> type.isInstance(p) && Math.abs(p.getBoundingBox().getCenter().x - x) < 20).count();
    }

    @Test
    void effectMessagesSpawnTheirParticles() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        // The Skrill is on the client, and each message names it by its id.
        Skrill dragon = ModEntities.SKRILL.get().create(mc.level);
        dragon.setPos(2, 64, 2);
        mc.level.addFreshEntity(dragon);
        // Vanilla's hearts and sparks come from vanilla's providers; these count what reaches them.
        List<SimpleParticleType> vanilla = new ArrayList<>();
        for (SimpleParticleType type : List.of(ParticleTypes.HEART, ParticleTypes.ELECTRIC_SPARK)) {
            // Each provider records the particle type it is asked for and returns null, so no
            // particle is added to the engine.
            mc.particleEngine.register(type, (ParticleProvider<SimpleParticleType>) (options, level, x, y, z, dx, dy, dz) -> {
                vanilla.add(options);
                return null;
            });
        }

        // The message goes to the server player and reaches the client during the next tick.
        PacketDistributor.sendToPlayer(world.player(), new MessageStunStars(dragon.getId()));
        world.tick(1);
        // A stun message yields exactly five stars.
        assertEquals(5, count(StunStarParticle.class));

        PacketDistributor.sendToPlayer(world.player(), new MessageShockParticle(dragon.getId()));
        PacketDistributor.sendToPlayer(world.player(), new ClientMessageTameParticlesDragon(dragon.getId(), true));
        world.tick(1);
        // The shock yields two sparks, and the taming message, sent with true, yields seven
        // hearts.
        assertEquals(2, vanilla.stream().filter(ParticleTypes.ELECTRIC_SPARK::equals).count(), "shock sparks");
        assertEquals(7, vanilla.stream().filter(ParticleTypes.HEART::equals).count(), "taming hearts");

        // The mist slime message then needs ticks, so the halo can appear over time.
        PacketDistributor.sendToPlayer(world.player(), new MessageMistSlime(dragon.getId(), 200, 2));
        for (int i = 0; i < 20; i++) {
            world.tick(1);
            // The client's clock follows the server's, as the time packets keep it.
            mc.level.setGameTime(world.level().getGameTime());
        }
        assertTrue(count(MistPuffParticle.class) > 0, "mist halo");
    }

    @Test
    void fireBreathShowsFlamesAndAMistShotItsSparks() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Flightmare dragon = ModEntities.FLIGHTMARE.get().create(mc.level);
        dragon.setPos(0, 64, 0);
        mc.level.addFreshEntity(dragon);
        // The breath starts a block above the dragon and a block ahead along z, and every shot
        // below points along +z.
        Vec3 throat = new Vec3(0, 65, 1);

        FireBreathProjectile fire = new FireBreathProjectile(dragon, throat, new Vec3(0, 0, 1), mc.level);
        mc.level.addFreshEntity(fire);
        world.tick(1);
        // One tick is enough for flames to show along the fire breath.
        assertTrue(count(FlameParticle.class) > 0, "flames along the breath");

        // Sparks live two or three ticks: count them over the mist's 12-tick sweep.
        FlightmareMistProjectile mist = new FlightmareMistProjectile(dragon, throat, new Vec3(0, 0, 1), mc.level);
        mc.level.addFreshEntity(mist);
        long sparks = 0;
        for (int i = 0; i < 12; i++) {
            world.tick(1);
            // The sum counts a spark once for each tick it is alive, so it is a tally, not a count
            // of distinct sparks; only a positive total is needed.
            sparks += count(GlowParticle.class);
        }
        assertTrue(sparks > 0, "sparks in the mist");
    }

    @Test
    void aRiddenSkrillsLightningAndAZipplebacksGasLeaveTheirTrails() {
        Launcher.World world = Launcher.boot(true);
        Minecraft mc = Minecraft.getInstance();
        Skrill skrill = ModEntities.SKRILL.get().create(mc.level);
        ZippleBack zippleback = ModEntities.ZIPPLEBACK.get().create(mc.level);
        // The two dragons are 100 blocks apart, so their 20-block counting windows cannot overlap.
        skrill.setPos(5000, 64, 0);
        zippleback.setPos(5100, 64, 0);
        mc.level.addFreshEntity(skrill);
        mc.level.addFreshEntity(zippleback);
        // The Skrill is ridden before its lightning is added, so this is a ridden Skrill's
        // lightning.
        assertTrue(mc.player.startRiding(skrill, true));

        // Their beams as the game brings them to the client; far from the other tests' particles.
        mc.level.addFreshEntity(new SkrillLightning(skrill, new Vec3(5000, 65, 1), new Vec3(0, 0, 1), mc.level));
        mc.level.addFreshEntity(new ZipBreath(zippleback, new Vec3(5100, 65, 1), new Vec3(0, 0, 1), mc.level));
        world.tick(1);
        // Arcs are counted near the lightning and clouds near the gas.
        assertTrue(count(MistArcParticle.class, 5000) > 0, "arcs along the lightning");
        assertTrue(count(MistPuffParticle.class, 5100) > 0, "clouds along the gas");
        mc.player.stopRiding();
    }

    @Test
    void aDrinkingDragonsRippleShowsOnTheClient() {
        Launcher.World world = Launcher.boot(true);
        ServerLevel level = world.level();
        // The trough floor is built far along negative x, away from the other tests' entities.
        BlockPos centre = new BlockPos(-3000, 64, 0);
        // A wide floor with a filled trough every 16 blocks, so one is in reach wherever the dragon wanders.
        BlockState trough = ModBlocks.DRAGON_TROUGH.get().defaultBlockState().setValue(DragonTroughBlock.WATER, DragonTroughBlock.MAX_WATER);
        // A 129 by 129 floor of grass lies just below the dragon's level. Java's % gives 0 for
        // -64, -48 and so on, so each axis has 9 trough spots, 81 troughs in all.
        for (int x = -64; x <= 64; x++)
            for (int z = -64; z <= 64; z++) {
                // Flag 3 both updates neighbours and sends the change to clients.
                level.setBlock(centre.offset(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
                if (x % 16 == 0 && z % 16 == 0) level.setBlock(centre.offset(x, 0, z), trough, 3);
            }
        world.player().getAbilities().instabuild = true; // seen, but never provoking
        Stormcutter dragon = ModEntities.STORMCUTTER.get().create(level);
        // The dragon starts 3.5 blocks east of the centre, in the middle of a block.
        dragon.moveTo(centre.getX() + 3.5, 64, centre.getZ() + 0.5, 0, 0);
        dragon.tame(world.player());
        // It is told to wander, so it moves about the trough floor.
        dragon.setCommand(ADragonBase.COMMAND_WANDER);
        level.addFreshEntity(dragon);
        // The loop runs at most 6000 ticks and stops at the first ripple seen on the client.
        for (int i = 0; i < 6000 && count(DrinkRippleParticle.class) == 0; i++) {
            // The time is set on every tick, so the dragon stays in its waking hours: 18000 if
            // nocturnal, else 1000.
            level.setDayTime(dragon.isNocturnal() ? 18000 : 1000); // its waking hours
            if (dragon.isDrinking()) world.player().moveTo(dragon.getX() + 8, 64, dragon.getZ(), 0, 0); // the player comes to look
            world.tick(1);
        }
        // If no ripple appeared within 6000 ticks, the test fails.
        assertTrue(count(DrinkRippleParticle.class) > 0, "a ripple where it drinks");
        dragon.discard();
    }
}
