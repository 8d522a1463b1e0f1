// Stand-in for Minecraft's EntityTypeTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> SKELETONS = create("skeletons");
    public static final TagKey<EntityType<?>> UNDEAD = create("undead");
    public static final TagKey<EntityType<?>> ARROWS = create("arrows");
    public static final TagKey<EntityType<?>> IMPACT_PROJECTILES = create("impact_projectiles");
    public static final TagKey<EntityType<?>> AQUATIC = create("aquatic");
    public static final TagKey<EntityType<?>> ARTHROPOD = create("arthropod");
    public static final TagKey<EntityType<?>> ILLAGER = create("illager");
    public static final TagKey<EntityType<?>> FALL_DAMAGE_IMMUNE = create("fall_damage_immune");

    private static TagKey<EntityType<?>> create(String name) {
        return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
