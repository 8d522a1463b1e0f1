package com.Norrinex.dragonsofberk.entity.projectile.flightmare;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.network.message.MessageMistSlime;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import com.Norrinex.dragonsofberk.registry.ModParticles;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * The Flightmare mist: a cone sweep from the dragon's mouth toward its tip for the first ticks,
 * then a lingering cloud. Both damage and petrify valid targets. On hitting a block the mist
 * comes to rest just off the struck face instead of being removed.
 */
public class FlightmareMistProjectile extends BaseLinearFlightProjectile {
	/** Outward reach of the cone sweep. */
	public static final double RANGE = 9;
	/** Cone radius at the mouth. */
	private static final double RADIUS_MOUTH = 0.4;
	/** Cone radius at full range. */
	private static final double RADIUS_TIP = 2.0;

	private static final int PETRIFY_DURATION = 80;
	private static final int PETRIFY_RAISE_AFTER = 60;
	private static final int PETRIFY_MAX_AMPLIFIER = 2;

	private static final DustParticleOptions MIST_DUST =
			new DustParticleOptions(new Vector3f(0.78f, 0.92f, 1.0f), 2.2f);

	/** Entities hit by the cone sweep — the sweep reaches each entity once. */
	private final Set<UUID> hitEntities = new HashSet<>();

	/** Per-tick velocity damping. */
	private static final double DRAG = 0.72;

	/** Ticks of the cone sweep before the mist turns into a lingering cloud. */
	private static final int SWEEP_TICKS = 12;
	private static final int LINGER_TICKS = 60;
	/** Cloud radius once fully spread. */
	private static final double CLOUD_RADIUS = 1.6;
	/** Whether the mist has already landed on a block. */
	private boolean landed;

	/** Ticks between damage hits on the same entity. */
	private static final int MIST_HIT_TICKS = 10;

	private static final String MIST_HIT_KEY = "dragonsofberk_mist_next_hit";

	public FlightmareMistProjectile(EntityType<FlightmareMistProjectile> type, Level level) {
		super(type, level);
	}

	public FlightmareMistProjectile(ADragonBaseFlyingRideable dragonOwner, Vec3 throat, Vec3 direction, Level level) {
		super(ModEntities.FLIGHTMARE_MIST.get(), dragonOwner, throat, direction, level, 1);
		this.accelerationPower = 0;
	}

	@Override
	protected int threshHoldForDeletion() {
		// In ticks: 72 = SWEEP_TICKS 12 + LINGER_TICKS 60.
		return 72;
	}

	/** The sweep's start → tip, or null when absent or too short. */
	private Vec3[] cone() {
		Vec3 origin = getEffectiveStart();
		if (origin == null) {
			return null;
		}
		Vec3 tip = position();
		double dist = origin.distanceTo(tip);
		if (dist < 0.3) {
			return null;
		}
		if (dist > RANGE) {
			tip = origin.add(tip.subtract(origin).normalize().scale(RANGE));
		}
		return new Vec3[]{origin, tip};
	}

	@Override
	public void tick() {
		// The mist slows quickly and comes to rest.
		setDeltaMovement(getDeltaMovement().scale(DRAG));

		// Drag is applied before the parent's move. After the 12 sweep ticks the speed is 0.72^12
		// ≈ 0.02 of the launch speed, so the cloud barely drifts.
		super.tick();
		if (isRemoved() || level().isClientSide || dragon == null) {
			return;
		}

		// After the sweep, damage is dealt by radius around the cloud instead of along the cone.
		if (tickCount > SWEEP_TICKS) {
			tickCloud();
			return;
		}
		Vec3[] cone = cone();
		if (cone == null) {
			return;
		}
		Vec3 origin = cone[0];
		Vec3 tip = cone[1];

		// The cone is tested at RADIUS_TIP along its whole length; RADIUS_MOUTH only shapes the
		// particles.
		AABB box = new AABB(origin, tip).inflate(RADIUS_TIP);
		level().getEntitiesOfClass(LivingEntity.class, box,
						e -> e.isAlive() && isValidTarget(e) && isEntityInBeam(e, origin, tip, RADIUS_TIP))
				.forEach(this::mist);
	}

	/** Lingering cloud: periodically mists everything within its growing radius. */
	private void tickCloud() {
		if (tickCount % 5 == 0) {
			// For example, the first check at tick 15 gives 1.6 × (0.5 + 3/30) = 0.96. From tick
			// 27 the factor reaches 1 and r stays 1.6.
			double r = CLOUD_RADIUS * Math.min(1.0, 0.5 + (tickCount - SWEEP_TICKS) / 30.0); // full radius once it has spread
			// The distance is measured to the victim's bounding box rather than its position, so
			// large mobs are reached sooner. The inflated box is only a coarse filter.
			level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(r),
							e -> e.isAlive() && isValidTarget(e) && e.getBoundingBox().distanceToSqr(position()) < r * r)
					.forEach(e -> mist(e, true));
		}
	}

	/** Never-hit roster: the dragon and its riders, its owner, friendly dragons, spared villagers, creative or spectator players. */
	private boolean isValidTarget(Entity e) {
		if (dragon == null) {
			return false;
		}
		if (ADragonBase.resolveHit(e) == dragon) {
			return false;
		}
		if (dragon.hasPassenger(e)) {
			return false;
		}
		if (e == dragon.getOwner()) {
			return false;
		}
		if (ADragonBase.areFriendlyDragons(dragon, e)) {
			return false;
		}
		if (ADragonBase.sparesVillager(dragon, e)) {
			return false;
		}
		return !(e instanceof Player p) || !(p.isCreative() || p.isSpectator());
	}

	/** One dose of mist from the cone sweep. */
	private void mist(LivingEntity e) {
		mist(e, false);
	}

	private void mist(LivingEntity e, boolean cloud) {
		// the sweep reaches each entity once; cloud contacts bypass that gate and are limited by the hit cooldown below
		if (!hitEntities.add(e.getUUID()) && !cloud) {
			return;
		}
		// Without mob griefing, tamed and baby tamable animals are spared.
		boolean mobGriefing = EventHooks.canEntityGrief(level(), getOwner());
		if (!mobGriefing && e instanceof TamableAnimal t && (t.isTame() || t.isBaby())) {
			return;
		}

		long now = level().getGameTime();
		CompoundTag data = e.getPersistentData();
		// The cooldown lives in the victim's persistent data and is keyed on game time, so every
		// mist projectile shares it. Overlapping clouds still hurt an entity at most once per 10
		// ticks. An absent key reads as 0, so the first contact always hurts.
		if (data.getLong(MIST_HIT_KEY) <= now) {
			data.putLong(MIST_HIT_KEY, now + MIST_HIT_TICKS);
			// Reset so the mist's own cooldown governs the hit rate.
			e.invulnerableTime = 0;
			e.hurt(damageSources().mobAttack(dragon), ModConfigs.damageConfig.flightmareMistDamage.get().floatValue());
		}

		// The slime packet goes out only when petrification was actually applied or renewed.
		if (petrify(e)) {
			slime(e);
		}
	}

	/**
	 * Sends the current petrification state of {@code e} to it and its trackers (see
	 * {@link MessageMistSlime}). Only players and dragons get the packet.
	 */
	private static void slime(LivingEntity e) {
		if (!(e instanceof Player) && !(e instanceof ADragonBase)) {
			return;
		}
		MobEffectInstance inst = e.getEffect(ModMobEffects.PETRIFIED);
		if (inst == null) {
			return;
		}
		// Duration and amplifier are sent as they stand after petrify(), so clients receive the
		// renewed values.
		PacketDistributor.sendToPlayersTrackingEntityAndSelf(e, new MessageMistSlime(e.getId(),
				inst.getDuration(), inst.getAmplifier()));
	}

	/** Applies or renews petrification; returns whether an effect was applied. */
	private static boolean petrify(LivingEntity e) {
		MobEffectInstance current = e.getEffect(ModMobEffects.PETRIFIED);
		if (current == null) {
			return e.addEffect(new MobEffectInstance(ModMobEffects.PETRIFIED, PETRIFY_DURATION, 0));
		}
		// Renew with a raised amplifier once the current effect has run down far enough.
		if (current.getDuration() <= PETRIFY_RAISE_AFTER) {
			// A renewal can only happen once at least 20 ticks (80 − 60) of the effect have run.
			// The amplifier steps 0 → 1 → 2 and then stays at 2.
			int next = Math.min(current.getAmplifier() + 1, PETRIFY_MAX_AMPLIFIER);
			return e.addEffect(new MobEffectInstance(ModMobEffects.PETRIFIED, PETRIFY_DURATION, next));
		}
		// With more than 60 ticks left nothing is reapplied, and mist() sends no slime packet.
		return false;
	}

	/** Client-side mist visuals: puffs while moving, cloud particles while lingering, occasional sparks. */
	@Override
	public void playParticles() {
		if (!level().isClientSide) {
			return;
		}
		Vec3 v = getDeltaMovement();
		Vec3 origin = getEffectiveStart();
		double frac = origin == null ? 1.0 : Math.min(1.0, origin.distanceTo(position()) / RANGE);
		// Spread grows with distance from the start, from 0.4 at the mouth to 0.4 + 1.6 = 2.0 at
		// RANGE, which matches RADIUS_TIP.
		double spread = RADIUS_MOUTH + frac * 1.6;
		boolean moving = tickCount <= SWEEP_TICKS;
		// Cloud particles stop 30 ticks before the deletion threshold (tick 42 of 72), so the
		// visible cloud thins before removal.
		if (!moving && (tickCount + getId()) % 3 == 0 && tickCount < threshHoldForDeletion() - 30) {
			level().addAlwaysVisibleParticle(ModParticles.MIST_CLOUD.get(), true,
					getX() + (random.nextDouble() - 0.5) * CLOUD_RADIUS, getY() + (random.nextDouble() - 0.5) * CLOUD_RADIUS * 0.7,
					getZ() + (random.nextDouble() - 0.5) * CLOUD_RADIUS, (random.nextDouble() - 0.5) * 0.02, 0.003,
					(random.nextDouble() - 0.5) * 0.02);
		}
		int puffs = moving ? 2 : 0;
		for (int i = 0; i < puffs; i++) {
			level().addAlwaysVisibleParticle(ModParticles.MIST_PUFF.get(), true,
					getX() + (random.nextDouble() - 0.5) * spread, getY() + (random.nextDouble() - 0.5) * spread,
					getZ() + (random.nextDouble() - 0.5) * spread, v.x * 0.12 + (random.nextDouble() - 0.5) * 0.03,
					v.y * 0.12 + (random.nextDouble() - 0.5) * 0.03, v.z * 0.12 + (random.nextDouble() - 0.5) * 0.03);
		}
		if (random.nextFloat() < (moving ? 0.7f : 0.15f)) {
			level().addAlwaysVisibleParticle(ModParticles.MIST_SPARK.get(), true,
					getX() + (random.nextDouble() - 0.5) * spread * 1.3,
					getY() + (random.nextDouble() - 0.5) * spread * 1.3,
					getZ() + (random.nextDouble() - 0.5) * spread * 1.3, v.x * 0.1, v.y * 0.1 + 0.01, v.z * 0.1);
		}
	}

	@Override
	protected boolean ignitesBraziers() {
		return false;
	}

	/**
	 * The mist doesn't vanish where it lands: it comes to rest just off the struck face and
	 * lingers as a cloud.
	 */
	@Override
	protected void onProjectileHitBlock(BlockHitResult blockHitResult) {
		Vec3 at = blockHitResult.getLocation();
		// rest a little way out from the struck face
		Vec3 out = Vec3.atLowerCornerOf(blockHitResult.getDirection().getNormal()).scale(0.35);
		setDeltaMovement(Vec3.ZERO);
		setPos(at.add(out));
		end = at;
		// Later block hits still reposition the mist, but the land event and floor particles
		// happen only once.
		if (landed) {
			return;
		}
		landed = true;
		this.gameEvent(GameEvent.PROJECTILE_LAND, this.getOwner());
		// Landing on a floor sends out fog puffs and sometimes a speck.
		if (level() instanceof ServerLevel sl && blockHitResult.getDirection() == Direction.UP) {
			for (int i = 0; i < 3; i++) {
				// With a count of 0, sendParticles takes the three offsets as a velocity scaled by
				// the last argument, so each puff drifts sideways only.
				sl.sendParticles((SimpleParticleType) ModParticles.MIST_FOG.get(), at.x, at.y + 0.15, at.z, 0,
						(random.nextDouble() - 0.5) * 0.14, 0.0, (random.nextDouble() - 0.5) * 0.14, 1.0);
			}
			if (random.nextBoolean()) {
				sl.sendParticles((SimpleParticleType) ModParticles.MIST_SPECK.get(), at.x, at.y + 0.01, at.z,
						0, 0, 0, 0, 0);
			}
		}
	}

	@Override
	protected void onProjectileHitEntity(EntityHitResult entityHitResult) {
		Entity entity = entityHitResult.getEntity();
		if (!isValidTarget(entity)) {
			return;
		}
		if (entity instanceof LivingEntity living && !level().isClientSide) {
			mist(living);
		}
		// the mist slows against what it hits instead of stopping
		setDeltaMovement(getDeltaMovement().scale(0.2));
		// The mist is not discarded on an entity hit, so it can go on to reach further entities.
		end = entityHitResult.getLocation();
	}

	@Override
	protected boolean canHitEntity(Entity hitEntity) {
		return super.canHitEntity(hitEntity) && isValidTarget(hitEntity);
	}

	@Override
	@NotNull
	protected ParticleOptions getTrailParticle() {
		return MIST_DUST;
	}

	/** Mist never detonates. */
	@Override
	public Explosion explode(ADragonBase dragon, double x, double y, double z, float explosionStrength, boolean flag, Level.ExplosionInteraction blockInteraction) {
		return null;
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	/** The mist is shown only through particles; the entity itself draws nothing. */
	public static class Renderer extends EntityRenderer<FlightmareMistProjectile> {
		public Renderer(EntityRendererProvider.Context context) {
			super(context);
		}

		@Override
		public ResourceLocation getTextureLocation(FlightmareMistProjectile entity) {
			return TextureAtlas.LOCATION_BLOCKS;
		}

		@Override
		public boolean shouldRender(FlightmareMistProjectile entity, Frustum frustum, double x, double y, double z) {
			return true;
		}

		@Override
		public void render(FlightmareMistProjectile entity, float entityYaw, float partialTick,
						   PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		}
	}
}
