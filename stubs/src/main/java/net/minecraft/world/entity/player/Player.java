// Stand-in for Minecraft's Player: only what the mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.CommonHooks;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    protected final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    @Nullable public AbstractContainerMenu containerMenu;
    protected int containerCounter;
    public int experienceLevel;
    public int totalExperience;
    private final List<Component> receivedMessages = new ArrayList<>();
    protected net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();
    private net.minecraft.world.entity.HumanoidArm mainArm = net.minecraft.world.entity.HumanoidArm.RIGHT;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1F).add(Attributes.ATTACK_SPEED).add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5).add(Attributes.ENTITY_INTERACTION_RANGE, 3.0).add(Attributes.BLOCK_BREAK_SPEED)
                .add(Attributes.SUBMERGED_MINING_SPEED).add(Attributes.SNEAKING_SPEED).add(Attributes.MINING_EFFICIENCY).add(Attributes.SWEEPING_DAMAGE_RATIO);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    public abstract boolean isSpectator();
    public abstract boolean isCreative();

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public GameProfile getGameProfile() { return gameProfile; }
    public boolean isLocalPlayer() { return false; }

    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    @Override public String getScoreboardName() { return gameProfile.getName(); }

    // ---- messages (kept so that they can be read back)
    public void displayClientMessage(Component message, boolean actionBar) { receivedMessages.add(message); }
    /**
     * Both kinds of message are stored in receivedMessages here and shown nowhere. In Minecraft
     * the base Player does nothing with them, and the server and client subclasses deliver them to
     * the screen.
     */
    @Override public void sendSystemMessage(Component message) { receivedMessages.add(message); }
    /** Every message shown to this player, oldest first. */
    public List<Component> getReceivedMessages() { return Collections.unmodifiableList(receivedMessages); }


    // ---- equipment from the inventory
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.getSelected();
        if (slot == EquipmentSlot.OFFHAND) return inventory.offhand.get(0);
        if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) return inventory.armor.get(slot.getIndex());
        return ItemStack.EMPTY;
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) inventory.armor.set(slot.getIndex(), stack);
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    @Override
    public net.minecraft.world.entity.HumanoidArm getMainArm() { return mainArm; }

    // ---- reach and mining
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        return !state.requiresCorrectToolForDrops() || inventory.getSelected().isCorrectToolForDrops(state);
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty() || level().isClientSide) return null;
        // throwRandomly is ignored and no throw velocity is set, so the item starts at rest.
        // Minecraft's Player.drop always gives it motion, either scattered at random or along the
        // player's look.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (retainOwnership) item.setThrower(this);
        level().addFreshEntity(item);
        return item;
    }

    // ---- menus
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /**
     * extraDataWriter is never called here. NeoForge writes that data into the packet that opens
     * the screen on the client.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return openMenu(provider); }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // After closing, containerMenu is null in this stub. Minecraft's Player falls back to its
        // own inventory menu, so there containerMenu is never null.
        containerMenu = null;
    }

    /**
     * Only totalExperience changes here, with no clamp and no level-up, so experienceLevel stays
     * the same. Minecraft also advances the progress bar, raises levels and keeps the total from
     * going negative.
     */
    public void giveExperiencePoints(int xp) { totalExperience += xp; }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        EntityDimensions base = getType().getDimensions();
        // Sleeping and dying fall through to the standing type size here. Minecraft's pose table
        // gives both a small box.
        if (pose == Pose.CROUCHING) return EntityDimensions.scalable(0.6F, 1.5F).withEyeHeight(1.27F);
        if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING || pose == Pose.SPIN_ATTACK) return EntityDimensions.scalable(0.6F, 0.6F).withEyeHeight(0.4F);
        return base;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        return super.hurt(source, amount);
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean canBeSeenAsEnemy() { return !abilities.invulnerable && super.canBeSeenAsEnemy(); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) foodData.tick(this);
        if (!level().isClientSide && containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        inventory.tick();
        if (getHealth() > 0.0F && !isSpectator()) {
            net.minecraft.world.phys.AABB box = isPassenger() && !getVehicle().isRemoved()
                    ? getBoundingBox().minmax(getVehicle().getBoundingBox()).inflate(1.0, 0.0, 1.0)
                    : getBoundingBox().inflate(1.0, 0.5, 1.0);
            for (Entity e : level().getEntities(this, box)) if (!e.isRemoved()) e.playerTouch(this);
        }
    }

    @Override
    public boolean isControlledByLocalInstance() { return isLocalPlayer(); }

    /** Held ammunition first, then the inventory's; NeoForge's LivingGetProjectileEvent has the last word. */
    @Override
    public ItemStack getProjectile(ItemStack weapon) {
        if (!(weapon.getItem() instanceof ProjectileWeaponItem w)) return ItemStack.EMPTY;
        ItemStack held = ProjectileWeaponItem.getHeldProjectile(this, w.getSupportedHeldProjectiles());
        if (!held.isEmpty()) return CommonHooks.getProjectile(this, weapon, held);
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (w.getAllSupportedProjectiles().test(stack)) return CommonHooks.getProjectile(this, weapon, stack);
        }
        return CommonHooks.getProjectile(this, weapon,
                abilities.instabuild ? new ItemStack(Items.ARROW) : ItemStack.EMPTY);
    }

    /** A melee hit: hurts the target as a player attack with the attack-damage attribute and remembers it as the last mob hurt. */
    public void attack(Entity target) {
        // The hit has no critical bonus, sweep, knockback, enchantment damage or attack-cooldown
        // scaling, all of which Minecraft's Player.attack applies.
        if (!target.isAttackable() || target.skipAttackInteraction(this)) return;
        if (target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE)))
            setLastHurtMob(target);
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        InteractionResult cancelled = net.neoforged.neoforge.common.CommonHooks.onInteractEntity(this, entity, hand);
        if (cancelled != null) return cancelled;
        ItemStack stack = getItemInHand(hand);
        ItemStack copy = stack.copy();
        InteractionResult r = entity.interact(this, hand);
        if (r.consumesAction()) {
            if (abilities.instabuild && stack == getItemInHand(hand) && stack.getCount() < copy.getCount()) stack.setCount(copy.getCount());
            return r;
        }
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            InteractionResult r2 = stack.interactLivingEntity(this, living, hand);
            if (r2.consumesAction()) return r2;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        // Food data, score, ender chest contents and experience progress are not written here,
        // though Minecraft's Player saves them. Food therefore resets on reload.
        abilities.addSaveData(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setUUID(gameProfile.getId());
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        abilities.loadSaveData(tag);
    }
}
