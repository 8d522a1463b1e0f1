package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import java.util.List;

import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
* Blocks mob effects on targets standing inside a nearby area effect cloud that must spare them:
* a villager protected from dragons inside any tamed dragon's cloud, or a player or tamed dragon
* inside a cloud whose owner is on its own side.
*/
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public class DragonFriendlyFireHandler {

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // Server side only.
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide()) return;

        boolean villager = ADragonBase.isProtectedFromDragons(target);
        boolean ally = target instanceof Player;
        // Only protected villagers, players and tame dragons go on to the cloud search; all others
        // return before any entity lookup.
        if (!villager && !ally && !(target instanceof ADragonBase dragon && dragon.isTame())) return; // let everything else through

        // The 8-block search only gathers candidate clouds; the radius test below decides whether
        // a cloud covers the target.
        List<AreaEffectCloud> clouds = target.level().getEntitiesOfClass(
                AreaEffectCloud.class,
                target.getBoundingBox().inflate(8.0)
        );

        for (AreaEffectCloud cloud : clouds) {
            boolean blocks;
            if (villager) {
                // Villager protected by ANY tamed cloud, regardless of which dragon cast it.
                blocks = (cloud.getOwner() instanceof ADragonBase otherDragon && otherDragon.isTame());
            } else {
                // Player or tamed dragon: blocked only by clouds of its own side.
                blocks = ADragonBase.isOwnSide(cloud.getOwner(), target);
            }

            if (!blocks) continue;

            // Half the target's width is added so touching the edge counts. Example: radius 3 and
            // width 0.6 give 3.3.
            double effectiveRadius = cloud.getRadius() + (target.getBbWidth() / 2.0);
            double dx = target.getX() - cloud.getX();
            double dz = target.getZ() - cloud.getZ();
            // Squared horizontal distances avoid a square root, and height is ignored.
            if (dx * dx + dz * dz <= effectiveRadius * effectiveRadius) {
                // The first covering cloud that blocks ends the search.
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
                return;
            }
        }
    }
}
