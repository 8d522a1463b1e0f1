package com.Norrinex.dragonsofberk.entity.AI.taming;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Leash for one aggro incident of a wild dragon. The anchor is where the dragon stood when the
 * incident began; a target that gets far enough from it has escaped, and the dragon walks back.
 */
public class AggroLeash {

    /** A target further than this from the anchor has escaped. */
    public static final double ESCAPE_RADIUS = 24.0D;
    @Nullable
    private Vec3 anchor;

    /**
     * Starts an incident at the dragon's position. While an incident is live, further calls keep
     * the first anchor, so calling this every tick is harmless.
     */
    public void engage(ADragonBase dragon) {
        if (anchor == null) {
            anchor = dragon.position();
        }
    }

    /** True once the target is beyond the escape radius of the anchor. */
    public boolean escaped(LivingEntity target) {
        if (anchor == null) return false;
        return target.position().distanceToSqr(anchor) > ESCAPE_RADIUS * ESCAPE_RADIUS;
    }

    /** Ends the incident and sends the dragon back toward the anchor if it strayed. */
    public void release(ADragonBase dragon) {
        if (anchor != null && dragon.position().distanceToSqr(anchor) > 4.0D) {
            dragon.getNavigation().moveTo(anchor.x, anchor.y, anchor.z, 1.0D);
        }
        clear();
    }

    /** Ends the incident without moving the dragon. */
    public void clear() {
        anchor = null;
    }
}
