/*
 * Checks the server side of each rider control: a test sends a payload with
 * PacketDistributor.sendToServer, ticks the world once, then checks the dragon, its projectiles,
 * the grabbed entity or the chat. Each test instance boots its own world with Launcher.boot(false)
 * and lays a stone platform at a new x offset. The constructor also dismounts the player and puts
 * him back on that platform. mounted gives the player a tame, saddled dragon to steer, and count
 * measures what a test produced near the platform. Cow is a minimal animal registered under the
 * vanilla cow id so the grab list can name it.
 */
package com.Norrinex.dragonsofberk.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.DragonsofBerkConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.dragon.monstrousnightmare.MonstrousNightmare;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt.FuryBolt;
import com.Norrinex.dragonsofberk.network.message.ControlMessageAbility;
import com.Norrinex.dragonsofberk.network.message.ControlMessageGrab;
import com.Norrinex.dragonsofberk.network.message.ControlMessageRiderAttack;
import com.Norrinex.dragonsofberk.network.message.ControlMessageSECONDAbility;
import com.Norrinex.dragonsofberk.network.message.DragonRideMessage;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The rider's keys, sent as the client key handler sends them, through each payload's codec to its handler. */
class RiderControlsTest {
    /**
     * Shared by every instance, so each test's platform lies 500 blocks east of the one before.
     * count searches only 60 blocks either side of at, so a test never counts entities left by
     * another test.
     */
    private static int nextX = 10_000;
    /**
     * JUnit makes one instance per test method by default, so these initialisers run once for each
     * test.
     */
    private final Launcher.World w = Launcher.boot(false);
    private final ServerLevel level = w.level();
    private final ServerPlayer player = w.player();
    /**
     * The test's origin. The floor is one block below it, and every dragon and target starts on
     * it.
     */
    private final BlockPos at;

    RiderControlsTest() {
        // The first instance gets x 10000, the next 10500, and so on.
        at = new BlockPos(nextX, 64, 0);
        nextX += 500;
        // A 41 by 41 stone floor directly under at, so every entity placed at at's height stands
        // on solid ground.
        for (int x = -20; x <= 20; x++)
            for (int z = -20; z <= 20; z++) level.setBlock(at.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        // A player left mounted by an earlier test would still sit on that dragon, and moveTo
        // would not place him on the new platform.
        if (player.isPassenger()) player.stopRiding();
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
    }

    /** A tame, saddled dragon of the player's, with him on its back. */
    private <T extends ADragonRideableUtility> T mounted(EntityType<T> type) {
        T dragon = type.create(level);
        dragon.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        dragon.tame(player);
        dragon.equipSaddle(new ItemStack(Items.SADDLE));
        level.addFreshEntity(dragon);
        // Forced mounting. The second assert matters more: the ability, grab and ride payloads
        // carry no dragon of their own, so the checks rely on the player being this dragon's
        // controlling passenger.
        assertTrue(player.startRiding(dragon, true));
        assertSame(player, dragon.getControllingPassenger());
        return dragon;
    }

    private void send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
        // One tick after sending lets the payload reach its handler and the dragon react, so an
        // assertion straight after send sees the result.
        w.tick(1);
    }

    private int count(Class<? extends net.minecraft.world.entity.Entity> type) {
        // The box is at's block grown by 60 on every side, so it is 121 blocks wide.
        return level.getEntitiesOfClass(type, new AABB(at).inflate(60)).size();
    }

    @Test
    void aBurningNightmaresCoatGoesOutInTheRain() {
        MonstrousNightmare nightmare = mounted(ModEntities.MONSTROUS_NIGHTMARE.get());
        // Pressing the second-ability key lights the Nightmare's fire coat.
        send(new ControlMessageSECONDAbility(true));
        assertTrue(nightmare.isFireCoatVisible());
        // The rain lasts for a single tick and is cleared again before the check. The coat state
        // set during that tick remains until the next tick.
        level.setRainLevel(1.0F);
        w.tick(1);
        level.setRainLevel(0.0F);
        assertFalse(nightmare.isFireCoatVisible(), "the rain puts the coat out");
        // The key is still held, since the false payload is sent only later. So one dry tick is
        // enough for the coat to flame again.
        w.tick(1);
        assertTrue(nightmare.isFireCoatVisible(), "it flames again once the rain stops");
        send(new ControlMessageSECONDAbility(false));
        player.stopRiding();
    }

    @Test
    void abilityKeysMakeABreathDragonBreatheAndAProjectileDragonChargeAndFire() {
        MonstrousNightmare nightmare = mounted(ModEntities.MONSTROUS_NIGHTMARE.get());
        send(new ControlMessageAbility(true));
        // Ten more ticks after the press give the held breath time to spawn projectiles.
        w.tick(10);
        assertTrue(nightmare.isUsingAbility());
        assertTrue(count(FireBreathProjectile.class) > 0, "R held: the Nightmare breathes");
        // A release takes effect within the one tick of send.
        send(new ControlMessageAbility(false));
        assertFalse(nightmare.isUsingAbility());
        send(new ControlMessageSECONDAbility(true));
        assertTrue(nightmare.isFireCoatVisible(), "X: the second ability (fire coat)");
        send(new ControlMessageSECONDAbility(false));
        assertFalse(nightmare.isFireCoatVisible());
        player.stopRiding();

        // Another rider's key does nothing to a dragon he doesn't ride.
        send(new ControlMessageAbility(true));
        assertFalse(nightmare.isUsingAbility());

        // This Night Fury is placed on the same spot where the Nightmare still stands. count only
        // looks for FuryBolt, so the Nightmare's breath does not interfere.
        NightFury fury = mounted(ModEntities.NIGHT_FURY.get());
        send(new ControlMessageAbility(true));
        // Thirty ticks of holding build up a pending blast scale above zero.
        w.tick(30);
        assertTrue(fury.getPlayerBoltBlastPendingScale() > 0, "R held: the Night Fury charges");
        assertEquals(0, count(FuryBolt.class), "no shot while the key is held");
        send(new ControlMessageAbility(false));
        // Exactly one bolt is checked within the single tick after release, before it can leave
        // the 60-block search box.
        assertEquals(1, count(FuryBolt.class), "released: it fires");
        // Firing clears the pending charge back to zero.
        assertEquals(0, fury.getPlayerBoltBlastPendingScale());
        player.stopRiding();
    }

    @Test
    void grabPicksUpAnEntityBelowTheDragonAndGrabAgainReleasesIt() {
        // The grab list lives in config, outside this instance, so each grab test sets the list it
        // needs.
        DragonsofBerkConfig.GRABBABLE_ENTITIES.set(List.of("dragonsofberk:eel"));
        var cutter = mounted(ModEntities.STORMCUTTER.get());
        cutter.setFlying(true);
        // The dragon flies two blocks up, with its target on the ground directly below it.
        cutter.setPos(cutter.getX(), at.getY() + 2, cutter.getZ());
        var eel = under(cutter, ModEntities.EEL.get());
        send(new ControlMessageGrab(true));
        assertTrue(cutter.isGrabbing());
        assertEquals(eel.getId(), cutter.getGrabbedEntityId());
        assertSame(cutter, eel.getVehicle());
        assertSame(player, cutter.getControllingPassenger(), "the rider still steers");
        // A release payload is ignored. Only a press toggles the hold, as the next press shows by
        // letting go.
        send(new ControlMessageGrab(false));
        assertTrue(cutter.isGrabbing(), "letting go of the key keeps the hold");
        send(new ControlMessageGrab(true));
        assertFalse(cutter.isGrabbing());
        assertNull(eel.getVehicle());
        player.stopRiding();

        // Let go high up, a captive that dies of the fall is announced with the dragon's name.
        cutter.setPos(cutter.getX(), at.getY() + 40, cutter.getZ());
        var victim = ModEntities.EEL.get().create(level);
        victim.moveTo(cutter.getX(), at.getY() + 38, cutter.getZ(), 0.0F, 0.0F);
        level.addFreshEntity(victim);
        // The player was dismounted above, so he has to mount again and set the dragon flying
        // before the grab key works.
        assertTrue(player.startRiding(cutter, true));
        cutter.setFlying(true);
        send(new ControlMessageGrab(true));
        assertSame(cutter, victim.getVehicle());
        // The number of chat lines received so far. messagesSince returns only the ones after this
        // point, so the assertion sees only what the drop caused.
        int seen = player.getReceivedMessages().size();
        send(new ControlMessageGrab(true));
        // Sixty ticks are enough for a fall of about 38 blocks and the death that follows.
        w.tick(60);
        assertFalse(victim.isAlive());
        assertEquals(List.of(victim.getDisplayName().getString() + " was dropped by " + cutter.getDisplayName().getString() + " from too high"),
                w.messagesSince(seen));
        player.stopRiding();
    }

    @Test
    void riderSwingHitsTheEntityInFrontOfTheDragonOnlyAfterItsCooldown() {
        NightFury fury = mounted(ModEntities.NIGHT_FURY.get());
        var eel = ModEntities.EEL.get().create(level);
        // Yaw 0 faces south, toward plus z, so this eel is three blocks ahead of the dragon and
        // the one at minus four is behind it.
        eel.moveTo(fury.getX(), at.getY(), fury.getZ() + 3, 0.0F, 0.0F);
        level.addFreshEntity(eel);
        var behind = ModEntities.EEL.get().create(level);
        behind.moveTo(fury.getX(), at.getY(), fury.getZ() - 4, 0.0F, 0.0F);
        level.addFreshEntity(behind);
        float full = eel.getHealth();
        // This payload, unlike the others, names the dragon by its entity id.
        send(new ControlMessageRiderAttack(fury.getId()));
        float afterFirst = eel.getHealth();
        assertTrue(afterFirst < full, "the swing hits the eel ahead");
        assertEquals(behind.getMaxHealth(), behind.getHealth(), "not the one behind");
        send(new ControlMessageRiderAttack(fury.getId()));
        assertEquals(afterFirst, eel.getHealth(), "a second swing within the cooldown does nothing");
        // Clearing the eel's hurt-immunity window means the third swing can only fail because of
        // the dragon's own cooldown, not the eel's.
        eel.invulnerableTime = 0;
        // These twelve ticks, plus the one after the last send, outlast the swing cooldown.
        w.tick(12);
        send(new ControlMessageRiderAttack(fury.getId()));
        assertTrue(eel.getHealth() < afterFirst, "after the cooldown it hits again");
        player.stopRiding();
    }

    @Test
    void rideMessageMountsTheOwnerOnHisDragonAndDismountsHim() {
        NightFury fury = ModEntities.NIGHT_FURY.get().create(level);
        // The dragon stands three blocks east of the player: 3.5 minus 0.5.
        fury.moveTo(at.getX() + 3.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(fury);
        send(new DragonRideMessage(fury.getId(), true));
        // The dragon is untamed, so the ride request is refused.
        assertFalse(player.isPassenger(), "not his dragon: refused");
        fury.tame(player);
        send(new DragonRideMessage(fury.getId(), true));
        assertSame(fury, player.getVehicle());
        send(new DragonRideMessage(fury.getId(), false));
        assertNull(player.getVehicle());
        // Dismounting can leave the player off the platform's centre, so he is put back before the
        // distance check.
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        // Now 14.5 minus 0.5, so exactly 14 blocks apart.
        fury.moveTo(at.getX() + 14.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        send(new DragonRideMessage(fury.getId(), true));
        assertFalse(player.isPassenger(), "14 blocks or more away: refused");
    }

    /** A new entity of {@code type} on the ground right under the dragon. */
    private <T extends net.minecraft.world.entity.Entity> T under(net.minecraft.world.entity.Entity dragon, EntityType<T> type) {
        T entity = type.create(level);
        entity.moveTo(dragon.getX(), at.getY(), dragon.getZ(), 0.0F, 0.0F);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A plain cow, registered as minecraft:cow as the host registers it. */
    static final class Cow extends Animal {
        /**
         * The type is registered when Cow is first used, which happens at under(cutter, Cow.TYPE)
         * below.
         */
        static final EntityType<Cow> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("cow"),
                EntityType.Builder.of(Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F).build("cow"));

        static {
            // Registers default mob attributes for the type, so a created Cow has the attributes a
            // living entity needs, such as health.
            CommonHooks.attributesForCreation().put(TYPE, Animal.createMobAttributes().build());
        }

        Cow(EntityType<? extends Animal> type, Level level) { super(type, level); }
        /**
         * The cow takes no breeding food and returns no offspring. These two methods only satisfy
         * Animal.
         */
        @Override public boolean isFood(ItemStack stack) { return false; }
        @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) { return null; }
    }

    @Test
    void grabTakesWhatIsOnTheGrabListAndAlwaysAPlayer() {
        DragonsofBerkConfig.GRABBABLE_ENTITIES.set(List.of("minecraft:cow"));
        var cutter = mounted(ModEntities.STORMCUTTER.get());
        cutter.setFlying(true);
        cutter.setPos(cutter.getX(), at.getY() + 2, cutter.getZ());
        // An eel under the dragon with only cows on the list, so the press finds nothing to take.
        under(cutter, ModEntities.EEL.get());
        send(new ControlMessageGrab(true));
        assertFalse(cutter.isGrabbing(), "an eel is not on the list");
        Cow cow = under(cutter, Cow.TYPE);
        send(new ControlMessageGrab(true));
        assertSame(cutter, cow.getVehicle(), "a cow is");
        // The third press releases the cow. Discarding it keeps it from being found by the grab on
        // the player below.
        send(new ControlMessageGrab(true));
        cow.discard();

        // With an empty list, the only thing left to grab is a second player.
        DragonsofBerkConfig.GRABBABLE_ENTITIES.set(List.of());
        // A second player with a random UUID. addNewPlayer puts him into the level right under the
        // dragon.
        ServerPlayer other = new ServerPlayer(w.server(), level, new GameProfile(UUID.randomUUID(), "Other"));
        other.moveTo(cutter.getX(), at.getY(), cutter.getZ(), 0.0F, 0.0F);
        level.addNewPlayer(other);
        send(new ControlMessageGrab(true));
        assertSame(cutter, other.getVehicle(), "a player always is");
        send(new ControlMessageGrab(true));
        other.discard();
        player.stopRiding();
    }
}
