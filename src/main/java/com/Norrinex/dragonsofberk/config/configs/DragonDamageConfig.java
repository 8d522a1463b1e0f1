/*
 * Declares the tuning for every dragon as range-checked entries of a NeoForge ModConfigSpec:
 * health, armor, melee and ability damage, plus sleep-dart, venom and herb timings. The
 * constructor walks one builder section by section; each push opens a named table and the matching
 * pop closes it. Every key gets a default and inclusive bounds through defineInRange. Each
 * resulting value goes through the given ConfigHelper.Subscriber, and the ConfigValueListener it
 * returns is stored in a public field for other code to read. The fields stay null until the
 * constructor has run against the builder, so reads must come after spec construction.
 */
package com.Norrinex.dragonsofberk.config.configs;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All dragon damage tuning: max health, armor, bite damage, and the damage of each special
 * ability, grouped by dragon.
 */
public class DragonDamageConfig {

    /**
     * Health keys are all bounded 1 to 1024, the same ceiling vanilla puts on the max-health
     * attribute, so a higher setting could not be expressed by the attribute anyway.
     */
    public ConfigHelper.ConfigValueListener<Double> nightFuryMaxHealth;
    /**
     * Armor keys are all bounded 0 to 30, matching the cap of vanilla's armor attribute; defaults
     * run from 0 (Light Fury, Zippleback) up to 7 (Gronckle).
     */
    public ConfigHelper.ConfigValueListener<Double> nightFuryArmor;
    /**
     * Nearly every damage key shares the 0 to 500 range; 0 is accepted, so a dragon can be
     * configured to bite for nothing.
     */
    public ConfigHelper.ConfigValueListener<Double> nightFuryBiteDamage;
    /** FuryBolt damage, one value per charge tier. */
    public ConfigHelper.ConfigValueListener<Double> nightFuryBoltTier1Damage;
    /**
     * Tiers 2 to 4 default to 13, 16 and 20 after tier 1's 10, but each tier is bounded on its
     * own, so nothing in the spec stops a lower tier being set above a higher one.
     */
    public ConfigHelper.ConfigValueListener<Double> nightFuryBoltTier2Damage;
    public ConfigHelper.ConfigValueListener<Double> nightFuryBoltTier3Damage;
    public ConfigHelper.ConfigValueListener<Double> nightFuryBoltTier4Damage;
    /**
     * Bonus damage on a full-charge (tier 4) FuryBolt hit, expressed as a fraction of the
     * TARGET's max health rather than a flat amount -- `0.2` means +20%, `1.0` means +100%.
     */
    public ConfigHelper.ConfigValueListener<Double> nightFuryFullChargeMaxHealthBonusPercent;
    /** Thunderstorm ability -- damage per lightning strike. */
    public ConfigHelper.ConfigValueListener<Double> nightFuryThunderstormDamage;

    /**
     * Same key layout as the Night Fury block minus the thunderstorm; a different max health and
     * armor are its only structural difference.
     */
    public ConfigHelper.ConfigValueListener<Double> lightFuryMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> lightFuryArmor;
    public ConfigHelper.ConfigValueListener<Double> lightFuryBiteDamage;
    /** Light projectile damage, one value per charge tier. */
    public ConfigHelper.ConfigValueListener<Double> lightFuryBoltTier1Damage;
    /**
     * Defaults 11, 14 and 17 sit two to three points below the Night Fury's matching tiers (13,
     * 16, 20).
     */
    public ConfigHelper.ConfigValueListener<Double> lightFuryBoltTier2Damage;
    public ConfigHelper.ConfigValueListener<Double> lightFuryBoltTier3Damage;
    public ConfigHelper.ConfigValueListener<Double> lightFuryBoltTier4Damage;
    /**
     * Same idea as `nightFuryFullChargeMaxHealthBonusPercent`, but for the Light Fury's own
     * full-charge hit: a share of the TARGET's max health, `0.1` by default = +10%.
     */
    public ConfigHelper.ConfigValueListener<Double> lightFuryFullChargeMaxHealthBonusPercent;

    /**
     * The Night Light has only four keys of its own; its projectile tiers come from the
     * lightFuryBolt fields above, so changing those also changes this dragon's hits.
     */
    public ConfigHelper.ConfigValueListener<Double> nightLightMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> nightLightArmor;
    public ConfigHelper.ConfigValueListener<Double> nightLightBiteDamage;
    /**
     * Full-charge bonus as a fraction of the target's max health. The tier damage itself is
     * inherited from the Light Fury.
     */
    public ConfigHelper.ConfigValueListener<Double> nightLightFullChargeMaxHealthBonusPercent;

    /**
     * Defaults 140 health and 4 armor make the Triple Stryke the toughest entry by health in this
     * class.
     */
    public ConfigHelper.ConfigValueListener<Double> tripleStrykeMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> tripleStrykeArmor;
    public ConfigHelper.ConfigValueListener<Double> tripleStrykeBiteDamage;
    /**
     * Light and heavy sting are two separate hits with separate keys; at defaults the heavy pass
     * (18) is more than three times the light pass (5).
     */
    public ConfigHelper.ConfigValueListener<Double> tripleStrykeLightStingDamage;
    /** Also used against the Ender Dragon. */
    public ConfigHelper.ConfigValueListener<Double> tripleStrykeHeavyStingDamage;
    /** Fire-breath direct-hit damage; also scales the impact splash in proportion. */
    public ConfigHelper.ConfigValueListener<Double> tripleStrykeFireBreathDamage;

    /**
     * The Skrill carries four lightning-related keys; which one applies depends on the target and
     * the mobGriefing rule, not on charge tiers.
     */
    public ConfigHelper.ConfigValueListener<Double> skrillMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> skrillArmor;
    public ConfigHelper.ConfigValueListener<Double> skrillBiteDamage;
    /**
     * Default 4, equal to the Skrill's bite, but tuned independently.
     */
    public ConfigHelper.ConfigValueListener<Double> skrillCounterAttackDamage;
    /**
     * Lightning damage against the Ender Dragon only. The damage selection is three-way:
     * - this value, against the Ender Dragon only;
     * - `skrillLightningGriefingDamage` with mob griefing enabled (the normal-hit value);
     * - `skrillLightningNoGriefingDamage` with mob griefing disabled.
     */
    public ConfigHelper.ConfigValueListener<Double> skrillLightningDamage;
    /** Lightning direct-hit damage with mob griefing enabled. */
    public ConfigHelper.ConfigValueListener<Double> skrillLightningGriefingDamage;
    /** Lightning direct-hit damage with mob griefing disabled; babies and tamed animals are spared. */
    public ConfigHelper.ConfigValueListener<Double> skrillLightningNoGriefingDamage;
    /** Lightning beam damage, once per entity per shot, plus the SHOCK effect. */
    public ConfigHelper.ConfigValueListener<Double> skrillLightningBeamTickDamage;

    /**
     * Three Nadder keys mention the spike by name, but only the last two are read as spike values;
     * the first is fire breath despite its name.
     */
    public ConfigHelper.ConfigValueListener<Double> deadlyNadderMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> deadlyNadderArmor;
    public ConfigHelper.ConfigValueListener<Double> deadlyNadderBiteDamage;
    /**
     * Direct-hit damage of the Deadly Nadder's fire breath, and in proportion its impact splash.
     * Not the spike: the spike computes its own speed-based damage from the two values below.
     */
    public ConfigHelper.ConfigValueListener<Double> deadlyNadderSpikeDamage;
    /** Spike damage against everything but players: this * the projectile's speed, rounded up. */
    public ConfigHelper.ConfigValueListener<Double> deadlyNadderSpikeBaseDamage;
    /** Spike damage against players: this * the projectile's speed, rounded up. */
    public ConfigHelper.ConfigValueListener<Double> deadlyNadderSpikePlayerDamageMultiplier;

    /**
     * The Gronckle is the only dragon here with both a ram and a tiered projectile, so its block
     * has the most damage keys of any dragon section.
     */
    public ConfigHelper.ConfigValueListener<Double> gronckleMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> gronckleArmor;
    public ConfigHelper.ConfigValueListener<Double> gronckleBiteDamage;
    /**
     * The ram uses two values: the direct hit (default 10) and a weaker knockback pass (default
     * 6).
     */
    public ConfigHelper.ConfigValueListener<Double> gronckleRamDamage;
    public ConfigHelper.ConfigValueListener<Double> gronckleRamKnockbackDamage;

    /**
     * Lava blob tiers default to 10, 12, 14, 16, a flat step of 2 per charge tier.
     */
    public ConfigHelper.ConfigValueListener<Double> gronckleLavaBlobTier1Damage;
    public ConfigHelper.ConfigValueListener<Double> gronckleLavaBlobTier2Damage;
    public ConfigHelper.ConfigValueListener<Double> gronckleLavaBlobTier3Damage;
    public ConfigHelper.ConfigValueListener<Double> gronckleLavaBlobTier4Damage;

    /**
     * Six Stormcutter keys: health, armor, bite, the breath's direct hit, its own beam tick, and
     * the sonic boom.
     */
    public ConfigHelper.ConfigValueListener<Double> stormcutterMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> stormcutterArmor;
    public ConfigHelper.ConfigValueListener<Double> stormcutterBiteDamage;
    /** Direct-hit damage of the Stormcutter's fire breath; also scales the impact splash in proportion. */
    public ConfigHelper.ConfigValueListener<Double> stormcutterFireBreathDamage;
    /**
     * The Stormcutter's OWN per-entity beam tick, used for its fire instead of the shared
     * `fire_breath_projectile_beam_tick_damage`.
     */
    public ConfigHelper.ConfigValueListener<Double> stormcutterFireBreathBeamTickDamage;
    /** Stormcutter's 2nd ability: the sonic boom. */
    public ConfigHelper.ConfigValueListener<Double> stormcutterSonicBoomDamage;

    /**
     * Flightmare keys cover the usual health, armor and bite plus the two halves of its mist: the
     * hit itself and the lingering effect.
     */
    public ConfigHelper.ConfigValueListener<Double> flightmareMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> flightmareArmor;
    public ConfigHelper.ConfigValueListener<Double> flightmareBiteDamage;
    /** Damage per mist hit; a target staying in the mist is hit twice a second. */
    public ConfigHelper.ConfigValueListener<Double> flightmareMistDamage;
    /**
     * Damage per second of the "Petrified" effect the mist leaves - three levels (1-3) that
     * build with how long the target is exposed, so the effect hurts at one, two, or three times
     * this. It keeps hurting for the few seconds the effect outlasts the mist.
     */
    public ConfigHelper.ConfigValueListener<Double> flightmareMistDotDamage;

    /**
     * There is no bite key for the Deathgripper; its melee value is deathgripperStingDamage.
     */
    public ConfigHelper.ConfigValueListener<Double> deathgripperMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> deathgripperArmor;
    /** The Deathgripper's stinger jab - its melee damage. The venom comes on top. */
    public ConfigHelper.ConfigValueListener<Double> deathgripperStingDamage;
    /** Damage of one acid stream hit. */
    public ConfigHelper.ConfigValueListener<Double> deathgripperAcidDamage;
    /** Damage a second to anything standing in a raw acid puddle - it also slows. */
    public ConfigHelper.ConfigValueListener<Double> deathgripperAcidPuddleDamage;
    /** Damage a second once the puddle is on fire. */
    public ConfigHelper.ConfigValueListener<Double> deathgripperAcidFireDamage;
    /** Minutes between two bottles of venom from the same dragon. */
    public ConfigHelper.ConfigValueListener<Integer> deathgripperVenomCooldownMinutes;

    /** Base damage of a sleep dart, multiplied by the dart's speed (a vanilla arrow is 2.0). */
    public ConfigHelper.ConfigValueListener<Double> sleepDartDamage;
    /** Darts a dragon needs for a sedation, per tier. A baby counts as tier 2. */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartDosesT2;
    /**
     * Dose counts are integers bounded 1 to 50, so a sedation always needs at least one dart.
     * Defaults are 1, 2 and 3 for tiers 2 to 4.
     */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartDosesT3;
    public ConfigHelper.ConfigValueListener<Integer> sleepDartDosesT4;
    /** Seconds a tier-2 dragon (or any baby) sleeps once enough darts have hit it. */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartSedationT2;
    /**
     * Sedation gets shorter as tier rises: defaults 30, 25 and 20 seconds for tiers 2 to 4, while
     * the required doses rise.
     */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartSedationT3;
    public ConfigHelper.ConfigValueListener<Integer> sleepDartSedationT4;
    /** A dragon that gets no new dart within this many seconds forgets the doses it took. */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartDoseMemorySeconds;
    /** Seconds each extra dart adds to a dragon already asleep, never beyond its sedation. */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartExtraSeconds;
    /** Seconds each blow taken while asleep SHORTENS the sedation by. */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartHitShortenSeconds;
    /** Seconds a player hit by a dart is stunned. */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartPlayerStunSeconds;
    /**
     * Seconds of Slowness II on a player hit by a dart; 0 is allowed, so the slowness can be
     * turned off while the stun stays.
     */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartPlayerSlownessSeconds;
    /** Seconds a mob that is neither a dragon nor a player stays stunned after being hit. */
    public ConfigHelper.ConfigValueListener<Integer> sleepDartMobStunSeconds;

    /**
     * Field names use "nightmare" while the config table is named "Monstrous Nightmare".
     */
    public ConfigHelper.ConfigValueListener<Double> nightmareMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> nightmareArmor;
    public ConfigHelper.ConfigValueListener<Double> nightmareBiteDamage;
    /**
     * Retaliation damage goes back to the attacker rather than being dealt by the dragon's own
     * attacks; default 4.
     */
    public ConfigHelper.ConfigValueListener<Double> nightmareRetaliationBurnDamage;
    /** Damage of the Nightmare's own fire breath (and, in proportion, its impact splash). */
    public ConfigHelper.ConfigValueListener<Double> nightmareFireBreathDamage;
    /** Continuous beam tick per entity, shared by every dragon that fires a FireBreathProjectile. */
    public ConfigHelper.ConfigValueListener<Double> fireBreathProjectileBeamTickDamage;

    /**
     * The Zippleback has three gas damage values plus the ignition blast, split by beam versus
     * direct hit and by the mobGriefing rule.
     */
    public ConfigHelper.ConfigValueListener<Double> zipplebackMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> zipplebackArmor;
    public ConfigHelper.ConfigValueListener<Double> zipplebackBiteDamage;
    /**
     * Per-tick beam damage (default 0.8) is much lower than the direct hit (2.8), because a target
     * standing in the stream takes it repeatedly.
     */
    public ConfigHelper.ConfigValueListener<Double> zipplebackGasBeamTickDamage;
    public ConfigHelper.ConfigValueListener<Double> zipplebackGasDirectHitDamage;
    /**
     * Chosen instead of zipplebackGasDirectHitDamage when mob griefing is off; defaults 1.6 versus
     * 2.8.
     */
    public ConfigHelper.ConfigValueListener<Double> zipplebackGasDirectHitDamageNoGriefing;
    /** Max damage at the gas-ignition blast's center, falling off to 0 at its 5-block edge. */
    public ConfigHelper.ConfigValueListener<Double> zipplebackSynchronizedExplosionMaxDamage;

    /**
     * The Speed Stinger is the only dragon here with a separate baby health value.
     */
    public ConfigHelper.ConfigValueListener<Double> speedStingerMaxHealth;
    /**
     * Default 14 health for a baby against 40 for the adult; both share the 1 to 1024 bound.
     */
    public ConfigHelper.ConfigValueListener<Double> speedStingerBabyMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> speedStingerArmor;
    public ConfigHelper.ConfigValueListener<Double> speedStingerBiteDamage;

    /**
     * The leader is its own config table, so its values never fall back to the plain Speed
     * Stinger's.
     */
    public ConfigHelper.ConfigValueListener<Double> speedStingerLeaderMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> speedStingerLeaderArmor;
    public ConfigHelper.ConfigValueListener<Double> speedStingerLeaderBiteDamage;

    /**
     * The Stinger has no charged projectile; its ability values are the two ram keys.
     */
    public ConfigHelper.ConfigValueListener<Double> stingerMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> stingerArmor;
    public ConfigHelper.ConfigValueListener<Double> stingerBiteDamage;
    /** The ram's direct-hit and knockback-pass damage, before the speed multiplier. */
    public ConfigHelper.ConfigValueListener<Double> stingerRamDamage;
    /**
     * Defaults 8 for the direct ram and 5 for the knockback pass, both scaled afterwards by speed.
     */
    public ConfigHelper.ConfigValueListener<Double> stingerRamKnockbackDamage;

    /**
     * Lowest health in the roster at 20, the same as a vanilla player.
     */
    public ConfigHelper.ConfigValueListener<Double> terribleTerrorMaxHealth;
    public ConfigHelper.ConfigValueListener<Double> terribleTerrorArmor;
    public ConfigHelper.ConfigValueListener<Double> terribleTerrorBiteDamage;
    /**
     * Flame damage (default 4) is double the Terror's bite (2).
     */
    public ConfigHelper.ConfigValueListener<Double> terribleTerrorFlameDamage;

    /** Seconds a wild dragon stays calm after eating Dragon Nip. */
    public ConfigHelper.ConfigValueListener<Integer> nipCalmSeconds;
    /** Seconds before a dragon may take Dragon Nip again. Kept above the calm duration so the
     * calm cannot be chained. */
    public ConfigHelper.ConfigValueListener<Integer> nipCooldownSeconds;
    /** Health a tamed dragon gets back from Dragon Nip. */
    public ConfigHelper.ConfigValueListener<Double> nipTamedHeal;

    /** Reach of the Dragon Root's pull, in blocks. */
    public ConfigHelper.ConfigValueListener<Integer> rootLureRadius;
    /** How long a Dragon Root works before it crumbles. */
    public ConfigHelper.ConfigValueListener<Integer> rootLureSeconds;
    /** Radius around the root inside which a drawn dragon turns on the nearest living thing. */
    public ConfigHelper.ConfigValueListener<Double> rootFrenzyRadius;
    /** Chance (percent) that breaking a log from a natural tree drops a Dragon Root. */
    public ConfigHelper.ConfigValueListener<Double> rootDropChancePercent;

    /**
     * Must be handed the same builder that later builds the spec; every field is assigned here and
     * nowhere else.
     */
    public DragonDamageConfig(ModConfigSpec.Builder builder, ConfigHelper.Subscriber subscriber) {
        // A pending builder comment is consumed by the next push or define, so this text is
        // attached to the Night Fury table that follows.
        builder.comment("Dragon Damage Config: HP, armor, bite damage and special-ability damage per dragon.");

        // Keys defined between push and pop live inside that table. Every push below has a
        // matching pop, which keeps each dragon's keys out of the next dragon's table.
        builder.push("Night Fury");
            // Each line follows the same pattern: comment, then defineInRange(key, default, min,
            // max), then subscribe. The key string is the name written to the TOML file, so
            // renaming it leaves values saved under the old name unread.
            nightFuryMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("night_fury_max_health", 80.0, 1.0, 1024.0));
            nightFuryArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("night_fury_armor", 2.0, 0.0, 30.0));
            nightFuryBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("night_fury_bite_damage", 4.0, 0.0, 500.0));
            nightFuryBoltTier1Damage = subscriber.subscribe(builder.comment("FuryBolt damage, charge tier 1.").defineInRange("night_fury_bolt_tier1_damage", 10.0, 0.0, 500.0));
            nightFuryBoltTier2Damage = subscriber.subscribe(builder.comment("FuryBolt damage, charge tier 2.").defineInRange("night_fury_bolt_tier2_damage", 13.0, 0.0, 500.0));
            nightFuryBoltTier3Damage = subscriber.subscribe(builder.comment("FuryBolt damage, charge tier 3.").defineInRange("night_fury_bolt_tier3_damage", 16.0, 0.0, 500.0));
            // Tier 4 is the tier that also gets the max-health bonus defined next.
            nightFuryBoltTier4Damage = subscriber.subscribe(builder.comment("FuryBolt damage, charge tier 4 (full charge).").defineInRange("night_fury_bolt_tier4_damage", 20.0, 0.0, 500.0));
            // Example with a 100-health target: the tier-4 hit of 20 plus 0.2 × 100 = 20 bonus
            // gives 40. The range tops out at 10.0, a bonus of ten times the target's max health.
            nightFuryFullChargeMaxHealthBonusPercent = subscriber.subscribe(builder
                .comment("Bonus damage on a full-charge (tier 4) FuryBolt, as a fraction of the target's max HP: 0.2 = +20%, 1.0 = +100%.")
                .defineInRange("night_fury_full_charge_max_health_bonus_percent", 0.2, 0.0, 10.0));
            // Damage is per strike, so the total depends on how many strikes the ability calls
            // down.
            nightFuryThunderstormDamage = subscriber.subscribe(builder
                .comment("Damage per lightning strike from the thunderstorm ability.")
                .defineInRange("night_fury_thunderstorm_damage", 5.0, 0.0, 500.0));
        // Closes the Night Fury table; the next push starts a sibling table, not a nested one.
        builder.pop();

        builder.push("Light Fury");
            lightFuryMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("light_fury_max_health", 60.0, 1.0, 1024.0));
            lightFuryArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("light_fury_armor", 0.0, 0.0, 30.0));
            lightFuryBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("light_fury_bite_damage", 2.0, 0.0, 500.0));
            lightFuryBoltTier1Damage = subscriber.subscribe(builder.comment("Light projectile damage, charge tier 1.").defineInRange("light_fury_bolt_tier1_damage", 8.0, 0.0, 500.0));
            lightFuryBoltTier2Damage = subscriber.subscribe(builder.comment("Light projectile damage, charge tier 2.").defineInRange("light_fury_bolt_tier2_damage", 11.0, 0.0, 500.0));
            lightFuryBoltTier3Damage = subscriber.subscribe(builder.comment("Light projectile damage, charge tier 3.").defineInRange("light_fury_bolt_tier3_damage", 14.0, 0.0, 500.0));
            lightFuryBoltTier4Damage = subscriber.subscribe(builder.comment("Light projectile damage, charge tier 4 (full charge).").defineInRange("light_fury_bolt_tier4_damage", 17.0, 0.0, 500.0));
            // Example with a 40-health target: tier 4 deals 17 plus 0.1 × 40 = 4, giving 21.
            lightFuryFullChargeMaxHealthBonusPercent = subscriber.subscribe(builder
                .comment("Bonus damage on a full-charge (tier 4) hit, as a fraction of the target's max HP: 0.1 = +10%, 1.0 = +100%.")
                .defineInRange("light_fury_full_charge_max_health_bonus_percent", 0.1, 0.0, 10.0));
        builder.pop();

        builder.push("Night Light");
            nightLightMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("night_light_max_health", 70.0, 1.0, 1024.0));
            nightLightArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("night_light_armor", 0.0, 0.0, 30.0));
            nightLightBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("night_light_bite_damage", 4.0, 0.0, 500.0));
            // Example with the same 40-health target: the Light Fury tier-4 value of 17 plus 0.15
            // × 40 = 6 gives 23.
            nightLightFullChargeMaxHealthBonusPercent = subscriber.subscribe(builder
                .comment("Bonus damage on a full-charge (tier 4) hit, as a fraction of the target's max HP: 0.15 = +15%, 1.0 = +100%. Tier damage itself is inherited from the Light Fury.")
                .defineInRange("night_light_full_charge_max_health_bonus_percent", 0.15, 0.0, 10.0));
        builder.pop();

        builder.push("Triple Stryke");
            tripleStrykeMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("triple_stryke_max_health", 140.0, 1.0, 1024.0));
            tripleStrykeArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("triple_stryke_armor", 4.0, 0.0, 30.0));
            tripleStrykeBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("triple_stryke_bite_damage", 6.0, 0.0, 500.0));
            tripleStrykeLightStingDamage = subscriber.subscribe(builder.comment("Light sting hit (knockback pass).").defineInRange("triple_stryke_light_sting_damage", 5.0, 0.0, 500.0));
            // Default 18 is the heaviest sting value; the same number is used against the Ender
            // Dragon.
            tripleStrykeHeavyStingDamage = subscriber.subscribe(builder.comment("Heavy sting hit (poison + weakness pass); also used against the Ender Dragon.").defineInRange("triple_stryke_heavy_sting_damage", 18.0, 0.0, 500.0));
            // Beam ticks for this dragon come from fire_breath_projectile_beam_tick_damage in the
            // Monstrous Nightmare table, not from any key in this table.
            tripleStrykeFireBreathDamage = subscriber.subscribe(builder
                .comment("Fire-breath direct hit damage. A continuous flame, not a charged bolt, hence no charge tiers; beam ticks use fire_breath_projectile_beam_tick_damage. Also scales the impact splash in proportion (default = unchanged).")
                .defineInRange("triple_stryke_fire_breath_damage", 10.0, 0.0, 500.0));
        builder.pop();

        builder.push("Skrill");
            skrillMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("skrill_max_health", 60.0, 1.0, 1024.0));
            skrillArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("skrill_armor", 2.0, 0.0, 30.0));
            skrillBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("skrill_bite_damage", 4.0, 0.0, 500.0));
            skrillCounterAttackDamage = subscriber.subscribe(builder.comment("Retaliation damage dealt back to a melee attacker that hits this dragon at close range.").defineInRange("skrill_counter_attack_damage", 4.0, 0.0, 500.0));
            // Defaults across the three cases: 3 against the Ender Dragon, 18 with griefing on, 12
            // with griefing off, so the Ender Dragon takes the least by far.
            skrillLightningDamage = subscriber.subscribe(builder.comment("Lightning damage against the Ender Dragon only; every other target uses the two fields below.").defineInRange("skrill_lightning_damage", 3.0, 0.0, 500.0));
            skrillLightningGriefingDamage = subscriber.subscribe(builder.comment("Lightning direct-hit damage, mobGriefing enabled. This is the normal-hit value.").defineInRange("skrill_lightning_griefing_damage", 18.0, 0.0, 500.0));
            skrillLightningNoGriefingDamage = subscriber.subscribe(builder.comment("Lightning direct-hit damage, mobGriefing disabled. Babies and tamed animals are spared entirely.").defineInRange("skrill_lightning_no_griefing_damage", 12.0, 0.0, 500.0));
            skrillLightningBeamTickDamage = subscriber.subscribe(builder.comment("Lightning beam damage, once per entity per shot, plus the SHOCK effect.").defineInRange("skrill_lightning_beam_tick_damage", 4.0, 0.0, 500.0));
        builder.pop();

        builder.push("Deadly Nadder");
            deadlyNadderMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("deadly_nadder_max_health", 50.0, 1.0, 1024.0));
            deadlyNadderArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("deadly_nadder_armor", 2.0, 0.0, 30.0));
            deadlyNadderBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("deadly_nadder_bite_damage", 8.0, 0.0, 500.0));
            // The key is named for the spike but holds the fire breath's direct-hit value;
            // renaming the key would orphan saved settings, so the name stays as it is.
            deadlyNadderSpikeDamage = subscriber.subscribe(builder
                .comment("Fire breath direct-hit damage, and in proportion its impact splash (default = unchanged). Not the spike: the spike is an arrow and computes its own speed-based damage (two fields below).")
                .defineInRange("deadly_nadder_spike_damage", 7.0, 0.0, 500.0));
            // Example at projectile speed 2.5: 2.5 × 4.0 = 10 against a player. At speed 2.2 it
            // gives 8.8, rounded up to 9.
            deadlyNadderSpikePlayerDamageMultiplier = subscriber.subscribe(builder.comment("DeadlyNadderSpike actual damage against players: projectile speed * this value, rounded up.").defineInRange("deadly_nadder_spike_player_damage_multiplier", 4.0, 0.0, 500.0));
            // Defined after the player multiplier even though its field is declared first; order
            // here only affects key order inside the table. Example at speed 2.2: 2.2 × 3.0 = 6.6,
            // rounded up to 7.
            deadlyNadderSpikeBaseDamage = subscriber.subscribe(builder.comment("DeadlyNadderSpike actual damage against everything else: projectile speed * this value, rounded up.").defineInRange("deadly_nadder_spike_base_damage", 3.0, 0.0, 500.0));
        builder.pop();

        builder.push("Gronckle");
            gronckleMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("gronckle_max_health", 60.0, 1.0, 1024.0));
            // At the default of 7 the Gronckle stays above the 4 to 6 armor of the other heavy
            // dragons, while the 0 to 30 range still allows far more.
            gronckleArmor = subscriber.subscribe(builder
                .comment("Armor. Was 10, which made it two and a half times the next toughest dragon in the roster and the only species anywhere near that figure; brought to 7 on 2026-08-30 so it stays the tankiest without being in a class of its own.")
                .defineInRange("gronckle_armor", 7.0, 0.0, 30.0));
            gronckleBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("gronckle_bite_damage", 6.0, 0.0, 500.0));
            gronckleRamDamage = subscriber.subscribe(builder.comment("Direct ram hit damage.").defineInRange("gronckle_ram_damage", 10.0, 0.0, 500.0));
            gronckleRamKnockbackDamage = subscriber.subscribe(builder.comment("Ram knockback-pass damage.").defineInRange("gronckle_ram_knockback_damage", 6.0, 0.0, 500.0));
            gronckleLavaBlobTier1Damage = subscriber.subscribe(builder.comment("LavaBlob damage, charge tier 1.").defineInRange("gronckle_lava_blob_tier1_damage", 10.0, 0.0, 500.0));
            gronckleLavaBlobTier2Damage = subscriber.subscribe(builder.comment("LavaBlob damage, charge tier 2.").defineInRange("gronckle_lava_blob_tier2_damage", 12.0, 0.0, 500.0));
            gronckleLavaBlobTier3Damage = subscriber.subscribe(builder.comment("LavaBlob damage, charge tier 3.").defineInRange("gronckle_lava_blob_tier3_damage", 14.0, 0.0, 500.0));
            gronckleLavaBlobTier4Damage = subscriber.subscribe(builder.comment("LavaBlob damage, charge tier 4 (full charge).").defineInRange("gronckle_lava_blob_tier4_damage", 16.0, 0.0, 500.0));
        builder.pop();

        builder.push("Monstrous Nightmare");
            nightmareMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("nightmare_max_health", 120.0, 1.0, 1024.0));
            nightmareArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("nightmare_armor", 4.0, 0.0, 30.0));
            nightmareBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("nightmare_bite_damage", 7.0, 0.0, 500.0));
            nightmareRetaliationBurnDamage = subscriber.subscribe(builder.comment("Retaliation damage dealt back to a melee attacker (also sets them on fire).").defineInRange("nightmare_retaliation_burn_damage", 4.0, 0.0, 500.0));
            // Default 3 is low because most of this breath's damage comes from the shared beam
            // tick defined right below.
            nightmareFireBreathDamage = subscriber.subscribe(builder
                .comment("FireBreathProjectile direct-hit damage. Also scales the impact splash in proportion (default = unchanged).")
                .defineInRange("nightmare_fire_breath_damage", 3.0, 0.0, 500.0));
            // Lives in the Monstrous Nightmare table although other dragons read it too; anyone
            // hunting for a Triple Stryke beam setting must look here. The Stormcutter uses its
            // own key instead.
            fireBreathProjectileBeamTickDamage = subscriber.subscribe(builder
                .comment("Continuous beam damage per entity hit per tick, shared by every dragon that fires a FireBreathProjectile (currently Monstrous Nightmare's fire breath AND Triple Stryke's projectile) - separate code path from either dragon's direct-hit damage.")
                .defineInRange("fire_breath_projectile_beam_tick_damage", 3.0, 0.0, 500.0));
        builder.pop();

        builder.push("Hideous Zippleback");
            zipplebackMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("zippleback_max_health", 100.0, 1.0, 1024.0));
            zipplebackArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("zippleback_armor", 0.0, 0.0, 30.0));
            zipplebackBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("zippleback_bite_damage", 6.0, 0.0, 500.0));
            // Default 0.8 applies per entity per hit-tick, so exposure time, not this value alone,
            // sets the total.
            zipplebackGasBeamTickDamage = subscriber.subscribe(builder.comment("ZipBreath gas beam damage per entity per hit-tick while standing in the stream.").defineInRange("zippleback_gas_beam_tick_damage", 0.8, 0.0, 500.0));
            zipplebackGasDirectHitDamage = subscriber.subscribe(builder.comment("ZipBreath projectile direct-hit damage (mob griefing allowed).").defineInRange("zippleback_gas_direct_hit_damage", 2.8, 0.0, 500.0));
            zipplebackGasDirectHitDamageNoGriefing = subscriber.subscribe(builder.comment("ZipBreath projectile direct-hit damage (mob griefing disabled).").defineInRange("zippleback_gas_direct_hit_damage_no_griefing", 1.6, 0.0, 500.0));
            // Example: 20 at the blast's center and 0 at the 5-block edge. The 5-block radius is
            // fixed; only the peak is configurable.
            zipplebackSynchronizedExplosionMaxDamage = subscriber.subscribe(builder.comment("Damage at the gas-ignition blast's center, falling off to 0 at the 5-block edge.").defineInRange("zippleback_synchronized_explosion_max_damage", 20.0, 0.0, 500.0));
        builder.pop();

        builder.push("Speed Stinger");
            speedStingerMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("speed_stinger_max_health", 40.0, 1.0, 1024.0));
            // Min 1 like every health key; the adult value replaces it once the dragon grows, so
            // tuning one does not change the other.
            speedStingerBabyMaxHealth = subscriber.subscribe(builder.comment("Max health while still a baby; swapped for 'speed_stinger_max_health' when it grows up.").defineInRange("speed_stinger_baby_max_health", 14.0, 1.0, 1024.0));
            speedStingerArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("speed_stinger_armor", 0.0, 0.0, 30.0));
            speedStingerBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage. Paralysis is a pure status effect with no separate damage component.").defineInRange("speed_stinger_bite_damage", 4.0, 0.0, 500.0));
        builder.pop();

        // Kept as a separate table, which makes its three keys independent of the ordinary Speed
        // Stinger's.
        builder.push("Speed Stinger Leader");
            speedStingerLeaderMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("speed_stinger_leader_max_health", 60.0, 1.0, 1024.0));
            speedStingerLeaderArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("speed_stinger_leader_armor", 0.0, 0.0, 30.0));
            speedStingerLeaderBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("speed_stinger_leader_bite_damage", 8.0, 0.0, 500.0));
        builder.pop();

        builder.push("Stinger");
            stingerMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("stinger_max_health", 80.0, 1.0, 1024.0));
            stingerArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("stinger_armor", 2.0, 0.0, 30.0));
            stingerBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("stinger_bite_damage", 8.0, 0.0, 500.0));
            stingerRamDamage = subscriber.subscribe(builder.comment("Direct ram hit damage (before the speed multiplier).").defineInRange("stinger_ram_damage", 8.0, 0.0, 500.0));
            stingerRamKnockbackDamage = subscriber.subscribe(builder.comment("Ram knockback-pass damage (before the speed multiplier).").defineInRange("stinger_ram_knockback_damage", 5.0, 0.0, 500.0));
        builder.pop();

        builder.push("Stormcutter");
            stormcutterMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("stormcutter_max_health", 125.0, 1.0, 1024.0));
            // Default 4 matches the Monstrous Nightmare and Triple Stryke armor values defined
            // earlier.
            stormcutterArmor = subscriber.subscribe(builder.comment("Armor. Level with the Monstrous Nightmare and Triple Stryke, the other heavies. It was briefly raised to 5 to close a gap with the Gronckle; the Gronckle was brought down instead, so this went back to the tier's normal figure.").defineInRange("stormcutter_armor", 4.0, 0.0, 30.0));
            stormcutterBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("stormcutter_bite_damage", 7.0, 0.0, 500.0));
            stormcutterFireBreathDamage = subscriber.subscribe(builder.comment("FireBreathProjectile direct-hit damage. Raised from 4 on tester feedback (2026-08-30): the fire read as too weak. Doubled to 8 first, then settled at 5 by the user - most of a breath's damage comes from the beam tick below, not from this. Also scales the impact splash in proportion (default = unchanged).")
                .defineInRange("stormcutter_fire_breath_damage", 5.0, 0.0, 500.0));
            // Read only by the Stormcutter; raising fire_breath_projectile_beam_tick_damage leaves
            // this value unchanged.
            stormcutterFireBreathBeamTickDamage = subscriber.subscribe(builder
                .comment("Continuous beam damage per entity per tick, for the Stormcutter ONLY. Exists because the shared fire_breath_projectile_beam_tick_damage is where nearly all of a breath's damage actually comes from, so doubling the direct hit alone would barely have been felt - and the user asked for the Stormcutter's fire to double without touching the other breath users. Double the shared value of 3.")
                .defineInRange("stormcutter_fire_breath_beam_tick_damage", 6.0, 0.0, 500.0));
            // Default 3, the same as the Nightmare's breath direct hit.
            stormcutterSonicBoomDamage = subscriber.subscribe(builder
                .comment("Sonic boom (2nd ability) damage. Small on purpose: the payload is the stun, not the damage.")
                .defineInRange("stormcutter_sonic_boom_damage", 3.0, 0.0, 500.0));
        builder.pop();

        builder.push("Flightmare");
            flightmareMaxHealth = subscriber.subscribe(builder.comment("Max health. Fast and fragile: below the Night Fury (80), above the Skrill (60).").defineInRange("flightmare_max_health", 70.0, 1.0, 1024.0));
            flightmareArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("flightmare_armor", 2.0, 0.0, 30.0));
            flightmareBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("flightmare_bite_damage", 5.0, 0.0, 500.0));
            // At two hits a second, the default of 5 works out to 10 damage a second before armor
            // and difficulty.
            flightmareMistDamage = subscriber.subscribe(builder
                .comment("Petrifying mist damage per hit; each target is hit twice a second while it stays in the mist. Armour and difficulty reduce it like any mob attack.")
                .defineInRange("flightmare_mist_hit_damage", 5.0, 0.0, 500.0));
            // Example at the default of 3: level 1 deals 3 a second, level 2 deals 6, and level 3
            // deals 9.
            flightmareMistDotDamage = subscriber.subscribe(builder
                .comment("Damage per second dealt by the 'Petrified' effect the mist leaves, PER LEVEL (levels 1-3 build up with exposure, so 1x, 2x, 3x this). Keeps hurting for the few seconds the effect outlasts the mist.")
                .defineInRange("flightmare_mist_dot_damage", 3.0, 0.0, 500.0));
        builder.pop();

        builder.push("Deathgripper");
            deathgripperMaxHealth = subscriber.subscribe(builder.comment("Max health. A tough hunter: above the Triple Stryke's tier, under the Stormcutter.").defineInRange("deathgripper_max_health", 110.0, 1.0, 1024.0));
            deathgripperArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("deathgripper_armor", 6.0, 0.0, 30.0));
            deathgripperStingDamage = subscriber.subscribe(builder
                .comment("Stinger jab (its melee) damage. The venom comes on top: 3 s of paralysis, Poison II on a second jab, a dragon brought down for 5 s.")
                .defineInRange("deathgripper_sting_damage", 9.0, 0.0, 500.0));
            // With at most two hits landing a second, the default of 2.5 caps the stream at about
            // 5 damage a second per target.
            deathgripperAcidDamage = subscriber.subscribe(builder
                .comment("Acid stream damage per hit (vanilla's hurt cooldown lets at most two land a second).")
                .defineInRange("deathgripper_acid_damage", 2.5, 0.0, 500.0));
            // Default 1.5 a second for a raw puddle; lighting it raises the rate to the next key's
            // value.
            deathgripperAcidPuddleDamage = subscriber.subscribe(builder
                .comment("Damage per second to what stands in a raw acid puddle (it also slows).")
                .defineInRange("deathgripper_acid_puddle_damage", 1.5, 0.0, 500.0));
            // Default 4 a second, more than twice the raw puddle's 1.5, and the target also burns.
            deathgripperAcidFireDamage = subscriber.subscribe(builder
                .comment("Damage per second to what stands in a puddle once its spark lit it (and it sets it on fire).")
                .defineInRange("deathgripper_acid_fire_damage", 4.0, 0.0, 500.0));
            // Integer key; the upper bound 60 * 24 evaluates to 1440 minutes, one day, and 0
            // removes the wait entirely.
            deathgripperVenomCooldownMinutes = subscriber.subscribe(builder
                .comment("Minutes before the owner can fill another glass bottle with venom from the same tamed Deathgripper.")
                .defineInRange("deathgripper_venom_cooldown_minutes", 10, 0, 60 * 24));
        builder.pop();

        builder.push("Sleep Darts");
            // Example: a crossbow bolt leaves at speed 3.15, and 0.3 × 3.15 ≈ 0.95, so about 1
            // health. This key's range tops out at 100 rather than 500.
            sleepDartDamage = subscriber.subscribe(builder
                .comment("Base damage of a sleep dart (a vanilla arrow is 2.0; it is multiplied by the dart's speed, so 0.3 is about 1 HP from a crossbow).")
                .defineInRange("sleep_dart_damage", 0.3, 0.0, 100.0));

            // A baby of any tier is sedated under tier-2 rules, using this dose count and
            // sleepDartSedationT2.
            sleepDartDosesT2 = subscriber.subscribe(builder
                .comment("Darts to put a tier 2 dragon (or any baby) to sleep.")
                .defineInRange("sleep_dart_doses_tier2", 1, 1, 50));
            sleepDartDosesT3 = subscriber.subscribe(builder
                .comment("Darts to put a tier 3 dragon to sleep.")
                .defineInRange("sleep_dart_doses_tier3", 2, 1, 50));
            sleepDartDosesT4 = subscriber.subscribe(builder
                .comment("Darts to put a tier 4 dragon to sleep.")
                .defineInRange("sleep_dart_doses_tier4", 3, 1, 50));

            // Sedation values are bounded 1 to 600 seconds, so a successful dose always puts the
            // dragon to sleep for at least one second.
            sleepDartSedationT2 = subscriber.subscribe(builder
                .comment("Seconds a tier 2 dragon (or a baby) sleeps.")
                .defineInRange("sleep_dart_sedation_tier2_seconds", 30, 1, 600));
            sleepDartSedationT3 = subscriber.subscribe(builder
                .comment("Seconds a tier 3 dragon sleeps.")
                .defineInRange("sleep_dart_sedation_tier3_seconds", 25, 1, 600));
            sleepDartSedationT4 = subscriber.subscribe(builder
                .comment("Seconds a tier 4 dragon sleeps.")
                .defineInRange("sleep_dart_sedation_tier4_seconds", 20, 1, 600));

            // Example at the default of 10: a tier-4 dragon hit at 0 s and again at 8 s has two
            // doses; if the third dart comes at 20 s, the count has reset.
            sleepDartDoseMemorySeconds = subscriber.subscribe(builder
                .comment("Seconds without a new dart before a dragon forgets the doses it already took.")
                .defineInRange("sleep_dart_dose_memory_seconds", 10, 1, 600));
            // Example for a tier-4 dragon (20 s sedation) with 12 s left: a dart brings it to 17
            // s; with 18 s left it stops at 20, not 23.
            sleepDartExtraSeconds = subscriber.subscribe(builder
                .comment("Seconds another dart adds to a dragon already asleep (never beyond its tier's sedation).")
                .defineInRange("sleep_dart_extra_seconds", 5, 0, 600));
            // At the default of 5, four blows use up a full 20-second tier-4 sedation; 0 makes
            // blows leave the sedation alone.
            sleepDartHitShortenSeconds = subscriber.subscribe(builder
                .comment("Seconds each blow taken while asleep removes from the sedation.")
                .defineInRange("sleep_dart_hit_shorten_seconds", 5, 0, 600));

            // The stun and the slowness are separate timers: at defaults a 2-second stun sits
            // inside 6 seconds of slowness.
            sleepDartPlayerStunSeconds = subscriber.subscribe(builder
                .comment("Seconds a player hit by a dart is stunned.")
                .defineInRange("sleep_dart_player_stun_seconds", 2, 0, 600));
            sleepDartPlayerSlownessSeconds = subscriber.subscribe(builder
                .comment("Seconds of Slowness II on a player hit by a dart.")
                .defineInRange("sleep_dart_player_slowness_seconds", 6, 0, 600));
            // Default 10 seconds, five times the player stun, for mobs that are neither dragons
            // nor players.
            sleepDartMobStunSeconds = subscriber.subscribe(builder
                .comment("Seconds a mob (not a dragon, not a player) hit by a dart is stunned.")
                .defineInRange("sleep_dart_mob_stun_seconds", 10, 0, 600));
        builder.pop();

        builder.push("Terrible Terror");
            terribleTerrorMaxHealth = subscriber.subscribe(builder.comment("Max health.").defineInRange("terrible_terror_max_health", 20.0, 1.0, 1024.0));
            terribleTerrorArmor = subscriber.subscribe(builder.comment("Armor.").defineInRange("terrible_terror_armor", 0.0, 0.0, 30.0));
            terribleTerrorBiteDamage = subscriber.subscribe(builder.comment("Bite (melee) damage.").defineInRange("terrible_terror_bite_damage", 2.0, 0.0, 500.0));
            terribleTerrorFlameDamage = subscriber.subscribe(builder.comment("Small flame projectile damage.").defineInRange("terrible_terror_flame_damage", 4.0, 0.0, 500.0));
        builder.pop();

        // Mixes integer and double keys in one table: the nip and root timings and the lure radius
        // are whole numbers, while heal, frenzy radius and drop chance are doubles.
        builder.push("Dragon Herbs");
            nipCalmSeconds = subscriber.subscribe(builder
                .comment("Seconds a wild dragon stays calm after Dragon Nip (no target, rolls on the ground, accepts taming food). A blow ends it.")
                .defineInRange("nip_calm_seconds", 30, 1, 600));
            // Both the cooldown and nip_calm_seconds are counted from the dose, and their ranges
            // are independent (0 to 3600 here, 1 to 600 for calm), so the spec itself does not
            // keep this value above the calm. The defaults do: 120 against 30.
            nipCooldownSeconds = subscriber.subscribe(builder
                .comment("Seconds before the same dragon takes Dragon Nip again, counted from the dose (keep it above the calm so it cannot be chained).")
                .defineInRange("nip_cooldown_seconds", 120, 0, 3600));
            // Bounded 0 to 1024 like max health, so one dose can restore up to a full health bar
            // but never more than the attribute could hold.
            nipTamedHeal = subscriber.subscribe(builder
                .comment("Health Dragon Nip gives back to a tamed dragon.")
                .defineInRange("nip_tamed_heal", 4.0, 0.0, 1024.0));
            // Whole blocks, 4 to 128; default 48.
            rootLureRadius = subscriber.subscribe(builder
                .comment("Blocks around a Dragon Root from which wild dragons are drawn to it.")
                .defineInRange("root_lure_radius", 48, 4, 128));
            rootLureSeconds = subscriber.subscribe(builder
                .comment("Seconds a Dragon Root works before it crumbles.")
                .defineInRange("root_lure_seconds", 40, 1, 600));
            // Should sit inside rootLureRadius to matter: a dragon is drawn from up to 48 blocks
            // and only turns on nearby life within 8 of the root.
            rootFrenzyRadius = subscriber.subscribe(builder
                .comment("Blocks around the root within which a drawn dragon turns on the nearest living thing.")
                .defineInRange("root_frenzy_radius", 8.0, 1.0, 64.0));
            // Stored as a percent, not a fraction: the default 5.0 means about one log in twenty,
            // and 100 makes every qualifying log drop one.
            rootDropChancePercent = subscriber.subscribe(builder
                .comment("Chance (percent) that a log a player breaks from a natural tree drops a Dragon Root.")
                .defineInRange("root_drop_chance_percent", 5.0, 0.0, 100.0));
        // Last pop, returning the builder to the level it had when the constructor started so that
        // later definitions on the same builder are not nested under "Dragon Herbs".
        builder.pop();
    }
}
