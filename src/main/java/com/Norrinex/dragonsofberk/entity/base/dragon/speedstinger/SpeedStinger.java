package com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.AI.pack.SpeedStingerFollowLeaderGoal;
import com.Norrinex.dragonsofberk.entity.AI.pack.SpeedStingerPackAI;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseGroundRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstingerleader.SpeedStingerLeader;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Speed Stinger: a small, fast, flightless pack dragon whose bite paralyses. A pack member joins
 * the nearest Speed Stinger Leader around it, follows it (SpeedStingerFollowLeaderGoal) and takes
 * that leader's target (SpeedStingerPackAI). A baby has its own configured health until it grows up.
 */
public class SpeedStinger extends ADragonBaseGroundRideable implements GeoEntity {

    /** How far a member looks for a leader to join, in blocks (the pack AI's cohesion radius). */
    private static final double LEADER_SEARCH_RADIUS = 24.0;
    /** Ticks a bite paralyses its victim. */
    private static final int BITE_PARALYSIS_TICKS = 60;

    @Nullable private UUID leaderUUID;

    public SpeedStinger(EntityType<? extends SpeedStinger> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                (isBaby() ? ModConfigs.damageConfig.speedStingerBabyMaxHealth : ModConfigs.damageConfig.speedStingerMaxHealth)
                        .get().doubleValue(),
                ModConfigs.damageConfig.speedStingerArmor.get().doubleValue(),
                ModConfigs.damageConfig.speedStingerBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.speedStingerSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.45)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    /** Growing up (or being made a baby) swaps the baby health for the adult one. */
    @Override
    protected void ageBoundaryReached() {
        super.ageBoundaryReached();
        if (!level().isClientSide) applyConfiguredAttributes();
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(6, new SpeedStingerFollowLeaderGoal(this));
        this.targetSelector.addGoal(2, new SpeedStingerPackAI(this, false));
    }

    /** The bite paralyses: a status effect, with no damage of its own. */
    @Override
    public boolean doHurtTarget(@NotNull Entity target) {
        boolean hit = super.doHurtTarget(target);
        if (hit && target instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(ModMobEffects.STUNNED, BITE_PARALYSIS_TICKS, 0), this);
        }
        return hit;
    }

    // ---- pack ---------------------------------------------------------------------------------

    /** The living leader this member follows; null while it has none, and always on the client (no lookup by UUID there). */
    @Nullable
    public SpeedStinger getLeader() {
        return leaderUUID != null && level() instanceof ServerLevel server
                && server.getEntity(leaderUUID) instanceof SpeedStinger leader && leader.isAlive() ? leader : null;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && getLeader() == null && !(this instanceof SpeedStingerLeader)
                && this.tickCount % 20 == 0) {
            List<SpeedStingerLeader> leaders = level().getEntitiesOfClass(SpeedStingerLeader.class,
                    this.getBoundingBox().inflate(LEADER_SEARCH_RADIUS), LivingEntity::isAlive);
            SpeedStingerLeader nearest = null;
            for (SpeedStingerLeader l : leaders) {
                if (nearest == null || l.distanceToSqr(this) < nearest.distanceToSqr(this)) nearest = l;
            }
            leaderUUID = nearest != null ? nearest.getUUID() : null;
        }
    }

    // ---- clips --------------------------------------------------------------------------------

    /** First part of every clip name (the leader's too). */
    @Override
    protected String clipPrefix() {
        return "speedstinger";
    }

    // ---- breeding and save --------------------------------------------------------------------

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        return ModEntities.SPEED_STINGER.get().create(level);
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (leaderUUID != null) tag.putUUID("LeaderUUID", leaderUUID);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        leaderUUID = tag.hasUUID("LeaderUUID") ? tag.getUUID("LeaderUUID") : null;
    }
}
