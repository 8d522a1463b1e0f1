// Stand-in for Minecraft's Entity: only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * Holds an entity's position, rotation, motion, synced flags, riders, fire and fluid state, and
 * its save data, and runs them through tick, move and load. This stub simplifies the physics and
 * leaves out many checks that Minecraft makes.
 */
public abstract class Entity implements SyncedDataHolder, net.minecraft.commands.CommandSource {
    public static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final int FLAG_SHIFT_KEY_DOWN = 1;
    private static final int FLAG_SPRINTING = 3;
    private static final int FLAG_INVISIBLE = 5;
    protected static final int FLAG_GLOWING = 6;
    protected static final int FLAG_FALL_FLYING = 7;
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Integer> DATA_AIR_SUPPLY_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.OPTIONAL_COMPONENT);
    private static final EntityDataAccessor<Boolean> DATA_CUSTOM_NAME_VISIBLE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_SILENT = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    protected static final EntityDataAccessor<Pose> DATA_POSE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.POSE);

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    protected UUID uuid = UUID.randomUUID();
    protected String stringUUID = uuid.toString();

    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision, verticalCollisionBelow;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public boolean noPhysics;
    public boolean noCulling;
    public boolean blocksBuilding;
    public float fallDistance;
    public float walkDist, walkDistO, moveDist;
    public int tickCount;
    public int invulnerableTime;
    protected boolean firstTick = true;
    protected boolean wasTouchingWater;
    protected boolean wasEyeInWater;
    private int remainingFireTicks = -1;
    private int portalCooldown;
    private boolean invulnerable;
    private boolean hasGlowingTag;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;
    @Nullable private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new java.util.HashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        builder.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        builder.define(DATA_AIR_SUPPLY_ID, getMaxAirSupply());
        builder.define(DATA_CUSTOM_NAME_VISIBLE, false);
        builder.define(DATA_CUSTOM_NAME, Optional.empty());
        builder.define(DATA_SILENT, false);
        builder.define(DATA_NO_GRAVITY, false);
        builder.define(DATA_POSE, Pose.STANDING);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    public SynchedEntityData getEntityData() { return entityData; }
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        if (DATA_POSE.equals(key)) refreshDimensions();
    }

    // ---- identity
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; this.stringUUID = uuid.toString(); }
    public String getScoreboardName() { return stringUUID; }
    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }
    @Nullable public MinecraftServer getServer() { return level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }
    public boolean is(Entity entity) { return this == entity; }
    public boolean isSpectator() { return false; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean isMultipartEntity() { return false; }
    @Nullable public PartEntity<?>[] getParts() { return null; }

    // ---- names
    public Component getName() {
        Component custom = getCustomName();
        return custom != null ? custom : getTypeName();
    }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    @Nullable public Component getCustomName() { return entityData.get(DATA_CUSTOM_NAME).orElse(null); }
    public boolean hasCustomName() { return entityData.get(DATA_CUSTOM_NAME).isPresent(); }
    public void setCustomName(@Nullable Component name) { entityData.set(DATA_CUSTOM_NAME, Optional.ofNullable(name)); }
    public boolean isCustomNameVisible() { return entityData.get(DATA_CUSTOM_NAME_VISIBLE); }
    public void setCustomNameVisible(boolean visible) { entityData.set(DATA_CUSTOM_NAME_VISIBLE, visible); }
    @Override public void sendSystemMessage(Component message) {}
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    protected int getPermissionLevel() { return 0; }
    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }
    public net.minecraft.commands.CommandSourceStack createCommandSourceStack() {
        return new net.minecraft.commands.CommandSourceStack(this, position(), getRotationVector(), level instanceof ServerLevel sl ? sl : null,
                getPermissionLevel(), getName().getString(), getDisplayName(), level.getServer(), this);
    }

    // ---- position
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return position.x + getBbWidth() * scale; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getZ(double scale) { return position.z + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockY() { return blockPosition.getY(); }
    public int getBlockZ() { return blockPosition.getZ(); }
    public BlockPos blockPosition() { return blockPosition; }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition); }
    /**
     * Always looks 0.2 below the feet; Minecraft first uses the block the entity is tracked as
     * standing on.
     */
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ()));
    }
    public double getEyeY() { return position.y + eyeHeight; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()) + eyeHeight, Mth.lerp(partialTick, zo, getZ()));
    }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public final void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
        }
    }
    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public AABB getBoundingBox() { return bb; }
    public final void setBoundingBox(AABB bb) { this.bb = bb; }
    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }

    public void setOldPosAndRot() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = getYRot();
        xRotO = getXRot();
    }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPosRaw(x, y, z);
        xo = xOld = x; yo = yOld = y; zo = zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
        setPos(x, y, z);
    }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, getYRot(), getXRot()); }
    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z); }
    public void moveTo(BlockPos pos, float yRot, float xRot) { moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
        for (Entity p : getPassengers()) positionRider(p);
    }
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        // As the teleport command does: listeners may change the target or cancel the teleport.
        net.neoforged.neoforge.event.entity.EntityTeleportEvent event = net.neoforged.neoforge.event.EventHooks.onEntityTeleportCommand(this, x, y, z);
        if (event.isCanceled()) return false;
        // A teleported player leaves his seat first.
        if (this instanceof net.minecraft.server.level.ServerPlayer) stopRiding();
        x = event.getTargetX();
        y = event.getTargetY();
        z = event.getTargetZ();
        if (level != this.level) {
            return changeDimension(new net.minecraft.world.level.portal.DimensionTransition(level, new Vec3(x, y, z), Vec3.ZERO, yRot, xRot,
                    net.minecraft.world.level.portal.DimensionTransition.DO_NOTHING)) != null;
        }
        moveTo(x, y, z, yRot, xRot);
        setYHeadRot(yRot);
        return true;
    }

    // ---- rotation
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = xRot; }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float yHeadRot) {}
    public void setYBodyRot(float yBodyRot) {}
    public float getViewYRot(float partialTick) { return partialTick == 1.0F ? getYRot() : Mth.lerp(partialTick, yRotO, getYRot()); }
    public float getViewXRot(float partialTick) { return partialTick == 1.0F ? getXRot() : Mth.lerp(partialTick, xRotO, getXRot()); }
    public Vec2 getRotationVector() { return new Vec2(getXRot(), getYRot()); }
    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick)); }
    public final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * (float) (Math.PI / 180.0);
        float yaw = -yRot * (float) (Math.PI / 180.0);
        float cy = Mth.cos(yaw), sy = Mth.sin(yaw), cp = Mth.cos(pitch), sp = Mth.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }
    public Direction getDirection() { return Direction.fromYRot(getYRot()); }

    // ---- motion
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void addDeltaMovement(Vec3 add) { setDeltaMovement(deltaMovement.add(add)); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return entityData.get(DATA_NO_GRAVITY); }
    public void setNoGravity(boolean noGravity) { entityData.set(DATA_NO_GRAVITY, noGravity); }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(deltaMovement.add(0.0, -g, 0.0));
    }
    public float maxUpStep() { return 0.0F; }

    /** Moves by the given amount; the only collision is a ground check in the column under the entity. */
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) {
            setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
            horizontalCollision = verticalCollision = verticalCollisionBelow = false;
            return;
        }
        double nx = getX() + movement.x, ny = getY() + movement.y, nz = getZ() + movement.z;
        boolean landed = false;
        if (movement.y <= 0.0) {
            int fromY = Mth.floor(getY() - 1.0E-7);
            int toY = Mth.floor(ny - 1.0E-7);
            int bx = Mth.floor(nx), bz = Mth.floor(nz);
            for (int by = fromY; by >= toY; by--) {
                BlockPos p = new BlockPos(bx, by, bz);
                if (blocksMotionAt(p) && ny <= by + 1.0 + 1.0E-7 && getY() >= by + 1.0 - 1.0E-7) {
                    ny = by + 1.0;
                    landed = true;
                    break;
                }
            }
        }
        double dy = ny - getY();
        setPos(nx, ny, nz);
        verticalCollision = landed && movement.y != dy;
        verticalCollisionBelow = landed;
        // Walls and ceilings never stop the entity and there is no step-up, unlike Minecraft,
        // which collides on every axis against block and entity shapes.
        horizontalCollision = false;
        setOnGround(landed);
        if (landed && deltaMovement.y < 0.0) setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
        BlockPos on = getOnPos();
        checkFallDamage(dy, landed, level.getBlockState(on), on);
        float horiz = (float) Math.sqrt(movement.x * movement.x + movement.z * movement.z);
        walkDist += horiz * 0.6F;
        moveDist += (float) Math.sqrt(movement.x * movement.x + dy * dy + movement.z * movement.z) * 0.6F;
    }
    private boolean blocksMotionAt(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && state.blocksMotion();
    }
    /**
     * Landing calls causeFallDamage directly with a multiplier of 1; Minecraft first passes the
     * fall to the block below, so blocks that soften or change falls have no effect here.
     */
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (y < 0.0) {
            fallDistance -= (float) y;
        }
    }
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        if (isVehicle()) for (Entity p : getPassengers()) p.causeFallDamage(fallDistance, multiplier, source);
        return false;
    }
    public void resetFallDistance() { fallDistance = 0.0F; }

    // ---- dimensions
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() {
        EntityDimensions newDims = getDimensions(getPose());
        this.dimensions = newDims;
        this.eyeHeight = newDims.eyeHeight();
        setBoundingBox(makeBoundingBox());
    }
    public final float getBbWidth() { return dimensions.width(); }
    public final float getBbHeight() { return dimensions.height(); }
    public Pose getPose() { return entityData.get(DATA_POSE); }
    public void setPose(Pose pose) { entityData.set(DATA_POSE, pose); }
    public boolean hasPose(Pose pose) { return getPose() == pose; }
    public boolean isCrouching() { return hasPose(Pose.CROUCHING); }

    // ---- distances
    public float distanceTo(Entity other) {
        float dx = (float) (getX() - other.getX()), dy = (float) (getY() - other.getY()), dz = (float) (getZ() - other.getZ());
        return Mth.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public boolean shouldRenderAtSqrDistance(double distSqr) {
        double size = getBoundingBox().getSize();
        if (Double.isNaN(size)) size = 1.0;
        // Minecraft also scales this by the view-distance setting; here the factor stays at 64.
        size *= 64.0;
        return distSqr < size * size;
    }
    public boolean shouldRender(double x, double y, double z) { return shouldRenderAtSqrDistance(distanceToSqr(x, y, z)); }

    // ---- tick
    public void tick() { baseTick(); }

    /**
     * Minecraft's base tick also handles portals and sprint particles, which this stub skips.
     */
    public void baseTick() {
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        if (invulnerableTime > 0) invulnerableTime--;
        if (portalCooldown > 0) portalCooldown--;
        if (boardingCooldown > 0) boardingCooldown--;
        walkDistO = walkDist;
        xRotO = getXRot();
        yRotO = getYRot();
        updateInWaterStateAndDoFluidPushing();
        if (!level.isClientSide && remainingFireTicks > 0) {
            if (fireImmune()) setRemainingFireTicks(remainingFireTicks - 4);
            else {
                if (remainingFireTicks % 20 == 0 && !isInLava()) hurt(damageSources().onFire(), 1.0F);
                setRemainingFireTicks(remainingFireTicks - 1);
            }
        }
        if (isInLava()) {
            lavaHurt();
            fallDistance *= 0.5F;
        }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
        firstTick = false;
    }
    protected void onBelowWorld() { discard(); }
    public void lavaHurt() {
        if (!fireImmune()) {
            igniteForSeconds(15.0F);
            hurt(damageSources().lava(), 4.0F);
        }
    }
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (isPassenger()) getVehicle().positionRider(this);
    }

    // ---- fluids and fire
    protected boolean updateInWaterStateAndDoFluidPushing() {
        // Only detects water here; no current pushes the entity, unlike Minecraft, which adds the
        // flow of nearby fluid to its motion.
        wasTouchingWater = isFluidAt(FluidTags.WATER);
        if (wasTouchingWater) {
            fallDistance = 0.0F;
            clearFire();
        }
        wasEyeInWater = level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(FluidTags.WATER);
        return wasTouchingWater;
    }
    private boolean isFluidAt(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) {
        AABB box = getBoundingBox().deflate(0.001);
        int x0 = Mth.floor(box.minX), x1 = Mth.ceil(box.maxX), y0 = Mth.floor(box.minY), y1 = Mth.ceil(box.maxY), z0 = Mth.floor(box.minZ), z1 = Mth.ceil(box.maxZ);
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) for (int z = z0; z < z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            FluidState fs = level.getFluidState(p);
            if (!fs.isEmpty() && fs.is(tag) && y + fs.getHeight(level, p) >= box.minY) return true;
        }
        return false;
    }
    public boolean isInWater() { return wasTouchingWater; }
    public boolean isInWaterOrRain() { return isInWater() || isInRain(); }
    /** Rain falls at its feet or at the top of its box. */
    private boolean isInRain() {
        return level.isRainingAt(blockPosition()) || level.isRainingAt(BlockPos.containing(getX(), getBoundingBox().maxY, getZ()));
    }
    /**
     * Bubble columns are ignored in this stub, unlike Minecraft.
     */
    public boolean isInWaterOrBubble() { return isInWater(); }
    public boolean isUnderWater() { return wasEyeInWater && isInWater(); }
    public boolean isEyeInFluid(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) {
        return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(tag);
    }
    public boolean isInLava() { return !firstTick && isFluidAt(FluidTags.LAVA); }
    /**
     * Samples only the block at the feet; Minecraft measures the fluid over the whole box during
     * its fluid update.
     */
    public double getFluidHeight(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) {
        BlockPos p = blockPosition();
        FluidState fs = level.getFluidState(p);
        if (fs.isEmpty() || !fs.is(tag)) return 0.0;
        return Math.max(0.0, p.getY() + fs.getHeight(level, p) - getY());
    }
    public double getFluidJumpThreshold() { return eyeHeight < 0.4 ? 0.0 : 0.4; }
    public boolean fireImmune() { return type.fireImmune(); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) setRemainingFireTicks(ticks); }
    public void clearFire() { setRemainingFireTicks(0); }
    /**
     * Goes by the local counter alone; Minecraft's client also reads a synced on-fire flag, which
     * this stub does not keep.
     */
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
    public boolean displayFireAnimation() { return isOnFire() && !isSpectator(); }
    public int getAirSupply() { return entityData.get(DATA_AIR_SUPPLY_ID); }
    public void setAirSupply(int air) { entityData.set(DATA_AIR_SUPPLY_ID, air); }
    public int getMaxAirSupply() { return 300; }
    public float getLightLevelDependentMagicValue() { return level.getMaxLocalRawBrightness(BlockPos.containing(getX(), getEyeY(), getZ())) / 15.0F; }

    // ---- flags
    protected boolean getSharedFlag(int flag) { return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }
    protected void setSharedFlag(int flag, boolean set) {
        byte b = entityData.get(DATA_SHARED_FLAGS_ID);
        entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
    }
    public boolean isShiftKeyDown() { return getSharedFlag(FLAG_SHIFT_KEY_DOWN); }
    public void setShiftKeyDown(boolean down) { setSharedFlag(FLAG_SHIFT_KEY_DOWN, down); }
    public boolean isSprinting() { return getSharedFlag(FLAG_SPRINTING); }
    public boolean isInvisible() { return getSharedFlag(FLAG_INVISIBLE); }
    public void setGlowingTag(boolean glowing) { hasGlowingTag = glowing; setSharedFlag(FLAG_GLOWING, glowing); }
    public boolean isSilent() { return entityData.get(DATA_SILENT); }
    public void setSilent(boolean silent) { entityData.set(DATA_SILENT, silent); }
    public boolean isInvulnerable() { return invulnerable; }
    public int getPortalCooldown() { return portalCooldown; }
    public void setPortalCooldown(int cooldown) { portalCooldown = cooldown; }

    // ---- damage and interaction
    public boolean isInvulnerableTo(DamageSource source) {
        // This stub makes no exception for creative players, whereas in Minecraft damage from a
        // player in creative mode gets past the invulnerable tag.
        return isRemoved() || invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)
                || source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE) && fireImmune();
    }
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }
    protected void markHurt() { hurtMarked = true; }
    public void kill() { remove(RemovalReason.KILLED); gameEvent(GameEvent.ENTITY_DIE); }
    public boolean isPickable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }
    public boolean isAttackable() { return true; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }
    public boolean ignoreExplosion(Explosion explosion) { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    @Nullable public ItemStack getPickResult() { return null; }
    public void thunderHit(ServerLevel level, net.minecraft.world.entity.LightningBolt bolt) {
        setRemainingFireTicks(remainingFireTicks + 1);
        if (remainingFireTicks == 0) igniteForSeconds(8.0F);
        hurt(damageSources().lightningBolt(), bolt.getDamage());
    }
    public boolean killedEntity(ServerLevel level, LivingEntity killed) { return true; }
    public void playerTouch(Player player) {}
    @Nullable public Entity getEffectSource() { return null; }
    public boolean shouldBeSaved() {
        return (removalReason == null || removalReason.shouldSave()) && !isPassenger() && (!isVehicle() || !hasExactlyOnePlayerPassenger());
    }
    public boolean hasExactlyOnePlayerPassenger() {
        return passengers.size() == 1 && passengers.get(0) instanceof Player;
    }
    public boolean isAlliedTo(Entity other) { return isAlliedTo(other.getTeam()); }
    public boolean isAlliedTo(@Nullable Team team) { return getTeam() != null && getTeam().isAlliedTo(team); }
    @Nullable public PlayerTeam getTeam() { return level.getScoreboard().getPlayersTeam(getScoreboardName()); }

    // ---- sound, particles, events
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    /**
     * Does nothing in this stub, so no game event reaches the level's listeners; Minecraft passes
     * the event to the level.
     */
    public void gameEvent(Holder<GameEvent> event, @Nullable Entity entity) {}
    public void gameEvent(Holder<GameEvent> event) { gameEvent(event, this); }

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // ---- removal
    public boolean isAlive() { return !isRemoved(); }
    public final boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public final void discard() { remove(RemovalReason.DISCARDED); }
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (removalReason.shouldDestroy()) stopRiding();
        for (Entity p : getPassengers()) p.stopRiding();
    }
    public void onAddedToLevel() {}
    public void onRemovedFromLevel() {}
    @Nullable public Entity changeDimension(net.minecraft.world.level.portal.DimensionTransition transition) {
        ServerLevel target = transition.newLevel();
        if (target != level && !net.neoforged.neoforge.event.EventHooks.onTravelToDimension(this, target.dimension())) return null;
        if (target == level) {
            moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
            setDeltaMovement(transition.speed());
            return this;
        }
        Entity copy = type.create(target);
        if (copy == null) return null;
        List<Entity> riders = new ArrayList<>(getPassengers());
        copy.restoreFrom(this);
        copy.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        copy.setDeltaMovement(transition.speed());
        target.addFreshEntity(copy);
        remove(RemovalReason.CHANGED_DIMENSION);
        // The riders go through with their vehicle and mount it again on the other side.
        for (Entity rider : riders) {
            Entity moved = rider.isRemoved() ? null : rider.changeDimension(transition);
            if (moved != null && moved.getVehicle() == null) moved.startRiding(copy, true);
        }
        transition.postDimensionTransition().onTransition(copy);
        return copy;
    }
    public void restoreFrom(Entity other) {
        CompoundTag tag = other.saveWithoutId(new CompoundTag());
        tag.remove("Dimension");
        load(tag);
        portalCooldown = other.portalCooldown;
    }

    // ---- passengers
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) if (v == this) return false;
        if (!net.neoforged.neoforge.event.EventHooks.canMountEntity(this, vehicle, true)) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }
    protected boolean canRide(Entity vehicle) { return !isShiftKeyDown() && boardingCooldown <= 0; }
    protected int boardingCooldown;
    public void ejectPassengers() {
        for (int i = passengers.size() - 1; i >= 0; i--) passengers.get(i).stopRiding();
    }
    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            if (!net.neoforged.neoforge.event.EventHooks.canMountEntity(this, old, false)) return;
            vehicle = null;
            old.removePassenger(this);
        }
    }
    public void stopRiding() { removeVehicle(); }
    protected void addPassenger(Entity passenger) {
        if (passenger.getVehicle() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        if (!level.isClientSide && passenger instanceof Player && !(getFirstPassenger() instanceof Player)) passengers.add(0, passenger);
        else passengers.add(passenger);
    }
    protected void removePassenger(Entity passenger) {
        if (passenger.getVehicle() == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        passengers.remove(passenger);
        passenger.boardingCooldown = 60;
    }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    public List<Entity> getPassengers() { return Collections.unmodifiableList(new ArrayList<>(passengers)); }
    @Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    @Nullable public Entity getVehicle() { return vehicle; }
    @Nullable public Entity getControlledVehicle() { return vehicle != null && vehicle.getControllingPassenger() == this ? vehicle : null; }
    @Nullable public LivingEntity getControllingPassenger() { return null; }
    public boolean hasControllingPassenger() { return getControllingPassenger() != null; }
    public boolean isControlledByLocalInstance() {
        // One JVM runs both sides here, so the server simulates vehicles that a player steers.
        LivingEntity controller = getControllingPassenger();
        return controller instanceof Player p && p.isLocalPlayer() || !level.isClientSide;
    }
    public Entity getRootVehicle() {
        Entity e = this;
        while (e.isPassenger()) e = e.getVehicle();
        return e;
    }
    public boolean isPassengerOfSameVehicle(Entity other) { return getRootVehicle() == other.getRootVehicle(); }
    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }
    protected void positionRider(Entity passenger, MoveFunction callback) {
        Vec3 p = getPassengerRidingPosition(passenger);
        Vec3 v = passenger.getVehicleAttachmentPoint(this);
        callback.accept(passenger, p.x - v.x, p.y - v.y, p.z - v.z);
    }
    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
    }
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dims, float scale) {
        return new Vec3(0.0, dims.height(), 0.0);
    }
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return Vec3.ZERO; }
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    // ---- save / load
    public boolean save(CompoundTag tag) {
        if (isPassenger()) return false;
        return saveAsPassenger(tag);
    }
    public boolean saveAsPassenger(CompoundTag tag) {
        if (removalReason != null && !removalReason.shouldSave()) return false;
        String id = getEncodeId();
        if (id == null) return false;
        tag.putString("id", id);
        saveWithoutId(tag);
        return true;
    }
    @Nullable public final String getEncodeId() {
        EntityType<?> t = getType();
        net.minecraft.resources.ResourceLocation key = EntityType.getKey(t);
        return t.canSerialize() && key != null ? key.toString() : null;
    }
    public CompoundTag saveWithoutId(CompoundTag tag) {
        Vec3 pos = vehicle != null ? new Vec3(getX(), vehicle.getY(), getZ()) : position();
        tag.put("Pos", newDoubleList(pos.x, pos.y, pos.z));
        tag.put("Motion", newDoubleList(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        tag.put("Rotation", newFloatList(getYRot(), getXRot()));
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putShort("Air", (short) getAirSupply());
        tag.putBoolean("OnGround", onGround());
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putInt("PortalCooldown", portalCooldown);
        tag.putUUID("UUID", getUUID());
        Component custom = getCustomName();
        // The name is saved as plain text and read back as a literal, so styling is lost;
        // Minecraft stores it as serialized JSON.
        if (custom != null) tag.putString("CustomName", custom.getString());
        if (isCustomNameVisible()) tag.putBoolean("CustomNameVisible", true);
        if (isSilent()) tag.putBoolean("Silent", true);
        if (isNoGravity()) tag.putBoolean("NoGravity", true);
        if (hasGlowingTag) tag.putBoolean("Glowing", true);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String s : tags) list.add(net.minecraft.nbt.StringTag.valueOf(s));
            tag.put("Tags", list);
        }
        addAdditionalSaveData(tag);
        if (isVehicle()) {
            ListTag list = new ListTag();
            for (Entity p : passengers) {
                CompoundTag pt = new CompoundTag();
                if (p.saveAsPassenger(pt)) list.add(pt);
            }
            if (!list.isEmpty()) tag.put("Passengers", list);
        }
        return tag;
    }
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rot = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (motion.size() == 3) {
            double mx = motion.getDouble(0), my = motion.getDouble(1), mz = motion.getDouble(2);
            setDeltaMovement(Math.abs(mx) > 10.0 ? 0.0 : mx, Math.abs(my) > 10.0 ? 0.0 : my, Math.abs(mz) > 10.0 ? 0.0 : mz);
        }
        if (pos.size() == 3) {
            // Only y is clamped here; Minecraft also clamps x and z to the world's horizontal
            // limits.
            setPosRaw(pos.getDouble(0), Mth.clamp(pos.getDouble(1), -2.0E7, 2.0E7), pos.getDouble(2));
            xo = xOld = getX(); yo = yOld = getY(); zo = zOld = getZ();
        }
        if (rot.size() == 2) {
            setYRot(rot.getFloat(0));
            setXRot(rot.getFloat(1));
            yRotO = getYRot();
            xRotO = getXRot();
            setYHeadRot(getYRot());
            setYBodyRot(getYRot());
        }
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        if (tag.contains("Air")) setAirSupply(tag.getShort("Air"));
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        portalCooldown = tag.getInt("PortalCooldown");
        if (tag.hasUUID("UUID")) setUUID(tag.getUUID("UUID"));
        if (tag.contains("CustomName", Tag.TAG_STRING)) setCustomName(Component.literal(tag.getString("CustomName")));
        setCustomNameVisible(tag.getBoolean("CustomNameVisible"));
        setSilent(tag.getBoolean("Silent"));
        setNoGravity(tag.getBoolean("NoGravity"));
        setGlowingTag(tag.getBoolean("Glowing"));
        if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) persistentData = tag.getCompound("NeoForgeData").copy();
        if (tag.contains("Tags", Tag.TAG_LIST)) {
            tags.clear();
            ListTag list = tag.getList("Tags", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) tags.add(list.getString(i));
        }
        readAdditionalSaveData(tag);
        // Non-finite coordinates are accepted here, while Minecraft's load rejects an invalid
        // position with an exception.
        setPos(getX(), getY(), getZ());
    }
    protected ListTag newDoubleList(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }
    protected ListTag newFloatList(float... values) {
        ListTag list = new ListTag();
        for (float v : values) list.add(FloatTag.valueOf(v));
        return list;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), getName().getString(), id, getX(), getY(), getZ());
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
