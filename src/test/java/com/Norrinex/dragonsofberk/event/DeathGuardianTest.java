/*
 * Checks that a player's tamed dragons, ridden or not, stop and become immune when he dies, and
 * act again once he returns. Each test boots its own world from Launcher, lays a stone floor at a
 * fixed x, tames NightFury dragons to a player, and kills him. The guards helper treats a dragon
 * as guarding when its AI is off and a 1-point magic hit is refused. The second test also copies
 * the dragon through a saved tag into a new entity, then adds a new player with the same profile
 * and expects the AI back and the dragon able to walk.
 */
package com.Norrinex.dragonsofberk.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** When the owner dies, his dragons stay and guard his body. */
class DeathGuardianTest {

    @Test
    void whenTheOwnerDiesHisDragonsGuardHisBody() {
        Launcher.World w = Launcher.boot(false);
        ServerLevel level = w.level();
        ServerPlayer player = w.player();
        // x 60,000 keeps this floor away from the spots the other test classes use.
        BlockPos at = new BlockPos(60_000, 64, 0);
        for (int x = -20; x <= 20; x++)
            for (int z = -20; z <= 20; z++) level.setBlock(at.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        player.getAbilities().instabuild = false;

        // One dragon under the player, one 8 blocks east, one 8 blocks west; only the first two
        // get tamed.
        NightFury ridden = spawn(level, at), nearby = spawn(level, at.offset(8, 0, 0)), wild = spawn(level, at.offset(-8, 0, 0));
        ridden.tame(player);
        nearby.tame(player);
        // The true argument forces the mount.
        assertTrue(player.startRiding(ridden, true));
        w.tick(2);

        player.kill();
        // A single tick after the kill is enough for the rider to be dismounted and the dragons to
        // switch to guarding.
        w.tick(1);
        assertNull(player.getVehicle(), "the dead rider falls off");
        assertTrue(guards(ridden), "his mount stands guard");
        assertTrue(guards(nearby), "so does his other dragon");
        assertFalse(guards(wild), "not a wild one");
    }

    /** A guardian stands without its AI and takes no harm. */
    private static boolean guards(NightFury dragon) {
        // Both conditions must hold; if the hurt call succeeds, the dragon also loses 1 health
        // from the check.
        return dragon.isNoAi() && !dragon.hurt(dragon.damageSources().magic(), 1.0F);
    }

    private static NightFury spawn(ServerLevel level, BlockPos pos) {
        NightFury dragon = ModEntities.NIGHT_FURY.get().create(level);
        dragon.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(dragon);
        return dragon;
    }

    @Test
    void whenTheOwnerRespawnsHisDragonMovesAgainAlsoAfterSaveAndLoad() {
        Launcher.World w = Launcher.boot(false);
        ServerLevel level = w.level();
        BlockPos at = new BlockPos(61_000, 64, 0);
        for (int x = -20; x <= 20; x++)
            for (int z = -20; z <= 20; z++) level.setBlock(at.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        // The profile is kept so the returning player below has the same UUID as the dead owner.
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Rider");
        ServerPlayer owner = new ServerPlayer(w.server(), level, profile);
        owner.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        // Unlike the player from Launcher, this one is added to the level here.
        level.addNewPlayer(owner);
        NightFury dragon = spawn(level, at);
        dragon.tame(owner);
        assertTrue(owner.startRiding(dragon, true));
        owner.kill();
        // Thirty ticks pass so his body is gone before the guard check.
        w.tick(30); // his body is gone
        assertTrue(guards(dragon), "it guards while he is dead");

        // The guard state must come through the saved tag, since the dragon is rebuilt from it as
        // a new entity.
        CompoundTag saved = dragon.saveWithoutId(new CompoundTag());
        dragon.discard();
        NightFury loaded = ModEntities.NIGHT_FURY.get().create(level);
        loaded.load(saved);
        level.addFreshEntity(loaded);
        w.tick(5);
        assertTrue(guards(loaded), "and still after save and load");

        // A new ServerPlayer built from the same profile plays the owner coming back.
        ServerPlayer respawned = new ServerPlayer(w.server(), level, profile);
        respawned.moveTo(at.getX() + 10.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        level.addNewPlayer(respawned);
        w.tick(1);
        // One tick after his return must be enough for the AI to come back.
        assertFalse(loaded.isNoAi(), "he is back: it has its AI again");
        // Sends it 8 blocks east; after 40 ticks it must be more than 3 blocks from where it
        // stood.
        loaded.getNavigation().moveTo(at.getX() + 8.5, at.getY(), at.getZ() + 0.5, 1.0);
        w.tick(40);
        assertTrue(loaded.position().distanceTo(Vec3.atBottomCenterOf(at)) > 3, "it moves again: " + loaded.position());
    }
}
