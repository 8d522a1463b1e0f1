/*
 * Mounts the owner on a saddled Stormcutter and sends sprint messages as the client would, first
 * with the stamina game rule on and then with it off. With the rule on, sprinting drains stamina
 * until the dragon is exhausted and can no longer sprint, and letting go of sprint lets it
 * recover. With the rule off, stamina must stay at its maximum while sprinting. The finally block
 * turns the rule back on and dismounts the rider.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.network.message.ControlMessageSprint;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModGameRules;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** A rider on a saddled flyer: stamina under the game rule. */
class DragonRidingTest {

    @Test
    void staminaDrainsAndRecoversWithTheGameRuleOnAndStaysFullWithItOff() {
        DragonArena arena = new DragonArena();
        ServerPlayer owner = arena.survivor(arena.centre.east(3));
        ADragonBaseFlyingRideable dragon = arena.mounted(ModEntities.STORMCUTTER.get(), owner);
        var rule = arena.level.getGameRules().getRule(ModGameRules.STAMINA);
        // The maximum stamina ticks serve as the full value that both the drain check and the
        // no-cost check measure against.
        float full = dragon.getMaxStaminaTicks();
        try {
            rule.set(true, arena.world.server());
            arena.send(new ControlMessageSprint(true));
            arena.tick(50);
            assertTrue(dragon.isSprintActive());
            // After 50 sprinting ticks, stamina must have dropped by more than 40.
            assertTrue(dragon.getStamina() < full - 40, "sprinting drains it: " + dragon.getStamina());
            // Keeps sprinting for up to 400 more ticks until the dragon is exhausted.
            for (int i = 0; i < 400 && !dragon.isStaminaExhausted(); i++) arena.tick(1);
            assertTrue(dragon.isStaminaExhausted());
            assertFalse(dragon.isSprintActive(), "an exhausted dragon cannot sprint");
            arena.send(new ControlMessageSprint(false));
            float spent = dragon.getStamina();
            arena.tick(40);
            assertTrue(dragon.getStamina() > spent + 10, "resting, it recovers: " + dragon.getStamina());
            // Exhaustion must clear within 400 resting ticks.
            for (int i = 0; i < 400 && dragon.isStaminaExhausted(); i++) arena.tick(1);
            assertFalse(dragon.isStaminaExhausted(), "recovered enough, it may sprint again");

            rule.set(false, arena.world.server());
            arena.send(new ControlMessageSprint(true));
            arena.tick(100);
            assertTrue(dragon.isSprintActive());
            // An exact comparison with full, so any shortfall fails, including one left over from
            // the run above.
            assertEquals(full, dragon.getStamina(), "with the rule off, sprinting costs nothing");
        } finally {
            rule.set(true, arena.world.server());
            owner.stopRiding();
            dragon.discard();
        }
    }
}
