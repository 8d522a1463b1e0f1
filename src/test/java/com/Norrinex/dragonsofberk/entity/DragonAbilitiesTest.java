/*
 * Tests abilities triggered from the rider's keys by sending the same ability payloads a client
 * would, then comparing the victim's health loss and effects with the values in
 * ModConfigs.damageConfig. Each scenario builds a DragonArena, mounts the player on a tamed
 * dragon, and places a still wild Zippleback in front of it with aimedAt. aimedAt returns the
 * dragon and hands the victim back through a one-element array. A key press is a true payload
 * followed by a false one, and the ticks run between the two stand for holding the key.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.projectile.zippleback.ZipBreath;
import com.Norrinex.dragonsofberk.network.message.ControlMessageAbility;
import com.Norrinex.dragonsofberk.network.message.ControlMessageSECONDAbility;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import org.junit.jupiter.api.Test;

/** The Skrill's, the Zippleback's, the Triple Stryke's and the Deadly Nadder's abilities on the rider's keys. */
class DragonAbilitiesTest {

    /** A mounted dragon of {@code type}; its rider looks at a still wild Zippleback (no armour) at {@code victimAt}. */
    private static <T extends ADragonRideableUtility> T aimedAt(DragonArena arena, EntityType<T> type, BlockPos victimAt, ADragonBase[] victim) {
        // The owner starts 3 blocks east of the centre, where mounted spawns the dragon.
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        T dragon = arena.mounted(type, owner);
        victim[0] = arena.spawn(ModEntities.ZIPPLEBACK.get(), victimAt);
        // With its AI off the victim stays where it was placed, so the aim set below keeps
        // pointing at it.
        victim[0].setNoAi(true);
        // A yaw of 0 faces south (+z), toward the victim, and a pitch of 12 tilts the view
        // slightly down.
        owner.setYRot(0.0F);
        owner.setXRot(12.0F);
        arena.tick(1); // the rider sits on the dragon
        return dragon;
    }

    @Test
    void skrillLightningHitsAndShocksAndAMeleeHitOnASkrillIsStruckBack() {
        DragonArena arena = new DragonArena();
        ADragonBase[] victim = new ADragonBase[1];
        aimedAt(arena, ModEntities.SKRILL.get(), arena.centre.south(8), victim);
        // Fire resistance keeps the Shock's own damage out of the count.
        victim[0].addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 600));
        // The health read here is the baseline for the exact damage check after the shot.
        float health = victim[0].getHealth();
        arena.send(new ControlMessageAbility(true)); // one shot
        arena.send(new ControlMessageAbility(false));
        // Twenty ticks allow the lightning to reach the victim 8 blocks away.
        arena.tick(20);
        assertEquals(ModConfigs.damageConfig.skrillLightningGriefingDamage.get(), health - victim[0].getHealth(), 1.0E-4,
                "the lightning hits for its configured damage");
        assertTrue(victim[0].hasEffect(ModMobEffects.SHOCK), "and shocks");

        ServerPlayer player = arena.world.player();
        // The player dismounts so it can hit the wild Skrill in melee on foot.
        player.stopRiding();
        ADragonBase wild = arena.spawn(ModEntities.SKRILL.get(), arena.centre.west(6));
        wild.setNoAi(true);
        // The player stands 2.5 blocks east of the Skrill with a yaw of 90, which faces west
        // toward it.
        player.moveTo(wild.getX() + 2.5, wild.getY(), wild.getZ(), 90.0F, 0.0F);
        arena.tick(20);
        float playerHealth = player.getHealth();
        player.attack(wild);
        // The player must lose exactly the configured counter-attack damage, to within 1e-4.
        assertEquals(ModConfigs.damageConfig.skrillCounterAttackDamage.get(), playerHealth - player.getHealth(), 1.0E-4,
                "a Skrill strikes back at whoever hits it in melee");
    }

    @Test
    void zipplebackGasHurtsWhatStandsInItAndIgnitingItBlowsItUp() {
        DragonArena arena = new DragonArena();
        ADragonBase[] victim = new ADragonBase[1];
        ADragonBase zippleback = aimedAt(arena, ModEntities.ZIPPLEBACK.get(), arena.centre.south(8), victim);
        ServerPlayer rider = arena.world.player();
        float health = victim[0].getHealth();
        arena.send(new ControlMessageAbility(true));
        // The key is held for twelve ticks, which gives the gas time to reach the victim.
        arena.tick(12);
        assertTrue(victim[0].getHealth() < health, "the gas hurts what stands in it");
        arena.send(new ControlMessageAbility(false));
        // The gas must outlast the release, so that there is something to ignite.
        assertTrue(arena.count(ZipBreath.class) > 0);
        health = victim[0].getHealth();
        float own = zippleback.getHealth(), riderHealth = rider.getHealth();
        // A tap of the second key ignites the gas that is already out.
        arena.send(new ControlMessageSECONDAbility(true));
        arena.send(new ControlMessageSECONDAbility(false));
        assertEquals(0, arena.count(ZipBreath.class), "igniting spends the gas");
        // The loss must exceed the gas's direct-hit damage, which shows that the blast added to
        // it.
        assertTrue(health - victim[0].getHealth() > ModConfigs.damageConfig.zipplebackGasDirectHitDamage.get(),
                "in a blast: " + (health - victim[0].getHealth()));
        assertEquals(own, zippleback.getHealth(), "that spares the Zippleback");
        assertEquals(riderHealth, rider.getHealth(), "and its rider");
    }

    @Test
    void tripleStrykeLightAndHeavyStingsAndNadderSpike() {
        DragonArena arena = new DragonArena();
        ADragonBase[] victim = new ADragonBase[1];
        // The victim stands only 3 blocks south, within the tail's reach.
        aimedAt(arena, ModEntities.TRIPLE_STRYKE.get(), arena.centre.south(3), victim);
        float health = victim[0].getHealth();
        arena.send(new ControlMessageSECONDAbility(true)); // a tap
        arena.send(new ControlMessageSECONDAbility(false));
        assertEquals(ModConfigs.damageConfig.tripleStrykeLightStingDamage.get(), health - victim[0].getHealth(), 1.0E-4, "the light sting");
        // A positive z velocity means the victim was pushed south, away from the dragon.
        assertTrue(victim[0].getDeltaMovement().z > 0.0, "knocks back");
        arena.tick(20);
        victim[0].moveTo(arena.centre.south(3), 0.0F, 0.0F); // back within the tail's reach
        health = victim[0].getHealth();
        // Holding the key for 25 ticks before the release turns the sting into the heavy one.
        arena.send(new ControlMessageSECONDAbility(true)); // held
        arena.tick(25);
        arena.send(new ControlMessageSECONDAbility(false));
        assertEquals(ModConfigs.damageConfig.tripleStrykeHeavyStingDamage.get(), health - victim[0].getHealth(), 1.0E-4, "the heavy sting");
        assertTrue(victim[0].hasEffect(MobEffects.POISON) && victim[0].hasEffect(MobEffects.WEAKNESS), "poisons and weakens");
        arena.world.player().stopRiding();

        // A new arena puts the Nadder test on a floor 400 blocks further along, clear of the
        // Triple Stryke's.
        arena = new DragonArena();
        aimedAt(arena, ModEntities.DEADLY_NADDER.get(), arena.centre.south(8), victim);
        arena.world.player().setXRot(4.0F); // a spike falls as it flies
        health = victim[0].getHealth();
        arena.send(new ControlMessageSECONDAbility(true));
        arena.send(new ControlMessageSECONDAbility(false));
        // Exactly one Arrow must exist in the arena right after the tap.
        assertEquals(1, arena.count(Arrow.class), "the Nadder shoots a spike");
        arena.tick(10);
        // At about 2.4 blocks a tick: ceil(2.4 * 3) = 8.
        assertEquals(8.0F, health - victim[0].getHealth(), 1.0E-4, "that hurts by its speed times the spike damage");
    }
}
