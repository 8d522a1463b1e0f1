// Stand-in for GeckoLib's GeoAnimatable: only what the mod calls.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    default AnimatableInstanceCache animatableCacheOverride() { return null; }

    /** The tick count the animations run on. */
    double getTick(Object object);
}
