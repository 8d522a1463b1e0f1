/*
 * Checks the festive features: candy dropped by hostile mobs a player kills, candy fed to a dragon
 * to unlock an accessory, and the equip and trail-style messages a client sends. Expected values
 * fork on Festive.isDecember(), so the same assertions hold in any month. setUp moves each test to
 * a fresh paved spot, turns festiveEnabled on, and saves the two spawn-config values the tests
 * change. tearDown writes those values back, so later tests see the config as it was.
 */
package com.Norrinex.dragonsofberk.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.festive.Festive;
import com.Norrinex.dragonsofberk.network.message.ClientMessageFestiveEquip;
import com.Norrinex.dragonsofberk.network.message.ClientMessageFestiveTrailStyle;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/**
 * Festive accessories. Festive reads the real date (LocalDate.now()), so the December behaviour is checked when
 * the tests run in December, and its absence in any other month.
 */
class FestiveTest {
    /**
     * Each test starts 500 blocks further along x, so candy and dragons from one test fall outside
     * the next one's 8-block search.
     */
    private static int nextX = 70_000;
    private final Launcher.World w = Launcher.boot(false);
    private final ServerLevel level = w.level();
    private final ServerPlayer player = w.player();
    /**
     * Read once per instance, so every assertion in a test compares against the same month.
     */
    private final boolean december = Festive.isDecember();
    private BlockPos at;
    private boolean festiveBefore;
    private double chanceBefore;

    /** A plain hostile mob. */
    static final class Raider extends PathfinderMob implements Enemy {
        /**
         * Built with a local id and no registry entry. The static block below gives the type
         * default mob attributes, which a living entity needs before it can be created.
         */
        static final EntityType<Raider> TYPE = EntityType.Builder.of(Raider::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("raider");

        static {
            CommonHooks.attributesForCreation().put(TYPE, Mob.createMobAttributes().build());
        }

        Raider(EntityType<? extends PathfinderMob> type, Level level) {
            super(type, level);
        }
    }

    @BeforeEach
    void setUp() {
        at = new BlockPos(nextX, 64, 0);
        nextX += 500;
        for (int x = -10; x <= 10; x++)
            for (int z = -10; z <= 10; z++) level.setBlock(at.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        // Instabuild off keeps the player out of creative-style item use, so candy handed over is
        // taken from the stack that the counts below check.
        player.getAbilities().instabuild = false;
        // Saved before setUp overwrites festiveEnabled, so tearDown can put both values back.
        festiveBefore = ModConfigs.spawnConfig.festiveEnabled.get();
        chanceBefore = ModConfigs.spawnConfig.candyDropChance.get();
        ModConfigs.spawnConfig.festiveEnabled.set(true);
    }

    @AfterEach
    void tearDown() {
        ModConfigs.spawnConfig.festiveEnabled.set(festiveBefore);
        ModConfigs.spawnConfig.candyDropChance.set(chanceBefore);
    }

    private int candies() {
        // Sums stack counts, not item entities, over candy items within 8 blocks of the centre;
        // the raider dies 2 blocks off the centre, so its drop lands inside.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(8)).stream()
                .filter(e -> e.getItem().is(ModItems.FESTIVE_CANDY.get())).mapToInt(e -> e.getItem().getCount()).sum();
    }

    private void killByPlayer() {
        Raider raider = Raider.TYPE.create(level);
        raider.moveTo(at.getX() + 2.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(raider);
        // 1000 damage from a player-attack source kills the raider outright, so any drop counts as
        // one from a player kill.
        raider.hurt(level.damageSources().playerAttack(player), 1000.0F);
    }

    private NightFury dragon(UUID owner) {
        NightFury d = ModEntities.NIGHT_FURY.get().create(level);
        // Three blocks along z, clear of the raider's spot 2 blocks along x.
        d.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 3.5, 0.0F, 0.0F);
        // Tamed with the owner set straight from a UUID, so a dragon can belong to someone who
        // isn't in the level.
        d.setTame(true, false);
        d.setOwnerUUID(owner);
        level.addFreshEntity(d);
        return d;
    }

    @Test
    void hostileMobsKilledByAPlayerDropCandyInDecemberWithFestiveOn() {
        // A chance of 1.0 removes the randomness, so in December exactly one candy must drop.
        ModConfigs.spawnConfig.candyDropChance.set(1.0);
        killByPlayer();
        assertEquals(december ? 1 : 0, candies());
        // With festive off, the second kill must add nothing, so the total stays at what the first
        // kill left.
        ModConfigs.spawnConfig.festiveEnabled.set(false);
        killByPlayer();
        assertEquals(december ? 1 : 0, candies(), "festive off: none");
    }

    @Test
    void candyOnOnesOwnDragonUnlocksAndEquipsAnAccessory() {
        ItemStack candy = new ItemStack(ModItems.FESTIVE_CANDY.get(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, candy);
        NightFury mine = dragon(player.getUUID());
        // Using candy on his own dragon sets one accessory bit and takes one candy in December, 3
        // down to 2; in any other month nothing changes.
        player.interactOn(mine, InteractionHand.MAIN_HAND);
        assertEquals(december ? 1 : 0, Integer.bitCount(mine.getFestiveUnlocked()));
        // The equipped mask equals the unlocked mask, so the one piece just unlocked is the one
        // worn; both are 0 outside December.
        assertEquals(mine.getFestiveUnlocked(), mine.getFestiveEquipped(), "the new piece is put on");
        assertEquals(december ? 2 : 3, candy.getCount());

        NightFury theirs = dragon(UUID.randomUUID());
        // Counted first so only the replies to this interaction are compared.
        int seen = player.getReceivedMessages().size();
        player.interactOn(theirs, InteractionHand.MAIN_HAND);
        assertEquals(0, theirs.getFestiveUnlocked());
        assertEquals(december ? 2 : 3, candy.getCount(), "someone else's dragon: the candy is kept");
        // The refusal is asserted in every month, so the owner check applies whatever the date.
        assertEquals(List.of("dragonsofberk.festive.not_owner"), w.messagesSince(seen));
    }

    @Test
    void equipAndTrailMessagesChangeADragonForItsOwnerOnly() {
        NightFury mine = dragon(player.getUUID());
        NightFury theirs = dragon(UUID.randomUUID());
        for (NightFury d : new NightFury[] {mine, theirs}) {
            // Every accessory is unlocked on both dragons, so a change refused on theirs can only
            // come from the owner check, not from a locked piece.
            d.setFestiveUnlocked(Festive.ALL_BITS);
            PacketDistributor.sendToServer(new ClientMessageFestiveEquip(d.getId(), Festive.Accessory.SCARF.ordinal(), true));
            PacketDistributor.sendToServer(new ClientMessageFestiveTrailStyle(d.getId(), Festive.TrailStyle.NEIGE.ordinal()));
        }
        // One tick for the server to handle the four messages sent as if from the client.
        w.tick(1);
        // Only the scarf's bit is set in the equipped mask.
        assertEquals(Festive.Accessory.SCARF.bit(), mine.getFestiveEquipped());
        assertEquals(Festive.TrailStyle.NEIGE.ordinal(), mine.getFestiveTrailStyle());
        assertEquals(0, theirs.getFestiveEquipped());
        assertEquals(0, theirs.getFestiveTrailStyle());

        // The same message with false takes the scarf off.
        PacketDistributor.sendToServer(new ClientMessageFestiveEquip(mine.getId(), Festive.Accessory.SCARF.ordinal(), false));
        w.tick(1);
        assertEquals(0, mine.getFestiveEquipped(), "taken off again");
        // Taking it off clears the worn bit but keeps the unlock.
        assertTrue(mine.isFestiveUnlocked(Festive.Accessory.SCARF));
    }
}
