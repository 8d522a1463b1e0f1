package com.Norrinex.dragonsofberk.entity.projectile.deathgripper;

import com.Norrinex.dragonsofberk.client.PuddleDecal;
import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.EventHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A patch of Deathgripper acid, on the ground or stuck to a wall. Raw acid hurts and
 * slows living targets inside it once a second. Near a flame or a lava/magma block it
 * catches fire: it then burns {@code BURN_TICKS} ticks, burns entities inside it, lays
 * real fire where griefing is allowed, and spreads to other unlit acid pools it touches.
 * <p>
 * Raw acid lasts {@code RAW_TICKS} ticks unless refreshed by another splash. A floor pool
 * slowly corrodes the ground it covers (grass to dirt, dirt to coarse dirt, snow melts) and
 * melts up to three soft blocks (hardness up to 3.0, no block entities) beneath it.
 * <p>
 * A wall pool eats the block it is stuck on, or drops to the floor after
 * {@code WALL_STICK_TICKS} ticks or once that block is gone, and then behaves as a normal pool.
 * <p>
 * A dragon is capped at {@code MAX_PER_DRAGON} pools; the oldest is discarded first.
 */
public class AcidPuddle extends Entity {

    /** Lifetime of raw acid in ticks. */
    public static final int RAW_TICKS = 900;
    public static final int BURN_TICKS = 200;

    private static final float MIN_RADIUS = 0.6f;
    private static final float MAX_RADIUS = 0.95f;
    private static final double MERGE_RANGE = 0.35;
    private static final int MAX_PER_DRAGON = 64;
    /** How many meltable blocks under a floor pool are considered at once. */
    private static final int MELT_BLOCKS = 4;
    private static final float MELT_MAX_HARDNESS = 3.0f;
    private static final int MELT_MAX_BLOCKS = 3;
    /** Search distance for a dragon's own pools when merging and enforcing the cap. */
    private static final double CAP_SEARCH = 48;
    /** Ticks between corrosion steps for an active pool. */
    private static final int CORRODE_EVERY = 30;

    /** Live radius. Synced — on the client it drives render size and hitbox. */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(AcidPuddle.class, EntityDataSerializers.FLOAT);

    /** Wall pool's facing as {@code 3D data value + 1}; 0 = not on a wall. */
    private static final EntityDataAccessor<Integer> FACE =
            SynchedEntityData.defineId(AcidPuddle.class, EntityDataSerializers.INT);

    /** Ticks a wall pool sticks before dropping to the floor (unless it is eating the wall). */
    private static final int WALL_STICK_TICKS = 100;

    /** Game time this pool dries to nothing; 0 = not synced yet (renderer shows healthy). */
    private static final EntityDataAccessor<Integer> DRIES_AT =
            SynchedEntityData.defineId(AcidPuddle.class, EntityDataSerializers.INT);

    /** Fire ticks left; 0 = raw acid. Synced so the renderer knows the pool is lit. */
    private static final EntityDataAccessor<Integer> BURNING =
            SynchedEntityData.defineId(AcidPuddle.class, EntityDataSerializers.INT);

    private int life = RAW_TICKS;
    @Nullable private BlockPos meltTarget;
    private int meltProgress;
    private int meltNeeded;
    private int blocksEaten;
    /** Ticks stuck to a wall; drops to the floor at {@link #WALL_STICK_TICKS}. */
    private int wallTicks;

    @Nullable private UUID ownerId;
    @Nullable private ADragonBase ownerCache;

    public AcidPuddle(EntityType<? extends AcidPuddle> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /**
     * Drops an acid pool on the ground below the impact point, or refreshes this dragon's
     * pool already there. Returns the pool, or null on the client or if no floor was found
     * within a few blocks.
     */
    @Nullable
    public static AcidPuddle spawnOrGrow(Level level, ADragonBase dragon, Vec3 at) {
        return spawnOrGrow(level, dragon, at, dragon.getYHeadRot());
    }

    /**
     * Same drop, with the pool's yaw set to {@code launchYaw} instead of the dragon's head yaw.
     */
    @Nullable
    public static AcidPuddle spawnOrGrow(Level level, ADragonBase dragon, Vec3 at, float launchYaw) {
        return spawn(level, dragon, at, launchYaw);
    }

    /**
     * Plants a pool on the given block face, pressed 1 cm off {@code face}'s plane at
     * {@code at}. Unlike floor pools there's no search for the ground.
     * {@code null} on the client or for vertical faces.
     */
    @Nullable
    public static AcidPuddle spawnWall(Level level, ADragonBase dragon, Vec3 at, Direction face) {
        if (level.isClientSide || !face.getAxis().isHorizontal()) return null;
        // Only north, south, east and west are accepted. The pool sits 1 cm out from the face
        // along its normal, so it never lies inside the block it is stuck to.
        Vec3 on = at.add(face.getStepX() * 0.01, 0, face.getStepZ() * 0.01);
        // The face is stored as its 3D data value plus 1, so that 0 can stand for a floor pool.
        int faceId = face.get3DDataValue() + 1;
        List<AcidPuddle> mine = level.getEntitiesOfClass(AcidPuddle.class,
                new AABB(at, at).inflate(CAP_SEARCH),
                p -> p.isOwnedBy(dragon));
        AcidPuddle oldest = null;
        for (AcidPuddle p : mine) {
            if (!p.isBurning() && p.getFaceId() == faceId
                    && p.position().distanceToSqr(on) <= MERGE_RANGE * MERGE_RANGE) {
                // A raw wall pool on the same face within MERGE_RANGE (0.35) is refreshed instead
                // of a new one being stacked on it.
                p.refreshLife();
                return p;
            }
            // The oldest pool is the one with the largest tickCount, which is the one that has
            // lived longest.
            if (oldest == null || p.tickCount > oldest.tickCount) oldest = p;
        }
        // Only one pool is discarded, so after the new pool is added the dragon's count stays at
        // or below MAX_PER_DRAGON.
        if (mine.size() >= MAX_PER_DRAGON && oldest != null) oldest.discard();

        AcidPuddle puddle = ModEntities.ACID_PUDDLE.get().create(level);
        // create can return null. In that case nothing is spawned, and the discard above has
        // already happened.
        if (puddle == null) return null;
        puddle.setPos(on.x, on.y, on.z);
        puddle.entityData.set(FACE, faceId);
        // Smaller than a floor pool — 80% of a floor pool's radius.
        float radius = MIN_RADIUS + level.random.nextFloat() * (MAX_RADIUS - MIN_RADIUS);
        // The base radius is 0.6–0.95, which gives a wall radius of 0.48–0.76. dropOffWall divides
        // by 0.8 to restore the floor size.
        puddle.setRadius(radius * 0.8f);
        puddle.refreshLife();
        puddle.ownerId = dragon.getUUID();
        puddle.ownerCache = dragon;
        level.addFreshEntity(puddle);
        return puddle;
    }

    /** The wall face as id (0 = floor), see {@link #FACE}. */
    public int getFaceId() {
        return this.entityData.get(FACE);
    }

    public boolean isOnWall() {
        return getFaceId() != 0;
    }

    /** The block face this pool is stuck on, or null on the floor. */
    @Nullable
    private Direction wallFace() {
        int id = getFaceId();
        return id == 0 ? null : Direction.from3DDataValue(id - 1);
    }

    /**
     * Pours a pool under a ceiling: searches for the floor starting 0.6 below {@code above}
     * and joins a same-dragon pool in range or plants a new one on the first floor found.
     */
    @Nullable
    public static AcidPuddle spawnUnderCeiling(Level level, ADragonBase dragon, Vec3 above, float launchYaw) {
        return spawn(level, dragon, above, launchYaw,
                groundBelow(level, above.add(0, -0.6, 0), 24));
    }

    @Nullable
    private static AcidPuddle spawn(Level level, ADragonBase dragon, Vec3 at, float yawDeg) {
        if (level.isClientSide) return null;
        // This search starts 0.5 above the impact point and takes 5 samples, one block apart,
        // going down.
        return spawn(level, dragon, at, yawDeg, groundBelow(level, at));
    }

    @Nullable
    private static AcidPuddle spawn(Level level, ADragonBase dragon, Vec3 at, float yawDeg, @Nullable Vec3 ground) {
        if (level.isClientSide) return null;
        if (ground == null) return null;

        // One pool per dragon per spot: refresh an unlit floor pool in range. Failing that,
        // make room by discarding this dragon's oldest pool once the cap's reached.
        List<AcidPuddle> mine = level.getEntitiesOfClass(AcidPuddle.class,
                new AABB(at, at).inflate(CAP_SEARCH),
                p -> p.isOwnedBy(dragon));
        AcidPuddle oldest = null;
        for (AcidPuddle p : mine) {
            // Wall pools and lit pools never absorb a floor splash, so a splash next to them makes
            // a new pool.
            if (!p.isBurning() && !p.isOnWall()
                    && p.position().distanceToSqr(ground) <= MERGE_RANGE * MERGE_RANGE) {
                p.refreshLife();
                return p;
            }
            if (oldest == null || p.tickCount > oldest.tickCount) oldest = p;
        }
        // This is the same cap rule as spawnWall: the longest-lived pool goes once the dragon has
        // MAX_PER_DRAGON.
        if (mine.size() >= MAX_PER_DRAGON && oldest != null) oldest.discard();

        AcidPuddle puddle = ModEntities.ACID_PUDDLE.get().create(level);
        if (puddle == null) return null;
        puddle.setPos(ground.x, ground.y, ground.z);
        puddle.setRadius(MIN_RADIUS + level.random.nextFloat() * (MAX_RADIUS - MIN_RADIUS));
        puddle.refreshLife();
        // The renderer orients the decal by this yaw.
        puddle.setYRot(yawDeg);
        puddle.ownerId = dragon.getUUID();
        puddle.ownerCache = dragon;
        level.addFreshEntity(puddle);
        return puddle;
    }

    /** First solid surface below {@code above}, within a few blocks; null if there is none. */
    @Nullable
    private static Vec3 groundBelow(Level level, Vec3 above) {
        // Starting half a block up means an impact point just inside a block's top still finds
        // that block rather than the one below.
        return groundBelow(level, above.add(0, 0.5, 0), 5);
    }

    /** @param from the search's first sample point — the result sits directly beneath
     *              it (x and z preserved). */
    @Nullable
    private static Vec3 groundBelow(Level level, Vec3 from, int depth) {
        Vec3 at = from;
        BlockPos.MutableBlockPos p = BlockPos.containing(from.x, from.y, from.z).mutable();
        for (int i = 0; i < depth; i++) {
            BlockState state = level.getBlockState(p);
            VoxelShape shape = state.getCollisionShape(level, p);
            // The pool rests on the top of the collision shape, not the block top. For example, a
            // bottom slab at y=63 gives a ground height of 63.5.
            if (!shape.isEmpty()) return new Vec3(at.x, p.getY() + shape.max(Direction.Axis.Y), at.z);
            p.move(0, -1, 0);
        }
        return null;
    }

    /**
     * Ignites every unlit pool {@code owner} laid within {@code range} of it; each lit pool
     * burns {@link #BURN_TICKS} ticks.
     *
     * @return how many pools were set alight.
     */
    public static int igniteAround(ADragonBase owner, double range) {
        int lit = 0;
        for (AcidPuddle p : owner.level().getEntitiesOfClass(AcidPuddle.class,
                owner.getBoundingBox().inflate(range),
                p -> p.isOwnedBy(owner) && !p.isBurning())) {
            p.ignite();
            lit++;
        }
        return lit;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(RADIUS, MIN_RADIUS);
        builder.define(DRIES_AT, 0);
        builder.define(FACE, 0);
        builder.define(BURNING, 0);
    }

    public float getRadius() {
        return this.entityData.get(RADIUS);
    }

    private void setRadius(float r) {
        this.entityData.set(RADIUS, r);
        this.refreshDimensions();
    }

    // ── drying ──────────────────────────────────────────────────────────────

    private void refreshLife() {
        this.life = RAW_TICKS;
        // Synced so the client can fade the decal as the pool dries.
        this.entityData.set(DRIES_AT, (int) this.level().getGameTime() + RAW_TICKS);
    }

    /** Ticks until this pool dries, partial-tick interpolated (negative once past DRIES_AT). */
    public float ticksToDry(float partialTick) {
        int at = this.entityData.get(DRIES_AT);
        // Example: DRIES_AT 1900, game time 1000, partial 0.5 gives 899.5 ticks left.
        return at == 0 ? RAW_TICKS : (at - (this.level().getGameTime() + partialTick));
    }

    public boolean isBurning() {
        return this.entityData.get(BURNING) > 0;
    }

    @Override
    public void onSyncedDataUpdated(@NotNull EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // The client never calls setRadius, so the hitbox has to be refreshed here when the synced
        // radius arrives.
        if (RADIUS.equals(key)) this.refreshDimensions();
    }

    /** The burning look is drawn by the decal renderer, not the vanilla fire overlay. */
    public boolean displayFireAnimation() {
        return false;
    }

    @Override
    public @NotNull EntityDimensions getDimensions(@NotNull Pose pose) {
        // The width is the full diameter, so radius 0.8 gives a 1.6-wide box with a fixed height
        // of 0.6.
        return EntityDimensions.scalable(this.getRadius() * 2f, 0.6f);
    }

    // ── owner ───────────────────────────────────────────────────────────────

    public boolean isOwnedBy(ADragonBase dragon) {
        // A pool with no ownerId belongs to no dragon.
        return dragon.getUUID().equals(this.ownerId);
    }

    @Nullable
    public ADragonBase getOwnerDragon() {
        // If the cached dragon was removed, the owner is looked up again by UUID. This works on
        // the server only, so the client gets null unless the cache is set.
        if (this.ownerCache != null && !this.ownerCache.isRemoved()) return this.ownerCache;
        if (this.ownerId != null && this.level() instanceof ServerLevel sl
                && sl.getEntity(this.ownerId) instanceof ADragonBase d) {
            this.ownerCache = d;
            return d;
        }
        return null;
    }

    // ── ignition ────────────────────────────────────────────────────────────

    public void ignite() {
        // Calling this again on a lit pool does nothing. Only the server starts the burn.
        if (isBurning() || this.level().isClientSide) return;
        this.entityData.set(BURNING, BURN_TICKS);
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 1.2f, 0.8f + this.random.nextFloat() * 0.2f);
        // Real fire only where griefing is allowed.
        ADragonBase owner = getOwnerDragon();
        if (owner != null && EventHooks.canEntityGrief(this.level(), owner)) {
            layFire();
        }
    }

    // ── ticking ─────────────────────────────────────────────────────────────

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) return;

        int burning = this.entityData.get(BURNING);
        if (burning > 0) {
            // The counter drops once per tick, so a lit pool lives exactly BURN_TICKS ticks from
            // ignition.
            this.entityData.set(BURNING, burning - 1);
            // Spread to neighbouring pools once, shortly after catching fire.
            if (burning == BURN_TICKS - 2) igniteNeighbours();
            if (burning - 1 <= 0) {
                this.discard();
                return;
            }
        } else {
            // life only counts down while the acid is raw. Once lit, the burn counter alone
            // decides when the pool goes.
            if (--this.life <= 0) {
                this.discard();
                return;
            }
            if (isOnWall()) {
                // No fire check and no corrosion on a wall; it only eats the block it's stuck on.
                tickWall();
                // tickWall can discard the pool when it drops off the wall and finds no floor.
                if (this.isRemoved()) return; // it had nowhere to land this tick
            } else {
                // An active floor pool catches fire from nearby flames and eats what it covers.
                if (this.tickCount % 10 == 0 && touchesFire()) ignite();
                if (this.tickCount % CORRODE_EVERY == 0) corrode();
                tickDigging();
                if (this.isRemoved()) return;
            }
        }

        // This runs for lit and raw pools alike once a second. hurtInside itself skips wall pools,
        // including lit ones, which stay on the wall.
        if (this.tickCount % 20 == 0) hurtInside();
    }

    /**
     * Applies burn damage (lit) or corrosion (slow + damage) to valid targets inside the pool —
     * unless it's on a wall. Targets are filtered by {@link AcidSpitProjectile#isValidTarget}.
     */
    private void hurtInside() {
        ADragonBase owner = getOwnerDragon();
        if (owner == null || isOnWall()) return;
        boolean lit = isBurning();
        float r = getRadius();
        for (LivingEntity e : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(0, 1, 0),
                e -> e.isAlive() && AcidSpitProjectile.isValidTarget(owner, e))) {
            // Only horizontal distance to the centre counts; the box above already allows targets
            // up to one block higher.
            if (e.position().distanceToSqr(this.getX(), e.getY(), this.getZ()) > r * r) continue;
            // Damage is attributed to the owning dragon as a mob attack.
            var src = this.damageSources().mobAttack(owner);
            if (lit) {
                e.hurt(src, ModConfigs.damageConfig.deathgripperAcidFireDamage.get().floatValue());
                e.igniteForSeconds(4);
            } else {
                e.hurt(src, ModConfigs.damageConfig.deathgripperAcidPuddleDamage.get().floatValue());
                // 600 / 20 is 30 ticks of Slowness at amplifier 1. That outlasts the 20-tick
                // pulse, so a target standing in the acid stays slowed.
                e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 600 / 20, 1, false, true));
            }
        }
    }

    /** Slow creeping corrosion: plants and snow layers go, grass and dirt degrade, snow blocks melt. */
    private void corrode() {
        ADragonBase owner = getOwnerDragon();
        if (owner == null || !EventHooks.canEntityGrief(this.level(), owner)) return;
        // One random spot within the pool per step.
        double angle = this.random.nextDouble() * Math.PI * 2;
        // The square root spreads picks evenly over the disc's area. Without it, spots would
        // cluster at the centre.
        double dist = Math.sqrt(this.random.nextDouble()) * getRadius();
        // The +0.1 samples the block space the pool sits in, above the surface it rests on.
        BlockPos top = BlockPos.containing(this.getX() + Math.cos(angle) * dist, this.getY() + 0.1,
                this.getZ() + Math.sin(angle) * dist);
        BlockState on = this.level().getBlockState(top);
        if (on.is(Blocks.SNOW)) {
            this.level().destroyBlock(top, false, owner);
            return;
        }
        // Replaceable plants are removed, but water and other fluids are left alone.
        if (on.canBeReplaced() && !on.isAir() && on.getFluidState().isEmpty()) {
            this.level().destroyBlock(top, false, owner); // replaceable plants — gone
            return;
        }

        BlockPos ground = top.below();
        BlockState g = this.level().getBlockState(ground);
        BlockState next = null;
        if (g.is(Blocks.GRASS_BLOCK) || g.is(Blocks.PODZOL) || g.is(Blocks.MYCELIUM) || g.is(Blocks.DIRT_PATH)
                || g.is(Blocks.MOSS_BLOCK)) {
            next = Blocks.DIRT.defaultBlockState();
        } else if (g.is(Blocks.DIRT) || g.is(Blocks.ROOTED_DIRT)) {
            next = Blocks.COARSE_DIRT.defaultBlockState();
        } else if (g.is(Blocks.SNOW_BLOCK) || g.is(Blocks.POWDER_SNOW)) {
            this.level().destroyBlock(ground, false, owner);
            return;
        }
        if (next != null) this.level().setBlockAndUpdate(ground, next);
    }

    /** Ignites nearby unlit pools whose edges come within half a block of this one. */
    private void igniteNeighbours() {
        float r = getRadius();
        for (AcidPuddle p : this.level().getEntitiesOfClass(AcidPuddle.class, this.getBoundingBox().inflate(1),
                p -> p != this && !p.isBurning())) {
            double reach = r + p.getRadius() + 0.5;
            if (p.distanceToSqr(this) <= reach * reach) p.ignite();
        }
    }

    /** True when a fire, lava or magma block is in or right around the pool. */
    private boolean touchesFire() {
        AABB box = this.getBoundingBox().inflate(0.5, 0.5, 0.5);
        // The range starts one block below the box, so a magma block or lava under the pool also
        // counts.
        for (BlockPos p : BlockPos.betweenClosed(Mth.floor(box.minX), Mth.floor(box.minY) - 1, Mth.floor(box.minZ),
                Mth.floor(box.maxX), Mth.floor(box.maxY), Mth.floor(box.maxZ))) {
            BlockState s = this.level().getBlockState(p);
            if (s.getBlock() instanceof BaseFireBlock || s.is(Blocks.LAVA) || s.is(Blocks.MAGMA_BLOCK)) return true;
        }
        return false;
    }

    /**
     * Blocks the pool can melt: for a wall pool the block it is stuck on; for a floor pool
     * up to four meltable blocks under its footprint, nearest to the centre first.
     */
    private List<BlockPos> meltTargets() {
        List<BlockPos> out = new ArrayList<>();
        Direction face = wallFace();
        if (face != null) {
            // The block the splat is stuck on, just behind the face plane.
            BlockPos behind = BlockPos.containing(this.getX() - face.getStepX() * 0.05, this.getY(),
                    this.getZ() - face.getStepZ() * 0.05);
            if (canMelt(behind)) out.add(behind);
            return out;
        }
        // The layer the pool rests on, across its whole footprint.
        int y = Mth.floor(this.getY() - 0.01);
        // Example: radius 0.8 gives reach 1.1 and r 2, so a 5×5 column of blocks is checked and
        // kept when its centre is within 1.1.
        float reach = getRadius() + 0.3f; // the rim overhang counts
        int r = Mth.ceil(reach);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                BlockPos p = new BlockPos(Mth.floor(this.getX()) + dx, y, Mth.floor(this.getZ()) + dz);
                double cx = p.getX() + 0.5 - this.getX();
                double cz = p.getZ() + 0.5 - this.getZ();
                if (cx * cx + cz * cz <= reach * reach && canMelt(p)) out.add(p);
            }
        }
        // Nearest to the centre first.
        out.sort(Comparator.comparingDouble(p -> p.distToCenterSqr(this.getX(), p.getY() + 0.5, this.getZ())));
        // At most four blocks are returned. tickDigging only ever takes the first.
        return out.size() > 4 ? out.subList(0, 4) : out;
    }

    /** Solid, fluid-free blocks without a block entity and with hardness between 0 and the cap. */
    private boolean canMelt(BlockPos p) {
        BlockState s = this.level().getBlockState(p);
        // Blocks with block entities are never melted, so containers and the like survive.
        if (s.isAir() || !s.getFluidState().isEmpty() || s.hasBlockEntity()) return false;
        float hardness = s.getDestroySpeed(this.level(), p);
        // Unbreakable blocks report a hardness of -1 and are excluded by the lower bound.
        return hardness >= 0 && hardness <= MELT_MAX_HARDNESS;
    }

    /** Terrain is eaten only where the owner may grief. */
    private boolean mayEatBlocks() {
        ADragonBase owner = getOwnerDragon();
        return owner != null && EventHooks.canEntityGrief(this.level(), owner);
    }

    /** A per-pool crack-stage id, kept apart from player breaker ids by being negative. */
    private int crackId(int k) {
        // Example: entity id 10 gives -41 to -44 for k 0–3. Each pool owns four consecutive ids,
        // so no two pools share one.
        return -(this.getId() * 4 + k + 1);
    }

    /** Harder blocks take longer — 3 s base plus 7 s per point of hardness. */
    private static int meltTicks(float hardness) {
        // Examples: hardness 0.5 gives 130 ticks, 1.5 gives 270, and the 3.0 cap gives 480.
        return Math.round(60 + hardness * 140);
    }

    // ── block eating ────────────────────────────────────────────────────────

    private void tickDigging() {
        // The eaten count is never reset, so refreshing a pool does not let it eat more than three
        // blocks.
        if (blocksEaten >= MELT_MAX_BLOCKS || !mayEatBlocks()) return;
        // The target is re-picked whenever the current block stops being meltable, for example
        // after someone else breaks it.
        if (meltTarget == null || !canMelt(meltTarget)) {
            List<BlockPos> targets = meltTargets();
            clearCracks();
            if (targets.isEmpty()) { meltTarget = null; return; }
            meltTarget = targets.get(0);
            meltProgress = 0;
            meltNeeded = meltTicks(this.level().getBlockState(meltTarget).getDestroySpeed(this.level(), meltTarget));
        }
        meltProgress++;
        if (meltProgress < meltNeeded) {
            // Crack stages 0–9 are sent every 10 ticks. Example: progress 130 of 270 gives stage
            // 4.
            if (meltProgress % 10 == 0) {
                this.level().destroyBlockProgress(crackId(0), meltTarget,
                        Mth.clamp(meltProgress * 10 / meltNeeded, 0, 9));
            }
            return;
        }
        clearCracks();
        // The melted block drops nothing.
        this.level().destroyBlock(meltTarget, false, getOwnerDragon());
        meltTarget = null;
        blocksEaten++;
        if (this.isOnWall()) { dropOffWall(); return; } // the block holding it is gone
        // Settle onto the new floor if the block under the pool was eaten.
        BlockPos under = BlockPos.containing(this.getX(), this.getY() - 0.01, this.getZ());
        // Only when the eaten block was the one under the centre does the pool fall to the next
        // floor. It stays put if none is found.
        if (this.level().getBlockState(under).getCollisionShape(this.level(), under).isEmpty()) {
            Vec3 floor = groundBelow(this.level(), this.position());
            if (floor != null) this.setPos(floor.x, floor.y, floor.z);
        }
    }

    // ── wall pools only ─────────────────────────────────────────────────────

    /**
     * Drops off the wall when the block behind is gone; otherwise eats that block if it can,
     * or drops off after {@link #WALL_STICK_TICKS} ticks.
     */
    private void tickWall() {
        wallTicks++;
        Direction face = wallFace();
        // The block the splat is stuck on, just behind the face plane.
        BlockPos behind = BlockPos.containing(this.getX() - face.getStepX() * 0.05, this.getY(),
                this.getZ() - face.getStepZ() * 0.05);
        // Once the supporting block has no collision shape, the pool leaves the wall at once,
        // whatever wallTicks is.
        if (this.level().getBlockState(behind).getCollisionShape(this.level(), behind).isEmpty()) {
            dropOffWall(); // nothing left to stick to
            return;
        }
        // While the wall block can be eaten, wallTicks keeps counting but the stick limit is
        // ignored.
        boolean eats = blocksEaten < MELT_MAX_BLOCKS && mayEatBlocks() && canMelt(behind);
        if (eats) {
            tickDigging();
            return;
        }
        if (wallTicks < WALL_STICK_TICKS) return;
        dropOffWall();
    }

    /** Moves the pool off the wall onto the floor below it, or discards it if there is no floor. */
    private void dropOffWall() {
        Direction face = wallFace();
        clearCracks();
        meltTarget = null;
        // Search for the floor slightly out from the wall face.
        Vec3 front = face == null ? this.position()
                : this.position().add(face.getStepX() * 0.3, 0, face.getStepZ() * 0.3);
        this.entityData.set(FACE, 0);
        Vec3 floor = groundBelow(this.level(), front);
        // With no floor within 5 samples, the pool is removed instead of being left hanging.
        if (floor == null) { this.discard(); return; }
        this.setPos(floor.x, floor.y, floor.z);
        this.setRadius(this.getRadius() / 0.8f); // undo the 80% wall-size reduction
    }

    private void clearCracks() {
        // All four ids of this pool are cleared at its current block position.
        for (int k = 0; k < 4; k++) this.level().destroyBlockProgress(crackId(k), this.blockPosition(), -1);
    }

    @Override
    public void remove(@NotNull RemovalReason reason) {
        // Cracks are cleared on every kind of removal, so they do not linger after the pool is
        // gone.
        if (!this.level().isClientSide) clearCracks();
        super.remove(reason);
    }

    // ── ignition side effects ───────────────────────────────────────────────

    /** A loose scatter of real fires over the pool, roughly one in three free spots. */
    private void layFire() {
        int r = Mth.ceil(getRadius());
        BlockPos centre = this.blockPosition();
        double r2 = getRadius() * getRadius();
        // Three layers are checked: the block below the pool, its own block and the one above.
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-r, -1, -r), centre.offset(r, 1, r))) {
            if (p.distToCenterSqr(this.getX(), p.getY() + 0.5, this.getZ()) > r2) continue;
            // Each free spot has a one-in-three chance of catching.
            if (this.random.nextInt(3) != 0) continue; // scattered, not a carpet
            if (!this.level().getBlockState(p).isAir()) continue;
            if (!BaseFireBlock.canBePlacedAt(this.level(), p, Direction.UP)) continue;
            this.level().setBlockAndUpdate(p, BaseFireBlock.getState(this.level(), p));
        }
    }

    // ── interaction & persistence ───────────────────────────────────────────

    @Override
    public boolean isPickable() {
        return false;
    }

    /** Attacks can't harm the pool; fire damage ignites it. */
    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        // Returning false means the pool never takes damage. A fire-type hit only lights raw acid.
        if (!isBurning() && source.is(DamageTypeTags.IS_FIRE)) ignite();
        return false;
    }

    /** Transient effect; never written to disk. */
    @Override
    public boolean shouldBeSaved() {
        // Because the pool is never saved, the save methods below are left empty. Pools vanish
        // when their chunk unloads.
        return false;
    }

    @Override
    protected void readAdditionalSaveData(@NotNull CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(@NotNull CompoundTag tag) {}

    /** Burn progress 1 → 0, for the renderer. */
    public float getBurnFraction() {
        // Examples: 200 ticks left gives 1.0, 100 gives 0.5, and raw acid gives 0.
        return this.entityData.get(BURNING) / (float) BURN_TICKS;
    }

    /**
     * Renders the pool's decal via {@link PuddleDecal}.
     */
    public static class Renderer extends EntityRenderer<AcidPuddle> {
        public Renderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public @NotNull ResourceLocation getTextureLocation(@NotNull AcidPuddle entity) {
            return PuddleDecal.GOO;
        }

        @Override
        public boolean shouldRender(@NotNull AcidPuddle entity, @NotNull Frustum frustum, double x, double y, double z) {
            // The decal reaches past the hitbox, so cull against a widened box.
            float r = entity.getRadius() * 1.3f;
            return entity.shouldRender(x, y, z) && frustum.isVisible(entity.getBoundingBox().inflate(r, 2, r));
        }

        @Override
        public void render(@NotNull AcidPuddle entity, float yaw, float partialTick, @NotNull PoseStack pose,
                           @NotNull MultiBufferSource buffers, int light) {
            PuddleDecal.draw(
                    pose, buffers, entity.level(),
                    Mth.lerp(partialTick, entity.xOld, entity.getX()),
                    Mth.lerp(partialTick, entity.yOld, entity.getY()),
                    Mth.lerp(partialTick, entity.zOld, entity.getZ()),
                    entity.getRadius(),
                    entity.getBurnFraction(),
                    entity.tickCount + partialTick,
                    entity.getId(),
                    entity.getYRot(), // yaw set at spawn
                    entity.ticksToDry(partialTick),
                    entity.getFaceId());
        }
    }
}
