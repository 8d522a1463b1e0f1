/*
 * Registers client-only visuals on the NeoForge mod event bus: entity and block-entity renderers,
 * the eel's model layer, particle providers, menu screens and a block colour for water. Each
 * handler is static and runs once when the loader fires its registration event. The handlers share
 * no state. Several entity types reuse one renderer class, and some particle types reuse one
 * provider class with a different constant. The flame and gas providers are wrapped so that the
 * first velocity argument acts as a size. The water tint combines the biome water colour with
 * GlowingWaterTint.
 */
package com.Norrinex.dragonsofberk.client;

import com.Norrinex.dragonsofberk.entity.base.dragon.deadlynadder.DeadlyNadderRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.deathgripper.DeathgripperRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.flightmare.FlightmareRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.gronckle.GronckleRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.lightfury.LightFuryRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.monstrousnightmare.MonstrousNightmareRender;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFuryRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightlight.NightLightRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.skrill.SkrillRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStingerRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.stinger.StingerRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.stormcutter.StormcutterRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror.TerribleTerrorRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.triple_stryke.TripleStrykeRenderer;
import com.Norrinex.dragonsofberk.entity.base.dragon.zippleback.ZippleBackRenderer;
import com.Norrinex.dragonsofberk.entity.eel.EelModel;
import com.Norrinex.dragonsofberk.entity.eel.EelRenderer;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.large.ADragonLargeEggBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.large.ADragonLargeEggModel;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.medium.ADragonMediumEggBase;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.medium.MediumEggModel;
import com.Norrinex.dragonsofberk.entity.herbs.DragonRootLureRenderer;
import com.Norrinex.dragonsofberk.entity.life.CourtDrawingRenderer;
import com.Norrinex.dragonsofberk.entity.life.ScorchMarkRenderer;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathProjectileRenderer;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathSmallProjectileRenderer;
import com.Norrinex.dragonsofberk.entity.projectile.deathgripper.AcidPuddle;
import com.Norrinex.dragonsofberk.entity.projectile.deathgripper.AcidSpitProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.flightmare.FlightmareMistProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.gronckle.LavaBlob;
import com.Norrinex.dragonsofberk.entity.projectile.gronckle.LavaBlobModel;
import com.Norrinex.dragonsofberk.entity.projectile.other.sleep_dart.SleepDartRenderer;
import com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt.FuryBoltRender;
import com.Norrinex.dragonsofberk.entity.projectile.stormcutter.SonicBoomRingRenderer;
import com.Norrinex.dragonsofberk.gui.DragonContainerScreen;
import com.Norrinex.dragonsofberk.gui.DragonFeederScreen;
import com.Norrinex.dragonsofberk.particles.ContrailParticle;
import com.Norrinex.dragonsofberk.particles.DrinkRippleParticle;
import com.Norrinex.dragonsofberk.particles.MistArcParticle;
import com.Norrinex.dragonsofberk.particles.MistPuffParticle;
import com.Norrinex.dragonsofberk.particles.MistSplatParticle;
import com.Norrinex.dragonsofberk.particles.StunStarParticle;
import com.Norrinex.dragonsofberk.registry.ModBlockEntities;
import com.Norrinex.dragonsofberk.registry.ModContainerTypes;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModParticles;

import net.minecraft.client.particle.FlameParticle;
import net.minecraft.client.particle.GlowParticle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Client registrations on the mod bus: a renderer for every entity type, the feeder's contents,
 * the eel's model layer, the particle providers, the menu screens and the glowing-water tint.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModClientEvents {

    /**
     * Only the static handlers are used; the private constructor blocks instances.
     */
    private ModClientEvents() {}

    /**
     * Every factory given here is called with a renderer context when the client builds its
     * renderers.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Dragons. The pack leader is a Speed Stinger and uses its renderer and resources.
        event.registerEntityRenderer(ModEntities.SPEED_STINGER.get(), SpeedStingerRenderer::new);
        event.registerEntityRenderer(ModEntities.SPEED_STINGER_LEADER.get(), SpeedStingerRenderer::new);
        event.registerEntityRenderer(ModEntities.STINGER.get(), StingerRenderer::new);
        event.registerEntityRenderer(ModEntities.TERRIBLE_TERROR.get(), TerribleTerrorRenderer::new);
        event.registerEntityRenderer(ModEntities.NIGHT_FURY.get(), NightFuryRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHT_FURY.get(), LightFuryRenderer::new);
        event.registerEntityRenderer(ModEntities.NIGHT_LIGHT.get(), NightLightRenderer::new);
        event.registerEntityRenderer(ModEntities.TRIPLE_STRYKE.get(), TripleStrykeRenderer::new);
        event.registerEntityRenderer(ModEntities.SKRILL.get(), SkrillRenderer::new);
        event.registerEntityRenderer(ModEntities.STORMCUTTER.get(), StormcutterRenderer::new);
        event.registerEntityRenderer(ModEntities.FLIGHTMARE.get(), FlightmareRenderer::new);
        event.registerEntityRenderer(ModEntities.DEATHGRIPPER.get(), DeathgripperRenderer::new);
        event.registerEntityRenderer(ModEntities.DEADLY_NADDER.get(), DeadlyNadderRenderer::new);
        event.registerEntityRenderer(ModEntities.GRONCKLE.get(), GronckleRenderer::new);
        event.registerEntityRenderer(ModEntities.MONSTROUS_NIGHTMARE.get(), MonstrousNightmareRender::new);
        event.registerEntityRenderer(ModEntities.ZIPPLEBACK.get(), ZippleBackRenderer::new);

        // Eggs share the model of their size; the texture comes from each egg.
        event.<ADragonMediumEggBase>registerEntityRenderer(ModEntities.NIGHT_FURY_EGG.get(),
                context -> new GeoEntityRenderer<>(context, new MediumEggModel()));
        // The explicit type argument fixes the entity type for GeoEntityRenderer, and each egg
        // type gets its own MediumEggModel instance from its lambda.
        event.<ADragonMediumEggBase>registerEntityRenderer(ModEntities.NIGHT_LIGHT_EGG.get(),
                context -> new GeoEntityRenderer<>(context, new MediumEggModel()));
        event.<ADragonMediumEggBase>registerEntityRenderer(ModEntities.FLIGHTMARE_EGG.get(),
                context -> new GeoEntityRenderer<>(context, new MediumEggModel()));
        event.<ADragonMediumEggBase>registerEntityRenderer(ModEntities.DEATHGRIPPER_EGG.get(),
                context -> new GeoEntityRenderer<>(context, new MediumEggModel()));
        // The Stormcutter egg is the one large egg, so it takes ADragonLargeEggModel instead.
        event.<ADragonLargeEggBase>registerEntityRenderer(ModEntities.STORMCUTTER_EGG.get(),
                context -> new GeoEntityRenderer<>(context, new ADragonLargeEggModel()));

        // Eel, projectiles, herbs and marks. The tornado is a fire breath and draws as one.
        event.registerEntityRenderer(ModEntities.EEL.get(), EelRenderer::new);
        event.registerEntityRenderer(ModEntities.FIRE_PROJ.get(), FireBreathProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.FIRE_SMALL_PROJ.get(), FireBreathSmallProjectileRenderer::new);
        // SKRILL_LIGHTNING and ZIP_BREATH are also drawn with FireBreathProjectileRenderer, the
        // same as FIRE_PROJ.
        event.registerEntityRenderer(ModEntities.SKRILL_LIGHTNING.get(), FireBreathProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.ZIP_BREATH.get(), FireBreathProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.FIRE_TORNADO_PROJ.get(), FireBreathProjectileRenderer::new);
        // The acid spit, the acid puddle and the mist use renderers nested inside their own entity
        // classes.
        event.registerEntityRenderer(ModEntities.ACID_SPIT.get(), AcidSpitProjectile.Renderer::new);
        event.registerEntityRenderer(ModEntities.ACID_PUDDLE.get(), AcidPuddle.Renderer::new);
        event.registerEntityRenderer(ModEntities.FLIGHTMARE_MIST.get(), FlightmareMistProjectile.Renderer::new);
        // The same explicit-type Geo pattern as the eggs, with a LavaBlobModel per renderer.
        event.<LavaBlob>registerEntityRenderer(ModEntities.LAVA_BLOB.get(),
                context -> new GeoEntityRenderer<>(context, new LavaBlobModel()));
        event.registerEntityRenderer(ModEntities.FURY_BOLT.get(), FuryBoltRender::new);
        event.registerEntityRenderer(ModEntities.SONIC_BOOM_RING.get(), SonicBoomRingRenderer::new);
        event.registerEntityRenderer(ModEntities.SLEEP_DART.get(), SleepDartRenderer::new);
        // Vanilla's ThrownItemRenderer draws the thrown root as a flat item sprite.
        event.registerEntityRenderer(ModEntities.THROWN_DRAGON_ROOT.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.DRAGON_ROOT_LURE.get(), DragonRootLureRenderer::new);
        event.registerEntityRenderer(ModEntities.COURT_DRAWING.get(), CourtDrawingRenderer::new);
        event.registerEntityRenderer(ModEntities.SCORCH_MARK.get(), ScorchMarkRenderer::new);

        // Block-entity renderers go through the same event; the feeder's block entity type is
        // drawn with DragonFeederRenderer.
        event.registerBlockEntityRenderer(ModBlockEntities.DRAGON_FEEDER.get(), DragonFeederRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The layer definition built by EelModel.createBodyLayer is stored under EelModel.LAYER,
        // which a renderer context can then bake into the eel's model.
        event.registerLayerDefinition(EelModel.LAYER, EelModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // Each factory receives the sprite set loaded for that particle type and returns its
        // provider.
        event.registerSpriteSet(ModParticles.CONTRAIL.get(), ContrailParticle.Provider::new);
        event.registerSpriteSet(ModParticles.DRINK_RIPPLE.get(), DrinkRippleParticle.Provider::new);
        event.registerSpriteSet(ModParticles.STUN_STAR.get(), StunStarParticle.Provider::new);
        event.registerSpriteSet(ModParticles.MIST_ARC.get(), MistArcParticle.Provider::new);
        event.registerSpriteSet(ModParticles.MIST_SPLAT.get(), MistSplatParticle.Provider::new);
        // MIST_SPECK reuses the splat provider and passes SPECK_LIFE as its second argument.
        event.registerSpriteSet(ModParticles.MIST_SPECK.get(),
                sprites -> new MistSplatParticle.Provider(sprites, MistSplatParticle.SPECK_LIFE));
        // MIST_PUFF, MIST_FOG, MIST_HALO and MIST_CLOUD share one provider class; only the
        // constant passed in tells them apart.
        event.registerSpriteSet(ModParticles.MIST_PUFF.get(),
                sprites -> new MistPuffParticle.Provider(sprites, MistPuffParticle.PUFF));
        event.registerSpriteSet(ModParticles.MIST_FOG.get(),
                sprites -> new MistPuffParticle.Provider(sprites, MistPuffParticle.FOG));
        event.registerSpriteSet(ModParticles.MIST_HALO.get(),
                sprites -> new MistPuffParticle.Provider(sprites, MistPuffParticle.HALO));
        event.registerSpriteSet(ModParticles.MIST_CLOUD.get(),
                sprites -> new MistPuffParticle.Provider(sprites, MistPuffParticle.CLOUD));
        // Vanilla's flame and the gas clouds, sized by the hint that the breath passes in its first speed slot.
        event.registerSpriteSet(ModParticles.FLAME.get(), sprites -> sizedByHint(new FlameParticle.Provider(sprites)));
        // GAS uses the same provider as MIST_CLOUD, but wrapped, so a spawn's first speed value
        // sets its size instead of its velocity.
        event.registerSpriteSet(ModParticles.GAS.get(),
                sprites -> sizedByHint(new MistPuffParticle.Provider(sprites, MistPuffParticle.CLOUD)));
        // The Skrill's lightning trail: still arcs, which take no speed.
        event.registerSpriteSet(ModParticles.SKRILL_LIGHTNING_PARTICLES.get(), MistArcParticle.Provider::new);
        // MIST_SPARK and SKRILL_SKILL_PARTICLES both use vanilla's electric spark provider.
        event.registerSpriteSet(ModParticles.MIST_SPARK.get(), GlowParticle.ElectricSparkProvider::new);
        event.registerSpriteSet(ModParticles.SKRILL_SKILL_PARTICLES.get(), GlowParticle.ElectricSparkProvider::new);
    }

    /** A breath trail's particle: standing where it is spawned, scaled by the size hint in the first speed slot. */
    private static ParticleProvider<SimpleParticleType> sizedByHint(ParticleProvider<SimpleParticleType> provider) {
        // The first speed argument is read as the size, and the other two speeds are ignored. The
        // wrapped provider gets zero for all three velocities, and its particle is scaled by that
        // size, so a hint of 2.0 draws it at twice the provider's size.
        return (type, level, x, y, z, size, ySpeed, zSpeed) -> provider.createParticle(type, level, x, y, z, 0, 0, 0).scale((float) size);
    }

    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        // Screens are bound to menu types, so the client builds DragonContainerScreen when the
        // server opens a DRAGON_INV menu.
        event.register(ModContainerTypes.DRAGON_INV.get(), DragonContainerScreen::new);
        // The feeder screen opens for the menu that DragonFeederBlock.useWithoutItem sends along
        // with its slot-count VarInt.
        event.register(ModContainerTypes.DRAGON_FEEDER.get(), DragonFeederScreen::new);
    }

    /**
     * The colour handler is registered for vanilla water only. The base colour is the biome's
     * average water colour when both level and pos are present, and -1 when either is null.
     * GlowingWaterTint.apply then takes that base with the fluid state, level and pos.
     */
    @SubscribeEvent
    public static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
        // Vanilla's biome water colour, tinted toward the glow near Glowing Algae.
        event.register((state, level, pos, tintIndex) -> GlowingWaterTint.apply(
                level != null && pos != null ? BiomeColors.getAverageWaterColor(level, pos) : -1,
                state.getFluidState(), level, pos), Blocks.WATER);
    }
}
