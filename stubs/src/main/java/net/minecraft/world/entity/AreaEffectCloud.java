// Stand-in for Minecraft's AreaEffectCloud: only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * Applies its effects every fifth tick, after its wait time, to living entities inside its radius,
 * and may grow, shrink or shorten with each use. This stub has no particles, colour or potion
 * contents.
 */
public class AreaEffectCloud extends Entity implements TraceableEntity {
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.defineId(AreaEffectCloud.class, EntityDataSerializers.FLOAT);
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private float radiusPerTick;
    private float radiusOnUse;
    private int durationOnUse;
    @Nullable private LivingEntity owner;
    @Nullable private UUID ownerUUID;
    private final java.util.Map<Entity, Integer> victims = new java.util.HashMap<>();

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_RADIUS, 3.0F); }

    public void setRadius(float radius) {
        if (!level().isClientSide) entityData.set(DATA_RADIUS, Mth.clamp(radius, 0.0F, 32.0F));
    }

    @Override
    public void refreshDimensions() {
        double x = getX(), y = getY(), z = getZ();
        super.refreshDimensions();
        setPos(x, y, z);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return EntityDimensions.scalable(getRadius() * 2.0F, 0.5F); }

    public float getRadius() { return entityData.get(DATA_RADIUS); }
    public void addEffect(MobEffectInstance effect) { effects.add(effect); }
    public void setDuration(int duration) { this.duration = duration; }
    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    @Nullable
    @Override
    public LivingEntity getOwner() {
        if (owner == null && ownerUUID != null && level() instanceof ServerLevel server && server.getEntity(ownerUUID) instanceof LivingEntity living) owner = living;
        return owner;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        if (DATA_RADIUS.equals(key)) refreshDimensions();
        super.onSyncedDataUpdated(key);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount >= waitTime + duration) {
            discard();
            return;
        }
        if (tickCount < waitTime) return;
        float radius = getRadius();
        if (radiusPerTick != 0.0F) {
            radius += radiusPerTick;
            if (radius < 0.5F) {
                discard();
                return;
            }
            setRadius(radius);
        }
        if (tickCount % 5 == 0) {
            victims.entrySet().removeIf(e -> tickCount >= e.getValue());
            if (effects.isEmpty()) {
                victims.clear();
                return;
            }
            for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox())) {
                if (victims.containsKey(living) || !living.isAffectedByPotions()) continue;
                double dx = living.getX() - getX(), dz = living.getZ() - getZ();
                if (dx * dx + dz * dz > radius * radius) continue;
                victims.put(living, tickCount + reapplicationDelay);
                for (MobEffectInstance inst : effects) {
                    if (inst.getEffect().value().isInstantenous()) inst.getEffect().value().applyInstantenousEffect(this, getOwner(), living, inst.getAmplifier(), 0.5);
                    else living.addEffect(new MobEffectInstance(inst), this);
                }
                if (radiusOnUse != 0.0F) {
                    radius += radiusOnUse;
                    if (radius < 0.5F) {
                        discard();
                        return;
                    }
                    setRadius(radius);
                }
                if (durationOnUse != 0) {
                    duration += durationOnUse;
                    if (duration <= 0) {
                        discard();
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        tickCount = tag.getInt("Age");
        duration = tag.getInt("Duration");
        waitTime = tag.getInt("WaitTime");
        reapplicationDelay = tag.getInt("ReapplicationDelay");
        durationOnUse = tag.getInt("DurationOnUse");
        radiusOnUse = tag.getFloat("RadiusOnUse");
        radiusPerTick = tag.getFloat("RadiusPerTick");
        setRadius(tag.getFloat("Radius"));
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
    }

    /**
     * The effect list is not saved here, so a reloaded cloud applies nothing, unlike Minecraft,
     * which stores its potion contents.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", tickCount);
        tag.putInt("Duration", duration);
        tag.putInt("WaitTime", waitTime);
        tag.putInt("ReapplicationDelay", reapplicationDelay);
        tag.putInt("DurationOnUse", durationOnUse);
        tag.putFloat("RadiusOnUse", radiusOnUse);
        tag.putFloat("RadiusPerTick", radiusPerTick);
        tag.putFloat("Radius", getRadius());
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }
}
