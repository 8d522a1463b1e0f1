/*
 * Checks two marks a Stormcutter leaves in the world, counted by entity class through arena.count.
 * Two tamed, wandering Stormcutters, each fed one cooked salmon, are ticked until a CourtDrawing
 * appears. Then the owner rides a Stormcutter, looks down and breathes, and at least one
 * ScorchMark must follow.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.entity.life.CourtDrawing;
import com.Norrinex.dragonsofberk.entity.life.ScorchMark;
import com.Norrinex.dragonsofberk.network.message.ControlMessageAbility;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** A courtship leaves its drawing on the ground, and breath at the ground leaves a scorch mark. */
class LifeMarksTest {

    @Test
    void courtshipDrawsOnTheGroundAndBreathScorchesIt() {
        DragonArena arena = new DragonArena();
        arena.level.setDayTime(1000);
        ServerPlayer owner = arena.survivor(arena.centre.east(12));
        ADragonBase mother = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre.north(20));
        ADragonBase father = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre.north(20).west(5));
        // Each parent is tamed to the owner, set wandering, and handed one cooked salmon from a
        // fresh stack.
        for (ADragonBase parent : List.of(mother, father)) {
            parent.tameWithName(owner);
            parent.setIsDragonWandering(true);
            owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKED_SALMON));
            owner.interactOn(parent, InteractionHand.MAIN_HAND);
        }
        // Ticks up to 600 times and stops at the first drawing. The count of exactly one then also
        // shows that no second drawing appeared in the same tick.
        for (int i = 0; i < 600 && arena.count(CourtDrawing.class) == 0; i++) arena.tick(1);
        assertEquals(1, arena.count(CourtDrawing.class), "the pair's courtship leaves one drawing");
        mother.discard();
        father.discard();

        Stormcutter stormcutter = arena.mounted(ModEntities.STORMCUTTER.get(), owner);
        // A pitch of 60 degrees points the rider's view down at the ground.
        owner.setXRot(60.0F);
        // The ability message is sent as true, held for 20 ticks, then sent as false.
        arena.send(new ControlMessageAbility(true));
        arena.tick(20);
        arena.send(new ControlMessageAbility(false));
        assertTrue(arena.count(ScorchMark.class) > 0, "fire breathed at the ground scorches it");
        owner.stopRiding();
        stormcutter.discard();
    }
}
