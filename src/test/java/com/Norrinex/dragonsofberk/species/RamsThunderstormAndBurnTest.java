/*
 * Checks the rams, the thunderstorm and the retaliation burn in one world, booted once for the
 * whole class. Each scenario uses its own grass patch at x 7000, 7100, 7200 or 7300. ridden mounts
 * the shared player on a tamed, saddled dragon facing south. still spawns a target with no AI, so
 * it moves only when struck. send delivers a payload and ticks once. Config values a test changes
 * are put back in finally blocks.
 */
package com.Norrinex.dragonsofberk.species;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.dragon.stinger.Stinger;
import com.Norrinex.dragonsofberk.network.message.ControlMessageSECONDAbility;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModKeyBinds;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The Gronckle's and the Stinger's rams, the Night Fury's thunderstorm, and the Monstrous Nightmare's burn. */
class RamsThunderstormAndBurnTest {
    private static Launcher.World w;
    private static ServerLevel level;
    private static ServerPlayer player;

    @BeforeAll
    static void boot() {
        w = Launcher.boot(true);
        level = w.level();
        player = w.player();
    }

    /**
     * An 81 by 81 layer of grass at y 63, centred on x0 and on z 0.
     */
    private static void ground(int x0) {
        for (int x = x0 - 40; x <= x0 + 40; x++)
            for (int z = -40; z <= 40; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
    }

    private static <T extends ADragonBase> T still(EntityType<T> type, int x, int z) {
        T dragon = type.spawn(level, new BlockPos(x, 64, z), MobSpawnType.SPAWN_EGG);
        // Without AI the target stands still, but a hit can still knock it back, as the ram test
        // checks.
        dragon.setNoAi(true);
        return dragon;
    }

    /** The player rides a tamed, saddled dragon of {@code type} at (x, 0), looking south. */
    private static <T extends ADragonRideableUtility> T ridden(EntityType<T> type, int x) {
        T dragon = type.spawn(level, new BlockPos(x, 64, 0), MobSpawnType.SPAWN_EGG);
        dragon.tame(player);
        dragon.equipSaddle(new ItemStack(Items.SADDLE));
        player.moveTo(x + 0.5, 64, 0.5, 0.0F, 0.0F);
        assertTrue(player.startRiding(dragon, true));
        return dragon;
    }

    private static void send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
        w.tick(1);
    }

    @Test
    void aRiddenGronckleAndStingerRamWhatTheyMeetAndKnockBackWhatStandsAround() {
        var cfg = ModConfigs.damageConfig;
        var speed = ModConfigs.speedConfig.stingerSpeedMultiplier;
        // The Stinger's speed multiplier is set to a known 1.5 so the expected Stinger damage can
        // be worked out. The old value is restored in finally.
        double speedBefore = speed.get();
        speed.set(1.5);
        try {
            ground(7000);
            ADragonRideableUtility gronckle = ridden(ModEntities.GRONCKLE.get(), 7000);
            // The struck dragon is eight blocks straight ahead of the south-facing rider. The
            // second stands two blocks to the side and one further on.
            ADragonBase struck = still(ModEntities.SPEED_STINGER.get(), 7000, 8);
            ADragonBase beside = still(ModEntities.SPEED_STINGER.get(), 7002, 9);
            float full = struck.getMaxHealth();
            send(new ControlMessageSECONDAbility(true));
            // Ticks until the struck dragon's health changes, with a limit of 60 ticks.
            for (int i = 0; i < 60 && struck.getHealth() == full; i++) w.tick(1);
            assertEquals(full - cfg.gronckleRamDamage.get(), struck.getHealth(), 1.0E-4, "the Gronckle's ram charges into it");
            assertEquals(full - cfg.gronckleRamKnockbackDamage.get(), beside.getHealth(), 1.0E-4, "the knockback pass");
            assertFalse(gronckle.isRamming(), "the ram ends at the impact");
            w.tick(10);
            // Spawning centres the dragon at z 9.5, so it must end more than one block further
            // south.
            assertTrue(beside.getZ() > 9.5 + 1.0, "and it is thrown ahead: " + beside.position());
            send(new ControlMessageSECONDAbility(false));
            player.stopRiding();

            ground(7100);
            ADragonRideableUtility stinger = ridden(ModEntities.STINGER.get(), 7100);
            struck = still(ModEntities.SPEED_STINGER.get(), 7100, 8);
            // This time the bystander stands on the other side, at x minus 2.
            beside = still(ModEntities.SPEED_STINGER.get(), 7098, 9);
            // Its rider's client holds the ability key (on the client's copy of the Stinger).
            Minecraft mc = Minecraft.getInstance();
            // A client-side copy of the Stinger with the server entity's id, ridden by the client
            // player. This lets the client key handler send the ability payload itself instead of
            // the test calling send.
            Stinger seen = ModEntities.STINGER.get().create(mc.level);
            seen.setId(stinger.getId());
            seen.tame(mc.player);
            seen.equipSaddle(new ItemStack(Items.SADDLE));
            assertTrue(mc.player.startRiding(seen, true));
            w.tick(2);
            ModKeyBinds.keyAbility.setDown(true);
            w.tick(2);
            assertTrue(stinger.isRamming(), "the ability key starts the Stinger's ram");
            for (int i = 0; i < 60 && struck.getHealth() == full; i++) w.tick(1);
            // Ram damage is scaled by the 1.5 multiplier. A configured damage of 4, for example,
            // would take 6 health.
            assertEquals(full - cfg.stingerRamDamage.get() * 1.5, struck.getHealth(), 1.0E-4, "the Stinger's ram, times its speed multiplier");
            assertEquals(full - cfg.stingerRamKnockbackDamage.get() * 1.5, beside.getHealth(), 1.0E-4);
            ModKeyBinds.keyAbility.setDown(false);
            w.tick(2);
            mc.player.stopRiding();
            player.stopRiding();
        } finally {
            speed.set(speedBefore);
        }
    }

    @Test
    void theNightFurysThunderstormStrikesAroundItAndTheNightmareBurnsItsAttacker() {
        var cfg = ModConfigs.damageConfig;
        double before = cfg.nightFuryThunderstormDamage.get();
        // The storm damage is set to a known 7 so the exact health loss can be checked.
        cfg.nightFuryThunderstormDamage.set(7.0);
        try {
            ground(7200);
            ridden(ModEntities.NIGHT_FURY.get(), 7200);
            // The near target is about 11.7 blocks from the rider (10 east, 6 south) and the far
            // one 30 blocks south. The storm must reach the first and not the second.
            ADragonBase near = still(ModEntities.SPEED_STINGER.get(), 7210, 6);
            ADragonBase far = still(ModEntities.SPEED_STINGER.get(), 7200, 30);
            float full = near.getMaxHealth(), riderHealth = player.getHealth();
            send(new ControlMessageSECONDAbility(true));
            w.tick(5);
            assertEquals(full - 7.0F, near.getHealth(), 1.0E-4, "struck by lightning");
            assertEquals(full, far.getHealth(), "out of the storm's reach");
            assertEquals(riderHealth, player.getHealth(), "its rider is spared");
            send(new ControlMessageSECONDAbility(false));
            player.stopRiding();
        } finally {
            cfg.nightFuryThunderstormDamage.set(before);
        }

        ground(7300);
        ADragonBase nightmare = still(ModEntities.MONSTROUS_NIGHTMARE.get(), 7300, 0);
        // Yaw 90 faces west, toward the Nightmare two blocks away.
        player.moveTo(7302.5, 64, 0.5, 90.0F, 0.0F);
        // The player is made vulnerable, healed and put out, so both the health loss and the
        // burning come from the retaliation alone.
        player.getAbilities().invulnerable = false;
        player.setHealth(player.getMaxHealth());
        player.clearFire();
        player.attack(nightmare);
        assertTrue(nightmare.getHealth() < nightmare.getMaxHealth());
        assertEquals(player.getMaxHealth() - cfg.nightmareRetaliationBurnDamage.get(), player.getHealth(), 1.0E-4, "burnt back");
        assertTrue(player.isOnFire(), "and set on fire");
    }
}
