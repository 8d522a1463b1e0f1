// Stand-in for GeckoLib's GeckoLibUtil: only what the mod calls.
package software.bernie.geckolib.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;

public final class GeckoLibUtil {
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        AnimatableInstanceCache override = animatable.animatableCacheOverride();
        if (override != null) return override;
        return createInstanceCache(animatable, !(animatable instanceof Entity) && !(animatable instanceof BlockEntity));
    }

    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable, boolean singletonObject) {
        // This stub maps true to the instanced cache and false to the singleton one, while
        // GeckoLib does the reverse.
        return singletonObject ? new InstancedAnimatableInstanceCache(animatable) : new SingletonAnimatableInstanceCache(animatable);
    }
}
