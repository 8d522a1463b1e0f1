// Stand-in for Minecraft's AbstractArrow: only what the mod calls.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private static final EntityDataAccessor<Byte> ID_FLAGS = SynchedEntityData.defineId(AbstractArrow.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Byte> PIERCE_LEVEL = SynchedEntityData.defineId(AbstractArrow.class, EntityDataSerializers.BYTE);
    protected boolean inGround;
    protected int inGroundTime;
    public Pickup pickup = Pickup.DISALLOWED;
    public int shakeTime;
    private int life;
    private double baseDamage = 2.0;
    private SoundEvent soundEvent = getDefaultHitGroundSoundEvent();
    private ItemStack pickupItemStack = getDefaultPickupItem();
    @Nullable private ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level, ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, level);
        this.pickupItemStack = pickupItemStack.copy();
        this.firedFromWeapon = firedFromWeapon != null ? firedFromWeapon.copy() : null;
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, level, pickupItemStack, firedFromWeapon);
        setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1F, owner.getZ(), level, pickupItemStack, firedFromWeapon);
        setOwner(owner);
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(ID_FLAGS, (byte) 0);
        builder.define(PIERCE_LEVEL, (byte) 0);
    }

    protected abstract ItemStack getDefaultPickupItem();

    protected SoundEvent getDefaultHitGroundSoundEvent() { return SoundEvents.ARROW_HIT; }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            inGroundTime++;
            // An arrow whose pickup is ALLOWED never counts up life here, so it stays until picked
            // up. Minecraft despawns any grounded arrow after 1200 ticks. It also makes the arrow
            // fall again once its block is gone, which this stub never checks.
            if (!level().isClientSide && pickup != Pickup.ALLOWED && ++life >= 1200) discard();
            return;
        }
        inGroundTime = 0;
        if (shakeTime > 0) shakeTime--;
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS && !noPhysics) {
            hitTargetOrDeflectSelf(hit);
            hasImpulse = true;
        }
        if (isRemoved() || inGround) return;
        Vec3 m = getDeltaMovement();
        double x = getX() + m.x, y = getY() + m.y, z = getZ() + m.z;
        updateRotation();
        float inertia = isInWater() ? getWaterInertia() : 0.99F;
        setDeltaMovement(m.scale(inertia));
        applyGravity();
        setPos(x, y, z);
    }

    @Override
    protected double getDefaultGravity() { return 0.05; }

    protected float getWaterInertia() { return 0.6F; }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        double speed = getDeltaMovement().length();
        int damage = Mth.ceil(Mth.clamp(speed * baseDamage, 0.0, Integer.MAX_VALUE));
        if (isCritArrow()) damage += random.nextInt(damage / 2 + 2);
        Entity owner = getOwner();
        DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
        if (owner instanceof LivingEntity living) living.setLastHurtMob(target);
        // The pierce level is never read, so every hit that deals damage removes the arrow. In
        // Minecraft a piercing arrow can pass through further targets.
        if (target.hurt(source, damage)) {
            if (target instanceof LivingEntity living) doPostHurtEffects(living);
            playSound(soundEvent, 1.0F, 1.2F / (random.nextFloat() * 0.2F + 0.9F));
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
            setYRot(getYRot() + 180.0F);
            yRotO += 180.0F;
            if (!level().isClientSide && getDeltaMovement().lengthSqr() < 1.0E-7) {
                if (pickup == Pickup.ALLOWED) spawnAtLocation(getPickupItem(), 0.1F);
                discard();
            }
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        Vec3 d = result.getLocation().subtract(getX(), getY(), getZ());
        setDeltaMovement(d);
        Vec3 back = d.normalize().scale(0.05F);
        setPosRaw(getX() + d.x - back.x, getY() + d.y - back.y, getZ() + d.z - back.z);
        setPos(getX(), getY(), getZ());
        playSound(soundEvent, 1.0F, 1.2F / (random.nextFloat() * 0.2F + 0.9F));
        inGround = true;
        shakeTime = 7;
        setCritArrow(false);
    }

    protected void doPostHurtEffects(LivingEntity target) {}

    public void setBaseDamage(double damage) { baseDamage = damage; }

    public void setCritArrow(boolean crit) { setFlag(1, crit); }
    public boolean isCritArrow() { return (entityData.get(ID_FLAGS) & 1) != 0; }

    private void setFlag(int flag, boolean set) {
        byte b = entityData.get(ID_FLAGS);
        entityData.set(ID_FLAGS, (byte) (set ? b | flag : b & ~flag));
    }

    protected ItemStack getPickupItem() { return pickupItemStack.copy(); }

    @Override
    public void playerTouch(Player player) {
        if (!level().isClientSide && (inGround || noPhysics) && shakeTime <= 0 && tryPickup(player)) discard();
    }

    protected boolean tryPickup(Player player) {
        return switch (pickup) {
            case ALLOWED -> player.getInventory().add(getPickupItem());
            case CREATIVE_ONLY -> player.getAbilities().instabuild;
            default -> false;
        };
    }

    @Override
    public boolean isAttackable() { return false; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putShort("life", (short) life);
        tag.putByte("shake", (byte) shakeTime);
        tag.putBoolean("inGround", inGround);
        tag.putByte("pickup", (byte) pickup.ordinal());
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("crit", isCritArrow());
        // firedFromWeapon is not written, so it is null after a reload. Minecraft saves the weapon
        // along with the item.
        tag.put("item", pickupItemStack.save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        life = tag.getShort("life");
        shakeTime = tag.getByte("shake") & 255;
        inGround = tag.getBoolean("inGround");
        if (tag.contains("damage", 99)) baseDamage = tag.getDouble("damage");
        pickup = Pickup.values()[Mth.clamp(tag.getByte("pickup"), 0, 2)];
        setCritArrow(tag.getBoolean("crit"));
        if (tag.contains("item", 10)) pickupItemStack = ItemStack.parse(registryAccess(), tag.getCompound("item")).orElse(getDefaultPickupItem());
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
