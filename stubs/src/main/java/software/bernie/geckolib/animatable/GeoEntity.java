// Stand-in for GeckoLib's GeoEntity: controllers keyed by the entity id; triggers run in the same JVM.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) { return ((Entity) entity).tickCount; }

    default void triggerAnim(String controllerName, String animName) {
        AnimatableManager<?> manager = getAnimatableInstanceCache().getManagerForId(((Entity) this).getId());
        manager.tryTriggerAnimation(controllerName, animName);
    }
}
