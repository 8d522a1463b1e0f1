// Stand-in for Minecraft's AgeableMob: only what the mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Keeps age as a tick count that runs toward zero, with a negative age meaning a baby, and sends
 * only the baby bit to clients. Feeding and forced growth move the count through ageUp.
 */
public abstract class AgeableMob extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_BABY_ID = SynchedEntityData.defineId(AgeableMob.class, EntityDataSerializers.BOOLEAN);
    public static final int BABY_START_AGE = -24000;
    protected int age;
    protected int forcedAge;
    protected int forcedAgeTimer;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_BABY_ID, false);
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnData) {
        if (spawnData == null) spawnData = new AgeableMobGroupData(true);
        AgeableMobGroupData group = (AgeableMobGroupData) spawnData;
        if (group.isShouldSpawnBaby() && group.getGroupSize() > 0 && level.getRandom().nextFloat() <= group.getBabySpawnChance()) setAge(BABY_START_AGE);
        group.increaseGroupSizeByOne();
        return super.finalizeSpawn(level, difficulty, spawnType, spawnData);
    }

    public int getAge() {
        if (level().isClientSide) return entityData.get(DATA_BABY_ID) ? -1 : 1;
        return age;
    }

    public void ageUp(int amount, boolean forced) {
        int old = getAge();
        int a = old + amount * 20;
        if (a > 0) a = 0;
        int diff = a - old;
        setAge(a);
        if (forced) {
            forcedAge += diff;
            if (forcedAgeTimer == 0) forcedAgeTimer = 40;
        }
        if (getAge() == 0) setAge(forcedAge);
    }

    public void setAge(int age) {
        int old = getAge();
        this.age = age;
        if (old < 0 && age >= 0 || old >= 0 && age < 0) {
            entityData.set(DATA_BABY_ID, age < 0);
            ageBoundaryReached();
        }
    }

    protected void ageBoundaryReached() {}

    @Override
    public boolean isBaby() { return getAge() < 0; }

    public void setBaby(boolean baby) { setAge(baby ? BABY_START_AGE : 0); }

    public static int getSpeedUpSecondsWhenFeeding(int ticksUntilAdult) { return (int) (ticksUntilAdult / 20 * 0.1F); }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        if (DATA_BABY_ID.equals(key)) refreshDimensions();
        super.onSyncedDataUpdated(key);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && isAlive()) {
            int a = getAge();
            if (a < 0) setAge(a + 1);
            else if (a > 0) setAge(a - 1);
        }
        // This stub counts the timer down on both sides and shows nothing, unlike Minecraft, which
        // runs it only on the client and spawns happy-villager particles every fourth tick.
        if (forcedAgeTimer > 0) forcedAgeTimer--;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Age", getAge());
        tag.putInt("ForcedAge", forcedAge);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setAge(tag.getInt("Age"));
        forcedAge = tag.getInt("ForcedAge");
    }

    public static class AgeableMobGroupData implements SpawnGroupData {
        private int groupSize;
        private final boolean shouldSpawnBaby;
        private final float babySpawnChance;

        private AgeableMobGroupData(boolean shouldSpawnBaby, float babySpawnChance) {
            this.shouldSpawnBaby = shouldSpawnBaby;
            this.babySpawnChance = babySpawnChance;
        }

        public AgeableMobGroupData(boolean shouldSpawnBaby) { this(shouldSpawnBaby, 0.05F); }

        public int getGroupSize() { return groupSize; }
        public void increaseGroupSizeByOne() { groupSize++; }
        public boolean isShouldSpawnBaby() { return shouldSpawnBaby; }
        public float getBabySpawnChance() { return babySpawnChance; }
    }
}
