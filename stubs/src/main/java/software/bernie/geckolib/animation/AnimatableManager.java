// Stand-in for GeckoLib's AnimatableManager: the controllers of one animatable instance, by name.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> animationControllers;
    private double lastUpdateTime;
    private boolean isFirstTick = true;
    private double firstTickTime = -1;

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        Map<String, AnimationController<T>> map = new LinkedHashMap<>();
        for (AnimationController<? extends GeoAnimatable> c : registrar.controllers()) map.put(c.getName(), (AnimationController<T>) c);
        this.animationControllers = map;
    }

    public void addController(AnimationController<T> controller) { animationControllers.put(controller.getName(), controller); }

    public Map<String, AnimationController<T>> getAnimationControllers() { return animationControllers; }

    public void tryTriggerAnimation(String animName) {
        for (AnimationController<T> c : animationControllers.values()) if (c.tryTriggerAnimation(animName)) return;
    }

    public void tryTriggerAnimation(String controllerName, String animName) {
        if (controllerName == null) {
            tryTriggerAnimation(animName);
            return;
        }
        AnimationController<T> c = animationControllers.get(controllerName);
        if (c != null) c.tryTriggerAnimation(animName);
    }

    public double getLastUpdateTime() { return lastUpdateTime; }
    public void updatedAt(double updateTime) { lastUpdateTime = updateTime; }
    public double getFirstTickTime() { return firstTickTime; }
    public void startedAt(double time) { firstTickTime = time; }
    public boolean isFirstTick() { return isFirstTick; }
    public void finishFirstTick() { isFirstTick = false; }

    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        /**
         * Takes one controller per call; GeckoLib's registrar add accepts several at once.
         */
        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.add(controller);
            return this;
        }
    }
}
