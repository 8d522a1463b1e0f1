// Stand-in for GeckoLib's Keyframe: one keyframe of a channel.
package software.bernie.geckolib.animation.keyframe;

import software.bernie.geckolib.loading.math.MathValue;

public record Keyframe<T extends MathValue>(double length, T startValue, T endValue) {
}
