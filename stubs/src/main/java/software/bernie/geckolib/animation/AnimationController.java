// Stand-in for GeckoLib's AnimationController: runs its state handler each frame and tracks the animation it asks for.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    protected int transitionLength;
    protected RawAnimation currentRawAnimation;
    protected RawAnimation.Stage currentAnimation;
    protected int stageIndex;
    protected State animationState = State.STOPPED;
    protected double tickOffset;
    protected double lastPollTime = -1;
    protected boolean needsAnimationReload;
    protected boolean isJustStarting;
    protected RawAnimation triggeredAnimation;
    protected double animationSpeed = 1;
    protected Function<T, Double> animationSpeedModifier = animatable -> 1d;
    protected Function<T, Object> overrideEasingTypeFunction = animatable -> null;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public AnimationController<T> setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
        return this;
    }

    public double getAnimationSpeed() { return animationSpeed * animationSpeedModifier.apply(animatable); }

    public String getName() { return name; }
    public RawAnimation.Stage getCurrentAnimation() { return currentAnimation; }
    public State getAnimationState() { return animationState; }
    public int getTransitionLength() { return transitionLength; }
    public boolean isPlayingTriggeredAnimation() { return triggeredAnimation != null && !hasAnimationFinished(); }

    public boolean hasAnimationFinished() {
        return currentRawAnimation != null && animationState == State.STOPPED;
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        // Takes the stages as they are, with no model lookup; GeckoLib queues the animations found
        // through the last rendered model and stops if none are found.
        if (needsAnimationReload || !rawAnimation.equals(currentRawAnimation)) {
            currentRawAnimation = rawAnimation;
            stageIndex = 0;
            currentAnimation = rawAnimation.getAnimationStages().get(0);
            // Goes straight to RUNNING when there is no transition, while GeckoLib always enters
            // TRANSITIONING first.
            animationState = transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
            isJustStarting = true;
            needsAnimationReload = false;
            tickOffset = lastPollTime < 0 ? 0 : lastPollTime;
        }
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        needsAnimationReload = true;
        // Starts the triggered animation at once; GeckoLib only records it and, if the controller
        // was stopped, sets it transitioning so the next frame picks it up.
        setAnimation(anim);
        return true;
    }

    public void forceAnimationReset() { needsAnimationReload = true; }

    public void stop() { animationState = State.STOPPED; }

    protected double adjustTick(double tick) {
        if (!isJustStarting && animationState != State.STOPPED) return tick - tickOffset;
        tickOffset = tick;
        isJustStarting = false;
        return 0;
    }

    /**
     * Runs one frame: the state handler (unless a triggered animation is playing), then the stage
     * bookkeeping against the animation lengths the model knows.
     */
    public void process(AnimationState<T> state, double seekTime, Function<String, Animation> animationLookup) {
        lastPollTime = seekTime;
        state.withController(this);
        PlayState result = triggeredAnimation != null ? PlayState.CONTINUE : stateHandler.handle(state);
        if (result == PlayState.STOP || currentRawAnimation == null) {
            if (triggeredAnimation == null) stop();
            return;
        }
        double tick = adjustTick(seekTime) * getAnimationSpeed();
        state.animationTick = tick;
        if (animationState == State.TRANSITIONING && tick >= transitionLength) {
            animationState = State.RUNNING;
            tickOffset = seekTime;
            return;
        }
        if (animationState != State.RUNNING || currentAnimation == null) return;
        // From here on only stage and loop bookkeeping happens; unlike GeckoLib, no keyframe is
        // evaluated and no bone is moved.
        Animation anim = animationLookup.apply(currentAnimation.animationName());
        double length = anim == null ? currentAnimation.additionalTicks() : anim.length();
        if (tick < length) return;
        Animation.LoopType loop = currentAnimation.loopType();
        if (loop == Animation.LoopType.DEFAULT && anim != null) loop = anim.loopType();
        if (loop.shouldPlayAgain()) {
            tickOffset = seekTime;
            return;
        }
        if (stageIndex + 1 < currentRawAnimation.getAnimationStages().size()) {
            stageIndex++;
            currentAnimation = currentRawAnimation.getAnimationStages().get(stageIndex);
            tickOffset = seekTime;
            return;
        }
        if (loop != Animation.LoopType.HOLD_ON_LAST_FRAME || triggeredAnimation != null) {
            animationState = State.STOPPED;
            if (triggeredAnimation != null) {
                triggeredAnimation = null;
                needsAnimationReload = true;
            }
        }
    }

    @Override
    public String toString() { return "AnimationController{" + name + ", " + currentRawAnimation + ", " + animationState + "}"; }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }
}
