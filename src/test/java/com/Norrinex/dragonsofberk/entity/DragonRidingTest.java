package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.network.message.ControlMessageGoingDown;
import com.Norrinex.dragonsofberk.network.message.ControlMessageJumping;
import com.Norrinex.dragonsofberk.network.message.ControlMessageSprint;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModGameRules;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** A rider on a saddled flyer: take-off, climb, dive and landing from the rider's keys; stamina under the game rule. */
class DragonRidingTest {

    @Test
    void theRiderTakesOffClimbsDivesAndLands() {
        DragonArena arena = new DragonArena();
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        ADragonBaseFlyingRideable dragon = arena.mounted(ModEntities.STORMCUTTER.get(), owner);
        double ground = dragon.getY();

        arena.send(new ControlMessageJumping(true));
        arena.tick(5);
        assertTrue(dragon.isFlying(), "the jump key takes it off");
        double lifted = dragon.getY();
        arena.tick(30);
        assertTrue(dragon.getY() > lifted + 3, "held, it climbs: " + lifted + " -> " + dragon.getY());

        arena.send(new ControlMessageJumping(false));
        double high = dragon.getY();
        arena.send(new ControlMessageGoingDown(true));
        arena.tick(10);
        assertTrue(dragon.getY() < high - 1, "the descend key dives: " + high + " -> " + dragon.getY());
        for (int i = 0; i < 600 && dragon.isFlying(); i++) arena.tick(1);
        assertFalse(dragon.isFlying(), "it lands on reaching the ground");
        assertEquals(ground, dragon.getY(), 1.0E-6);
        assertSame(dragon, owner.getVehicle(), "with its rider still on");
        arena.send(new ControlMessageGoingDown(false));
        owner.stopRiding();
        dragon.discard();
    }

    @Test
    void staminaDrainsAndRecoversWithTheGameRuleOnAndStaysFullWithItOff() {
        DragonArena arena = new DragonArena();
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        ADragonBaseFlyingRideable dragon = arena.mounted(ModEntities.STORMCUTTER.get(), owner);
        var rule = arena.level.getGameRules().getRule(ModGameRules.STAMINA);
        float full = dragon.getMaxStaminaTicks();
        try {
            rule.set(true, arena.world.server());
            arena.send(new ControlMessageSprint(true));
            arena.tick(50);
            assertTrue(dragon.isSprintActive());
            assertTrue(dragon.getStamina() < full - 40, "sprinting drains it: " + dragon.getStamina());
            for (int i = 0; i < 400 && !dragon.isStaminaExhausted(); i++) arena.tick(1);
            assertTrue(dragon.isStaminaExhausted());
            assertFalse(dragon.isSprintActive(), "an exhausted dragon cannot sprint");
            arena.send(new ControlMessageSprint(false));
            float spent = dragon.getStamina();
            arena.tick(40);
            assertTrue(dragon.getStamina() > spent + 10, "resting, it recovers: " + dragon.getStamina());
            for (int i = 0; i < 400 && dragon.isStaminaExhausted(); i++) arena.tick(1);
            assertFalse(dragon.isStaminaExhausted(), "recovered enough, it may sprint again");

            rule.set(false, arena.world.server());
            arena.send(new ControlMessageSprint(true));
            arena.tick(100);
            assertTrue(dragon.isSprintActive());
            assertEquals(full, dragon.getStamina(), "with the rule off, sprinting costs nothing");
        } finally {
            rule.set(true, arena.world.server());
            owner.stopRiding();
            dragon.discard();
        }
    }
}
