package com.Norrinex.dragonsofberk.config.configs;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-only display options. Every value goes through the subscriber, which returns the listener
 * stored in each field.
 */
public class ClientConfig
{
    public ConfigHelper.ConfigValueListener<Boolean> transitionToggle;

    /** Option to disable camera roll during flight. */
    public ConfigHelper.ConfigValueListener<Boolean> disableCameraRoll;

    /**
     * First-person on a dragon, raise the camera to just above the dragon's head.
     * Default on.
     */
    public ConfigHelper.ConfigValueListener<Boolean> pilotCameraLift;

    /**
     * First-person on a dragon, hide its wings while it banks hard, so they don't
     * sweep through the camera. Default on.
     */
    public ConfigHelper.ConfigValueListener<Boolean> hideWingsInTurns;

    /**
     * First-person on a dragon, scale its head on the rider's screen. 1.0 does
     * nothing; 0.5 shrinks it in half. Default 1.0.
     */
    public ConfigHelper.ConfigValueListener<Double> pilotHeadScale;

    /**
     * Accessibility: replace the white screen flash of a Flightmare's flare with a
     * faint tint. Default off.
     */
    public ConfigHelper.ConfigValueListener<Boolean> reduceFlashes;

    /** When festive accessories are drawn: always, only in December, or never. */
    public enum FestiveDisplay { AUTO, ALWAYS, NEVER }

    public ConfigHelper.ConfigValueListener<FestiveDisplay> festiveAccessories;

    /**
     * Section names and keys are what the TOML file uses. Renaming a key means a user's existing
     * value for it is no longer read.
     */
    public ClientConfig(ModConfigSpec.Builder builder, ConfigHelper.Subscriber subscriber)
    {
        // The comment placed before push attaches to the section, not to a value.
        builder.comment("Dragons of Berk Main Config").push("Animation fix for shaders");
        // The field name and the key differ: true under disable_transition_ticks turns transitions
        // off.
        transitionToggle = subscriber.subscribe(
            builder.comment("Set to true if you experience issues with animations when using shaders")
                   .define("disable_transition_ticks", false)
        );
        builder.pop();

        builder.push("Flight camera");
        // Default false, so the camera banks with the dragon unless a user opts out.
        disableCameraRoll = subscriber.subscribe(
            builder.comment(
                "Set to true to stop the camera from rolling (banking) with the dragon while flying. "
                + "Does not affect the visible tilt of the dragon/rider model, only the camera view."
            ).define("disable_camera_roll", false)
        );
        pilotCameraLift = subscriber.subscribe(
            builder.comment(
                "First person on a dragon: raise the camera just above the dragon's head, so a big dragon "
                + "does not fill the screen. Follows the head as it moves; no change on dragons whose head "
                + "is below your eyes."
            ).define("pilot_camera_lift", true)
        );
        hideWingsInTurns = subscriber.subscribe(
            builder.comment(
                "First person on a dragon: hide its wings while it banks hard, so they do not sweep through "
                + "your view in turns. Shown again once it levels out."
            ).define("hide_wings_in_turns", true)
        );
        // The range is 0.3 to 1.0, so the head can only shrink, never grow. For example, 0.5 draws
        // it at half size, and values outside the range fail validation.
        pilotHeadScale = subscriber.subscribe(
            builder.comment(
                "First person on a dragon: draw its head at this size (1 = normal). "
                + "Only you see it, only while riding in first person."
            ).defineInRange("pilot_head_scale", 1.0, 0.3, 1.0)
        );
        builder.pop();

        builder.push("Accessibility");
        // Default false, so the full white flash is shown unless it is turned on.
        reduceFlashes = subscriber.subscribe(
            builder.comment(
                "Set to true to replace the white screen flash of a Flightmare's flare with a faint tint. "
                + "Gameplay is unchanged: being stunned does not depend on the screen effect."
            ).define("reduce_flashes", false)
        );
        builder.pop();

        builder.push("Festive");
        festiveAccessories = subscriber.subscribe(
            builder.comment("AUTO shows festive accessories in December, ALWAYS all year, NEVER not at all.")
                   .defineEnum("festive_accessories", FestiveDisplay.AUTO)
        );
        builder.pop();
    }
}
