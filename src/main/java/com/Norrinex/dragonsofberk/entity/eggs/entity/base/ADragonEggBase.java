/*
 * Runs a dragon egg's incubation on the server. Each tick it takes the strongest heat source in a
 * small box around the egg and turns it into a countdown step. It then syncs a cold flag and a
 * hatch percentage to clients. When the countdown reaches zero, hatch spawns the species' dragon
 * at the egg and removes the egg, while any damage that is accepted breaks the egg into its item
 * instead. Subclasses supply the dragon, item, hatch time, heat map, cold mode and visuals. The
 * countdown, variant and placer are saved with the entity.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.base;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.items.DragonEggItem;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A dragon egg on the ground. While warmed by a heat source nearby (or while cold, for an egg
 * that incubates in the cold) it counts down its species' hatch time, then hatches into the
 * dragon of getDragonEggResult, baby and tamed by whoever placed the egg. Hit, it breaks back into
 * its item.
 */
public class ADragonEggBase extends LivingEntity implements GeoEntity {

    /**
     * A percentage from 0 to 100, written by the server each tick and synced so client-side code
     * can read it.
     */
    private static final EntityDataAccessor<Integer> HATCH_PROGRESS =
            SynchedEntityData.defineId(ADragonEggBase.class, EntityDataSerializers.INT);
    /**
     * True until the first server tick; after that it is true exactly when no heat source is in
     * reach.
     */
    private static final EntityDataAccessor<Boolean> COLD =
            SynchedEntityData.defineId(ADragonEggBase.class, EntityDataSerializers.BOOLEAN);

    /** Blocks from the egg, in each direction, that a heat source may stand. */
    private static final int HEAT_RADIUS = 2;

    private static final ResourceLocation DEFAULT_MODEL =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/egg/medium_egg_model.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/egg/nightfury/egg_night_fury.png");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Fixed at construction and not saved. When false, tick skips incubation entirely, so the egg
     * never hatches but can still be broken.
     */
    private final boolean canHatch;
    /** Ticks left; -1 until the first server tick reads getHatchTime (subclass fields are set by then). */
    private int ticksToHatch = -1;
    /**
     * Copied onto the hatchling and saved as DragonVariant.
     */
    private int dragonVariant;
    /**
     * The player who placed the egg. The hatchling is tamed to them only if they are in this level
     * when it hatches.
     */
    @Nullable private UUID placedByUUID;

    public ADragonEggBase(EntityType<? extends ADragonEggBase> type, Level level) {
        // The two-argument form makes an egg that can hatch.
        this(type, level, true);
    }

    public ADragonEggBase(EntityType<? extends ADragonEggBase> type, Level level, boolean canHatch) {
        super(type, level);
        this.canHatch = canHatch;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(HATCH_PROGRESS, 0);
        // Eggs start cold until the server's first tick measures the heat around them.
        builder.define(COLD, true);
    }

    // ---- What each species supplies ----

    protected ADragonBase getDragonEggResult() {
        // Species return a fresh dragon here. With null, hatch returns early and the egg stays
        // where it is.
        return null;
    }

    protected DragonEggItem getItemVersion() {
        // Null means a broken egg drops nothing and the pick result is empty.
        return null;
    }

    public Block getBlockParticle() {
        // The block whose particles burst out when the egg breaks or hatches.
        return Blocks.STONE;
    }

    /** Ticks of incubation the egg needs. */
    protected int getHatchTime() {
        // At heat 1 this takes one in-game day; at a campfire's heat of 3 it takes 8000 ticks.
        return 24000;
    }

    /** Heat source blocks and how many ticks of incubation each gives per tick. */
    protected Map<Block, Integer> getHeatSourceMap() {
        // Values are ticks removed per tick, and any block missing from the map counts as 0.
        return Map.of(
                Blocks.TORCH, 1, Blocks.WALL_TORCH, 1,
                Blocks.LANTERN, 2,
                Blocks.CAMPFIRE, 3, Blocks.FIRE, 3, Blocks.LAVA, 3);
    }

    /** True for an egg that incubates while cold rather than while warm. */
    public boolean isColdIncubated() {
        // Reverses tick's rule: the egg then counts down by exactly 1 on each tick with no heat
        // source, and not at all near one.
        return false;
    }

    public ResourceLocation getModelLocation(ADragonEggBase dragonBase) {
        return DEFAULT_MODEL;
    }

    public ResourceLocation getTextureLocation(ADragonEggBase dragonBase) {
        return DEFAULT_TEXTURE;
    }

    // ---- State ----

    public void setTicksToHatch(int ticks) {
        // Overwrites the countdown directly; a negative value makes the next tick restart it at
        // the full hatch time.
        this.ticksToHatch = ticks;
    }

    public boolean canHatch() {
        return canHatch;
    }

    public boolean isCold() {
        return this.entityData.get(COLD);
    }

    /** Percent of the hatch time already incubated. */
    public int getHatchProgress() {
        // Read from synced data, so on the client it reflects the last server update.
        return this.entityData.get(HATCH_PROGRESS);
    }

    public void setDragonVariant(int variant) {
        this.dragonVariant = variant;
    }

    public void setPlacedByUUID(@Nullable UUID uuid) {
        this.placedByUUID = uuid;
    }

    // ---- Incubation ----

    /** Best heat of the heat sources around the egg; 0 when there is none. */
    private int heatAround() {
        Map<Block, Integer> sources = getHeatSourceMap();
        int best = 0;
        BlockPos centre = this.blockPosition();
        // The box spans HEAT_RADIUS on each horizontal side and one block above and below the
        // egg's block, which gives 5 × 3 × 5 = 75 positions.
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-HEAT_RADIUS, -1, -HEAT_RADIUS),
                centre.offset(HEAT_RADIUS, 1, HEAT_RADIUS))) {
            // Sources do not add up: two torches and a lantern still give 2, the best single
            // value.
            best = Math.max(best, sources.getOrDefault(this.level().getBlockState(p).getBlock(), 0));
        }
        return best;
    }

    @Override
    public void tick() {
        super.tick();
        // The countdown and syncing run only on the server, and an egg that cannot hatch skips all
        // of it.
        if (this.level().isClientSide() || !canHatch) return;

        // Clamped to at least 1 so the percentage division below never divides by zero.
        int hatchTime = Math.max(1, getHatchTime());
        // On the first server tick, or after loading a save without a countdown, counting starts
        // from the full time.
        if (ticksToHatch < 0) ticksToHatch = hatchTime;
        int heat = heatAround();
        // COLD reflects the heat alone, whether or not the egg is cold-incubated.
        this.entityData.set(COLD, heat == 0);

        // A warm egg counts down by its heat; a cold-incubated egg counts down by one while cold.
        int step = isColdIncubated() ? (heat == 0 ? 1 : 0) : heat;
        // Floored at 0, so a heat step larger than the ticks left still lands exactly on zero.
        ticksToHatch = Math.max(0, ticksToHatch - step);
        // For a hatch time of 24000 with 6000 ticks left, (24000 − 6000) × 100 / 24000 = 75
        // percent; the integer division rounds down.
        this.entityData.set(HATCH_PROGRESS,
                Math.min(100, Math.max(0, (hatchTime - ticksToHatch) * 100 / hatchTime)));
        // hatch runs on the tick the countdown first reaches 0, and again on each later tick while
        // the egg remains.
        if (ticksToHatch == 0) hatch();
    }

    private void hatch() {
        ADragonBase dragon = getDragonEggResult();
        if (dragon == null) return;
        // The dragon is placed at the egg's position and yaw, with level pitch.
        dragon.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), 0.0F);
        dragon.setBaby(true);
        dragon.setDragonVariant(dragonVariant);
        if (placedByUUID != null) {
            // getPlayerByUUID finds only players in this level, so an absent placer leaves the
            // hatchling untamed.
            Player placer = this.level().getPlayerByUUID(placedByUUID);
            if (placer != null) dragon.tame(placer);
        }
        // A name on the egg carries over to the dragon.
        if (this.hasCustomName()) dragon.setCustomName(this.getCustomName());
        // The dragon enters the world first; the particles and the egg's removal follow.
        this.level().addFreshEntity(dragon);
        breakParticles();
        this.discard();
    }

    // ---- Breaking ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any damage the egg is not invulnerable to breaks it outright, whatever the amount.
        // Clients and eggs already removed report no hit.
        if (this.level().isClientSide() || this.isRemoved() || this.isInvulnerableTo(source)) return false;
        DragonEggItem item = getItemVersion();
        // Drops a single plain item, so the countdown, variant and placer are lost.
        if (item != null) this.spawnAtLocation(new ItemStack(item));
        breakParticles();
        this.discard();
        // Reports the hit without lowering health, because the egg is removed instead.
        return true;
    }

    private void breakParticles() {
        // Sends 20 block particles from the server so nearby clients see them; on a client level
        // this does nothing.
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, getBlockParticle().defaultBlockState()),
                    this.getX(), this.getY() + 0.3, this.getZ(), 20, 0.2, 0.2, 0.2, 0.05);
        }
    }

    @Override
    public ItemStack getPickResult() {
        DragonEggItem item = getItemVersion();
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    // ---- Save ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // A countdown that has not started is saved as -1.
        tag.putInt("TicksToHatch", ticksToHatch);
        tag.putInt("DragonVariant", dragonVariant);
        if (placedByUUID != null) tag.putUUID("PlacedBy", placedByUUID);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key restores -1, so the next tick starts a full countdown.
        ticksToHatch = tag.contains("TicksToHatch") ? tag.getInt("TicksToHatch") : -1;
        dragonVariant = tag.getInt("DragonVariant");
        // The placer is restored only when a UUID was saved.
        placedByUUID = tag.hasUUID("PlacedBy") ? tag.getUUID("PlacedBy") : null;
    }

    // ---- An egg holds nothing ----

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return Collections.emptyList();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // Every slot answers empty and setItemSlot ignores what it is given, so no equipment stays
        // on the egg.
        return ItemStack.EMPTY;
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
    }

    @Override
    public HumanoidArm getMainArm() {
        // LivingEntity requires a main arm, so this returns a fixed one.
        return HumanoidArm.RIGHT;
    }

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
