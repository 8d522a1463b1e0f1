/*
 * Places a dragon's part entities around it from a table of per-part offsets and box sizes. Both
 * placeAll overloads work out scale, body yaw, pitch and roll once, then pass each spec, matched
 * to its part by index, to place. place rotates the offset, then sets the part's position, its
 * bounding box and its previous-position fields. sample and phase read interpolated values from a
 * flat keyframe table indexed by a wrapped phase.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.part;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public final class DragonPartPlacer
{
    private DragonPartPlacer ()
    {
    }

    /**
     * span, high and chord are the box width, height and depth given to place; forward, up and
     * lateral are the unscaled offsets from the dragon's position.
     */
    public record PartSpec (String name, float span, float high, float chord, double forward, double up, double lateral,
            float damageMultiplier)
    {
    }

    /** Samples channel of the phase-spaced cycle keyframe table. */
    public static float sample (float[] table, int steps, float phase, int channel)
    {
        // The table holds three channels per step, so step i channel c is at i * 3 + c. j wraps to
        // step 0 after the last step. Example: steps 4, phase 3.5, channel 1 gives i 3, j 0, t
        // 0.5, so the result is halfway between table[10] and table[1]. Phase must lie in [0,
        // steps).
        int i = (int) phase;
        int j = (i + 1) % steps;
        float t = phase - (float) i;
        return Mth.lerp(t, table[i * 3 + channel], table[j * 3 + channel]);
    }

    /** Wraps a phase-spaced timeline into a phase in [0, steps). */
    public static float phase (float time, float baseTicks, float delayTicks, int steps)
    {
        float f = time - baseTicks + delayTicks;

        // The double modulo maps negative values into range. Example: f = -1, steps = 8 gives -1 %
        // 8 = -1, then (-1 + 8) % 8 = 7.
        return (f % steps + steps) % steps;
    }

    /** Live nose-pitch the body rig is drawn with, in both the flight and glide poses. */
    public static float drawnBodyPitch (ADragonBaseFlyingRideable dragon, float flightPitchMax)
    {
        float targetPitch;

        // With a rider, the pitch follows the player's head pitch clamped to the limit, plus the
        // ascend boost. The final clamp stops that boost from pushing past flightPitchMax.
        if (dragon.getControllingPassenger() instanceof Player player)
        {
            targetPitch = Mth.clamp(player.getXRot(), -flightPitchMax, flightPitchMax) +
                    dragon.getAscendBoostPitch(1.0F);
        }
        else
        {
            targetPitch = dragon.getFlightPitch();
        }

        return Mth.clamp(targetPitch, -flightPitchMax, flightPitchMax);
    }

    /** Places every part of a flying dragon, see {@link #place}.
     *  Pitch is the drawn body pitch while flying, roll is always the bankAngle. */
    public static void placeAll (
            ADragonBaseFlyingRideable dragon, ADragonBase.DragonPart[] parts, PartSpec[] specs,
            double aerialPitchOffset, float flightPitchMax, double babyScaleRatio)
    {
        double scale = dragon.isBaby() ? babyScaleRatio : 1.0D;
        double yawRad = dragon.yBodyRot * Mth.DEG_TO_RAD;

        // A flying dragon that is not in flight is drawn level, so its parts get no pitch.
        double drawnPitch = dragon.isFlying() ? drawnBodyPitch(dragon, flightPitchMax) : 0.0D;
        double pitchRad = Mth.clamp((float) drawnPitch, -flightPitchMax, flightPitchMax) * Mth.DEG_TO_RAD;
        double rollRad = dragon.bankAngle * Mth.DEG_TO_RAD;

        for (int i = 0; i < parts.length; i++)
        {
            // specs must hold at least as many entries as parts.
            PartSpec p = specs[i];

            place(parts[i], dragon, p.forward(), p.up(), p.lateral(), p.span(), p.high(), p.chord(), scale, yawRad,
                    pitchRad, aerialPitchOffset, rollRad);
        }
    }

    /** Places every part of a grounded dragon - yaw only, no pitch or roll. */
    public static void placeAll (ADragonBase dragon, ADragonBase.DragonPart[] parts, PartSpec[] specs, double scaleRatio)
    {
        double scale = dragon.isBaby() ? scaleRatio : 1.0D;
        double yawRad = dragon.yBodyRot * Mth.DEG_TO_RAD;

        for (int i = 0; i < parts.length; i++)
        {
            PartSpec p = specs[i];

            // Roll of 0 skips the roll branch, and a pitch of 0 leaves the forward and up offsets
            // unchanged, so only yaw and scale apply.
            place(parts[i], dragon, p.forward(), p.up(), p.lateral(), p.span(), p.high(), p.chord(), scale, yawRad, 0, 0,
                    0);
        }
    }

    /** Positions one part rotated by roll about the forward axis, then pitch about the lateral axis,
     *  both about the pitch pivot, and sizes its box for the body yaw. */
    public static void place (
            ADragonBase.DragonPart part, ADragonBase dragon, double parentDx, double parentUp, double parentDz, float width,
            float height, float depth, double scale, double bodyYawRad, double pitchRad, double pitchPivotUp, double rollRad)
    {
        double bx = Math.sin(bodyYawRad);
        double bz = Math.cos(bodyYawRad);
        double sPitch = Math.sin(pitchRad);
        double cPitch = Math.cos(pitchRad);

        parentDx *= scale;
        parentUp *= scale;
        parentDz *= scale;

        // Rotates the lateral and up offsets about the forward axis through the pivot height,
        // scaled like the offsets.
        if (rollRad != 0)
        {
            double sRoll = Math.sin(rollRad);
            double cRoll = Math.cos(rollRad);
            double dy = parentUp - pitchPivotUp * scale;
            double nextDz = parentDz * cRoll - dy * sRoll;

            dy = parentDz * sRoll + dy * cRoll;
            parentDz = nextDz;
            parentUp = dy + pitchPivotUp * scale;
        }

        // Pitch rotation in the forward/up plane about the pivot. At pitch 0, rdx = parentDx and
        // rdy = parentUp.
        double ry = parentUp - pitchPivotUp * scale;
        double rdx = parentDx * cPitch + ry * sPitch;
        double rdy = pitchPivotUp * scale - parentDx * sPitch + ry * cPitch;
        // Maps local axes to world axes: forward points along (-sin yaw, cos yaw) and lateral
        // along (cos yaw, sin yaw).
        double cx = dragon.getX() - bx * rdx + bz * parentDz;
        double cy = dragon.getY() + rdy;
        double cz = dragon.getZ() + bz * rdx + bx * parentDz;
        // Width and depth blend by |cos| and |sin| of yaw so the axis-aligned box follows the
        // turn. Example: width 2, depth 4, scale 1 gives halfX 1 and halfZ 2 at yaw 0, and the
        // values swap at 90 degrees.
        double halfX = (width * Math.abs(bz) + depth * Math.abs(bx)) * 0.5D * scale;
        double halfZ = (width * Math.abs(bx) + depth * Math.abs(bz)) * 0.5D * scale;
        double halfY = height * 0.5D * scale;
        // The position is read before setPos and written into xo/yo/zo and xOld/yOld/zOld, so
        // those fields hold the last placement and interpolation runs from there to the new one.
        double px = part.getX();
        double py = part.getY();
        double pz = part.getZ();

        part.setPos(cx, cy, cz);
        part.setBoundingBox(new AABB(cx - halfX, cy - halfY, cz - halfZ, cx + halfX, cy + halfY, cz + halfZ));
        part.xo = px;
        part.yo = py;
        part.zo = pz;
        part.xOld = px;
        part.yOld = py;
        part.zOld = pz;
    }
}
