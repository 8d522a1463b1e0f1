package com.Norrinex.dragonsofberk.entity.projectile.stormcutter;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import com.Norrinex.dragonsofberk.registry.ModSounds;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The expanding sound-wave wall projected from a Stormcutter's ranged special. It is itself the emission:
 * the disc grows from a thin slit at the dragon's mouth into a wide wall {@value #MAX_RANGE} blocks away,
 * growing slowly at first and faster towards the end, and carries its own force.
 * <p>
 * The ring advances a fixed {@value #SPEED} per tick up to {@value #MAX_RANGE} and is then despawned
 * server-side. On the server each tick it sweeps a thin slab around its current position for living entities
 * (its membrane), applying damage + knockback + stun via {@link ADragonBase#stun(int, int)} and an impact sound
 * from {@link ModSounds}, and despawns once its whole face meets solid blocks. One ring damages each entity at
 * most once; different rings each strike again.
 * <p>
 * The visual — a stack of translucent quad copies swept back behind the leading edge to give a soft fade-out —
 * is drawn by {@link SonicBoomRingRenderer}.
 * <p>
 * The ring stores its owner and only strikes targets that are not the owner, its rider, its owner's player or
 * dragons friendly to it.
 */
public class SonicBoomRing extends Entity {

    /** Blocks per tick the ring advances. Fixed so range is exact and predictable. */
    public static final double SPEED = 3.5;

    /** Peak travel from the mouth; the ring dissolves here. */
    public static final double MAX_RANGE = 45.0;

    // radius = A + (B - A) * s^N over travel s in [0,1], where s is clamped to 1 here.
    private static final double RADIUS_AT_MOUTH = 1.0;                                                                            // A: tight slit right at the mouth
    /**
     * Example: halfway (22.5 blocks) the radius is 1 + 11 × 0.25 = 3.75. At 45 blocks it is 12.
     */
    private static final double RADIUS_AT_MAX = 12.0;                                                                            // B: full width at max range
    private static final double GROWTH_EXPONENT = 2.0;                                                                            // N

    /** Half-thickness (blocks) of the membrane swept each tick to find newly-touched entities. */
    private static final double SLAB = 3.5;

    /** Entities this ring has already struck, so it damages each at most once. */
    private final Set<Integer> alreadyHit = new HashSet<>();

    /** The firing dragon. Server: real ref. Client: stays null and is simply never filled in. */
    @Nullable
    private ADragonBase owner;
    /** The firing dragon's owner, captured at spawn so friendly-fire checks persist even if the dragon despawns. */
    @Nullable
    private UUID ownerUuid;

    /** Per-hit damage; set by the dragon right after spawn. */
    private float damage = 3.0F;
    /** Per-hit stun durations (ticks); set by the dragon right after spawn. */
    private int dragonStunTicks = 120;
    private int riderStunTicks = 100;
    /** One "VOM" per ring — set on the first strike, never reset. */
    private boolean playedImpactSound;

    /**
     * Client-side constructor. owner and ownerUuid stay null here.
     */
    public SonicBoomRing(EntityType<? extends SonicBoomRing> type, Level level) {
        super(type, level);
        // Vanilla movement is bypassed. tick() advances the ring with setPos, and walledOff tests
        // blocks itself.
        this.noPhysics = true;                                 // we move it ourselves via setPos + manual block test
    }

    /**
     * Server-side spawn constructor. Placed at the firing {@code mouth} position, heading along
     * {@code direction}.
     */
    public SonicBoomRing(EntityType<? extends SonicBoomRing> type, Level level,
                         ADragonBase owner, Vec3 mouth, Vec3 direction) {
        this(type, level);
        this.owner = owner;
        // Captured here so friendly-fire checks still work if the owner reference is later lost.
        this.ownerUuid = owner.getOwnerUUID();                 // read while the dragon is guaranteed alive

        setPos(mouth.x, mouth.y, mouth.z);
        Vec3 dir = direction.normalize();
        setDeltaMovement(dir.scale(SPEED));

        // orient yaw/pitch along the travel axis
        setYRot((float) (Mth.atan2(dir.x, dir.z) * (180.0 / Math.PI)));
        // Yaw comes from atan2(x, z) and pitch from atan2(y, horizontal distance). The previous
        // rotations are set equal so the first frame does not interpolate from zero.
        setXRot((float) (Mth.atan2(dir.y, dir.horizontalDistance()) * (180.0 / Math.PI)));
        this.yRotO = getYRot();
        this.xRotO = getXRot();
    }

    /** Distance travelled from the mouth. Identical on server and client (both count ticks). */
    public double travelled() {
        // Counts ticks rather than measuring position, so both sides agree. At 3.5 blocks per tick
        // it passes 45 on tick 13, after 45.5 blocks of movement.
        return tickCount * SPEED;
    }

    /** Cross-section radius for this many blocks of {@code distance} from the mouth. */
    public static double radiusAt(double distance) {
        // Clamped so the radius stays at 12 past MAX_RANGE.
        double t = Mth.clamp(distance / MAX_RANGE, 0.0, 1.0);
        return RADIUS_AT_MOUTH + (RADIUS_AT_MAX - RADIUS_AT_MOUTH) * Math.pow(t, GROWTH_EXPONENT);
    }

    public double radius() {
        return radiusAt(travelled());
    }

    @Override
    public void tick() {
        super.tick();

        Vec3 motion = getDeltaMovement();
        // A ring without motion has no axis and cannot advance. This also guards the normalize
        // below.
        if (motion.lengthSqr() < 1.0E-6) {
            discard();
            return;
        }

        Vec3 from = position();
        Vec3 to = from.add(motion);
        Vec3 axis = motion.normalize();                        // the ring's normal / direction of travel

        // Detonate on impact: several rays across the front so it stops cleanly on slopes, not just flat walls.
        // The check runs on both sides; only the server strikes and discards.
        if (walledOff(from, to, axis)) {
            // The client stops moving the ring but leaves it in place; only the server strikes and
            // discards it.
            if (!level().isClientSide) {
                // Strikes before discarding, so targets pinned against the wall are still hit.
                sweep(from, to, axis);                         // final contact ring still bites at point-blank
                discard();
            }
            return;
        }

        setPos(to.x, to.y, to.z);

        if (!level().isClientSide) {
            sweep(from, to, axis);
            if (travelled() >= MAX_RANGE) discard();
        }
    }

    /** True if every ray along {@code axis} from {@code from}→{@code to}, spread across the front, hits a solid block. */
    private boolean walledOff(Vec3 from, Vec3 to, Vec3 axis) {
        // Rays run at 60% of the radius: one at the centre and four around it. A single clear ray
        // lets the ring continue.
        double r = radius() * 0.6;
        // A span perpendicular to the travel axis, to spread rays across the front so slopes/shoulders register.
        // Pick a reference that isn't parallel to the axis, then build two perpendicular unit spans.
        Vec3 reference = Math.abs(axis.y) > 0.999 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = axis.cross(reference).normalize().scale(r);
        Vec3 up = right.normalize().cross(axis).normalize().scale(r);

        Vec3[] offsets = {Vec3.ZERO, right, right.reverse(), up, up.reverse()};
        for (Vec3 off : offsets) {
            BlockHitResult hit = level().clip(new ClipContext(
                    from.add(off), to.add(off),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.getType() == HitResult.Type.MISS) return false; // any clear ray → not walled off
        }
        return true;                                            // every ray hit a block → wave collapsed
    }

    /** Strike each candidate the wave's disc just washed over. */
    private void sweep(Vec3 from, Vec3 to, Vec3 axis) {
        double r = radius();
        // The membrane is tested at the new front position, even on the walled-off tick where the
        // ring does not move.
        Vec3 centre = to;

        // Candidate cull only — the per-entity plane/radial tests below are the authoritative gate.
        AABB search = new AABB(from, to).inflate(r + 2.0);
        List<Entity> found = ADragonBase.collapseParts(this, level().getEntities(this, search, this::isPossibleTarget));

        for (Entity raw : found) {
            Entity target = ADragonBase.resolveHit(raw);
            if (!(target instanceof LivingEntity living) || alreadyHit.contains(target.getId())) continue;

            Vec3 rel = living.getBoundingBox().getCenter().subtract(centre);
            double along = rel.dot(axis);                      // signed distance from the wall plane
            // Pythagoras gives the distance from the axis. Math.max absorbs small negative
            // rounding errors.
            double radial = Math.sqrt(Math.max(0.0, rel.lengthSqr() - along * along)); // distance from the centre line

            // caught when the target straddles the membrane plane AND sits inside the (sweeping) ring radius
            if (Math.abs(along) <= SLAB + living.getBbHeight() * 0.5
                    && radial <= r + living.getBbWidth() * 0.5) {
                // The target is recorded before striking, keyed on the resolved target's id, so
                // later ticks of this ring skip it.
                alreadyHit.add(target.getId());
                strike(living, axis);
            }
        }
    }

    /** Apply the hit. Knockback is along the ring's travel and identical everywhere — no short-range premium. */
    private void strike(LivingEntity living, Vec3 axis) {
        // One "VOM", the instant the wave connects — full volume, centred on the struck target so it rings out from it.
        if (!playedImpactSound) {
            playedImpactSound = true;
            // The sound plays only on the first strike of this ring, at that target's position.
            level().playSound(null, living.getX(), living.getY(), living.getZ(),
                    ModSounds.STORMCUTTER_SPECIAL.get(), SoundSource.HOSTILE, 9.0F, 1.35F);
        }

        // Damage is credited to the owner when one is known; otherwise it is credited to the ring
        // itself.
        DamageSource source = owner != null
                ? damageSources().sonicBoom(owner)
                : damageSources().sonicBoom(this);
        living.hurt(source, damage);

        // push along the ring's travel + a touch of lift, applied as velocity
        Vec3 push = axis.scale(0.9).add(0.0, 0.25, 0.0);
        living.setDeltaMovement(living.getDeltaMovement().add(push));
        // Marks the velocity change so the server sends it to the client.
        living.hurtMarked = true;

        // stun: frozen + disoriented on the struck target
        living.addEffect(new MobEffectInstance(ModMobEffects.STUNNED, riderStunTicks, 0));
        // Every target gets both effects for riderStunTicks. dragonStunTicks is used only for
        // dragons.
        living.addEffect(new MobEffectInstance(MobEffects.CONFUSION, riderStunTicks, 0));

        // dragons additionally get the dragon stun
        if (living instanceof ADragonBase dragon) {
            dragon.stun(dragonStunTicks, riderStunTicks);
        }
    }

    /**
     * Target eligibility: a living, alive, non-spectator entity that is not the ring's owner, not the owner's
     * rider, not owned by (or being) the owner's player, and not a dragon friendly to the owner.
     */
    private boolean isPossibleTarget(Entity candidate) {
        Entity entity = ADragonBase.resolveHit(candidate);
        if (!(entity instanceof LivingEntity)) return false;   // ignore items, arrows, projectiles, ring copies
        // owner is null on the client, but only the server calls sweep.
        if (entity == owner) return false;
        if (entity.isSpectator() || !entity.isAlive()) return false;
        if (owner != null && entity == owner.getControllingPassenger()) return false;
        if (ownerUuid != null) {
            if (entity instanceof Player player && ownerUuid.equals(player.getUUID())) return false;
            if (entity instanceof ADragonBase dragon && ownerUuid.equals(dragon.getOwnerUUID())) return false;
        }
        if (owner != null && ADragonBase.areFriendlyDragons(owner, entity)) return false; // friendly dragons spare each other
        return true;
    }

    // ---- Data wiring (server sets these right after construction) ----

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setStunTicks(int dragonTicks, int riderTicks) {
        this.dragonStunTicks = dragonTicks;
        this.riderStunTicks = riderTicks;
    }

    @Nullable
    public ADragonBase getRingOwner() {
        return owner;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Nothing needs syncing: owner is server-side only and the renderer doesn't read it.
    }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean shouldBeSaved() {
        // Rings are never written to disk, so there is no save data to read or write.
        return false; // a fleeting shockwave must not persist across save/load
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distanceSqr) {
        // The disc is far bigger than the 1-block bounding box; allow rendering out to 128 blocks.
        return distanceSqr < 128.0 * 128.0;
    }

    @Override
    @NotNull
    public AABB getBoundingBoxForCulling() {
        // Sized to the disc rather than the small hitbox, so the ring is not culled while its
        // centre is off-screen.
        double r = radius() + 2.0;
        return new AABB(position(), position()).inflate(r);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

}
