package com.Norrinex.dragonsofberk.entity.projectile.deathgripper;

import com.Norrinex.dragonsofberk.client.GooStream;
import com.Norrinex.dragonsofberk.client.PuddleDecal;
import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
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

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * The Death Gripper's acid spit — an arcing blob of goo. When it strikes a block the goo eats
 * into it (see {@link BaseLinearFlightProjectile#erodeHitBlock}) and leaves a puddle on the struck
 * face. When it strikes an entity it damages it and leaves a puddle at its feet (see
 * {@link AcidPuddle}).
 * <p>
 * Unlike most projectiles here it is affected by gravity, so the blob drops in an arc. During
 * the first ticks of flight it also splashes anything swept between its start and its tip.
 */
public class AcidSpitProjectile extends BaseLinearFlightProjectile {
	/** Max range of the acid stream. */
	public static final double RANGE = 11;

	/** Downward acceleration added each tick. */
	public static final double GRAVITY = 0.08;

	/** Swept-hit radius in flight. */
	private static final double RADIUS_TIP = 1.1;

	private static final DustParticleOptions ACID =
			new DustParticleOptions(new Vector3f(0.45f, 0.95f, 0.15f), 1.8f);

	/** Entities already splashed, so each is splashed only once per blob. */
	private final Set<UUID> hitEntities = new HashSet<>();

	/** Whether this blob carries its own impact damage. */
	private boolean carriesDamage = true;

	/** Lit acid: sets what it splashes alight and ignites the puddles it leaves (see {@link AcidPuddle}). */
	private static final EntityDataAccessor<Boolean> LIT =
			SynchedEntityData.defineId(AcidSpitProjectile.class, EntityDataSerializers.BOOLEAN);

	/**
	 * LIT is synced to clients, where the Renderer reads it to pick the fire tint.
	 */
	public void setLit(boolean lit) {
		entityData.set(LIT, lit);
	}

	public boolean isLit() {
		return entityData.get(LIT);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// Blobs start unlit.
		builder.define(LIT, false);
	}

	public void setCarriesDamage(boolean carries) {
		this.carriesDamage = carries;
	}

	/** Ticks of flight during which the swept stream still splashes entities. */
	private static final int SWEEP_TICKS = 30;

	public AcidSpitProjectile(EntityType<AcidSpitProjectile> type, Level level) {
		super(type, level);
	}

	public AcidSpitProjectile(ADragonBaseFlyingRideable dragonOwner, Vec3 throat, Vec3 direction, Level level) {
		super(ModEntities.ACID_SPIT.get(), dragonOwner, throat, direction, level, 1);
		this.accelerationPower = 0;
	}

	@Override
	protected int threshHoldForDeletion() {
		return 100;
	}

	/** Yaw of the goo's travel, for orienting its decals. */
	private float flightYaw() {
		Vec3 v = getDeltaMovement();
		// Near-vertical travel (horizontal speed squared under 1.0E-6) has no usable heading, so
		// the dragon's head yaw is used, or 0 without a dragon. Otherwise, travel along +z gives
		// atan2(1, 0) = 90°, minus 90 = yaw 0, which is Minecraft's facing for +z.
		return v.horizontalDistanceSqr() < 1.0E-6
				? (dragon != null ? dragon.getYHeadRot() : 0.0f)
				: (float) (Mth.atan2(v.z, v.x) * (180.0 / Math.PI)) - 90.0f;
	}

	/** Start → tip of the shot; null when there is no shot yet, or it is not worth hit-testing. */
	private Vec3[] stream() {
		Vec3 origin = getEffectiveStart();
		if (origin == null) {
			return null;
		}

		Vec3 tip = position();
		double dist = origin.distanceTo(tip);
		if (dist < 0.3) {
			return null;
		}
		// This clamps the tested segment to RANGE. A blob 15 blocks out is tested only over the
		// first 11 blocks of the same line.
		if (dist > RANGE) {
			tip = origin.add(tip.subtract(origin).normalize().scale(RANGE));
		}
		return new Vec3[]{origin, tip};
	}

	@Override
	public void tick() {
		// Gravity is applied before the parent's move so the blob arcs down.
		setDeltaMovement(getDeltaMovement().add(0, -GRAVITY, 0));
		super.tick();
		// Sweep hits are server-only and need an owner dragon. isRemoved() covers a blob already
		// discarded this tick.
		if (isRemoved() || level().isClientSide || dragon == null) {
			return;
		}
		// Past the sweep phase the blob only hits what it flies into.
		if (tickCount > SWEEP_TICKS) {
			return;
		}
		Vec3[] s = stream();
		if (s == null) {
			return;
		}

		// Acid splashes anything the stream sweeps.
		AABB box = new AABB(s[0], s[1]).inflate(RADIUS_TIP);
		// The inflated box is only a coarse filter; isEntityInBeam does the exact test against the
		// start→tip segment.
		level().getEntitiesOfClass(LivingEntity.class, box,
						e -> e.isAlive() && isValidTarget(e) && isEntityInBeam(e, s[0], s[1], RADIUS_TIP))
				.forEach(this::splash);
	}

	private boolean isValidTarget(Entity e) {
		return dragon != null && isValidTarget(dragon, e);
	}

	/**
	 * The shared never-hit roster: the dragon and its riders, its owner, friendly dragons,
	 * villagers it spares, and creative or spectator players.
	 */
	static boolean isValidTarget(ADragonBase dragon, Entity e) {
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
		return !(e instanceof Player p && (p.isCreative() || p.isSpectator()));
	}

	/**
	 * Applies one dose of acid to {@code e}, once per entity per blob. Lit acid sets the victim
	 * alight. Leaves a puddle at the victim's feet.
	 */
	private void splash(LivingEntity e) {
		// The UUID is recorded before the griefing check. A spared pet is therefore not retried
		// for the rest of this blob, and an entity already swept is not dosed again when the blob
		// strikes it.
		if (!hitEntities.add(e.getUUID())) {
			return;
		}
		// Mob griefing is checked for this blob's owner, not for the victim.
		boolean mobGriefing = EventHooks.canEntityGrief(level(), getOwner());

		// Without mob griefing, tamed and baby tamable animals are spared.
		if (!mobGriefing && e instanceof TamableAnimal t && (t.isTame() || t.isBaby())) {
			return;
		}

		// Without carried damage, the victim is still set alight when lit and still gets a puddle.
		if (carriesDamage) {
			// The damage is read from the config on every splash, so a changed value applies to
			// blobs already in flight.
			e.hurt(damageSources().mobAttack(dragon), ModConfigs.damageConfig.deathgripperAcidDamage.get().floatValue());
		}
		if (isLit()) {
			e.igniteForSeconds(4.0f);
		}
		// spawnOrGrow may return null, so ignition is guarded.
		AcidPuddle puddle = AcidPuddle.spawnOrGrow(level(), dragon, e.position());
		if (puddle != null && isLit()) {
			puddle.ignite();
		}
	}

	@Override
	public void playParticles() {
		// No trail particles: the flying blob is drawn by the Renderer below.
	}

	@Override
	protected boolean ignitesBraziers() {
		return false;
	}

	/**
	 * The blob hits a block: the block is eroded, then the goo leaves a puddle — a decal on a
	 * wall face, a drip under a ceiling, a pool on the floor. Then the blob is removed.
	 */
	@Override
	protected void onProjectileHitBlock(BlockHitResult hit) {
		erodeHitBlock(hit.getBlockPos());
		// Puddles spawn only on the server and only with an owner dragon; the blob is discarded
		// either way. A DOWN face means the underside of the struck block was hit.
		if (!level().isClientSide && dragon != null) {
			// wall → decal on the struck face; ceiling → drip hanging below the block; floor → pool
			AcidPuddle puddle = hit.getDirection().getAxis().isHorizontal()
					? AcidPuddle.spawnWall(level(), dragon, hit.getLocation(), hit.getDirection())
					: hit.getDirection() == Direction.DOWN
							? AcidPuddle.spawnUnderCeiling(level(), dragon, hit.getLocation(), flightYaw())
							: AcidPuddle.spawnOrGrow(level(), dragon, hit.getLocation(), flightYaw());
			if (puddle != null && isLit()) {
				puddle.ignite();
			}
		}
		end = hit.getLocation();
		discard();
		gameEvent(GameEvent.PROJECTILE_LAND, getOwner());
	}

	@Override
	protected void onProjectileHitEntity(EntityHitResult entityHitResult) {
		Entity entity = entityHitResult.getEntity();
		// An invalid target neither stops the blob nor is splashed; canHitEntity filters out the
		// same roster.
		if (!isValidTarget(entity)) {
			return;
		}

		// The blob is stopped by the first valid target it strikes.
		if (entity instanceof LivingEntity living && !level().isClientSide) {
			splash(living);
		}
		end = entityHitResult.getLocation();
		discard();
		gameEvent(GameEvent.PROJECTILE_LAND, getOwner());
	}

	@Override
	protected boolean canHitEntity(Entity hitEntity) {
		return super.canHitEntity(hitEntity) && isValidTarget(hitEntity);
	}

	@Override
	@NotNull
	protected ParticleOptions getTrailParticle() {
		return ACID;
	}

	/** Acid stream never detonates. */
	@Override
	public Explosion explode(ADragonBase dragon, double x, double y, double z, float explosionStrength, boolean flag, Level.ExplosionInteraction blockInteraction) {
		return null;
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		// The blob is drawn at any distance.
		return true;
	}

	/**
	 * The live blob drawn as a goo stream (see {@link GooStream}), textured with
	 * {@link PuddleDecal#GOO}. Lit acid is drawn with the fire tint.
	 */
	public static class Renderer extends EntityRenderer<AcidSpitProjectile> {
		public Renderer(EntityRendererProvider.Context context) {
			super(context);
		}

		@Override
		public ResourceLocation getTextureLocation(AcidSpitProjectile entity) {
			return PuddleDecal.GOO;
		}

		@Override
		public boolean shouldRender(AcidSpitProjectile entity, Frustum frustum,
				double x, double y, double z) {
			// the stream reaches from the maw, not the blob alone: always render
			return true;
		}

		@Override
		public void render(AcidSpitProjectile entity, float entityYaw, float partialTick,
				PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
			if (entity.isLit()) {
				// GRAVITY is passed so the drawn stream uses the same drop per tick as tick().
				GooStream.draw(entity, partialTick, poseStack, bufferSource, packedLight, GRAVITY, GooStream.FIRE, 1.0f);
			} else {
				GooStream.draw(entity, partialTick, poseStack, bufferSource, packedLight, GRAVITY);
			}
		}
	}
}
