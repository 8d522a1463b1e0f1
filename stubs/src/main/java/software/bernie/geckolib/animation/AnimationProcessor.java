// Stand-in for GeckoLib's AnimationProcessor: the bones of the active model and the per-frame controller run.
package software.bernie.geckolib.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();
    private final GeoModel<T> model;

    public AnimationProcessor(GeoModel<T> model) { this.model = model; }

    public void setActiveModel(BakedGeoModel bakedModel) {
        bones.clear();
        for (GeoBone bone : bakedModel.topLevelBones()) registerBone(bone);
    }

    private void registerBone(GeoBone bone) {
        bone.saveInitialSnapshot();
        bones.put(bone.getName(), bone);
        for (GeoBone child : bone.getChildBones()) registerBone(child);
    }

    public Collection<GeoBone> getRegisteredBones() { return bones.values(); }

    public GeoBone getBone(String boneName) { return bones.get(boneName); }

    /** Resets every bone, then runs each controller's handler for this frame. */
    public void tickAnimation(T animatable, GeoModel<T> model, AnimatableManager<T> animatableManager, double animTime,
                              AnimationState<T> state, boolean crashWhenCantFindBone) {
        for (GeoBone bone : bones.values()) {
            bone.resetToInitialSnapshot();
            bone.resetStateChanges();
        }
        // No bone is posed and crashWhenCantFindBone goes unused; GeckoLib applies each
        // controller's keyframes to the bones and, with that flag set, throws on a bone it can't
        // find.
        for (AnimationController<T> controller : animatableManager.getAnimationControllers().values()) {
            controller.process(state, animTime, name -> model.getAnimation(animatable, name));
        }
    }
}
