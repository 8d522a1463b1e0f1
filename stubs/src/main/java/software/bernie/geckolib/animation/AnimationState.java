// Stand-in for GeckoLib's AnimationState: what a controller's handler sees on one frame.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.constant.dataticket.DataTicket;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final float limbSwing;
    private final float limbSwingAmount;
    private final float partialTick;
    private final boolean isMoving;
    private final Map<DataTicket<?>, Object> extraData = new HashMap<>();
    protected AnimationController<T> controller;
    public double animationTick;

    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
        this.animatable = animatable;
        this.limbSwing = limbSwing;
        this.limbSwingAmount = limbSwingAmount;
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public double getAnimationTick() { return animationTick; }
    public T getAnimatable() { return animatable; }
    public float getLimbSwing() { return limbSwing; }
    public float getLimbSwingAmount() { return limbSwingAmount; }
    public float getPartialTick() { return partialTick; }
    public boolean isMoving() { return isMoving; }
    public AnimationController<T> getController() { return controller; }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public Map<DataTicket<?>, ?> getExtraData() { return extraData; }

    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> dataTicket) { return (D) extraData.get(dataTicket); }

    public <D> void setData(DataTicket<D> dataTicket, D data) { extraData.put(dataTicket, data); }

    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }

    public boolean isCurrentAnimation(RawAnimation animation) { return Objects.equals(controller.getCurrentRawAnimation(), animation); }

    public boolean isCurrentAnimationStage(String name) {
        return controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animationName().equals(name);
    }

    public void resetCurrentAnimation() { controller.forceAnimationReset(); }

    public void setControllerSpeed(float speed) { controller.setAnimationSpeed(speed); }
}
