// Stand-in for GeckoLib's BakedAnimations: the animations of one animation file by name.
package software.bernie.geckolib.loading.object;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animation.Animation;

public record BakedAnimations(Map<String, Animation> animations, Map<String, ResourceLocation> includes) {
    public BakedAnimations(Map<String, Animation> animations) { this(animations, Map.of()); }

    public Animation getAnimation(String name) { return animations.get(name); }
}
