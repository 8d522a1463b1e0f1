// Stand-in for Minecraft's ExperienceOrb: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int age;
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            // Orbs here hold at most 37 points each and never merge with nearby orbs; the game
            // sizes and merges orbs its own way.
            int v = Math.min(amount, 37);
            amount -= v;
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, v));
        }
    }

    @Override
    public void tick() {
        super.tick();
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (++age >= 6000) discard();
    }

    @Override
    public void playerTouch(Player player) {
        if (!level().isClientSide) {
            player.giveExperiencePoints(value);
            discard();
        }
    }

    @Override protected double getDefaultGravity() { return 0.03; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) { age = tag.getShort("Age"); value = tag.getShort("Value"); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putShort("Age", (short) age); tag.putShort("Value", (short) value); }
}
