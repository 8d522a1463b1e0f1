/*
 * A hitbox part of an Eel with fixed dimensions. It holds no synced or saved data of its own and
 * hands damage, interaction and pick results to its parent eel.
 */
package com.Norrinex.dragonsofberk.entity.eel;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.entity.PartEntity;

import org.jetbrains.annotations.NotNull;

public class EelPart extends PartEntity<Eel> {
    private final EntityDimensions size;

    public EelPart(Eel parent, float width, float height) {
        super(parent);
        this.size = EntityDimensions.scalable(width, height);
        // Runs after size is assigned so the bounding box takes these dimensions.
        this.refreshDimensions();
    }

    @Override
    protected void defineSynchedData(@NotNull net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(@NotNull CompoundTag compound) {
    }

    @Override
    protected void addAdditionalSaveData(@NotNull CompoundTag compound) {
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        // The part's own invulnerability is checked first; otherwise the parent decides whether
        // the hit lands.
        return !this.isInvulnerableTo(source) && this.getParent().hurt(source, amount);
    }

    @Override
    @NotNull
    public InteractionResult interact(@NotNull Player player, @NotNull InteractionHand hand) {
        return this.getParent().interact(player, hand);
    }

    @Override
    public ItemStack getPickResult() {
        return this.getParent().getPickResult();
    }

    @Override
    public boolean is(@NotNull Entity entity) {
        // Counts the parent as the same entity, so a match against either the part or the eel
        // succeeds.
        return this == entity || this.getParent() == entity;
    }

    @Override
    @NotNull
    public EntityDimensions getDimensions(@NotNull Pose pose) {
        return this.size;
    }

    @Override
    public boolean shouldBeSaved() {
        // Parts are never written with the chunk; a loaded eel builds fresh ones in its
        // constructor.
        return false;
    }
}
