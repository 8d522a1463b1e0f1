// Stand-in for Minecraft's ItemStack: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    private int count;
    private int popTime;
    @Nullable
    private final Item item;
    private final PatchedDataComponentMap components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components()));
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    private ItemStack(Void unused) {
        this.item = null;
        this.count = 0;
        this.components = new PatchedDataComponentMap(DataComponentMap.EMPTY);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack out = copyWithCount(n);
        shrink(n);
        return out;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack out = copy();
        setCount(0);
        return out;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public boolean is(TagKey<Item> tag) {
        return getItemHolder().is(tag);
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    // ---- saving ----

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = prefix instanceof CompoundTag c ? c : new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
        tag.putInt("count", count);
        CompoundTag comps = saveComponents(registries);
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id")) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
        if (id == null) return Optional.empty();
        Optional<Item> found = BuiltInRegistries.ITEM.getOptional(id);
        if (found.isEmpty() || found.get() == Items.AIR) return Optional.empty();
        int n = c.contains("count") ? c.getInt("count") : 1;
        ItemStack stack = new ItemStack(found.get(), n);
        if (c.contains("components")) stack.loadComponents(registries, c.getCompound("components"));
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    private CompoundTag saveComponents(HolderLookup.Provider registries) {
        CompoundTag out = new CompoundTag();
        // Only removal markers and the value kinds handled below are written, so any other patched
        // component is dropped on save, unlike vanilla, which encodes every persistent component
        // through its codec.
        for (DataComponentType<?> type : components.patchedKeys()) {
            String id = DataComponents.idOf(type);
            if (id == null) continue;
            Object v = components.get(type);
            if (v == null) {
                out.put("!" + id, new CompoundTag());
            } else if (v instanceof CustomData d) {
                out.put(id, d.copyTag());
            } else if (v instanceof Integer i) {
                out.putInt(id, i);
            } else if (v instanceof Boolean b) {
                out.putBoolean(id, b);
            } else if (v instanceof Rarity r) {
                // Writes the enum constant's name, such as RARE, where vanilla writes the
                // lowercase serialized name, so these saves differ from vanilla's.
                out.putString(id, r.name());
            } else if (v instanceof Component comp) {
                // Stores only the plain text, losing style and translation keys, and on load it
                // comes back as a literal, unlike vanilla, which saves the full text component.
                out.putString(id, comp.getString());
            } else if (v instanceof ItemEnchantments e) {
                CompoundTag levels = new CompoundTag();
                for (Holder<Enchantment> h : e.keySet()) {
                    h.unwrapKey().ifPresent(k -> levels.putInt(k.location().toString(), e.getLevel(h)));
                }
                out.put(id, levels);
            }
        }
        return out;
    }

    private void loadComponents(HolderLookup.Provider registries, CompoundTag comps) {
        for (String key : comps.getAllKeys()) {
            boolean removed = key.startsWith("!");
            DataComponentType<?> type = DataComponents.byId(removed ? key.substring(1) : key);
            if (type == null) continue;
            if (removed) {
                components.remove(type);
                continue;
            }
            loadComponent(registries, type, comps, key);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadComponent(HolderLookup.Provider registries, DataComponentType<?> type, CompoundTag comps, String key) {
        Object proto = item.components().get(type);
        if (type == DataComponents.CUSTOM_DATA || type == DataComponents.ENTITY_DATA
                || type == DataComponents.BUCKET_ENTITY_DATA || type == DataComponents.BLOCK_ENTITY_DATA) {
            components.set((DataComponentType<CustomData>) type, CustomData.of(comps.getCompound(key)));
        } else if (type == DataComponents.ENCHANTMENT_GLINT_OVERRIDE) {
            components.set((DataComponentType<Boolean>) type, comps.getBoolean(key));
        } else if (type == DataComponents.RARITY) {
            components.set(DataComponents.RARITY, Rarity.valueOf(comps.getString(key)));
        } else if (type == DataComponents.CUSTOM_NAME || type == DataComponents.ITEM_NAME) {
            components.set((DataComponentType<Component>) type, Component.literal(comps.getString(key)));
        } else if (type == DataComponents.ENCHANTMENTS) {
            CompoundTag levels = comps.getCompound(key);
            ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            if (registries != null) {
                HolderLookup.RegistryLookup<Enchantment> lookup = registries.lookupOrThrow(Registries.ENCHANTMENT);
                for (String e : levels.getAllKeys()) {
                    ResourceLocation rl = ResourceLocation.tryParse(e);
                    if (rl == null) continue;
                    lookup.get(ResourceKey.create(Registries.ENCHANTMENT, rl)).ifPresent(h -> m.set(h, levels.getInt(e)));
                }
            }
            components.set(DataComponents.ENCHANTMENTS, m.toImmutable());
        } else if (proto instanceof Integer || type == DataComponents.DAMAGE || type == DataComponents.MAX_DAMAGE
                || type == DataComponents.MAX_STACK_SIZE || type == DataComponents.REPAIR_COST) {
            components.set((DataComponentType<Integer>) type, comps.getInt(key));
        }
    }

    // ---- counts and damage ----

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        Integer d = get(DataComponents.DAMAGE);
        return d == null ? 0 : Math.max(0, Math.min(d, getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // No Unbreaking reduction, break sound or broken-equipment callback happens here, and it
        // runs on the client too, unlike vanilla, which does this only on the server with those
        // effects.
        if (!isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player p && p.getAbilities().instabuild) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        // The item's boolean result is dropped, so no item-used statistic is awarded, unlike
        // vanilla.
        getItem().mineBlock(this, level, state, pos, player);
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, count, components.copy());
        out.setPopTime(popTime);
        return out;
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack out = copy();
        out.setCount(n);
        return out;
    }

    public ItemStack transmuteCopy(ItemLike target, int n) {
        // Copies the whole component map, so the source item's defaults travel along, unlike
        // vanilla, which applies only this stack's changes over the target item's defaults.
        return isEmpty() ? EMPTY : new ItemStack(target.asItem(), n, components.copy());
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return Objects.equals(a.components, b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (popTime > 0) popTime--;
        if (item != null) item.inventoryTick(this, level, entity, slot, selected);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        getItem().releaseUsing(this, level, entity, timeLeft);
    }

    // ---- components ----

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return components.set(type, value);
    }

    @Override
    public DataComponentMap getComponents() {
        return isEmpty() ? DataComponentMap.EMPTY : components;
    }

    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        // Only the stack's own attribute component is read, whereas vanilla also adds modifiers
        // granted by enchantments.
        getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).forEach(slot, action);
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public Rarity getRarity() {
        Rarity r = getOrDefault(DataComponents.RARITY, Rarity.COMMON);
        if (!isEnchanted()) return r;
        return switch (r) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE -> Rarity.EPIC;
            default -> r;
        };
    }

    public boolean isEnchanted() {
        return !getEnchantments().isEmpty();
    }

    public ItemEnchantments getEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public Component getDisplayName() {
        MutableComponent name = Component.empty().append(getHoverName());
        if (has(DataComponents.CUSTOM_NAME)) name.withStyle(net.minecraft.ChatFormatting.ITALIC);
        // No hover event showing the item is attached, unlike vanilla.
        return Component.literal("[").append(name).append("]").withStyle(getRarity().color());
    }

    public void setPopTime(int popTime) {
        this.popTime = popTime;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void limitSize(int max) {
        if (!isEmpty() && getCount() > max) setCount(max);
    }

    public void grow(int n) {
        setCount(getCount() + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    public void consume(int n, @Nullable LivingEntity entity) {
        if (entity == null || !(entity instanceof Player p && p.getAbilities().instabuild)) shrink(n);
    }
}
