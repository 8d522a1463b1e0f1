package com.Norrinex.dragonsofberk.entity.life;

import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A patch of scorched, cooling ground. A fresh burn glows with embers for the
 * first 12 seconds, then stays as dark char, fades out over the last 10
 * seconds and is removed after 30 seconds.
 *
 * The mark is pure visual terrain: it cannot be hit and is never saved.
 */
public class ScorchMark extends Entity {

    /** Half the patch edge, in blocks — the patch is 1.6 by 1.6. */
    public static final float HALF_SIZE = 0.8F;

    /** Lifetime in ticks (30 s). */
    public static final int LIFE_TICKS = 600;

    /** The final crumble: how long the patch takes to fade, in ticks. */
    public static final int FADE_TICKS = 200;

    /** The glowing-embers phase: first 12 s of cooling, in ticks. */
    public static final int EMBER_TICKS = 240;

    public ScorchMark(EntityType<? extends ScorchMark> type, Level level) {
        super(type, level);
        // No collision, no physics.
        this.noPhysics = true;
    }

    public ScorchMark(Level level, double x, double y, double z, float yaw) {
        this(ModEntities.SCORCH_MARK.get(), level);
        this.setPos(x, y, z);
        this.setYRot(yaw);
    }

    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        // The client only spawns particles. Removal happens solely on the server.
        if (this.level().isClientSide()) {
            // Embers while the patch is hot, thinning smoke until the final fade.
            float r = HALF_SIZE * 0.7F;
            // Embers appear on roughly one tick in three during the first 240 ticks. They are
            // scattered within ±0.56 blocks (0.8 * 0.7) of the centre, so they stay inside the
            // patch.
            if (this.tickCount < EMBER_TICKS && this.random.nextInt(3) == 0) {
                this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                        this.getX() + (this.random.nextDouble() - 0.5D) * 2.0D * r,
                        this.getY() + 0.05D,
                        this.getZ() + (this.random.nextDouble() - 0.5D) * 2.0D * r,
                        0.0D, 0.01D, 0.0D);
            }
            // Smoke stops at tick 400 (600 - 200), so the fade itself is smokeless. It appears one
            // tick in 4 while the embers last and one in 12 afterward.
            if (this.tickCount < LIFE_TICKS - FADE_TICKS && this.random.nextInt(this.tickCount < EMBER_TICKS ? 4 : 12) == 0) {
                this.level().addParticle(ParticleTypes.SMOKE,
                        this.getX() + (this.random.nextDouble() - 0.5D) * 2.0D * r,
                        this.getY() + 0.05D,
                        this.getZ() + (this.random.nextDouble() - 0.5D) * 2.0D * r,
                        0.0D, 0.02D, 0.0D);
            }
            return;
        }
        // Server: remove the mark at end of life.
        if (this.tickCount >= LIFE_TICKS) {
            // Removal happens on the server only. The client copy goes when the server drops it.
            this.discard();
        }
    }

    /** Alpha for the renderer: 1 until the final fade, then down to 0 at the end. */
    public float opacity(float partialTick) {
        // Fading starts at tick 400. At tick 500 the alpha is 0.5, and at 600 it is 0.
        float remaining = LIFE_TICKS - (this.tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, remaining / FADE_TICKS));
    }

    /** Glow fraction for the renderer: 1 (embers) down to 0 (fully cooled char) over the ember phase. */
    public float heat(float partialTick) {
        // At tick 120 the heat is 0.5. From tick 240 on it is clamped to 0, so the ember layer
        // stops drawing.
        return Math.max(0.0F, 1.0F - (this.tickCount + partialTick) / EMBER_TICKS);
    }

    @Override
    public boolean shouldBeSaved() {
        // Not saved, so a reload drops the mark along with its timer.
        return false;
    }

    /** Untargetable: hits pass through. */
    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(@NotNull CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(@NotNull CompoundTag tag) {
    }
}
