/*
 * Declares every entity type of the mod through one DeferredRegister and adds what the game needs
 * before those types can live in a world. Each static field comes from the private register
 * helper, which stores only a supplier; the EntityType itself is built later, when the entity
 * registry is filled. Since the class subscribes to the MOD event bus, its two static handlers
 * then run during loading. One gives each living type its attribute set, and the other sets where
 * each dragon may spawn naturally. Both read the holders with get(), which works only once
 * registration has bound them.
 */
package com.Norrinex.dragonsofberk.registry;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.deadlynadder.DeadlyNadder;
import com.Norrinex.dragonsofberk.entity.base.dragon.deathgripper.Deathgripper;
import com.Norrinex.dragonsofberk.entity.base.dragon.flightmare.Flightmare;
import com.Norrinex.dragonsofberk.entity.base.dragon.gronckle.Gronckle;
import com.Norrinex.dragonsofberk.entity.base.dragon.lightfury.LightFury;
import com.Norrinex.dragonsofberk.entity.base.dragon.monstrousnightmare.MonstrousNightmare;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightlight.NightLight;
import com.Norrinex.dragonsofberk.entity.base.dragon.skrill.Skrill;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStinger;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstingerleader.SpeedStingerLeader;
import com.Norrinex.dragonsofberk.entity.base.dragon.stinger.Stinger;
import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.Stormcutter;
import com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror.TerribleTerror;
import com.Norrinex.dragonsofberk.entity.base.dragon.triple_stryke.TripleStryke;
import com.Norrinex.dragonsofberk.entity.base.dragon.zippleback.ZippleBack;
import com.Norrinex.dragonsofberk.entity.eel.Eel;
import com.Norrinex.dragonsofberk.entity.eggs.entity.eggs.DeathgripperEgg;
import com.Norrinex.dragonsofberk.entity.eggs.entity.eggs.FlightmareEgg;
import com.Norrinex.dragonsofberk.entity.eggs.entity.eggs.NightFuryEgg;
import com.Norrinex.dragonsofberk.entity.eggs.entity.eggs.NightLightEgg;
import com.Norrinex.dragonsofberk.entity.eggs.entity.eggs.StormcutterEgg;
import com.Norrinex.dragonsofberk.entity.herbs.DragonRootLure;
import com.Norrinex.dragonsofberk.entity.herbs.ThrownDragonRoot;
import com.Norrinex.dragonsofberk.entity.life.CourtDrawing;
import com.Norrinex.dragonsofberk.entity.life.ScorchMark;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathSmallProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireTornadoProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.deathgripper.AcidPuddle;
import com.Norrinex.dragonsofberk.entity.projectile.deathgripper.AcidSpitProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.flightmare.FlightmareMistProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.gronckle.LavaBlob;
import com.Norrinex.dragonsofberk.entity.projectile.other.sleep_dart.SleepDartEntity;
import com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt.FuryBolt;
import com.Norrinex.dragonsofberk.entity.projectile.skrill.SkrillLightning;
import com.Norrinex.dragonsofberk.entity.projectile.stormcutter.SonicBoomRing;
import com.Norrinex.dragonsofberk.entity.projectile.zippleback.ZipBreath;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity types in the "dragonsofberk" namespace, each id the lower-case field name, with the
 * attributes of the living ones and the natural spawn rules of the dragons.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.MOD)
public class ModEntities {
    /**
     * None of the entries below exists until this register is attached to the mod event bus. A
     * holder's get() fails if it is called before the entity registry event has bound it.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "dragonsofberk");

    // Dragons
    public static final DeferredHolder<EntityType<?>, EntityType<SpeedStinger>> SPEED_STINGER =
            register("speed_stinger", SpeedStinger::new, MobCategory.CREATURE, 0.9f, 0.9f);
    /**
     * Every dragon uses CREATURE, so dragons count against the same natural-spawn cap as ordinary
     * passive animals. Sizes are width then height in blocks, so the leader is a 1.1 by 1.1 box, a
     * little larger than the plain speed stinger's 0.9.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SpeedStingerLeader>> SPEED_STINGER_LEADER =
            register("speed_stinger_leader", SpeedStingerLeader::new, MobCategory.CREATURE, 1.1f, 1.1f);
    /**
     * The Stinger's box is wider than it is tall, at 1.2 by 1.0. This is the type that
     * MessageStingerMovingForRam looks for under the sender.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Stinger>> STINGER =
            register("stinger", Stinger::new, MobCategory.CREATURE, 1.2f, 1.0f);
    /**
     * At 0.6 by 0.5, the Terrible Terror is the smallest dragon here. It is also the type that
     * ControlMessageTerribleTerrorAbility looks for among a player's passengers.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TerribleTerror>> TERRIBLE_TERROR =
            register("terrible_terror", TerribleTerror::new, MobCategory.CREATURE, 0.6f, 0.5f);
    /**
     * The Night Fury and the Light Fury below share the same 2.2 by 1.6 box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NightFury>> NIGHT_FURY =
            register("night_fury", NightFury::new, MobCategory.CREATURE, 2.2f, 1.6f);
    public static final DeferredHolder<EntityType<?>, EntityType<LightFury>> LIGHT_FURY =
            register("light_fury", LightFury::new, MobCategory.CREATURE, 2.2f, 1.6f);
    /**
     * The Night Light uses the same 1.2 by 1.0 box as the Stinger.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NightLight>> NIGHT_LIGHT =
            register("night_light", NightLight::new, MobCategory.CREATURE, 1.2f, 1.0f);
    /**
     * Width applies to both horizontal axes, so 2.6 gives a 2.6 by 2.6 footprint that stands 2.0
     * high.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TripleStryke>> TRIPLE_STRYKE =
            register("triple_stryke", TripleStryke::new, MobCategory.CREATURE, 2.6f, 2.0f);
    public static final DeferredHolder<EntityType<?>, EntityType<Skrill>> SKRILL =
            register("skrill", Skrill::new, MobCategory.CREATURE, 2.4f, 1.8f);
    /**
     * The Stormcutter is the tallest dragon here at 2.6, and it shares the widest footprint, 3.0,
     * with the Monstrous Nightmare and the ZippleBack.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Stormcutter>> STORMCUTTER =
            register("stormcutter", Stormcutter::new, MobCategory.CREATURE, 3.0f, 2.6f);
    /**
     * The Flightmare is the only dragon whose spawn check is not the shared animal rule; see
     * onSpawnPlacements.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Flightmare>> FLIGHTMARE =
            register("flightmare", Flightmare::new, MobCategory.CREATURE, 2.6f, 2.0f);
    /**
     * The Deathgripper's 2.8 by 2.0 box sits between the Triple Stryke's and the Stormcutter's in
     * width.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Deathgripper>> DEATHGRIPPER =
            register("deathgripper", Deathgripper::new, MobCategory.CREATURE, 2.8f, 2.0f);
    public static final DeferredHolder<EntityType<?>, EntityType<DeadlyNadder>> DEADLY_NADDER =
            register("deadly_nadder", DeadlyNadder::new, MobCategory.CREATURE, 2.4f, 2.0f);
    /**
     * At 2.0 by 1.6, the Gronckle is narrower than the Furies but just as tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Gronckle>> GRONCKLE =
            register("gronckle", Gronckle::new, MobCategory.CREATURE, 2.0f, 1.6f);
    /**
     * The Monstrous Nightmare and the ZippleBack below are both 3.0 by 2.4.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MonstrousNightmare>> MONSTROUS_NIGHTMARE =
            register("monstrous_nightmare", MonstrousNightmare::new, MobCategory.CREATURE, 3.0f, 2.4f);
    public static final DeferredHolder<EntityType<?>, EntityType<ZippleBack>> ZIPPLEBACK =
            register("zippleback", ZippleBack::new, MobCategory.CREATURE, 3.0f, 2.4f);

    // Eggs
    public static final DeferredHolder<EntityType<?>, EntityType<NightFuryEgg>> NIGHT_FURY_EGG =
            register("night_fury_egg", NightFuryEgg::new, MobCategory.MISC, 0.6f, 0.8f);
    /**
     * Eggs are MISC, the category that natural spawning skips. They are still living entities,
     * though, and each gets an attribute set in onAttributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NightLightEgg>> NIGHT_LIGHT_EGG =
            register("night_light_egg", NightLightEgg::new, MobCategory.MISC, 0.5f, 0.6f);
    /**
     * The Stormcutter egg is the largest egg at 0.8 by 1.0, and the Night Light egg is the
     * smallest at 0.5 by 0.6.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<StormcutterEgg>> STORMCUTTER_EGG =
            register("stormcutter_egg", StormcutterEgg::new, MobCategory.MISC, 0.8f, 1.0f);
    public static final DeferredHolder<EntityType<?>, EntityType<FlightmareEgg>> FLIGHTMARE_EGG =
            register("flightmare_egg", FlightmareEgg::new, MobCategory.MISC, 0.6f, 0.8f);
    public static final DeferredHolder<EntityType<?>, EntityType<DeathgripperEgg>> DEATHGRIPPER_EGG =
            register("deathgripper_egg", DeathgripperEgg::new, MobCategory.MISC, 0.6f, 0.8f);

    // Eel, projectiles, herbs and marks
    public static final DeferredHolder<EntityType<?>, EntityType<Eel>> EEL =
            register("eel", Eel::new, MobCategory.WATER_AMBIENT, 0.8f, 0.4f);
    /**
     * Projectiles, herbs and marks are MISC and get no entry in onAttributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FireBreathProjectile>> FIRE_PROJ =
            register("fire_proj", FireBreathProjectile::new, MobCategory.MISC, 0.5f, 0.5f);
    /**
     * The small fire projectile's 0.3 box is smaller than the plain fire projectile's 0.5.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FireBreathSmallProjectile>> FIRE_SMALL_PROJ =
            register("fire_small_proj", FireBreathSmallProjectile::new, MobCategory.MISC, 0.3f, 0.3f);
    /**
     * The fire tornado is the only projectile here taller than it is wide: 1.0 wide and 2.0 high.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FireTornadoProjectile>> FIRE_TORNADO_PROJ =
            register("fire_tornado_proj", FireTornadoProjectile::new, MobCategory.MISC, 1.0f, 2.0f);
    public static final DeferredHolder<EntityType<?>, EntityType<SkrillLightning>> SKRILL_LIGHTNING =
            register("skrill_lightning", SkrillLightning::new, MobCategory.MISC, 0.5f, 0.5f);
    public static final DeferredHolder<EntityType<?>, EntityType<ZipBreath>> ZIP_BREATH =
            register("zip_breath", ZipBreath::new, MobCategory.MISC, 0.5f, 0.5f);
    public static final DeferredHolder<EntityType<?>, EntityType<AcidSpitProjectile>> ACID_SPIT =
            register("acid_spit", AcidSpitProjectile::new, MobCategory.MISC, 0.5f, 0.5f);
    /**
     * At 2.0 wide and 0.1 high, the puddle is a flat 2 by 2 box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AcidPuddle>> ACID_PUDDLE =
            register("acid_puddle", AcidPuddle::new, MobCategory.MISC, 2.0f, 0.1f);
    public static final DeferredHolder<EntityType<?>, EntityType<FlightmareMistProjectile>> FLIGHTMARE_MIST =
            register("flightmare_mist", FlightmareMistProjectile::new, MobCategory.MISC, 0.6f, 0.6f);
    public static final DeferredHolder<EntityType<?>, EntityType<LavaBlob>> LAVA_BLOB =
            register("lava_blob", LavaBlob::new, MobCategory.MISC, 0.5f, 0.5f);
    public static final DeferredHolder<EntityType<?>, EntityType<FuryBolt>> FURY_BOLT =
            register("fury_bolt", FuryBolt::new, MobCategory.MISC, 0.5f, 0.5f);
    /**
     * The sonic boom ring is a 1.0 cube, twice the size of the usual 0.5 projectile box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SonicBoomRing>> SONIC_BOOM_RING =
            register("sonic_boom_ring", SonicBoomRing::new, MobCategory.MISC, 1.0f, 1.0f);
    public static final DeferredHolder<EntityType<?>, EntityType<SleepDartEntity>> SLEEP_DART =
            register("sleep_dart", SleepDartEntity::new, MobCategory.MISC, 0.5f, 0.5f);
    /**
     * At 0.25 by 0.25, the thrown root is the smallest box in the register.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ThrownDragonRoot>> THROWN_DRAGON_ROOT =
            register("thrown_dragon_root", ThrownDragonRoot::new, MobCategory.MISC, 0.25f, 0.25f);
    public static final DeferredHolder<EntityType<?>, EntityType<DragonRootLure>> DRAGON_ROOT_LURE =
            register("dragon_root_lure", DragonRootLure::new, MobCategory.MISC, 0.5f, 0.5f);
    /**
     * The court drawing and the scorch mark below share the same flat 1.0 by 0.1 box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CourtDrawing>> COURT_DRAWING =
            register("court_drawing", CourtDrawing::new, MobCategory.MISC, 1.0f, 0.1f);
    public static final DeferredHolder<EntityType<?>, EntityType<ScorchMark>> SCORCH_MARK =
            register("scorch_mark", ScorchMark::new, MobCategory.MISC, 1.0f, 0.1f);

    private ModEntities() {
    }

    /**
     * Registers the given name as the id under the dragonsofberk namespace and defers the
     * building. The lambda runs only when the registry asks for the value, so the EntityType is
     * built during registration, not when this class loads. The factory is the entity's
     * constructor reference, and the category and size go straight into the builder.
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(
            String name, EntityType.EntityFactory<T> factory, MobCategory category, float width, float height) {
        // build(name) receives the same lower-case string as the registry id. For example,
        // "night_fury" names both the registry entry and the built type.
        return ENTITIES.register(name, () -> EntityType.Builder.of(factory, category)
                .sized(width, height).build(name));
    }

    /**
     * Gives every living type registered above an attribute set before any instance can spawn. The
     * 16 dragons use their own createAttributes, the five eggs use the base living set, and the
     * eel uses its own. Projectiles, herbs and marks get no entry.
     */
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Each createAttributes() returns a builder. build() turns it into the supplier that the
        // event stores against that type.
        event.put(SPEED_STINGER.get(), SpeedStinger.createAttributes().build());
        event.put(SPEED_STINGER_LEADER.get(), SpeedStingerLeader.createAttributes().build());
        event.put(STINGER.get(), Stinger.createAttributes().build());
        event.put(TERRIBLE_TERROR.get(), TerribleTerror.createAttributes().build());
        event.put(NIGHT_FURY.get(), NightFury.createAttributes().build());
        event.put(LIGHT_FURY.get(), LightFury.createAttributes().build());
        event.put(NIGHT_LIGHT.get(), NightLight.createAttributes().build());
        event.put(TRIPLE_STRYKE.get(), TripleStryke.createAttributes().build());
        event.put(SKRILL.get(), Skrill.createAttributes().build());
        event.put(STORMCUTTER.get(), Stormcutter.createAttributes().build());
        event.put(FLIGHTMARE.get(), Flightmare.createAttributes().build());
        event.put(DEATHGRIPPER.get(), Deathgripper.createAttributes().build());
        event.put(DEADLY_NADDER.get(), DeadlyNadder.createAttributes().build());
        event.put(GRONCKLE.get(), Gronckle.createAttributes().build());
        event.put(MONSTROUS_NIGHTMARE.get(), MonstrousNightmare.createAttributes().build());
        event.put(ZIPPLEBACK.get(), ZippleBack.createAttributes().build());
        // Eggs get LivingEntity's base set instead of any dragon's createAttributes.
        event.put(NIGHT_FURY_EGG.get(), LivingEntity.createLivingAttributes().build());
        event.put(NIGHT_LIGHT_EGG.get(), LivingEntity.createLivingAttributes().build());
        event.put(STORMCUTTER_EGG.get(), LivingEntity.createLivingAttributes().build());
        event.put(FLIGHTMARE_EGG.get(), LivingEntity.createLivingAttributes().build());
        event.put(DEATHGRIPPER_EGG.get(), LivingEntity.createLivingAttributes().build());
        // The eel is the only type here that is neither a dragon nor an egg yet still has
        // attributes. It gets no spawn placement in onSpawnPlacements.
        event.put(EEL.get(), Eel.createAttributes().build());
    }

    /**
     * Sets natural spawn placement for each of the 16 dragons, all with the same placement type
     * and heightmap. REPLACE overrides any placement set for that type before this handler runs.
     */
    @SubscribeEvent
    public static void onSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // ON_GROUND with MOTION_BLOCKING_NO_LEAVES picks a solid spot at the top of the terrain
        // while ignoring leaves, so a dragon lands on the ground under a canopy rather than on top
        // of it. ADragonBase.checkAnimalSpawnRules then decides whether that spot is allowed.
        event.register(SPEED_STINGER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(SPEED_STINGER_LEADER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(STINGER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(TERRIBLE_TERROR.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(NIGHT_FURY.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(LIGHT_FURY.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(NIGHT_LIGHT.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(TRIPLE_STRYKE.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(SKRILL.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(STORMCUTTER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // The Flightmare uses its own checkFlightmareSpawnRules, while its placement type and
        // heightmap match the other dragons.
        event.register(FLIGHTMARE.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Flightmare::checkFlightmareSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(DEATHGRIPPER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(DEADLY_NADDER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(GRONCKLE.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(MONSTROUS_NIGHTMARE.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // This handler gives no spawn rules to the eggs, the eel or any MISC entity.
        event.register(ZIPPLEBACK.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ADragonBase::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
