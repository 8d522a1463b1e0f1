/*
 * Defines a straight-flying bolt on top of the linear projectile base, which handles flight,
 * lifetime, hits and blasts. It adds a synced tier and style for the client, plus a server-side
 * blast strength that the base's hit handlers read through impactExplosionStrength. The shooting
 * constructor sets all three. The registry constructor leaves them at their defaults until saved
 * data is read back. Because the bolt ignores every explosion, it survives its own impact blast
 * and is removed by the base's discard.
 */
package com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The charged bolt of the Night Fury, Light Fury and Night Light. It flies straight, deals its
 * shooter's damage for its charge tier and, from tier 2 up, blasts where it strikes. Tier and
 * colour style are synced for FuryBoltRender.
 */
public class FuryBolt extends BaseLinearFlightProjectile implements GeoEntity {

    /**
     * The style values are stored in the synced STYLE entry. The model picks the bolt's texture
     * from them.
     */
    public static final int STYLE_NIGHT_FURY = 0;
    public static final int STYLE_LIGHT_FURY = 1;
    public static final int STYLE_HYBRID = 2;

    /**
     * The tier is synced so the client can size the bolt. It is stored apart from the base's
     * damage tier, though the shooting constructor gives both the same value.
     */
    private static final EntityDataAccessor<Integer> TIER =
            SynchedEntityData.defineId(FuryBolt.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> STYLE =
            SynchedEntityData.defineId(FuryBolt.class, EntityDataSerializers.INT);

    /**
     * Created once per bolt and returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Not synced, so it is only meaningful on the side that built or loaded the bolt. A value of 0
     * means no blast.
     */
    private int explosionStrength;

    /**
     * Registry or load path: the tier stays 1, the style stays Night Fury and the blast strength
     * stays 0 until readAdditionalSaveData runs.
     */
    public FuryBolt(EntityType<? extends FuryBolt> type, Level level) {
        super(type, level);
    }

    /** A bolt of {@code shooter} of charge tier 1..4 leaving {@code throat} along {@code dir}. */
    public FuryBolt(ADragonBaseFlyingRideableProjUser shooter, Vec3 throat, Vec3 dir, Level level,
                    int tier, int style, int explosionStrength) {
        // The tier is also passed to the base as the damage tier used for projectile damage.
        super(ModEntities.FURY_BOLT.get(), shooter, throat, dir, level, tier);
        this.entityData.set(TIER, tier);
        this.entityData.set(STYLE, style);
        this.explosionStrength = explosionStrength;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(TIER, 1);
        builder.define(STYLE, STYLE_NIGHT_FURY);
    }

    public int getTier() {
        return this.entityData.get(TIER);
    }

    /**
     * Any style value other than the three constants counts as neither hybrid nor Light Fury.
     */
    public boolean isHybrid() {
        return this.entityData.get(STYLE) == STYLE_HYBRID;
    }

    public boolean isLightFuryTexture() {
        return this.entityData.get(STYLE) == STYLE_LIGHT_FURY;
    }

    /** Drawn size: 0.8 at tier 1 up to 1.4 at full charge. */
    public static float sizeScale(FuryBolt bolt) {
        // Linear in the tier, e.g. tier 2 gives 0.6 + 0.4 = 1.0 and tier 3 gives 1.2. This is a
        // drawn scale only; the hitbox follows the base's projectile size.
        return 0.6F + 0.2F * bolt.getTier();
    }

    @Override
    protected int impactExplosionStrength() {
        // The base's block and entity hit handlers blast with this strength when it is above 0.
        return explosionStrength;
    }

    @Override
    public boolean ignoreExplosion(@NotNull Explosion explosion) {
        // Returning true for every explosion keeps the bolt from being pushed or hurt by any
        // blast, including its own.
        return true;
    }

    @Override
    public float getLightLevelDependentMagicValue() {
        // Reports the maximum value so that light-dependent lookups treat the bolt as fully lit.
        return 1.0F;
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The base has already written DamageTier and ProjectileSize, so Tier is kept separately.
        tag.putInt("Tier", getTier());
        tag.putInt("Style", this.entityData.get(STYLE));
        tag.putInt("ExplosionStrength", explosionStrength);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing Tier reads as 0 and is clamped to 1.
        this.entityData.set(TIER, Math.max(1, tag.getInt("Tier")));
        // A missing Style reads as 0, which is the Night Fury style.
        this.entityData.set(STYLE, tag.getInt("Style"));
        // A missing strength reads as 0, so a loaded bolt without it does not blast.
        explosionStrength = tag.getInt("ExplosionStrength");
    }

    /**
     * No controllers are registered, so the model does not play its animation.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
