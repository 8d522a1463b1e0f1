// Stand-in for GeckoLib's Animation: a baked animation with its bone keyframes.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animation.keyframe.BoneAnimation;

public record Animation(String name, double length, LoopType loopType, BoneAnimation[] boneAnimations, Keyframes keyFrames) {
    public record Keyframes(String[] sounds, String[] particles, String[] customInstructions) {
        public static final Keyframes EMPTY = new Keyframes(new String[0], new String[0], new String[0]);
    }

    public interface LoopType {
        LoopType DEFAULT = named("default", false);
        LoopType PLAY_ONCE = named("play_once", false);
        /**
         * Only returns false here; GeckoLib's hold-on-last-frame type also sets the controller's
         * state to PAUSED.
         */
        LoopType HOLD_ON_LAST_FRAME = named("hold_on_last_frame", false);
        LoopType LOOP = named("loop", true);

        boolean shouldPlayAgain();

        String getName();

        private static LoopType named(String name, boolean again) {
            return new LoopType() {
                @Override public boolean shouldPlayAgain() { return again; }
                @Override public String getName() { return name; }
                @Override public String toString() { return name; }
            };
        }

        static LoopType fromString(String name) {
            return switch (name) {
                case "true", "loop" -> LOOP;
                case "hold_on_last_frame" -> HOLD_ON_LAST_FRAME;
                case "play_once", "false" -> PLAY_ONCE;
                default -> DEFAULT;
            };
        }
    }
}
