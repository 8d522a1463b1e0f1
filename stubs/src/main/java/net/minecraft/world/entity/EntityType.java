// Stand-in for Minecraft's EntityType: only what the mod calls.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * These types set no tracking range or update interval, so each keeps the builder defaults of
     * 5 and 3, whereas Minecraft sets its own per type, such as 32 and 2 for the player.
     */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player",
            Builder.<net.minecraft.world.entity.player.Player>createNothing(MobCategory.MISC).noSave().noSummon().sized(0.6F, 1.8F).eyeHeight(1.62F));
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item",
            Builder.<net.minecraft.world.entity.item.ItemEntity>of(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).eyeHeight(0.2125F));
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = register("area_effect_cloud",
            Builder.<AreaEffectCloud>of(AreaEffectCloud::new, MobCategory.MISC).fireImmune().sized(6.0F, 0.5F));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb",
            Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> ARROW = register("arrow",
            Builder.<net.minecraft.world.entity.projectile.Arrow>of(net.minecraft.world.entity.projectile.Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt",
            Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).noSave().sized(0.0F, 0.0F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final boolean serialize;
    private final boolean summon;
    private final boolean fireImmune;
    private final boolean canSpawnFarFromPlayer;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final int updateInterval;
    @Nullable private String descriptionId;
    @Nullable private Component description;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune,
                      boolean canSpawnFarFromPlayer, EntityDimensions dimensions, int clientTrackingRange, int updateInterval) {
        this.factory = factory;
        this.category = category;
        this.serialize = serialize;
        this.summon = summon;
        this.fireImmune = fireImmune;
        this.canSpawnFarFromPlayer = canSpawnFarFromPlayer;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return net.minecraft.core.Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), builder.build(id));
    }

    @Nullable
    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    public static Optional<EntityType<?>> byString(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(rl);
    }

    public static Optional<EntityType<?>> by(CompoundTag tag) { return byString(tag.getString("id")); }

    /**
     * An id that does not parse or is not registered gives an empty Optional silently here, where
     * Minecraft also logs a warning.
     */
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        return by(tag).map(t -> t.create(level)).map(e -> { e.load(tag); return e; });
    }

    @Nullable
    public T create(Level level) { return factory.create(this, level); }

    @Nullable
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        return spawn(level, null, pos, spawnType, false, false);
    }

    @Nullable
    public T spawn(ServerLevel level, @Nullable Consumer<T> consumer, BlockPos pos, MobSpawnType spawnType, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T entity = create(level, consumer, pos, spawnType, shouldOffsetY, shouldOffsetYMore);
        if (entity != null) level.addFreshEntityWithPassengers(entity);
        return entity;
    }

    @Nullable
    public T create(ServerLevel level, @Nullable Consumer<T> consumer, BlockPos pos, MobSpawnType spawnType, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T entity = create(level);
        if (entity == null) return null;
        // The offset is a fixed 1.0 and shouldOffsetYMore is ignored, whereas Minecraft works out
        // the offset from the collision shapes that the entity's box meets.
        double yOff = shouldOffsetY ? 1.0 : 0.0;
        entity.moveTo(pos.getX() + 0.5, pos.getY() + yOff, pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.yHeadRot = mob.getYRot();
            mob.yBodyRot = mob.getYRot();
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), spawnType, null);
        }
        if (consumer != null) consumer.accept(entity);
        return entity;
    }

    public MobCategory getCategory() { return category; }
    public boolean canSerialize() { return serialize; }
    public boolean fireImmune() { return fireImmune; }
    public EntityDimensions getDimensions() { return dimensions; }

    public String getDescriptionId() {
        if (descriptionId == null) descriptionId = Util.makeDescriptionId("entity", BuiltInRegistries.ENTITY_TYPE.getKey(this));
        return descriptionId;
    }

    public Component getDescription() {
        if (description == null) description = Component.translatable(getDescriptionId());
        return description;
    }

    public boolean is(TagKey<EntityType<?>> tag) { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag); }

    @Override
    public String toString() { return getDescriptionId(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true;
        private boolean summon = true;
        private boolean fireImmune;
        private boolean canSpawnFarFromPlayer;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
            this.canSpawnFarFromPlayer = category == MobCategory.CREATURE || category == MobCategory.MISC;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }

        public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        public Builder<T> eyeHeight(float eyeHeight) { dimensions = dimensions.withEyeHeight(eyeHeight); return this; }
        public Builder<T> noSummon() { summon = false; return this; }
        public Builder<T> noSave() { serialize = false; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }

        /**
         * The id is ignored here, whereas Minecraft's build uses it to fetch the data-fixer type
         * for entities that are saved.
         */
        public EntityType<T> build(String id) {
            return new EntityType<>(factory, category, serialize, summon, fireImmune, canSpawnFarFromPlayer, dimensions, clientTrackingRange, updateInterval);
        }
    }
}
