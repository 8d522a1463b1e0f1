/*
 * Fires sleep darts from a crossbow held by one shooter, in a world booted once for the class. The
 * tests check dose counts, sedation time, stuns on a player and on a mob, and which ammunition the
 * crossbow loads. Each test calls ground at its own x to lay a floor and reset the shooter there,
 * then arm to empty the inventory and hand out a crossbow and darts, so every test starts from the
 * same loadout whatever ran before. loadAimAndFire draws until loaded, aims at the target's box
 * centre, fires and ticks 5 for the flight. Dose counts and sedation spans come per tier from the
 * damage config.
 */
package com.Norrinex.dragonsofberk.entity.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonDamageConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.eel.Eel;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Sleep darts loaded into a crossbow (through LivingGetProjectileEvent) and fired at dragons, players and mobs. */
class SleepDartTest {
    /**
     * World, level and shooter are shared by all tests and set once in boot.
     */
    private static Launcher.World w;
    private static ServerLevel level;
    private static ServerPlayer shooter;

    @BeforeAll
    static void boot() {
        w = Launcher.boot(false);
        level = w.level();
        shooter = w.player();
    }

    /**
     * A 41 by 41 grass floor at y 63 around x0. The tests use x0 values 1000 apart, so their
     * floors never overlap.
     */
    private static void ground(int x0) {
        for (int x = x0 - 20; x <= x0 + 20; x++)
            for (int z = -20; z <= 20; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        // The shooter stands at x0 + 0.5. Targets are spawned at z 7, ahead of him in +z.
        shooter.moveTo(x0 + 0.5, 64, 0.5, 0, 0);
        shooter.setDeltaMovement(Vec3.ZERO); // a knock from an earlier test would carry into the darts
    }

    /** Draws the crossbow until it loads, turns to the target and fires, then lets the dart fly. */
    private static void loadAimAndFire(Entity target) {
        ItemStack crossbow = shooter.getMainHandItem();
        // Starts drawing; 26 ticks of use and then a release charge it.
        assertTrue(crossbow.use(level, shooter, InteractionHand.MAIN_HAND).getResult().consumesAction());
        w.tick(26);
        shooter.releaseUsingItem();
        assertTrue(CrossbowItem.isCharged(crossbow), "loaded");
        // d runs from the shooter's eyes to the centre of the target's box.
        Vec3 d = target.getBoundingBox().getCenter().subtract(shooter.getEyePosition());
        // Yaw in degrees from atan2(-dx, dz): a target straight ahead in +z gives 0, and one in +x
        // gives -90.
        shooter.setYRot((float) (Mth.atan2(-d.x, d.z) * 180.0 / Math.PI));
        // Pitch is the negated elevation angle, so a target below eye level gives a positive,
        // downward pitch.
        shooter.setXRot((float) (-Mth.atan2(d.y, d.horizontalDistance()) * 180.0 / Math.PI));
        crossbow.use(level, shooter, InteractionHand.MAIN_HAND);
        assertFalse(CrossbowItem.isCharged(crossbow), "fired");
        // Five ticks for the dart's flight. With the 26 ticks of draw, that is the 31 ticks used
        // later.
        w.tick(5);
    }

    private static void arm(int darts) {
        // Clears the whole inventory, so nothing carries over from an earlier test.
        shooter.getInventory().clearContent();
        shooter.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CROSSBOW));
        shooter.getInventory().add(new ItemStack(ModItems.SLEEP_DART.get(), darts));
    }

    @Test
    void dartsFromACrossbowPutADragonToSleep() {
        ground(7000);
        arm(8);
        ADragonBase dragon = ModEntities.GRONCKLE.get().spawn(level, new BlockPos(7000, 64, 7), MobSpawnType.SPAWN_EGG);
        DragonDamageConfig cfg = ModConfigs.damageConfig;
        // The number of darts this dragon's tier needs, read from the config.
        int doses = perTier(dragon, cfg.sleepDartDosesT2, cfg.sleepDartDosesT3, cfg.sleepDartDosesT4);
        // Each of the first doses - 1 darts must leave it unsedated.
        for (int i = 1; i < doses; i++) {
            loadAimAndFire(dragon);
            assertFalse(dragon.isSedated(), "asleep after " + i + " of " + doses + " darts");
        }
        loadAimAndFire(dragon);
        assertTrue(dragon.isSedated());
        assertTrue(dragon.isKnockedOut());
        // Exactly doses darts are used out of the 8.
        assertEquals(8 - doses, shooter.getInventory().countItem(ModItems.SLEEP_DART.get()));
    }

    @Test
    void moreDartsAddTimeUpToTheTiersSedation() {
        ground(10000);
        arm(8);
        ADragonBase dragon = ModEntities.GRONCKLE.get().spawn(level, new BlockPos(10000, 64, 7), MobSpawnType.SPAWN_EGG);
        DragonDamageConfig cfg = ModConfigs.damageConfig;
        // The tier's sedation cap, in ticks: the configured seconds times 20.
        int cap = 20 * perTier(dragon, cfg.sleepDartSedationT2, cfg.sleepDartSedationT3, cfg.sleepDartSedationT4);
        while (!dragon.isSedated()) loadAimAndFire(dragon);
        loadAimAndFire(dragon); // 31 ticks from the draw to the last of the dart's flight
        int topped = sedation(dragon);
        // The reading after one more dart must be above cap - 6 and at most cap, so the top-up
        // never goes past the cap.
        assertTrue(topped > cap - 6 && topped <= cap, "a second dart tops the sleep up to the tier's sedation, no further: " + topped);
        // Half the cap passes, then another dart. The expected value is the reading before the
        // dart, less 31 ticks of draw and flight, plus the extra seconds times 20: for example,
        // 1000 - 31 + 10 * 20 = 1169.
        w.tick(cap / 2);
        int left = sedation(dragon);
        loadAimAndFire(dragon);
        assertEquals(left - 31 + cfg.sleepDartExtraSeconds.get() * 20, sedation(dragon), "another dart adds its seconds");
    }

    private static int perTier(ADragonBase dragon, Supplier<Integer> t2, Supplier<Integer> t3, Supplier<Integer> t4) {
        // Tiers 4 and 3 use their own suppliers; any other tier, 2 included, uses t2.
        return switch (dragon.getDragonTier()) {
            case 4 -> t4.get();
            case 3 -> t3.get();
            default -> t2.get();
        };
    }

    private static int sedation(ADragonBase dragon) {
        // Read from the entity's saved data; CompoundTag.getInt gives 0 when the key is absent.
        return dragon.saveWithoutId(new CompoundTag()).getInt("SedationTicks");
    }

    @Test
    void aDartStunsAPlayerAndStunsAnotherMobLonger() {
        ground(8000);
        arm(2);
        // A name-based UUID from a fixed string gives the target player the same id on every run.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Target".getBytes(StandardCharsets.UTF_8)), "Target");
        ServerPlayer target = new ServerPlayer(w.server(), level, profile);
        // Yaw 180 turns the target to face back toward the shooter.
        target.moveTo(8000.5, 64, 7.5, 180, 0);
        level.addNewPlayer(target);
        loadAimAndFire(target);
        MobEffectInstance stun = target.getEffect(ModMobEffects.STUNNED);
        assertNotNull(stun, "the player is stunned");
        assertTrue(target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // stun stays in hand after the discard so its duration can be compared with the eel's.
        target.discard();

        // A 3 by 7 pool, two blocks of water over dirt, holding the eel at z 7.
        for (int x = 7999; x <= 8001; x++)
            for (int z = 2; z <= 8; z++) {
                level.setBlock(new BlockPos(x, 61, z), Blocks.DIRT.defaultBlockState(), 3);
                level.setBlock(new BlockPos(x, 62, z), Blocks.WATER.defaultBlockState(), 3);
                level.setBlock(new BlockPos(x, 63, z), Blocks.WATER.defaultBlockState(), 3);
            }
        Eel eel = ModEntities.EEL.get().spawn(level, new BlockPos(8000, 63, 7), MobSpawnType.SPAWN_EGG);
        loadAimAndFire(eel);
        MobEffectInstance mobStun = eel.getEffect(ModMobEffects.STUNNED);
        assertNotNull(mobStun, "the eel is stunned");
        assertTrue(mobStun.getDuration() > stun.getDuration(), "a mob is stunned longer than a player");
    }

    @Test
    void heldAmmunitionComesBeforeTheDartsInTheInventory() {
        ground(9000);
        arm(5);
        ItemStack crossbow = shooter.getMainHandItem();
        // A held firework keeps the crossbow's own choice: the firework is loaded, no dart.
        shooter.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.FIREWORK_ROCKET, 2));
        crossbow.use(level, shooter, InteractionHand.MAIN_HAND);
        w.tick(26);
        shooter.releaseUsingItem();
        assertTrue(crossbow.get(DataComponents.CHARGED_PROJECTILES).getItems().get(0).is(Items.FIREWORK_ROCKET));
        assertEquals(5, shooter.getInventory().countItem(ModItems.SLEEP_DART.get()));
        // Fired, which empties the crossbow before the next load.
        crossbow.use(level, shooter, InteractionHand.MAIN_HAND);

        // Darts held in the off hand are taken before those in the inventory.
        shooter.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.SLEEP_DART.get(), 3));
        crossbow.use(level, shooter, InteractionHand.MAIN_HAND);
        w.tick(26);
        shooter.releaseUsingItem();
        assertTrue(crossbow.get(DataComponents.CHARGED_PROJECTILES).getItems().get(0).is(ModItems.SLEEP_DART.get()));
        // Loading takes one of the 3 off-hand darts and leaves 2.
        assertEquals(2, shooter.getOffhandItem().getCount());
    }
}
