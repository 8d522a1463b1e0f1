/*
 * Defines the Light Fury, a rideable flying projectile user with a multipart body. The constructor
 * builds one hit part per entry returned by layoutFlying(). Each tick, after the base tick,
 * poseClip() picks a layout through layoutFor, and DragonPartPlacer moves the fixed parts into it.
 * flightClip chooses the wing clip from grabbing, movement, rider input and pitch. chargedShot
 * fires a FuryBolt whose tier, style and blast strength come from this dragon. The layout methods
 * are protected and chained, so a subclass can replace one pose or a whole group.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.lightfury;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightlight.NightLight;
import com.Norrinex.dragonsofberk.entity.base.dragon.part.DragonPartPlacer;
import com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt.FuryBolt;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.entity.PartEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Light Fury: a one-rider flyer that charges and fires a FuryBolt. Its multipart body is laid out
 * from the layout* tables (one per clip), which the Night Light overrides with its own rig; it has
 * two glow variants (blue, purple) drawn by LightFuryGlowLayer.
 */
public class LightFury extends ADragonBaseFlyingRideableProjUser implements GeoEntity {

    /**
     * Holds one part per rig entry; the array is built once in the constructor, returned by
     * getParts, and never resized.
     */
    private final ADragonBase.DragonPart[] subParts;

    /** Pitch pivot height passed to the part placer. */
    private static final double PITCH_PIVOT_UP = 1.2;
    /**
     * Handed to DragonPartPlacer.placeAll each tick, together with PITCH_PIVOT_UP and BABY_SCALE.
     */
    private static final float MAX_PART_PITCH = 45f;
    private static final double BABY_SCALE = 0.4;

    public LightFury(EntityType<? extends LightFury> type, Level level) {
        super(type, level);
        // The parts are built once from layoutFlying()'s names and sizes; every layout of one rig
        // lists the same parts in the same order, so only their placement changes per clip.
        DragonPartPlacer.PartSpec[] rig = layoutFlying();
        // The array is sized from the rig returned by layoutFlying(), so a subclass whose rig has
        // more or fewer entries gets that many parts.
        subParts = new ADragonBase.DragonPart[rig.length];
        for (int i = 0; i < rig.length; i++) {
            DragonPartPlacer.PartSpec p = rig[i];
            subParts[i] = new ADragonBase.DragonPart(this, p.name(), p.span(), p.high(), p.damageMultiplier());
        }
        // The id count needs the finished part array, which is why the parts are built before this
        // call.
        reservePartIds(subParts.length);
        applyConfiguredAttributes();
        // Health is filled only after the configured attributes are applied, so the Light Fury
        // starts at its full configured maximum.
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                ModConfigs.damageConfig.lightFuryMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.lightFuryArmor.get().doubleValue(),
                ModConfigs.damageConfig.lightFuryBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.lightFurySpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FLYING_SPEED, 0.2)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.8);
    }

    // ---- glow variants ------------------------------------------------------------------------

    /** Blue (0) and purple (1), see LightFuryGlowLayer. */
    @Override
    public int getMaxAmountOfGlowVariants() {
        return 2;
    }

    // ---- the bolt -----------------------------------------------------------------------------

    @Override
    protected float getFullChargeMaxHealthBonusPercent() {
        return ModConfigs.damageConfig.lightFuryFullChargeMaxHealthBonusPercent.get().floatValue();
    }

    @Override
    protected float shotTierDamage(int tier) {
        // Any tier other than 2, 3 or 4 falls through to the tier 1 damage.
        return switch (tier) {
            case 4 -> ModConfigs.damageConfig.lightFuryBoltTier4Damage.get().floatValue();
            case 3 -> ModConfigs.damageConfig.lightFuryBoltTier3Damage.get().floatValue();
            case 2 -> ModConfigs.damageConfig.lightFuryBoltTier2Damage.get().floatValue();
            default -> ModConfigs.damageConfig.lightFuryBoltTier1Damage.get().floatValue();
        };
    }

    /** How the bolt is coloured: the Night Light's is the hybrid one. */
    protected int boltStyle() {
        // The check runs on the runtime class, so a Night Light gets the hybrid style without
        // overriding this method.
        return this instanceof NightLight ? FuryBolt.STYLE_HYBRID : FuryBolt.STYLE_LIGHT_FURY;
    }

    @Override
    protected Entity chargedShot(Vec3 dir, Vec3 throat) {
        // The bolt is built at the throat with the current chargeTier(), boltStyle() and explosion
        // strength. It is then launched along dir at the travel speed narrowed to float, with 0.0
        // passed as the last argument.
        FuryBolt bolt = new FuryBolt(this, throat, dir, this.level(), chargeTier(), boltStyle(), getExplosionStrength());
        bolt.shoot(dir, (float) getProjectileTravelSpeed(), 0.0D);
        // Uses the fire charge sound at volume 2.0 and pitch 1.2.
        this.playSound(net.minecraft.sounds.SoundEvents.FIRECHARGE_USE, 2.0F, 1.2F);
        return bolt;
    }

    // ---- part layouts -------------------------------------------------------------------------

    /** First part of every clip name; the Night Light uses the Night Fury's clips. */
    @Override
    protected String clipPrefix() {
        return "lightfury";
    }

    /** The Light Fury's own rig: the same six parts in every pose. */
    private static final DragonPartPlacer.PartSpec[] LF_RIG = {
            new DragonPartPlacer.PartSpec("head",   0.60F, 0.50F, 0.65F, 1.20, 1.25,  0.00, 1.60F),
            new DragonPartPlacer.PartSpec("neck",   0.60F, 1.00F, 0.80F, 0.60, 1.40,  0.00, 1.20F),
            new DragonPartPlacer.PartSpec("body",   0.90F, 0.90F, 1.60F,-0.45, 1.10,  0.00, 1.00F),
            new DragonPartPlacer.PartSpec("tail",   0.50F, 0.80F, 2.40F,-3.20, 1.10,  0.00, 0.80F),
            new DragonPartPlacer.PartSpec("wing_l", 1.80F, 0.50F, 2.00F,-0.80, 1.50,  2.00, 0.50F),
            new DragonPartPlacer.PartSpec("wing_r", 1.80F, 0.50F, 2.00F,-0.80, 1.50, -2.00, 0.50F),
    };

    /**
     * Root of the flight chain: flap and dive call this, and flap2 and hover call flap. Overriding
     * only this method therefore moves all five flight layouts.
     */
    protected DragonPartPlacer.PartSpec[] layoutFlying() { return LF_RIG; }

    protected DragonPartPlacer.PartSpec[] layoutFlap()   { return layoutFlying(); }

    /**
     * This delegates to layoutFlap, not layoutFlying, so a subclass that overrides flap also
     * changes flap2 and hover.
     */
    protected DragonPartPlacer.PartSpec[] layoutFlap2()  { return layoutFlap(); }

    protected DragonPartPlacer.PartSpec[] layoutDive()   { return layoutFlying(); }

    protected DragonPartPlacer.PartSpec[] layoutHover()  { return layoutFlap(); }

    /**
     * Root of the ground chain, separate from flight: walk and sit call idle, run calls walk,
     * sleep calls sit, and hang calls sleep.
     */
    protected DragonPartPlacer.PartSpec[] layoutIdle()   { return LF_RIG; }

    protected DragonPartPlacer.PartSpec[] layoutWalk()   { return layoutIdle(); }

    protected DragonPartPlacer.PartSpec[] layoutRun()    { return layoutWalk(); }

    protected DragonPartPlacer.PartSpec[] layoutSit()    { return layoutIdle(); }

    protected DragonPartPlacer.PartSpec[] layoutSleep()  { return layoutSit(); }

    protected DragonPartPlacer.PartSpec[] layoutHang()   { return layoutSleep(); }

    @Override
    public PartEntity<?>[] getParts() { return subParts; }

    @Override
    public boolean isMultipartEntity() { return true; }

    // ---- clips --------------------------------------------------------------------------------

    @Override
    protected boolean playsNipClip() {
        // On the ground, layoutFor gives the "dragon_nip" pose the sleep layout.
        return true;
    }

    /** Wing clip suffix while flying: the grab, hover, and the rider's climb, glide or dive. */
    @Override
    protected String flightClip() {
        // The checks run in order: grabbing beats everything, then standing still in the air gives
        // hover, and only then do a player rider's input and pitch decide.
        if (isGrabbing()) return "flap2";
        if (!isDragonMoving()) return "hover";
        if (getControllingPassenger() instanceof Player rider) {
            // xxa is strafe input and zza is forward input, so any strafe or backing up keeps the
            // plain fly clip.
            boolean sideOrBack = Math.abs(rider.xxa) > 0.01f || rider.zza < -0.01f;
            float xRot = this.getXRot();
            if (sideOrBack || xRot < 8.0f || isGoingUp()) return "fly";
            // With no strafe or back input and no climb, pitch picks the clip: xRot 5 gives fly
            // (below 8), 20 gives glide and 40 gives dive.
            return xRot < 33.0f ? "glide" : "dive";
        }
        // Without a player rider only descent matters: going down gives dive, and anything else
        // gives fly.
        return isGoingDown() ? "dive" : "fly";
    }

    private DragonPartPlacer.PartSpec[] layoutFor(String pose) {
        // In the air, "fly" and any unlisted name fall through to layoutFlap, while "glide" uses
        // layoutFlying.
        if (isFlying()) {
            return switch (pose) {
                case "flap2" -> layoutFlap2();
                case "hover" -> layoutHover();
                case "glide" -> layoutFlying();
                case "dive" -> layoutDive();
                default -> layoutFlap();
            };
        }
        // On the ground, "dragon_nip" shares the sleep layout, and any name not listed gets
        // layoutIdle.
        return switch (pose) {
            case "sit" -> layoutSit();
            case "sleep", "dragon_nip" -> layoutSleep();
            case "hang" -> layoutHang();
            case "run" -> layoutRun();
            case "walk" -> layoutWalk();
            default -> layoutIdle();
        };
    }

    @Override
    public void tick() {
        super.tick();
        // This runs after super.tick(), so the parts follow the pose, position and rotation the
        // tick ended with. The layout is chosen again each tick, so a pose change applies on the
        // next tick.
        DragonPartPlacer.placeAll(this, subParts, layoutFor(poseClip()),
                PITCH_PIVOT_UP, MAX_PART_PITCH, BABY_SCALE);
    }

    // ---- breeding and sounds --------------------------------------------------------------------

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, @NotNull AgeableMob parent) {
        // The offspring is always a new Light Fury, whatever the mate.
        return ModEntities.LIGHT_FURY.get().create(level);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Only a sleeping Light Fury has an ambient sound; awake it returns null and stays silent.
        return isDragonSleeping() ? ModSounds.LIGHT_FURY_SLEEP.get() : null;
    }

    @Override
    protected SoundEvent get1stAttackSound() {
        return ModSounds.LIGHT_FURY_BITE.get();
    }
}
