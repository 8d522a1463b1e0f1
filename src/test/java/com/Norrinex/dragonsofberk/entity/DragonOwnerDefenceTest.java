/*
 * Runs a following, tamed Stormcutter through three cases in a row. It must target a Gronckle that
 * hurts its owner, ignore a Night Light its owner strikes when the owner also owns it, and target
 * a Terrible Terror its owner strikes. The Gronckle is discarded before the second case so the
 * target can clear, and four-tick pauses between the steps let the dragon pick its target.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The owner's dragon attacks what hurt its owner and what its owner attacks, but not the owner's other dragons. */
class DragonOwnerDefenceTest {

    @Test
    void attacksWhatHurtItsOwnerAndWhatItsOwnerAttacks() {
        DragonArena arena = new DragonArena();
        arena.level.setDayTime(1000);
        ADragonBase dragon = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre);
        ServerPlayer owner = arena.survivor(arena.centre.east(4));
        dragon.tameWithName(owner);
        dragon.setIsDragonFollowing(true);

        ADragonBase other = arena.spawn(ModEntities.GRONCKLE.get(), arena.centre.west(6));
        arena.tick(4);
        // mobAttack(other) names the Gronckle as the one that dealt the owner 1 damage, so the
        // owner counts as hurt by it without the Gronckle attacking.
        owner.hurt(arena.level.damageSources().mobAttack(other), 1.0F);
        arena.tick(4);
        assertSame(other, dragon.getTarget(), "it turns on what hurt its owner");
        other.discard();
        arena.tick(4);

        ADragonBase pet = arena.spawn(ModEntities.NIGHT_LIGHT.get(), arena.centre.south(6));
        pet.tameWithName(owner);
        owner.attack(pet);
        arena.tick(4);
        assertNull(dragon.getTarget(), "not on its owner's other dragon");

        ADragonBase prey = arena.spawn(ModEntities.TERRIBLE_TERROR.get(), arena.centre.north(6));
        owner.attack(prey);
        arena.tick(4);
        assertSame(prey, dragon.getTarget(), "it joins its owner's attack");
        dragon.discard();
        pet.discard();
        prey.discard();
    }
}
