// Stand-in for Minecraft's ItemEntity: only what the mod calls.
package net.minecraft.world.entity.item;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity implements TraceableEntity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
    private int age;
    private int pickupDelay;
    private int health = 5;
    @Nullable private UUID thrower;
    @Nullable private Entity cachedThrower;
    @Nullable private UUID target;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
        setYRot(random.nextFloat() * 360.0F);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_ITEM, ItemStack.EMPTY); }

    @Override
    protected double getDefaultGravity() { return 0.04; }

    @Override
    public void tick() {
        if (getItem().isEmpty()) {
            discard();
            return;
        }
        // This stub has no floating in water or lava and no merging with nearby item entities,
        // both of which Minecraft's tick does.
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        xo = getX(); yo = getY(); zo = getZ();
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction here is a fixed 0.6. Minecraft uses the friction of the block beneath
        // the item.
        float friction = onGround() ? 0.6F * 0.98F : 0.98F;
        setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
        if (onGround()) {
            Vec3 m = getDeltaMovement();
            if (m.y < 0.0) setDeltaMovement(m.multiply(1.0, -0.5, 1.0));
        }
        if (age != -32768) age++;
        if (!level().isClientSide && age >= lifespan) discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        // This stub has no immunity checks: Minecraft items that cannot be hurt by the source,
        // such as a nether star hit by an explosion, ignore the damage.
        if (level().isClientSide) return true;
        markHurt();
        health = (int) (health - amount);
        if (health <= 0) discard();
        return true;
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay > 0) return;
        if (target != null && !target.equals(player.getUUID())) return;
        ItemStack stack = getItem();
        // In this stub, pickup plays no collect animation and awards no pickup stat, unlike
        // Minecraft's call to the player's take.
        if (player.getInventory().add(stack)) {
            if (stack.isEmpty()) discard();
        }
    }

    public ItemStack getItem() { return entityData.get(DATA_ITEM); }
    public void setItem(ItemStack stack) { entityData.set(DATA_ITEM, stack); }
    public void setThrower(Entity thrower) { this.thrower = thrower.getUUID(); this.cachedThrower = thrower; }

    @Nullable
    @Override
    public Entity getOwner() { return cachedThrower; }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int delay) { pickupDelay = delay; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    @Override
    public boolean isAttackable() { return false; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Health", (short) health);
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        tag.putInt("Lifespan", lifespan);
        if (thrower != null) tag.putUUID("Thrower", thrower);
        if (target != null) tag.putUUID("Owner", target);
        if (!getItem().isEmpty()) tag.put("Item", getItem().save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        health = tag.getShort("Health");
        age = tag.getShort("Age");
        if (tag.contains("PickupDelay")) pickupDelay = tag.getShort("PickupDelay");
        if (tag.contains("Lifespan")) lifespan = tag.getInt("Lifespan");
        if (tag.hasUUID("Owner")) target = tag.getUUID("Owner");
        if (tag.hasUUID("Thrower")) thrower = tag.getUUID("Thrower");
        if (tag.contains("Item", 10)) setItem(ItemStack.parse(registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY));
        else setItem(ItemStack.EMPTY);
        if (getItem().isEmpty()) discard();
    }
}
