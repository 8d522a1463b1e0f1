// Stand-in for GeckoLib's GeoEntity: controllers keyed by the entity id; triggers run in the same JVM.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) { return ((Entity) entity).tickCount; }

    default <D> D getAnimData(software.bernie.geckolib.constant.dataticket.DataTicket<D> dataTicket) {
        return getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).getData(dataTicket);
    }

    default <D> void setAnimData(software.bernie.geckolib.constant.dataticket.DataTicket<D> dataTicket, D data) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).setData(dataTicket, data);
    }

    default void triggerAnim(String controllerName, String animName) {
        AnimatableManager<?> manager = getAnimatableInstanceCache().getManagerForId(((Entity) this).getId());
        manager.tryTriggerAnimation(controllerName, animName);
    }

    default void stopTriggeredAnimation(String controllerName, String animName) {
        AnimatableManager<?> manager = getAnimatableInstanceCache().getManagerForId(((Entity) this).getId());
        manager.stopTriggeredAnimation(controllerName, animName);
    }
}
