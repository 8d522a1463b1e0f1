// Stand-in for Minecraft's EnderDragonPart: only what the mod calls.
package net.minecraft.world.entity.boss;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.neoforged.neoforge.entity.PartEntity;

public class EnderDragonPart extends PartEntity<EnderDragon> {
    public final EnderDragon parentMob;
    public final String name;
    private final EntityDimensions size;

    public EnderDragonPart(EnderDragon parent, String name, float width, float height) {
        super(parent);
        this.parentMob = parent;
        this.name = name;
        this.size = EntityDimensions.scalable(width, height);
        refreshDimensions();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override public boolean isPickable() { return true; }
    /**
     * Damage goes to the dragon unchanged in this stub. Minecraft's part-aware dragon hurt reduces
     * damage dealt to any part other than the head.
     */
    @Override public boolean hurt(DamageSource source, float amount) { return !isInvulnerableTo(source) && parentMob.hurt(source, amount); }
    @Override public boolean shouldBeSaved() { return false; }
    @Override public EntityDimensions getDimensions(Pose pose) { return size; }
}
