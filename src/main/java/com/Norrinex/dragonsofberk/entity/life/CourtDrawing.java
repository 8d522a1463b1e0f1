package com.Norrinex.dragonsofberk.entity.life;

import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A flat drawing on the ground that reveals itself frame by frame over
 * {@link #DRAW_TICKS}, then fades out over the last {@link #FADE_TICKS} of its
 * {@link #LIFE_TICKS} lifetime and is removed.
 *
 * It is purely visual: it cannot be hit and is never saved.
 */
public class CourtDrawing extends Entity {

    /** Half the quad edge, in blocks — the quad is 2.8 by 2.8. */
    public static final float HALF_SIZE = 1.4F;

    /** Ticks until the drawing is fully revealed. */
    public static final int DRAW_TICKS = 116;

    /** Lifetime of the drawing, in ticks. */
    public static final int LIFE_TICKS = 6000;

    /** The final fade-out, in ticks. */
    public static final int FADE_TICKS = 600;

    public CourtDrawing(EntityType<? extends CourtDrawing> type, Level level) {
        super(type, level);
        // No collision, no physics.
        this.noPhysics = true;
    }

    public CourtDrawing(Level level, double x, double y, double z, float yaw) {
        this(ModEntities.COURT_DRAWING.get(), level);
        this.setPos(x, y, z);
        this.setYRot(yaw);
    }

    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
    }

    // ── Lifetime ──────────────────────────────────────────────────────────────

    @Override
    public void tick() {
        super.tick();
        // Removal is server-side. Since the entity is never saved, tickCount only counts up from
        // its spawn in this session.
        if (!this.level().isClientSide() && this.tickCount >= LIFE_TICKS) {
            this.discard();
        }
    }

    /** Reveal fraction for the renderer: 0 (blank) up to 1 (fully drawn). */
    public float reveal(float partialTick) {
        // Linear in ticks. At tick 58 the value is 0.5, and from tick 116 on it is clamped to 1.
        return Math.min(1.0F, (this.tickCount + partialTick) / DRAW_TICKS);
    }

    /** Alpha for the renderer: 1 until the final fade, then down to 0 at the end. */
    public float opacity(float partialTick) {
        // Fading starts at tick 5400 (6000 - 600). At 5700 the alpha is 0.5, and at 6000 or later
        // it is 0.
        float remaining = LIFE_TICKS - (this.tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, remaining / FADE_TICKS));
    }

    // ── Inert terrain ─────────────────────────────────────────────────────────

    /** Not written to saves; a world reload drops the drawing. */
    @Override
    public boolean shouldBeSaved() {
        // Because of this, the empty save methods below are never relied on.
        return false;
    }

    /** Untargetable: hits pass through, as they should for something that isn't there. */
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
