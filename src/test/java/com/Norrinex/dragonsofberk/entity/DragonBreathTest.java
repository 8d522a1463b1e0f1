/*
 * Tests breath and shot abilities driven by the rider's key payloads. It also covers a Terrible
 * Terror perched on its player and an unridden Zippleback left to its own AI. Most tests seat the
 * player on a dragon in a new DragonArena and place a still Gronckle 8 blocks south with
 * aimedAtVictim. They then send a press, tick while the key is held and send a release, and
 * afterwards check entity counts near the centre, fuel, health, effects or blocks. When one test
 * covers several dragons, each gets its own arena 400 blocks from the last, further than the
 * 96-block counting box reaches, so leftover entities do not enter the next count.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror.TerribleTerror;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathSmallProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireTornadoProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.deathgripper.AcidPuddle;
import com.Norrinex.dragonsofberk.entity.projectile.deathgripper.AcidSpitProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.flightmare.FlightmareMistProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.gronckle.LavaBlob;
import com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt.FuryBolt;
import com.Norrinex.dragonsofberk.entity.projectile.zippleback.ZipBreath;
import com.Norrinex.dragonsofberk.network.message.ControlMessageAbility;
import com.Norrinex.dragonsofberk.network.message.ControlMessageSECONDAbility;
import com.Norrinex.dragonsofberk.network.message.ControlMessageTerribleTerrorAbility;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Breath and shots from the rider's ability keys, and the shooter kept out of its own blasts. */
class DragonBreathTest {

    /** A mounted dragon of {@code type} whose rider looks at a still wild Gronckle 8 blocks ahead. */
    private static <T extends ADragonRideableUtility> T aimedAtVictim(DragonArena arena, EntityType<T> type, ADragonBase[] victim) {
        // The owner starts 3 blocks east of the centre, where the dragon spawns.
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        T dragon = arena.mounted(type, owner);
        victim[0] = arena.spawn(ModEntities.GRONCKLE.get(), arena.centre.south(8));
        // With its AI off the Gronckle stays 8 blocks south, in the rider's line of aim.
        victim[0].setNoAi(true);
        // A yaw of 0 faces south, toward the victim, and a pitch of 12 looks slightly down at it;
        // no tick runs here, so the first send applies the aim.
        owner.setYRot(0.0F);
        owner.setXRot(12.0F);
        return dragon;
    }

    /**
     * The rider gets off before the dragon and the victim are discarded.
     */
    private static void dismount(DragonArena arena, ADragonBase dragon, ADragonBase victim) {
        arena.world.player().stopRiding();
        dragon.discard();
        victim.discard();
    }

    @Test
    void heldAbilityBreathesFireTornadoesAcidAndPetrifyingMistAndSpendsFuel() {
        DragonArena arena = new DragonArena();
        ADragonBase[] victim = new ADragonBase[1];

        ADragonBaseFlyingRideableBreathUser stormcutter = aimedAtVictim(arena, ModEntities.STORMCUTTER.get(), victim);
        // Fuel is read before the press so that the assert can show the breath spent some.
        int fuel = stormcutter.getRemainingFuel();
        arena.send(new ControlMessageAbility(true));
        arena.tick(20);
        assertTrue(arena.count(FireTornadoProjectile.class) > 0, "the Stormcutter breathes fire tornadoes");
        assertTrue(stormcutter.getRemainingFuel() < fuel, "and spends fuel");
        arena.send(new ControlMessageAbility(false));
        dismount(arena, stormcutter, victim[0]);

        arena = new DragonArena();
        ADragonBaseFlyingRideableBreathUser deathgripper = aimedAtVictim(arena, ModEntities.DEATHGRIPPER.get(), victim);
        fuel = deathgripper.getRemainingFuel();
        arena.send(new ControlMessageAbility(true));
        arena.tick(20);
        assertTrue(arena.count(AcidSpitProjectile.class) > 0, "the Deathgripper spits acid");
        assertTrue(deathgripper.getRemainingFuel() < fuel, "and spends fuel");
        arena.send(new ControlMessageAbility(false));
        // Twenty more ticks after the release let the spit land and leave puddles.
        arena.tick(20);
        assertTrue(arena.count(AcidPuddle.class) > 0, "its acid leaves puddles");
        dismount(arena, deathgripper, victim[0]);

        arena = new DragonArena();
        ADragonBaseFlyingRideableBreathUser flightmare = aimedAtVictim(arena, ModEntities.FLIGHTMARE.get(), victim);
        fuel = flightmare.getRemainingFuel();
        arena.send(new ControlMessageAbility(true));
        arena.tick(20);
        assertTrue(arena.count(FlightmareMistProjectile.class) > 0, "the Flightmare breathes mist");
        assertTrue(flightmare.getRemainingFuel() < fuel, "and spends fuel");
        arena.send(new ControlMessageAbility(false));
        // The petrify check comes after the release, once the mist has had twenty ticks to reach
        // the victim.
        assertTrue(victim[0].hasEffect(ModMobEffects.PETRIFIED), "the mist petrifies what it reaches");
        dismount(arena, flightmare, victim[0]);
    }

    @Test
    void aTerribleTerrorPerchedOnItsPlayerBreathesFireOnHisAbilityKeyAndSpendsFuel() {
        DragonArena arena = new DragonArena();
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        TerribleTerror terror = arena.spawn(ModEntities.TERRIBLE_TERROR.get(), arena.centre);
        terror.tameWithName(owner);
        // The owner's hand is emptied first, because perching needs an empty hand.
        owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        owner.interactOn(terror, InteractionHand.MAIN_HAND);
        assertTrue(terror.isPerched(), "an empty hand perches it on its owner");
        int fuel = terror.getRemainingFuel();
        arena.send(new ControlMessageTerribleTerrorAbility(true));
        arena.tick(20);
        assertTrue(arena.count(FireBreathSmallProjectile.class) > 0, "the perched Terror breathes fire");
        assertTrue(terror.getRemainingFuel() < fuel, "and spends fuel");
        arena.send(new ControlMessageTerribleTerrorAbility(false));
        // Ejecting the owner's passengers takes the perched Terror off before it is discarded.
        owner.ejectPassengers();
        terror.discard();
    }

    @Test
    void secondAbilitySonicBoomAndFlashStun() {
        DragonArena arena = new DragonArena();
        ADragonBase[] victim = new ADragonBase[1];
        ADragonBase stormcutter = aimedAtVictim(arena, ModEntities.STORMCUTTER.get(), victim);
        arena.send(new ControlMessageSECONDAbility(true));
        // The key is held for thirty ticks before the release to trigger the sonic boom.
        arena.tick(30);
        arena.send(new ControlMessageSECONDAbility(false));
        assertTrue(victim[0].isStunned() && victim[0].hasEffect(ModMobEffects.STUNNED), "the sonic boom stuns");
        // Ticks run until the STUNNED effect ends, up to 200 of them, so the loop cannot hang if
        // the effect lasts.
        for (int i = 0; i < 200 && victim[0].hasEffect(ModMobEffects.STUNNED); i++) arena.tick(1);
        assertTrue(victim[0].isStunned(), "the dragon's stun outlasts the effect");
        // The velocity is zeroed first, so any upward y after jumpFromGround could only come from
        // the jump.
        victim[0].setDeltaMovement(Vec3.ZERO);
        victim[0].jumpFromGround();
        assertTrue(victim[0].getDeltaMovement().y <= 0.0, "a stunned dragon can't jump");
        dismount(arena, stormcutter, victim[0]);

        arena = new DragonArena();
        ADragonBaseFlyingRideableBreathUser flightmare = aimedAtVictim(arena, ModEntities.FLIGHTMARE.get(), victim);
        // The flash draws on the second fuel pool, not on the breath fuel.
        int glow = flightmare.getRemainingSecondFuel();
        arena.send(new ControlMessageSECONDAbility(true));
        arena.send(new ControlMessageSECONDAbility(false));
        assertTrue(victim[0].isStunned() && victim[0].hasEffect(ModMobEffects.STUNNED), "the flash stuns");
        assertTrue(flightmare.getRemainingSecondFuel() < glow, "paid from the glow charge");
        dismount(arena, flightmare, victim[0]);
    }

    @Test
    void theFuriesAndTheNightLightChargeAndFireABoltWhoseBlastSparesThemAndTheirRider() {
        // All three dragons run the same checks, each in a new arena.
        for (EntityType<? extends ADragonBaseFlyingRideableProjUser> type
                : List.of(ModEntities.NIGHT_LIGHT.get(), ModEntities.NIGHT_FURY.get(), ModEntities.LIGHT_FURY.get())) {
            DragonArena arena = new DragonArena();
            ADragonBase[] victim = new ADragonBase[1];
            ADragonBaseFlyingRideableProjUser dragon = aimedAtVictim(arena, type, victim);
            ServerPlayer rider = arena.world.player();
            rider.setXRot(70.0F); // at the ground just ahead: the blast reaches the dragon
            arena.send(new ControlMessageAbility(true));
            // The key is held for forty ticks so the bolt can charge, and no bolt may exist before
            // the release.
            arena.tick(40);
            assertTrue(dragon.getPlayerBoltBlastPendingScale() > 1, type + " charges while the key is held");
            assertEquals(0, arena.count(FuryBolt.class));
            float dragonHealth = dragon.getHealth(), riderHealth = rider.getHealth();
            arena.send(new ControlMessageAbility(false));
            assertEquals(1, arena.count(FuryBolt.class), type + " fires on release");
            // The position is taken just before impact, so that a push from the blast can be
            // measured.
            Vec3 at = dragon.position();
            arena.tick(20);
            assertEquals(0, arena.count(FuryBolt.class), "the bolt struck");
            assertEquals(dragonHealth, dragon.getHealth(), type + " is kept out of its own blast");
            // (The blast may take the ground from under it; it must not throw it sideways.)
            assertTrue(Math.hypot(dragon.getX() - at.x, dragon.getZ() - at.z) < 0.1, type + " is not thrown by it: " + at + " -> " + dragon.position());
            assertEquals(riderHealth, rider.getHealth(), "and so is its rider");
            dismount(arena, dragon, victim[0]);
        }
    }

    @Test
    void aFullyChargedGronckleSpitsALavaBlobThatHurtsAndBlastsWhereItLands() {
        DragonArena arena = new DragonArena();
        ADragonBase[] victim = new ADragonBase[1];
        ADragonBaseFlyingRideableProjUser gronckle = aimedAtVictim(arena, ModEntities.GRONCKLE.get(), victim);
        float before = victim[0].getHealth();
        arena.send(new ControlMessageAbility(true));
        // A hundred ticks of holding give a full charge before the release.
        arena.tick(100);
        arena.send(new ControlMessageAbility(false));
        assertEquals(1, arena.count(LavaBlob.class), "a full charge spits one blob");
        arena.tick(10);
        assertEquals(0, arena.count(LavaBlob.class), "the blob struck");
        float tier3 = ModConfigs.damageConfig.gronckleLavaBlobTier3Damage.get().floatValue();
        // The loss must exceed the tier-3 damage, which shows the blob hit at the higher tier.
        assertTrue(before - victim[0].getHealth() > tier3, "the tier-4 damage (less armour): " + (before - victim[0].getHealth()));
        // The block under the victim's spot must be air, which shows the blast broke the ground
        // there.
        assertTrue(arena.level.getBlockState(arena.centre.south(8).below()).isAir(), "its blast breaks the ground there");
        dismount(arena, gronckle, victim[0]);
    }

    @Test
    void aZipplebackWithItsAiOffDoesNotBreatheAtATargetInReachButWithItOnItDoes() {
        DragonArena arena = new DragonArena();
        ADragonBase zippleback = arena.spawn(ModEntities.ZIPPLEBACK.get(), arena.centre);
        zippleback.getRandom().setSeed(0); // its own rolls, whatever ran before in this JVM
        zippleback.setNoAi(true);
        // The target is the player, 6 blocks south, well within breathing reach.
        zippleback.setTarget(arena.survivor(arena.centre.south(6)));
        int gas = 0;
        // The gas count is added up on each of 200 ticks; the tick runs in the loop's update,
        // after each count.
        for (int i = 0; i < 200; i++, arena.tick(1)) gas += arena.count(ZipBreath.class);
        assertEquals(0, gas, "its AI off, it does not breathe");
        zippleback.setNoAi(false);
        // Up to 200 ticks are run until the gas appears.
        for (int i = 0; i < 200 && arena.count(ZipBreath.class) == 0; i++) arena.tick(1);
        assertTrue(arena.count(ZipBreath.class) > 0, "its AI on, it does");
        zippleback.discard();
    }

    /** How many of the six blocks stacked at {@code base} are still {@code block}. */
    private static int standing(DragonArena arena, BlockPos base, Block block) {
        int n = 0;
        // Only the six blocks above and including the base are checked, one for each level placed
        // by the test.
        for (int y = 0; y < 6; y++) if (arena.level.getBlockState(base.above(y)).is(block)) n++;
        return n;
    }

    @Test
    void breathWearsDownTheLogItStrikesButNotTheStoneBehind() {
        DragonArena arena = new DragonArena();
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        ADragonBase nightmare = arena.mounted(ModEntities.MONSTROUS_NIGHTMARE.get(), owner);
        // The stone column stands right behind the logs, one block further south along the
        // breath's path.
        BlockPos logs = arena.centre.south(6), stone = arena.centre.south(7);
        for (int y = 0; y < 6; y++) {
            arena.level.setBlock(logs.above(y), Blocks.OAK_LOG.defaultBlockState(), 3);
            arena.level.setBlock(stone.above(y), Blocks.STONE.defaultBlockState(), 3);
        }
        // A level aim due south sends the breath straight along both columns.
        owner.setYRot(0.0F);
        owner.setXRot(0.0F);
        arena.send(new ControlMessageAbility(true));
        arena.tick(10);
        // After ten ticks all six logs must still stand, so a log has to take more than one hit
        // before it breaks.
        assertEquals(6, standing(arena, logs, Blocks.OAK_LOG), "a log wears before it breaks");
        arena.tick(30);
        arena.send(new ControlMessageAbility(false));
        // After thirty more ticks exactly one log is gone, while every stone block behind it
        // remains.
        assertEquals(5, standing(arena, logs, Blocks.OAK_LOG), "the struck log broke");
        assertEquals(6, standing(arena, stone, Blocks.STONE), "the breath goes on to stone, which stands");
        arena.world.player().stopRiding();
        nightmare.discard();
    }
}
