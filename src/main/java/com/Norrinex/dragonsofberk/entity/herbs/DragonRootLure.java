package com.Norrinex.dragonsofberk.entity.herbs;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonDamageConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * The thrown dragon root's effect: a small lure that drops to the ground and
 * calls nearby dragons to its spot.
 *
 * Every second {@link #tick()} sets each dragon within the configured radius
 * to "lured to this point" via {@link ADragonBase#lureTo}. A wild dragon within the frenzy radius
 * turns on the nearest living thing.
 *
 * The lure crumbles after the configured lifetime — with a puff of smoke and a
 * crumble sound — or when an entity hits it.
 */
public class DragonRootLure extends Entity {

    /** Ticks lived so far (for the auto-dissipate timer). */
    private int life;

    public DragonRootLure(EntityType<? extends DragonRootLure> type, Level level) {
        super(type, level);
    }

    /** Spawn a lure at {x,y,z} facing the given yaw. */
    public DragonRootLure(Level level, double x, double y, double z, float yaw) {
        this(ModEntities.DRAGON_ROOT_LURE.get(), level);
        this.setPos(x, y, z);
        this.setYRot(yaw);
    }

    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
    }

    // ── Motion: drop to the ground and stay put ───────────────────────────────

    @Override
    public void tick() {
        super.tick();

        // Fall and settle on the terrain.
        if (!this.isNoGravity()) {
            // Gravity adds 0.04 blocks per tick of downward speed, and it is skipped while
            // no-gravity is set.
            this.setDeltaMovement(this.getDeltaMovement().add(0.0D, -0.04D, 0.0D));
        }
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Horizontal speed halves every tick and vertical speed keeps 98%, so any sideways drift
        // dies out within a few ticks.
        this.setDeltaMovement(this.getDeltaMovement().multiply(0.5D, 0.98D, 0.5D));
        if (this.onGround()) {
            // On landing, horizontal motion stops and vertical speed flips and halves, so a small
            // bounce fades out. For example, -0.2 becomes 0.1 upward.
            this.setDeltaMovement(this.getDeltaMovement().multiply(0.0D, -0.5D, 0.0D));
        }

        // Only the particles run on the client. The timer, crumbling and luring are server-only,
        // so the life count advances only there.
        if (this.level().isClientSide()) {
            // A faint mote so the lure reads as magical, not just an item.
            if (this.random.nextInt(4) == 0) {
                this.level().addParticle(ParticleTypes.SPORE_BLOSSOM_AIR,
                        this.getX(), this.getY() + 0.3D, this.getZ(), 0.0D, 0.02D, 0.0D);
            }
            return;
        }

        this.life++;
        // Config values are read again every tick, so a changed lifetime or radius applies to
        // lures already placed.
        DragonDamageConfig cfg = ModConfigs.damageConfig;

        // Dissipate after the configured lifetime: smoke + crumble, and gone.
        if (this.life >= 20 * cfg.rootLureSeconds.get()) {
            // With rootLureSeconds at 30, the lure crumbles on life 600.
            crumble();
            return;
        }

        // Once every second, (re)call every dragon within range.
        if (this.life % 20 == 1) {
            // life % 20 == 1 fires at life 1, 21, 41 and so on, so dragons are called on the very
            // first server tick.
            int r = cfg.rootLureRadius.get();
            double frenzy = cfg.rootFrenzyRadius.get();
            BlockPos at = this.blockPosition();
            // The 30-tick hold outlasts the 20-tick call interval, so the lure never lapses
            // between calls.
            long until = this.level().getGameTime() + 30L;   // lure refreshed for 1.5s at a time
            AABB area = new AABB(at).inflate(r);
            for (ADragonBase dragon : this.level().getEntitiesOfClass(ADragonBase.class, area)) {
                // The box is only a coarse cube. This keeps a sphere of radius r around the lure's
                // position, squared in double so a large radius cannot overflow int.
                if (dragon.distanceToSqr(this) <= (double) r * r) {
                    dragon.lureTo(at, until);
                    if (!dragon.isTame() && dragon.getTarget() == null && dragon.distanceToSqr(this) <= frenzy * frenzy) {
                        dragon.setTarget(this.level().getNearestEntity(LivingEntity.class, TargetingConditions.forCombat(),
                                dragon, dragon.getX(), dragon.getY(), dragon.getZ(),
                                dragon.getBoundingBox().inflate(dragon.getAttributeValue(Attributes.FOLLOW_RANGE))));
                    }
                }
            }
        }
    }

    /** Puff of smoke, crumble sound, and removal. */
    private void crumble() {
        // The smoke is sent only from a server level. The sound, played with no excluded player,
        // reaches everyone nearby.
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.SMOKE,
                    this.getX(), this.getY() + 0.2D, this.getZ(), 10, 0.2D, 0.1D, 0.2D, 0.01D);
        }
        this.level().playSound(null, this.blockPosition(),
                SoundEvents.ROOTS_BREAK, SoundSource.BLOCKS, 1.0F, 0.7F);
        this.discard();
    }

    // ── Interaction: hit to break the lure ─────────────────────────────────────

    /** Pickable while it exists, so it can be hit. */
    @Override
    public boolean isPickable() {
        return !this.isRemoved();
    }

    /**
     * Hitting the lure with an entity-caused attack crumbles it so the dragons
     * stop coming.
     */
    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        // Any non-invulnerable server-side hit reports success, but only a hit with a causing
        // entity crumbles the lure. Client hits return false.
        if (!this.isInvulnerableTo(source) && !this.level().isClientSide()) {
            if (source.getEntity() != null) {
                crumble();
            }
            return true;
        }
        return false;
    }

    // ── Save ──────────────────────────────────────────────────────────────────

    @Override
    protected void readAdditionalSaveData(@NotNull CompoundTag tag) {
        // A missing "life" key reads as 0, which restarts the lifetime.
        this.life = tag.getInt("life");
    }

    @Override
    protected void addAdditionalSaveData(@NotNull CompoundTag tag) {
        tag.putInt("life", this.life);
    }
}
