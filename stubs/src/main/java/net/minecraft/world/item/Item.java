// Stand-in for Minecraft's Item: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureElement;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements FeatureElement, ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final ResourceLocation BASE_ATTACK_DAMAGE_ID = ResourceLocation.withDefaultNamespace("base_attack_damage");
    public static final ResourceLocation BASE_ATTACK_SPEED_ID = ResourceLocation.withDefaultNamespace("base_attack_speed");
    public static final int DEFAULT_MAX_STACK_SIZE = 64;

    private final DataComponentMap components;
    @Nullable
    private final Item craftingRemainingItem;
    private final FeatureFlagSet requiredFeatures;
    private final boolean canRepair;
    @Nullable
    private String descriptionId;

    public Item(Properties properties) {
        this.components = properties.buildComponents();
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.requiredFeatures = properties.requiredFeatures;
        this.canRepair = properties.canRepair;
    }

    public static Item byBlock(Block block) {
        Item item = BY_BLOCK.get(block);
        return item != null ? item : Items.AIR;
    }

    public DataComponentMap components() {
        return components;
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public FeatureFlagSet requiredFeatures() {
        return requiredFeatures;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // Always false in this stub, whereas vanilla's base item answers from its tool component,
        // so there items built with one can count as the correct tool.
        return false;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        // Any food starts eating here even when the player is full, unlike vanilla, which fails
        // the use when the player cannot eat that food now.
        if (food != null) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Eating takes one from the stack; the host keeps no hunger.
        if (stack.has(DataComponents.FOOD)) stack.consume(1, entity);
        return stack;
    }

    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        return false;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
        // Gives the whole registry key with its namespace, where vanilla gives only the key's
        // path.
        return key != null ? key.toString() : getClass().getSimpleName();
    }

    protected String getOrCreateDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = key == null ? "item.unregistered_sadface"
                    : "item." + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public String getDescriptionId() {
        return getOrCreateDescriptionId();
    }

    public String getDescriptionId(ItemStack stack) {
        return getDescriptionId();
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? food.eatDurationTicks() : 0;
    }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public Component getName(ItemStack stack) {
        Component name = stack.getComponents().get(DataComponents.ITEM_NAME);
        return name != null ? name : Component.translatable(getDescriptionId(stack));
    }

    public boolean isFoil(ItemStack stack) {
        return stack.isEnchanted();
    }

    protected static net.minecraft.world.phys.BlockHitResult getPlayerPOVHitResult(Level level, Player player,
                                                                                net.minecraft.world.level.ClipContext.Fluid fluidMode) {
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
        // Reach is fixed at 4.5 blocks, unlike vanilla, which reads the player's block interaction
        // range, so creative reach or changed attributes are ignored here.
        net.minecraft.world.phys.Vec3 end = eye.add(player.getViewVector(1.0F).scale(4.5));
        return level.clip(new net.minecraft.world.level.ClipContext(eye, end, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                fluidMode, player));
    }

    public static class Properties {
        private static final DataComponentMap COMMON = DataComponentMap.builder()
                .set(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE)
                .set(DataComponents.RARITY, Rarity.COMMON)
                .set(DataComponents.REPAIR_COST, 0)
                .set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                .set(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                .build();

        @Nullable
        private DataComponentMap.Builder components;
        @Nullable
        Item craftingRemainingItem;
        FeatureFlagSet requiredFeatures = FeatureFlags.VANILLA_SET;
        boolean canRepair = true;

        public Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            if (components == null) components = DataComponentMap.builder().addAll(COMMON);
            components.set(type, value);
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        DataComponentMap buildComponents() {
            return components == null ? COMMON : components.build();
        }
    }
}
