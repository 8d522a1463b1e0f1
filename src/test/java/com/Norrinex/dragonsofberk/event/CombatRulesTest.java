/*
 * Checks who a dragon's breath, a projectile dragon's blast and a dragon-owned effect cloud hurt
 * or spare, how much damage a Belzium sword adds, and that being stunned stops a jump. Each test
 * instance gets a world from Launcher.boot, and the constructor lays a stone floor around a spot
 * of its own and puts the player in its middle. The add helper places entities relative to that
 * spot, and breatheAt fires one breath projectile and ticks the world so it can land. Tests
 * compare health, fire ticks, effects or vertical speed before and after, and several reset the
 * player's hand, effects, team or fire at the end.
 */
package com.Norrinex.dragonsofberk.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.monstrousnightmare.MonstrousNightmare;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathProjectile;
import com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt.FuryBolt;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModGameRules;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import com.Norrinex.dragonsofberk.registry.ModToolTiers;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

import net.neoforged.neoforge.common.CommonHooks;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Who a dragon's breath, blasts and clouds spare, and what a stun does to a jump. */
class CombatRulesTest {
    /**
     * Each instance moves this 500 blocks further along x, so the first floor is centred at x
     * 20,000 and the next at 20,500; a floor only reaches 20 blocks out, so two floors never
     * touch.
     */
    private static int nextX = 20_000;
    /**
     * Field initializers run before the constructor body, so level and player are already set when
     * the constructor lays the floor.
     */
    private final Launcher.World w = Launcher.boot(false);
    private final ServerLevel level = w.level();
    private final ServerPlayer player = w.player();
    /**
     * Centre of this instance's floor, one block above the stone; add and breatheAt place things
     * relative to it.
     */
    private final BlockPos at;

    /** A plain villager: the mod spares every AbstractVillager. */
    static final class Villager extends AbstractVillager {
        /**
         * Sized 0.6 by 1.95 and built here, not taken from a registry, so
         * Villager.TYPE.create(level) always yields this class.
         */
        static final EntityType<Villager> TYPE = EntityType.Builder.of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F).build("villager");

        static {
            // As the host registers the villager's attributes.
            CommonHooks.attributesForCreation().put(TYPE, Mob.createMobAttributes().build());
        }

        /**
         * Only passes through to AbstractVillager; the tests create it through TYPE.
         */
        Villager(EntityType<? extends AbstractVillager> type, Level level) {
            super(type, level);
        }

        @Override
        public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) {
            // The tests never breed it, so no child is made.
            return null;
        }
    }

    /**
     * Takes the next free spot, then covers the 41 by 41 blocks under it (x and z from -20 to 20,
     * y one lower) with stone.
     */
    CombatRulesTest() {
        at = new BlockPos(nextX, 64, 0);
        // Advances the shared counter so the next test instance builds its floor 500 blocks
        // further on.
        nextX += 500;
        for (int x = -20; x <= 20; x++)
            for (int z = -20; z <= 20; z++) level.setBlock(at.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        // The extra 0.5 puts the player on the centre of the middle block.
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        // Full health gives the breath tests a fixed starting value to compare against.
        player.setHealth(player.getMaxHealth());
        // Clears the creative instant-build ability, so the player uses items under survival
        // rules.
        player.getAbilities().instabuild = false;
    }

    /**
     * Puts the entity on the floor at dx, dz from the centre and adds it to the level; for example
     * add(e, 2, 0) places it two blocks along x from the player.
     */
    private <T extends Entity> T add(T entity, double dx, double dz) {
        entity.moveTo(at.getX() + 0.5 + dx, at.getY(), at.getZ() + 0.5 + dz, 0.0F, 0.0F);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Fires one breath shot from the dragon's side straight at the target, and lets it fly. */
    private void breatheAt(MonstrousNightmare dragon, LivingEntity target) {
        // Aims at the middle of the target's box; for a villager 1.95 tall that is 0.975 above its
        // feet.
        Vec3 to = target.position().add(0, target.getBbHeight() / 2, 0);
        // The shot starts 3 blocks to the target's negative-z side, so it only needs to cross 3
        // blocks.
        Vec3 from = to.add(0, 0, -3);
        FireBreathProjectile fire = new FireBreathProjectile(dragon, from, to, level);
        // Unit vector from the start to the aim point, passed to shoot together with 1.2F and
        // 1.0D.
        Vec3 dir = to.subtract(from).normalize();
        fire.shoot(dir, 1.2F, 1.0D);
        level.addFreshEntity(fire);
        // Twenty ticks are enough for the shot to cover the 3 blocks and for any hit to be
        // applied.
        w.tick(20);
    }

    @Test
    void aBelziumSwordHitsHarderThanABareHandByItsTier() {
        // Index 0 holds the bare-hand damage and index 1 the sword damage.
        float[] hits = new float[2];
        for (int i = 0; i < 2; i++) {
            player.setItemInHand(InteractionHand.MAIN_HAND, i == 0 ? ItemStack.EMPTY : new ItemStack(ModItems.BELZIUM_SWORD.get()));
            // One tick lets the world pick up the new main-hand item before the attack.
            w.tick(1);
            // A fresh villager each round, so both hits start from full health.
            Villager target = add(Villager.TYPE.create(level), 2, 0);
            player.attack(target);
            // Damage dealt is the health lost from the maximum.
            hits[i] = target.getMaxHealth() - target.getHealth();
            target.discard();
        }
        // An empty hand deals the player's base attack damage of 1.
        assertEquals(1.0F, hits[0], "a bare hand");
        // With a tier bonus of b, the sword hit must come to 1 + 3 + b.
        assertEquals(hits[0] + 3 + ModToolTiers.BELZIUM.getAttackDamageBonus(), hits[1], "the sword's 3, and its tier's bonus");
        // Leaves the hand empty for later tests.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void breathSparesTheOwnerHisOtherDragonsAndVillagersButHurtsOthers() {
        // The tamed nightmare breathes at every target; the spread-out positions keep the other
        // entities away from each shot's short path.
        MonstrousNightmare nightmare = add(ModEntities.MONSTROUS_NIGHTMARE.get().create(level), -10, -10);
        nightmare.tame(player);
        NightFury hisOther = add(ModEntities.NIGHT_FURY.get().create(level), 10, 0);
        hisOther.tame(player);
        Villager villager = add(Villager.TYPE.create(level), -10, 5);
        NightFury wild = add(ModEntities.NIGHT_FURY.get().create(level), 10, 10);
        // The owner, his other tamed dragon and the villager must each be left unhurt and unlit.
        for (LivingEntity target : new LivingEntity[] {player, hisOther, villager}) {
            float before = target.getHealth();
            breatheAt(nightmare, target);
            assertEquals(before, target.getHealth(), () -> "spared: " + target);
            assertFalse(target.getRemainingFireTicks() > 0, () -> "not set alight: " + target);
        }
        // The wild dragon, tamed by no one, is the only target expected to lose health.
        float before = wild.getHealth();
        breatheAt(nightmare, wild);
        assertTrue(wild.getHealth() < before, "a wild dragon is hurt");
    }

    @Test
    void blastsOfProjectileDragonsAreScaledDownAgainstPlayersAndRideableDragons() {
        NightFury shooter = add(ModEntities.NIGHT_FURY.get().create(level), -15, -15);
        // The bolt is never added to the level; it only serves as the direct source of the
        // explosion damage.
        FuryBolt bolt = new FuryBolt(ModEntities.FURY_BOLT.get(), level);
        // Links the bolt to the dragon that shot it.
        bolt.dragon = shooter;
        MonstrousNightmare otherDragon = add(ModEntities.MONSTROUS_NIGHTMARE.get().create(level), 10, 10);
        // The eel is the control target, expected to take the full amount.
        var eel = add(ModEntities.EEL.get().create(level), -10, 10);
        float[] lost = new float[3];
        LivingEntity[] targets = {player, otherDragon, eel};
        for (int i = 0; i < 3; i++) {
            float before = targets[i].getHealth();
            // Each target takes 6 points of explosion damage with the bolt as the direct source
            // and the untamed shooter as the cause.
            targets[i].hurt(level.damageSources().source(DamageTypes.EXPLOSION, bolt, shooter), 6.0F);
            lost[i] = before - targets[i].getHealth();
        }
        // Indexes follow the targets array: 0 is the player, 1 the dragon, 2 the eel. The eel
        // loses all 6.
        assertEquals(6.0F, lost[2], 1e-4, "full blast against an eel");
        // The player loses 6 / 3 = 2.
        assertEquals(2.0F, lost[0], 1e-4, "a third against a player");
        // The dragon's share is at most 6 / 2 = 3 and is lowered further by its armour, so only a
        // range is checked.
        assertTrue(lost[1] > 0 && lost[1] <= 3.0F, "half (less its armour) against a rideable dragon: " + lost[1]);
    }

    @Test
    void aCloudOfOnesOwnSideDoesNotApplyItsEffect() {
        // The player owns this dragon, and the dragon owns the cloud, so the player is on the
        // cloud's side.
        NightFury dragon = add(ModEntities.NIGHT_FURY.get().create(level), 10, 10);
        dragon.tame(player);
        var eel = add(ModEntities.EEL.get().create(level), 1, 0);
        // The cloud is built at the origin and then moved by add to the floor centre, where the
        // player stands; the eel is 1 block away, inside the radius of 3.
        AreaEffectCloud cloud = add(new AreaEffectCloud(level, 0, 0, 0), 0, 0);
        cloud.setOwner(dragon);
        cloud.setRadius(3.0F);
        cloud.setDuration(100);
        // No waiting time, so the cloud can act during the 10 ticks below; its duration of 100
        // outlasts them.
        cloud.setWaitTime(0);
        cloud.addEffect(new MobEffectInstance(MobEffects.POISON, 100));
        w.tick(10);
        assertTrue(eel.hasEffect(MobEffects.POISON), "the cloud works on others");
        assertFalse(player.hasEffect(MobEffects.POISON), "not on the owner of the dragon that made it");
        cloud.discard();
    }

    @Test
    void aStunnedEntityCannotJump() {
        // Two ticks pass before the first jump is measured.
        w.tick(2);
        player.setDeltaMovement(Vec3.ZERO);
        // Vertical speed starts at zero, so after this jump it comes only from the jump itself.
        player.jumpFromGround();
        assertTrue(player.getDeltaMovement().y > 0.3, "a free jump");
        player.setDeltaMovement(Vec3.ZERO);
        player.addEffect(new MobEffectInstance(ModMobEffects.STUNNED, 100));
        player.jumpFromGround();
        // Under the stun the jump must add no vertical speed at all.
        assertEquals(0.0, player.getDeltaMovement().y, "stunned: no lift");
        // Clears the stun so it doesn't carry over.
        player.removeAllEffects();
    }

    @Test
    void aTeammatesDragonSparesThePlayerOnlyWhileTeamFriendlyFireIsOff() {
        // The UUID is derived from "OfflinePlayer:" plus the name, the form an offline-mode server
        // uses.
        GameProfile astrid = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Astrid".getBytes()), "Astrid");
        // Records the teammate's name and UUID in the server's profile cache.
        w.server().getProfileCache().add(astrid); // a teammate seen on this server, now offline
        PlayerTeam team = w.server().getScoreboard().addPlayerTeam("berk");
        w.server().getScoreboard().addPlayerToTeam(player.getScoreboardName(), team);
        // Both players join the same team by scoreboard name.
        w.server().getScoreboard().addPlayerToTeam(astrid.getName(), team);
        MonstrousNightmare hers = add(ModEntities.MONSTROUS_NIGHTMARE.get().create(level), -10, -10);
        // The owner is a ServerPlayer that is never added to the level, so the dragon's owner is
        // absent from the world.
        hers.tame(new ServerPlayer(w.server(), level, astrid));
        // The mod's game rule is read and changed through the level's game rules.
        GameRules.BooleanValue rule = level.getGameRules().getRule(ModGameRules.TEAM_FRIENDLY_FIRE);
        rule.set(false, w.server());
        float before = player.getHealth();
        breatheAt(hers, player);
        assertEquals(before, player.getHealth(), "friendly fire off: her dragon spares her teammate");
        // Health was unchanged by the first breath, so the earlier reading still serves as the
        // baseline.
        rule.set(true, w.server());
        breatheAt(hers, player);
        assertTrue(player.getHealth() < before, "friendly fire on: it hurts him");
        // Removes the team and puts out any fire so later tests start clean.
        w.server().getScoreboard().removePlayerTeam(team);
        player.clearFire();
    }
}
