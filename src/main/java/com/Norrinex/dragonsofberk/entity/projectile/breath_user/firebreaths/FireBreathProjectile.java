package com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.deathgripper.Deathgripper;
import com.Norrinex.dragonsofberk.entity.life.ScorchMark;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModParticles;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

import org.jetbrains.annotations.NotNull;

/**
 * Straight fire beam owned by a dragon. Each server tick it hurts and ignites living entities
 * along the segment from start to position(). explode() adds splash damage and fire blocks.
 */
public class FireBreathProjectile extends BaseLinearFlightProjectile {

    // Entities already struck by the beam during the current tick.
    private final Set<UUID> hitEntities = new HashSet<>();

    public FireBreathProjectile(EntityType<? extends FireBreathProjectile> projectile, Level level) {
        super(projectile, level);
    }

    public FireBreathProjectile(ADragonBaseFlyingRideable dragonOwner, Vec3 throat, Vec3 end, Level level) {
        this(ModEntities.FIRE_PROJ.get(), dragonOwner, throat, end, level);
    }

    /**
     * Protected so subclasses can register their own entity type while sharing the beam logic.
     */
    protected FireBreathProjectile(EntityType<? extends AbstractHurtingProjectile> type, ADragonBaseFlyingRideable dragonOwner, Vec3 throat, Vec3 end, Level level) {
        super(type, dragonOwner, throat, end, level, 1);
    }

    public void tick() {
        super.tick();
        // Damage runs only on the server, only while not removed, and only with both a dragon and
        // a start point. Otherwise the tick just does what super.tick() does.
        if (!this.isRemoved() && !this.level().isClientSide && this.dragon != null && start != null) {
            Vec3 origin = start;
            Vec3 tip = this.position();
            // Cap the damaging segment at 16 blocks — never deal damage beyond it
            double dist = origin.distanceTo(tip);
            // dist keeps the uncapped length. A tip 20 blocks out is pulled back to 16 along the
            // same direction.
            if (dist > 16.0) {
                tip = origin.add(tip.subtract(origin).normalize().scale(16.0));
            }
            // Beam still too short to hit anything
            if (dist < 0.3) {
                return;
            }
            Vec3 beamEnd = tip;
            // The 1.5 inflation matches the radius given to isEntityInBeam, so the box never cuts
            // off anything the beam test would accept.
            AABB beamBox = new AABB(origin, beamEnd).inflate(1.5);
            // With mob griefing off, tame or baby tamable animals are spared. With it on, they
            // burn like anything else.
            boolean mobGriefing = EventHooks.canEntityGrief(this.level(), this.getOwner());
            // Cleared every tick unless the beam hits once per shot, so each target is hurt at most
            // once per tick (or per shot).
            if (beamHitsEveryTick()) this.hitEntities.clear();
            this.level().getEntitiesOfClass(LivingEntity.class, beamBox, entity ->
                    ADragonBase.resolveHit(entity) != this.dragon
                    && !this.dragon.hasPassenger(entity)
                    && !ADragonBase.areFriendlyDragons(this.dragon, entity)
                    && !ADragonBase.sparesVillager(this.dragon, entity)
                    && entity.isAlive()
                    && isEntityInBeam(entity, origin, beamEnd, 1.5)
            ).forEach(entity -> {
                if (!mobGriefing && entity instanceof TamableAnimal t && (t.isTame() || t.isBaby())) {
                    return;
                }
                if (!this.hitEntities.contains(entity.getUUID())) {
                    this.hitEntities.add(entity.getUUID());
                    // Clears the hurt cooldown left by last tick's hit; otherwise most per-tick
                    // hits would be absorbed.
                    entity.invulnerableTime = 0;
                    // Only a hit that lands sets the target alight, so a spared owner does not burn.
                    if (entity.hurt(this.damageSources().mobAttack(this.dragon), this.getBeamTickDamage())) onBeamHit(entity);
                }
            });
        }
    }
    /**
     * Read from config on every call; subclasses override this to use their own setting.
     */
    protected float getBeamTickDamage() {
        return ModConfigs.damageConfig.fireBreathProjectileBeamTickDamage.get().floatValue();
    }

    /** Whether a target staying in the beam is hurt every tick, or once per shot. */
    protected boolean beamHitsEveryTick() {
        return true;
    }

    /** What a beam hit that landed does besides its damage: it sets the target alight. */
    protected void onBeamHit(LivingEntity entity) {
        entity.igniteForSeconds(5.0f);
    }

    /**
     * Spawns the flame body along the segment from the effective start to
     * {@code position()}, with the end pushed out by half the bounding-box
     * width so the visible tip sits at the front of the hitbox.
     */
    public void playParticles() {
        // The Deathgripper's breath is drawn as a volume by
        // FireBreathProjectileRenderer; skip the particle body so it isn't
        // drawn twice.
        if (this.dragon instanceof Deathgripper) {
            return;
        }
        Vec3 origin = getEffectiveStart();
        if (origin == null) return;
        Vec3 tip = this.position();
        double dist = origin.distanceTo(tip);
        if (dist < 0.2) return;
        Vec3 dir = tip.subtract(origin).normalize();
        // Visible tip at the front of the hitbox (position() is the hitbox centre).
        double halfDepth = this.getBbWidth() * 0.5;
        tip = tip.add(dir.scale(halfDepth));
        dist += halfDepth;
        // Roughly one sample per block, with both ends included. For dist 3.2 there are 4 steps
        // and 5 particles.
        int steps = Math.max(1, (int) Math.ceil(dist));
        // Tapered body sampled about once per block: the scatter grows toward
        // the tip while the size hint shrinks.
        for (int i = 0; i <= steps; i++) {
            double frac = (double) i / (double) steps;
            // Spread goes from 0.10 at the origin to 0.50 at the tip.
            double spread = 0.10 + frac * 0.40;
            // The difference of two uniform values gives a centred scatter in (-1, 1) that is
            // denser near the axis.
            double px = origin.x + (tip.x - origin.x) * frac + (random.nextDouble() - random.nextDouble()) * spread;
            double py = origin.y + (tip.y - origin.y) * frac + (random.nextDouble() - random.nextDouble()) * spread;
            double pz = origin.z + (tip.z - origin.z) * frac + (random.nextDouble() - random.nextDouble()) * spread;
            // Goes from 1.5 at the origin to 0 at the tip. It is passed in the particle's first
            // speed slot.
            float sizeHint = 1.5F - (float) frac * 1.5F;
            this.level().addAlwaysVisibleParticle(getTrailParticle(), true, px, py, pz, sizeHint, 0, 0);
        }
        // Smoke puffs at the tip only on every fifth tick.
        if ((this.tickCount % 5) == 0) {
            this.level().addAlwaysVisibleParticle(ParticleTypes.SMOKE, true,
                    tip.x + (random.nextDouble() - 0.5) * 0.5, tip.y + (random.nextDouble() - 0.5) * 0.5, tip.z + (random.nextDouble() - 0.5) * 0.5,
                    0.2 * (random.nextFloat() - 0.5F), 0.2 * (random.nextFloat() - 0.5F), 0.2 * (random.nextFloat() - 0.5F));
        }
    }
    /** True if one of the dragon's own riders currently overlaps {@code pos}; used
     * to keep fire blocks from being placed on them. */
    private boolean occupiedByOwnRider(BlockPos pos) {
        if (this.dragon == null) return false;
        AABB box = new AABB(pos);
        for (Entity passenger : this.dragon.getPassengers()) {
            // The 0.3 margin also keeps fire off blocks that only brush against a rider.
            if (passenger.getBoundingBox().inflate(0.3).intersects(box)) {
                return true;
            }
        }
        return false;
    }

    /** Breath striking the top of a block scorches it there, once per patch. */
    @Override
    protected void onProjectileHitBlock(BlockHitResult result) {
        Vec3 at = result.getLocation();
        if (!this.level().isClientSide && result.getDirection() == Direction.UP
                && this.level().getEntitiesOfClass(ScorchMark.class, new AABB(at, at).inflate(ScorchMark.HALF_SIZE)).isEmpty()) {
            this.level().addFreshEntity(new ScorchMark(this.level(), at.x, at.y, at.z, this.random.nextFloat() * 360.0F));
        }
        super.onProjectileHitBlock(result);
    }

    /** Never hits the owning dragon or its passengers. */
    @Override
    protected boolean canHitEntity(Entity hitEntity) {
        if (ADragonBase.resolveHit(hitEntity) == this.dragon) {
            return false;
        }
        if (this.dragon != null && this.dragon.hasPassenger(hitEntity)) {
            return false;
        }
        return super.canHitEntity(hitEntity);
    }

    @Override
    @NotNull
    protected ParticleOptions getTrailParticle() {
        return ModParticles.FLAME.get();
    }

    protected int threshHoldForDeletion() {
        return 20;
    }

    @Override
    public boolean ignoreExplosion(Explosion explosion) {
        // The beam itself is never affected by explosions.
        return true;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Never distance-culled, so the long beam stays visible from far away.
        return true;
    }

    @Override
    public float getLightLevelDependentMagicValue() {
        return 0.0F;
    }

    /**
     * Splash damage and optional fire around (x, y, z). World changes happen only on the server,
     * but the flame particle is added on both sides. Always returns null, so callers must not use
     * the result.
     */
    public Explosion explode(ADragonBase source, double x, double y, double z, float explosionRadius, boolean causesFire, Level.ExplosionInteraction mode) {
        if (!this.level().isClientSide) {
            // The damage area scales with the explosion radius.
            float radius = explosionRadius * 2.0f;
            AABB area = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
            Vec3 center = new Vec3(x, y, z);
            this.level().getEntitiesOfClass(LivingEntity.class, area).forEach(entity -> {
                if (entity == source) {
                    return;
                }
                // Spare the shooter's own riders.
                if (source != null && source.hasPassenger(entity)) {
                    return;
                }
                if (entity.ignoreExplosion(null)) {
                    return;
                }
                // Skip dragons friendly to the owner
                if (ADragonBase.areFriendlyDragons(this.dragon, entity)) {
                    return;
                }
                // Skip villagers the owner spares
                if (ADragonBase.sparesVillager(this.dragon, entity)) {
                    return;
                }
                // Distance as a fraction of the reach; the corners of the cube lie past 1 and are
                // skipped.
                double dist = Math.sqrt(entity.distanceToSqr(center)) / radius;
                if (dist > 1.0) {
                    return;
                }
                double impact = 1.0 - dist;
                // At the centre damage is 7*radius+1, so 29 for a radius of 4. Halfway out it is
                // 11.5, and at the edge it is 1.
                float damage = (float) (((impact * impact) + impact) / 2.0 * 7.0 * radius + 1.0);
                // Scale by the owner's breath splash factor.
                if (this.dragon != null) {
                    damage *= this.dragon.getBreathSplashScale();
                }
                entity.hurt(this.damageSources().onFire(), damage);
                // Overwrites any longer burn with 100 ticks, which is 5 seconds.
                entity.setRemainingFireTicks(100);
            });

            // Fire fills a sphere of half the projectile's hitbox width. Iterate
            // in whole-block offsets so every block whose centre sits inside the
            // sphere is considered.
            double fireRadius = this.getBbWidth() * 0.5;
            double fireRadiusSqr = fireRadius * fireRadius;
            // A width of 3 gives a fireRadius of 1.5 and an iRadius of 2. A 5x5x5 cube is scanned,
            // but only blocks whose centres lie within 1.5 catch fire.
            int iRadius = (int) Math.ceil(fireRadius);
            BlockPos blockCenter = BlockPos.containing(x, y, z);
            // Fire never seeds in the shooter's own box.
            AABB shooterSpace = source != null ? source.getBoundingBox().inflate(0.5) : null;

            if (causesFire) {
                for (int dx = -iRadius; dx <= iRadius; ++dx) {
                    for (int dy = -iRadius; dy <= iRadius; ++dy) {
                        for (int dz = -iRadius; dz <= iRadius; ++dz) {
                            BlockPos pos = blockCenter.offset(dx, dy, dz);
                            double cx = pos.getX() + 0.5 - x;
                            double cy = pos.getY() + 0.5 - y;
                            double cz = pos.getZ() + 0.5 - z;
                            if (cx * cx + cy * cy + cz * cz > fireRadiusSqr) {
                                continue;
                            }
                            BlockState at = this.level().getBlockState(pos);
                            // Air and fluid-free replaceable blocks can take
                            // fire. The fluid check protects water/lava
                            // sources, which canBeReplaced() alone reports.
                            if (at.isAir() || (at.canBeReplaced() && at.getFluidState().isEmpty())) {
                                BlockState fire = BaseFireBlock.getState(this.level(), pos);
                                // Fire goes only where it can survive, outside the shooter's
                                // inflated box, and not on the dragon's own riders.
                                if (fire.canSurvive(this.level(), pos)
                                        && (shooterSpace == null || !shooterSpace.intersects(new AABB(pos)))
                                        && !occupiedByOwnRider(pos)) {
                                    this.level().setBlockAndUpdate(pos, fire);
                                }
                            }
                        }
                    }
                }
            }

        }
        this.level().addParticle(ParticleTypes.FLAME, x, y, z, 1.0, 0.0, 0.0);
        return null;
    }

}
