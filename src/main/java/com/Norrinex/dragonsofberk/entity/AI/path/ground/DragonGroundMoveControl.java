package com.Norrinex.dragonsofberk.entity.AI.path.ground;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;

/**
 * Turn-rate-limited ground move control. While steering toward a node the
 * body turns at a limited angular rate per tick, and close to the node the
 * heading is held instead of turning.
 */
public class DragonGroundMoveControl extends MoveControl {
    /** Horizontal distance to the node below which the heading is held. */
    private static final double MIN_HORIZONTAL = 0.35;
    /** Maximum body turn per tick, in degrees. */
    private static final float MAX_TURN = 30.0F;

    public DragonGroundMoveControl(Mob mob) {
        super(mob);
    }

    @Override
    public void tick() {
        float previous = mob.getYRot();
        // Read before super.tick(), which can move the operation on from MOVE_TO, so the turn
        // limit still applies on the tick a move is issued.
        boolean steering = operation == Operation.MOVE_TO;
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        super.tick(); // vanilla movement, then limit the turn it made
        if (!steering) return;

        float target = mob.getYRot();
        // wrapDegrees gives the shortest signed turn: from 350 to 10 it is +20, not -340.
        float turned = Mth.wrapDegrees(target - previous);
        // Within 0.35 blocks of the node the old heading is kept, so the body does not spin over a
        // point it is almost on.
        float yaw = dx * dx + dz * dz < MIN_HORIZONTAL * MIN_HORIZONTAL
                ? previous
                : previous + Mth.clamp(turned, -MAX_TURN, MAX_TURN);
        if (yaw != target) {
            mob.setYRot(yaw);
            mob.yBodyRot = yaw;
        }
    }
}
