package com.Norrinex.dragonsofberk.entity.AI.path.air;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Fly move control for ADragonBase entities: turns the dragon to face its
 * motion and accelerates toward the wanted position on all 3 axes,
 * instead of setting position directly.
 * Steep dives accelerate faster, steep climbs accelerate slower.
 */
public class FlyingDragonMoveControl extends MoveControl {

    protected ADragonBase dragon;
    protected boolean isFlying;
    protected float speedBase;
    protected boolean lookAtTarget;
    private boolean suspended;

    /**
     * While suspended the control waits and leaves the dragon's velocity
     * to other steering. Setting a new wanted position lifts the suspension.
     */
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    @Override
    public void setWantedPosition(double x, double y, double z, double speed) {
        // A new move order lifts any suspension, so a goal that issues a move need not call
        // setSuspended(false) first.
        this.suspended = false;
        super.setWantedPosition(x, y, z, speed);
    }

    /** Dive/climb acceleration ramp, by steepness of the flight line. */
    private static final double DIVE_RAMP_START = 0.35; // start of ramp, ~20°
    private static final double DIVE_ACCEL_BONUS = 0.80; // +80% acceleration at max dive
    private static final double CLIMB_ACCEL_PENALTY = 0.35; // -35% acceleration at max climb
    /* Obstacle + lava avoidance: probe this far ahead for the highest
       solid block and lift the wanted altitude so the dragon glides
       OVER it. */
    private static final double PROBE_DISTANCE = 5.0;
    private static final double CLEARANCE = 3.0; // blocks over terrain top
    private static final int MAX_CLIMB = 16; // blocks above the probe hit
    /** The ahead probe is recast every N ticks; the cached ceiling is
     *  reused in between. */
    private static final int PROBE_INTERVAL = 2;

    public FlyingDragonMoveControl(ADragonBase dragon, int speedBase, boolean lookAtTarget) {
        super(dragon);
        this.dragon = dragon;
        this.speedBase = speedBase;
        this.lookAtTarget = lookAtTarget;
    }

    @Override
    public void tick() {
        // Stopping navigation and forcing WAIT on every tick while a rider is carried means this
        // control adds no thrust of its own.
        if (this.dragon.isCarryingRider()) {
            this.dragon.getNavigation().stop();
            this.operation = Operation.WAIT;
            return;
        }
        if (!suspended && !this.dragon.shouldStopMovingIndependently()) {
            if (this.operation == Operation.MOVE_TO) {
                /* Wild dragons steer no higher than the configured flight
                 * ceiling; tame dragons fly free. */
                /* Fly over obstacles ahead (the highest solid block in
                 * the flight line) AND over fluids ahead, then dive to
                 * the wanted altitude once they are cleared. */
                double flightY = Math.max(Math.min(this.wantedY, wildCeilingY()), clearanceAltitude());
                final Vec3 vec3 = new Vec3(
                        this.wantedX - this.dragon.getX(),
                        flightY - this.dragon.getY(),
                        this.wantedZ - this.dragon.getZ());
                double distance = vec3.length();

                // Arrival is within the box's average edge length; damping by 0.75 lets the dragon
                // coast to a stop.
                if (distance < this.dragon.getBoundingBox().getSize()) {
                    this.operation = Operation.WAIT;
                    this.stuckTicks = 0;
                    this.dragon.setDeltaMovement(this.dragon.getDeltaMovement().scale(0.75D));

                } else {
                    /* Unstuck: a dragon jammed against an obstacle
                       wiggles and climbs for a while, then gives up the
                       move order so it is not wedged forever. */
                    if (!this.tickStuckRecovery()) {
                        // dy is the sine of the descent angle, positive when diving. Past 0.35 it
                        // ramps linearly: dy 1.0 gives 1.8, dy 0.675 gives 1.4, dy -1.0 gives
                        // 0.65.
                        double dy = -vec3.y / distance;
                        double speedMod = 1.0;
                        if (dy > DIVE_RAMP_START) {
                            speedMod += DIVE_ACCEL_BONUS * (dy - DIVE_RAMP_START) / (1.0 - DIVE_RAMP_START);
                        } else if (dy < -DIVE_RAMP_START) {
                            speedMod -= CLIMB_ACCEL_PENALTY * (-dy - DIVE_RAMP_START) / (1.0 - DIVE_RAMP_START);
                        }

                        // Thrust is added to the existing velocity, not set. Example: speedBase 2,
                        // speedModifier 1, speedMod 1 adds 0.1 per tick toward the target, plus
                        // 0.18 sideways while a lava dodge is set.
                        this.dragon.setDeltaMovement(this.dragon.getDeltaMovement()
                                .add(vec3.scale(this.speedModifier * this.speedBase * 0.05D * speedMod
                                        / distance))
                                .add(this.lavaDodge.scale(LAVA_DODGE_SPEED)));

                        Vec3 motion = this.dragon.getDeltaMovement();
                        // The dragon faces its actual motion, not the target, and turns at most 10
                        // degrees per tick.
                        float targetYaw = -(float) Mth.atan2(motion.x, motion.z) * (180F / (float) Math.PI);
                        this.dragon.setYRot(this.rotlerp(this.dragon.getYRot(), targetYaw, 10.0F));
                        this.dragon.yBodyRot = this.dragon.getYRot();
                    }
                }
            } else if (this.operation == Operation.STRAFE) {
                // Strafing is not flown; the order is dropped.
                this.operation = Operation.WAIT;
                this.stuckTicks = 0;
            } else {
                this.stuckTicks = 0; // no move order: not stuck, just idle
            }
        } else {
            this.operation = Operation.WAIT;
        }
    }

    /** Flight ceiling Y for a wild dragon (configured height above the
     *  ground at its column), `POSITIVE_INFINITY` for tame dragons / no cap. */
    private double wildCeilingY() {
        int cap = ModConfigs.spawnConfig.wildFlightCeiling.get();
        // A cap of zero or less turns the ceiling off.
        if (cap <= 0 || this.dragon.isTame()) return Double.POSITIVE_INFINITY;
        // The ceiling follows the terrain under the dragon's own column, not under the wanted
        // position.
        return this.dragon.level().getHeight(
                Heightmap.Types.MOTION_BLOCKING,
                Mth.floor(this.dragon.getX()),
                Mth.floor(this.dragon.getZ())) + cap;
    }

    /** Probe cache — see {@link #PROBE_INTERVAL}. */
    private double cachedClearanceY = Double.NEGATIVE_INFINITY;
    private long lastProbeTick = Long.MIN_VALUE;
    /** Lava handling: extra height over lava, sideways dodge speed, and how
     *  far to each side a dodge checks for lava. */
    private static final double LAVA_EXTRA_CLEARANCE = 2.0;
    private static final double LAVA_DODGE_SPEED = 0.18;
    private static final double DODGE_TEST_DISTANCE = 4.0;

    /** Highest solid block in the flight line to the wanted position (three
     *  parallel rays across the body) or fluid surface ahead, plus
     *  {@link #CLEARANCE}; NEGATIVE_INFINITY when nothing is in the way.
     *  A ray hitting lava also sets a sideways dodge toward a clear side.
     *  The sweep is recast every {@link #PROBE_INTERVAL} ticks. */
    private double clearanceAltitude() {
        /* A grounded dragon takes off straight toward its wanted altitude. */
        if (this.dragon.onGround()) {
            this.lavaDodge = Vec3.ZERO;
            return Double.NEGATIVE_INFINITY;
        }
        long now = this.dragon.level().getGameTime();
        // The sentinel check is needed because now minus Long.MIN_VALUE overflows to a negative
        // number and would keep serving the initial cache forever.
        if (this.lastProbeTick != Long.MIN_VALUE && now - this.lastProbeTick < PROBE_INTERVAL) return this.cachedClearanceY;
        this.lastProbeTick = now;
        // The dodge is reset only when the probe recasts, so a dodge persists through the cached
        // ticks.
        this.lavaDodge = Vec3.ZERO;
        Vec3 ahead = new Vec3(this.wantedX - this.dragon.getX(), 0.0, this.wantedZ - this.dragon.getZ());
        // A move that is almost purely vertical (under 0.01 blocks sideways) has no heading to
        // normalize, so nothing ahead is probed.
        if (ahead.lengthSqr() < 1.0E-4) return this.cachedClearanceY = Double.NEGATIVE_INFINITY;
        ahead = ahead.normalize();
        /* Three rays across the body (centre, and half the body width to
           each side): a single ray let the wings catch walls and trees. */
        Vec3 side = new Vec3(-ahead.z, 0.0, ahead.x).scale(this.dragon.getBbWidth() * 0.5);
        Vec3 eye = this.dragon.position().add(0.0D, this.dragon.getBbHeight() * 0.5D, 0.0D);
        double topY = Double.NEGATIVE_INFINITY;
        for (int lane = -1; lane <= 1; lane++) {
            Vec3 start = eye.add(side.scale(lane));
            Vec3 end = start.add(ahead.scale(PROBE_DISTANCE));
            BlockHitResult hit = this.dragon.level().clip(new ClipContext(
                    start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, this.dragon));
            if (hit.getType() != HitResult.Type.MISS) {
                topY = Math.max(topY, topOf(hit.getBlockPos()));
                if (this.dragon.level().getFluidState(hit.getBlockPos()).is(FluidTags.LAVA)) {
                    // If several lanes hit lava, the last one's dodge side is kept.
                    lavaDodge = pickDodgeSide(ahead);
                }
            }
        }
        topY = Math.max(topY, fluidSurfaceAhead(ahead));
        // Example: a column topping out at Y 70 gives a flight altitude of 73.
        return this.cachedClearanceY = (topY == Double.NEGATIVE_INFINITY) ? Double.NEGATIVE_INFINITY : topY + CLEARANCE;
    }

    /** Sideways unit vector away from lava seen ahead, or ZERO when no lava
     *  was hit. */
    private Vec3 lavaDodge = Vec3.ZERO;
    /** Fluid scan depth below the dragon when probing ahead. */
    private static final int SURFACE_SCAN_DEPTH = 6;
    /** Sample points along the probe; one ray missing a small pool would
     *  let the dragon coast into the lava. */
    private static final int SURFACE_SAMPLES = 4;
    /** Stuck detection: below this squared displacement per tick the
     *  dragon counts as pinned; `STUCK_TRIGGER` ticks pinned starts the
     *  climb recovery, past `STUCK_GIVE_UP` the move order is dropped. */
    private static final double STUCK_SPEED_SQR = 0.0025;
    private static final int STUCK_TRIGGER = 20;
    private static final int STUCK_GIVE_UP = 60;

    /** The clear-looking lateral side for a lava hit,
     *  called once per lava ray hit during the ray sweep. */
    private Vec3 pickDodgeSide(Vec3 heading) {
        Vec3 side = new Vec3(-heading.z, 0.0, heading.x);
        Vec3 eye = this.dragon.position().add(0.0D, this.dragon.getBbHeight() * 0.5D, 0.0D);
        boolean rightLava = lavaAt(eye.add(side.scale(DODGE_TEST_DISTANCE)));
        if (!rightLava) return side;                       // steer right
        boolean leftLava = lavaAt(eye.subtract(side.scale(DODGE_TEST_DISTANCE)));
        // When both sides hold lava the dragon steers the same way as for a clear right side.
        return leftLava ? side : side.reverse();           // both sides lava / steer left
    }

    private boolean lavaAt(Vec3 pos) {
        return this.dragon.level().getFluidState(BlockPos.containing(pos)).is(FluidTags.LAVA);
    }

    /** Highest fluid surface within {@link #SURFACE_SCAN_DEPTH} blocks
     *  below the dragon at sample points ahead, with extra margin over
     *  lava; NEGATIVE_INFINITY when no fluid is found. */
    private double fluidSurfaceAhead(Vec3 ahead) {
        double topY = Double.NEGATIVE_INFINITY;
        // The scan starts at the feet. Samples sit 1.25, 2.5, 3.75 and 5 blocks ahead.
        Vec3 eye = this.dragon.position();
        for (int i = 1; i <= SURFACE_SAMPLES; i++) {
            Vec3 sample = eye.add(ahead.scale(PROBE_DISTANCE * i / SURFACE_SAMPLES));
            BlockPos.MutableBlockPos pos = BlockPos.containing(sample.x, eye.y, sample.z).mutable();
            for (int depth = 0; depth < SURFACE_SCAN_DEPTH; depth++) {
                FluidState fluid = this.dragon.level().getFluidState(pos);
                if (!fluid.isEmpty()) {
                    double margin = fluid.is(FluidTags.LAVA) ? LAVA_EXTRA_CLEARANCE : 0.0;
                    // The surface is one above the fluid block. Example: lava at Y 63 gives 66,
                    // which becomes 69 after CLEARANCE.
                    topY = Math.max(topY, pos.getY() + 1 + margin);
                    break;
                }
                pos.move(0, -1, 0);
            }
        }
        return topY;
    }

    /** Top (air block Y) of the contiguous solid column containing the
     *  ray hit, searched up to {@link #MAX_CLIMB} blocks; otherwise two
     *  blocks above the dragon. */
    private double topOf(BlockPos hit) {
        BlockPos.MutableBlockPos pos = hit.mutable();
        for (int climbed = 0; climbed < MAX_CLIMB; climbed++) {
            pos.move(0, 1, 0);
            // The first block above the hit with an empty collision shape counts as the top; walls
            // taller than 16 blocks fall back below.
            if (this.dragon.level().getBlockState(pos).getCollisionShape(this.dragon.level(), pos).isEmpty()) {
                return pos.getY();
            }
        }
        return this.dragon.getY() + 2.0;
    }

    /** Position last tick, to detect pinned movement. */
    private Vec3 lastPosition = Vec3.ZERO;
    private int stuckTicks;

    /** @return true while the unstuck wiggle is actively steering. */
    private boolean tickStuckRecovery() {
        Vec3 pos = this.dragon.position();
        // 0.0025 squared is 0.05 blocks per tick. Because the position starts at zero, the first
        // call almost never counts as pinned.
        boolean pinned = pos.distanceToSqr(this.lastPosition) < STUCK_SPEED_SQR;
        this.lastPosition = pos;
        if (!pinned) {
            this.stuckTicks = 0;
            return false;
        }
        // Pinned ticks 1 to 19 do nothing, 20 to 60 wiggle and climb, and tick 61 gives up.
        if (++this.stuckTicks < STUCK_TRIGGER) return false; // not stuck (yet)
        if (this.stuckTicks > STUCK_GIVE_UP) {
            this.stuckTicks = 0;
            this.operation = Operation.WAIT; // yield: let other goals reposition
            this.dragon.getNavigation().stop();
            // Returning true skips thrust on this tick as well.
            return true;
        }
        /* Pinned: kick a sideways wiggle (alternating, 10-tick swings)
           plus a strong climb, so the dragon pops over one-block steps
           and bad plans instead of thrusting into them forever. */
        float yaw = this.dragon.getYRot() * (Mth.PI / 180F);
        double cos = Mth.cos(yaw), sin = Mth.sin(yaw);
        double wiggle = 0.15;
        // The sway side flips every 10 ticks: ticks 20 to 29 go one way, 30 to 39 the other.
        boolean left = (this.stuckTicks / 10) % 2 == 0;
        // Velocity is replaced rather than added, so the recovery overrides normal thrust and any
        // lava dodge.
        this.dragon.setDeltaMovement(
                left ? cos * wiggle : -cos * wiggle,
                0.35D,
                left ? sin * wiggle : -sin * wiggle);
        return true;
    }
}
