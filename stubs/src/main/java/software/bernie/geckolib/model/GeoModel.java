// Stand-in for GeckoLib's GeoModel: resources of an animatable, its baked model and the per-frame animation run.
package software.bernie.geckolib.model;

import java.util.Optional;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.loading.math.MathParser;
import software.bernie.geckolib.loading.object.BakedAnimations;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>(this);
    private BakedGeoModel currentModel;
    private double animTime;
    private long lastRenderedInstance = -1;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public boolean crashIfBoneMissing() { return false; }

    public RenderType getRenderType(T animatable, ResourceLocation texture) { return RenderType.entityCutoutNoCull(texture); }

    /** The baked model at that location; fails when no such file exists. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = GeckoLibCache.getBakedModels().get(location);
        if (model == null) throw new IllegalStateException(location + ": Unable to find model");
        if (model != currentModel) {
            processor.setActiveModel(model);
            currentModel = model;
        }
        return currentModel;
    }

    public Optional<GeoBone> getBone(String name) { return Optional.ofNullable(processor.getBone(name)); }

    public Animation getAnimation(T animatable, String name) {
        ResourceLocation location = getAnimationResource(animatable);
        BakedAnimations baked = GeckoLibCache.getBakedAnimations().get(location);
        if (baked == null) throw new IllegalStateException(location + ": Unable to find animation");
        return baked.getAnimation(name);
    }

    public AnimationProcessor<T> getAnimationProcessor() { return processor; }

    /** Runs the controllers of that instance for this frame, then the molang queries and custom animations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState, float partialTick) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        double currentTick = animatable.getTick(animatable);
        if (manager.getFirstTickTime() < 0) manager.startedAt(currentTick);
        double currentFrameTime = currentTick + partialTick - manager.getFirstTickTime();
        boolean isReRender = !manager.isFirstTick() && currentFrameTime == manager.getLastUpdateTime();
        if (isReRender && instanceId == lastRenderedInstance) return;
        manager.updatedAt(currentFrameTime);
        manager.finishFirstTick();
        animTime = currentFrameTime;
        lastRenderedInstance = instanceId;
        animationState.animationTick = animTime;
        animationState.setData(DataTickets.TICK, animTime);
        processor.tickAnimation(animatable, this, manager, animTime, animationState, crashIfBoneMissing());
        applyMolangQueries(animationState, animTime);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void applyMolangQueries(AnimationState<T> animationState, double animTime) {
        // This stub sets only these two queries, unlike GeckoLib's version, which also sets world
        // queries such as time of day, and entity queries such as health for living entities.
        MathParser.setVariable("query.anim_time", () -> animTime / 20d);
        MathParser.setVariable("query.life_time", () -> animTime / 20d);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}
}
