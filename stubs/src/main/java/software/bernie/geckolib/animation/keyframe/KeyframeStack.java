// Stand-in for GeckoLib's KeyframeStack: the x, y and z keyframes of a channel.
package software.bernie.geckolib.animation.keyframe;

import java.util.ArrayList;
import java.util.List;

public record KeyframeStack<T extends Keyframe<?>>(List<T> xKeyframes, List<T> yKeyframes, List<T> zKeyframes) {
    public KeyframeStack() { this(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()); }

    public double getLastKeyframeTime() {
        double x = 0, y = 0, z = 0;
        for (T k : xKeyframes) x += k.length();
        for (T k : yKeyframes) y += k.length();
        for (T k : zKeyframes) z += k.length();
        return Math.max(x, Math.max(y, z));
    }
}
