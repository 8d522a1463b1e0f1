/*
 * Bends a dragon's neck downward while it drinks by adding an animated pitch to a per-species
 * chain of GeckoLib bones. Each call to apply first removes the offset it wrote on the previous
 * call, but only where the bone still holds exactly that value. It then adds a fresh share of the
 * bend, sized by depth, if the dragon is drinking and not drawn on a GUI. The offsets written are
 * remembered per bone in a weak map, so the next call can revert them.
 */
package com.Norrinex.dragonsofberk.entity.base.render.model;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@OnlyIn(Dist.CLIENT)
public final class DragonDrinkPose {

    private static final float MAX_BEND_DEG = 70f;

    private static final float RAISED_FACTOR = 0.3f;

    /**
     * Keys are the entity type's registry path; a species missing here is never bent. The six-bone
     * entry holds two three-bone necks.
     */
    private static final Map<String, String[]> CHAINS = Map.ofEntries(

        Map.entry("night_fury",            new String[] {"Neck1rot", "Neck2rot", "Headrot"}),
        Map.entry("light_fury",            new String[] {"Neck1rot", "Neck2rot", "Headrot"}),
        Map.entry("night_light",           new String[] {"Neck1rot", "Neck2rot", "Headrot"}),

        Map.entry("deadly_nadder",         new String[] {"Neck1Rot", "Neck2Rot", "head"}),
        Map.entry("monstrous_nightmare",   new String[] {"Neck1Rot", "Neck2Rot", "Neck3Rot", "head"}),

        Map.entry("skrill",                new String[] {"neckRot", "headRot"}),
        Map.entry("gronckle",              new String[] {"HeadRot"}),

        Map.entry("speed_stinger",         new String[] {"Neck1", "Neck2", "head"}),
        Map.entry("speed_stinger_leader",  new String[] {"Neck1", "Neck2", "head"}),
        Map.entry("stinger",               new String[] {"HeadTrack1", "HeadTrack2", "HeadTrack3"}),
        Map.entry("stormcutter",           new String[] {"Neck", "Neck2", "head"}),

        Map.entry("terrible_terror",       new String[] {"HeadTrack1", "HeadTrack2", "head"}),
        Map.entry("triple_stryke",         new String[] {"Neck1Rot", "Neck2Rot", "Neck3Rot", "head"}),

        Map.entry("flightmare",            new String[] {"neck", "neck2", "head"}),
        Map.entry("deathgripper",          new String[] {"neck", "neck2", "head"}),

        Map.entry("zippleback",            new String[] {"rightNeck1Rot", "rightNeck2Rot", "rightNeck3Rot",
                                                         "leftNeck1Rot",  "leftNeck2Rot",  "leftNeck3Rot"})
    );

    private DragonDrinkPose() {}

    /**
     * t is the fraction of the drink elapsed. It eases in over the first 20%, eases out over the
     * last 10%, and in between sips between 0.8 and 1.0. Example: total 100, ticksLeft 90,
     * partialTick 0 gives t = 0.1 and smooth(0.5) = 0.5.
     */
    static float depth(int ticksLeft, int total, float partialTick) {
        float t = (total - ticksLeft + partialTick) / (float) total;
        if (t < 0.20f) {
            return smooth(t / 0.20f);
        }
        if (t > 0.90f) {
            return smooth((1f - t) / 0.10f);
        }
        float sip  = 0.90f + 0.10f * Mth.sin(t * 40f);

        // Between t 0.50 and 0.62 the head lifts briefly, down to 0.55 of full depth at t = 0.56.
        float lift = (t > 0.50f && t < 0.62f)
            ? 1f - 0.45f * Mth.sin(((t - 0.50f) / 0.12f) * Mth.PI)
            : 1f;
        return sip * lift;
    }

    /**
     * Smoothstep on a clamped input: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both
     * ends.
     */
    private static float smooth(float x) {
        x = Mth.clamp(x, 0f, 1f);
        return x * x * (3f - 2f * x);
    }

    /**
     * Holds {share, written} per bone. Weak keys let bones from discarded models be dropped.
     */
    private static final Map<GeoBone, float[]> APPLIED = new WeakHashMap<>();

    public static <T extends ADragonBase> void apply(GeoModel<T> model, T dragon,
                                                     float partialTick, int totalTicks) {
        String species = BuiltInRegistries.ENTITY_TYPE
            .getKey(dragon.getType()).getPath();
        String[] chain = CHAINS.get(species);
        if (chain == null) {
            return;
        }

        for (String name : chain) {
            GeoBone bone = model.getAnimationProcessor().getBone(name);
            if (bone == null) {
                continue;
            }
            // Removing the entry first means each offset is undone at most once. If something else
            // rewrote the rotation since, the values differ and nothing is subtracted.
            float[] last = APPLIED.remove(bone);
            if (last != null && bone.getRotX() == last[1]) {
                bone.setRotX(last[1] - last[0]);
            }
        }

        // The undo above runs before this exit, so a drink that just ended or a GUI render still
        // clears the last bend.
        if (!dragon.isDrinking() || dragon.isRenderedOnGUI()) {
            return;
        }

        boolean raised = dragon.isDrinkingRaised();

        // Flightmare bends only in the raised pose.
        if (!raised && species.equals("flightmare")) {
            return;
        }
        // At full depth the bend is 70 degrees (about 1.22 rad), or 21 degrees when raised.
        float bend = depth(dragon.getDrinkTicks(), totalTicks, partialTick)
                   * MAX_BEND_DEG * Mth.DEG_TO_RAD
                   * (raised ? RAISED_FACTOR : 1f);
        // Each zippleback neck gets the whole bend spread over its own three bones, not a sixth of
        // it.
        int perChain = (chain.length == 6) ? 3 : chain.length;
        float share  = bend / perChain;

        for (String name : chain) {
            GeoBone bone = model.getAnimationProcessor().getBone(name);
            if (bone == null) {
                continue;
            }
            // The share is added on top of the rotation the animation set this frame.
            float written = bone.getRotX() + share;
            bone.setRotX(written);
            APPLIED.put(bone, new float[] {share, written});
        }
    }
}
