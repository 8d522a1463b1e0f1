/*
 * Registers the mod's sound events in one deferred register, each event's id matching the name it
 * was registered under. Every field goes through register(), which creates a variable-range event,
 * so how far a sound carries grows with the volume it is played at. The fields are handles,
 * resolved with get() once sound registration has run.
 */
package com.Norrinex.dragonsofberk.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events in the "dragonsofberk" namespace; each id is the lower-case field name.
 */
public class ModSounds {
    /**
     * Placed above the holders because each field initializer below calls register() on it, and
     * static fields initialize in textual order.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "dragonsofberk");

    /**
     * Sounds are grouped by species. The set differs between groups, so not every species has
     * attack, sleep or tame sounds.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DEATHGRIPPER_ATTACK = register("deathgripper_attack");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEATHGRIPPER_DEATH = register("deathgripper_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEATHGRIPPER_FIRE = register("deathgripper_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEATHGRIPPER_GROWL = register("deathgripper_growl");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEATHGRIPPER_HURT = register("deathgripper_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEATHGRIPPER_SLEEP = register("deathgripper_sleep");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEATHGRIPPER_TAME = register("deathgripper_tame");

    public static final DeferredHolder<SoundEvent, SoundEvent> FLIGHTMARE_DEATH = register("flightmare_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLIGHTMARE_FIRE = register("flightmare_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLIGHTMARE_GROWL = register("flightmare_growl");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLIGHTMARE_HURT = register("flightmare_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLIGHTMARE_SPECIAL = register("flightmare_special");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLIGHTMARE_TAME = register("flightmare_tame");

    /**
     * The light fury has only bite and sleep sounds registered here.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_FURY_BITE = register("light_fury_bite");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_FURY_SLEEP = register("light_fury_sleep");

    public static final DeferredHolder<SoundEvent, SoundEvent> STORMCUTTER_BITE = register("stormcutter_bite");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORMCUTTER_DEATH = register("stormcutter_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORMCUTTER_FIRE = register("stormcutter_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORMCUTTER_GROWL = register("stormcutter_growl");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORMCUTTER_HURT = register("stormcutter_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORMCUTTER_SLEEP = register("stormcutter_sleep");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORMCUTTER_SPECIAL = register("stormcutter_special");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORMCUTTER_TAME = register("stormcutter_tame");

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModSounds() {
    }

    /**
     * The name is used twice, as the register key and as the path of the event's location. Both
     * must agree for the holder and the event to carry the same id.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("dragonsofberk", name)));
    }
}
