/*
 * Turns a compass carrying secret X/Z coordinates into a one-time Night Fury spawn in the End. For
 * a player carrying it anywhere in the inventory, it periodically measures the horizontal distance
 * to the stored point; within 100 blocks it spawns the dragon, marks the stack spent and removes
 * one compass. The spawn loads chunks around a jittered point and searches outward rings for a
 * spot with three free blocks above. Failing that it tries the player's column, and otherwise puts
 * the dragon in flight above the player.
 */
package com.Norrinex.dragonsofberk.items;

import com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * 鱗のコンパス — エンドで秘密の座標から半径100ブロック以内に近づくと、
 * 付近の浮遊島に伝説のナイトフューリーが出現し、コンパスは消費される。
 */
public class ScaleCompassItem extends Item {

    public static final String TAG_SECRET_X = "secret_x";
    public static final String TAG_SECRET_Z = "secret_z";
    public static final String TAG_SPAWNED = "night_fury_spawned";

    private static final int SPAWN_RADIUS = 100;
    private static final int CHECK_INTERVAL = 20;

    /** 浮遊島上の出現位置を探す半径（ブロック） */
    private static final int ISLAND_SEARCH_RADIUS = 64;
    /** 探索範囲を広げる際の間引き間隔（8ブロックごとに1点） */
    private static final int ISLAND_SEARCH_STEP = 8;

    public ScaleCompassItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;
        // Runs only when game time is a multiple of 20, about once a second.
        if (level.getGameTime() % CHECK_INTERVAL != 0) return;
        if (!level.dimension().equals(Level.END)) return;

        CompoundTag tag = getTag(stack);
        // A compass without both coordinates, or already marked spawned, does nothing.
        if (!tag.contains(TAG_SECRET_X) || !tag.contains(TAG_SECRET_Z)) return;
        if (tag.getBoolean(TAG_SPAWNED)) return;

        int secretX = tag.getInt(TAG_SECRET_X);
        int secretZ = tag.getInt(TAG_SECRET_Z);

        double dx = secretX - player.getX();
        double dz = secretZ - player.getZ();
        // Height is ignored: a player 60 blocks east and 80 north is exactly 100 away and triggers
        // the spawn, since the test is inclusive.
        double distXZ = Math.sqrt(dx * dx + dz * dz);

        if (distXZ <= SPAWN_RADIUS) {
            spawnLegendaryNightFury(serverLevel, player, secretX, secretZ);

            // getTag hands back a detached copy, so the flag only reaches the stack through
            // setTag; because it is written before the shrink, any compasses left in the same
            // stack stay marked and never spawn again.
            CompoundTag updated = tag.copy();
            updated.putBoolean(TAG_SPAWNED, true);
            ScaleCompassItem.setTag(stack, updated);

            // コンパスは1つ消費
            stack.shrink(1);
        }
    }

    /**
     * 伝説のナイトフューリーを指定座標付近の浮遊島上に出現させる。
     * 近くの塞がれていない地表を探し、なければプレイヤー位置の地表を使う。
     * どちらも見つからなければプレイヤー上空に飛行状態で出現させる。
     */
    private void spawnLegendaryNightFury(ServerLevel level, Player player, int targetX, int targetZ) {
        NightFury nightFury = ModEntities.NIGHT_FURY.get().create(level);
        if (nightFury == null) return;

        // nextInt(11) - 5 gives an offset from -5 to 5 blocks on each axis.
        int spawnX = targetX + level.getRandom().nextInt(11) - 5;
        int spawnZ = targetZ + level.getRandom().nextInt(11) - 5;

        // 周辺のチャンクを生成してから地表を探す
        generateSearchArea(level, spawnX, spawnZ);

        BlockPos islandPos = findIslandSurface(level, spawnX, spawnZ);
        if (islandPos == null) {
            islandPos = surfaceAt(level, player.getBlockX(), player.getBlockZ());
        }

        double finalX;
        double finalY;
        double finalZ;
        boolean onIsland = islandPos != null;
        if (onIsland) {
            finalX = islandPos.getX() + 0.5;
            finalY = islandPos.getY();
            finalZ = islandPos.getZ() + 0.5;
        } else {
            // 地表が見つからなければプレイヤーの頭上5ブロック（空中飛行状態）に出現
            finalX = player.getX() + (level.getRandom().nextDouble() - 0.5) * 10;
            finalY = player.getY() + 5;
            finalZ = player.getZ() + (level.getRandom().nextDouble() - 0.5) * 10;
        }

        nightFury.moveTo(finalX, finalY, finalZ, level.getRandom().nextFloat() * 360f, 0);
        level.addFreshEntity(nightFury);

        if (!onIsland) {
            nightFury.setFlying(true);
        }

        // Forty end rod particles are scattered within 2.5 blocks sideways and up to 3 blocks
        // above the spawn point.
        for (int i = 0; i < 40; i++) {
            double ox = (level.getRandom().nextDouble() - 0.5) * 5;
            double oy = level.getRandom().nextDouble() * 3;
            double oz = (level.getRandom().nextDouble() - 0.5) * 5;
            level.sendParticles(ParticleTypes.END_ROD,
                    finalX + ox, finalY + oy, finalZ + oz, 1, 0, 0.05, 0, 0.01);
        }
    }

    /** 指定座標周辺の9チャンク（3x3）を強制生成する */
    private static void generateSearchArea(ServerLevel level, int blockX, int blockZ) {
        // Block coordinates shift right by four into chunk coordinates, so block 17 is chunk 1 and
        // block -1 is chunk -1.
        int centerChunkX = SectionPos.blockToSectionCoord(blockX);
        int centerChunkZ = SectionPos.blockToSectionCoord(blockZ);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Loading these chunks lets hasChunkAt pass here; ring points farther out, up to
                // 64 blocks, are checked only if their chunk is already loaded.
                level.getChunk(centerChunkX + dx, centerChunkZ + dz);
            }
        }
    }

    /**
     * 中心から外側へリング状に広げながら、「足場になる固体ブロックがある → 上3ブロックが空いている」
     * という塞がれていない地表を持つ最初の座標を返す。見つからなければnull。
     */
    private static BlockPos findIslandSurface(ServerLevel level, int centerX, int centerZ) {
        BlockPos direct = surfaceAt(level, centerX, centerZ);
        if (direct != null) return direct;

        // Rings run at radius 8, 16, up to 64, and ring k holds 8k grid samples: on radius 8 only
        // the center is skipped.
        for (int radius = ISLAND_SEARCH_STEP; radius <= ISLAND_SEARCH_RADIUS; radius += ISLAND_SEARCH_STEP) {
            for (int dx = -radius; dx <= radius; dx += ISLAND_SEARCH_STEP) {
                for (int dz = -radius; dz <= radius; dz += ISLAND_SEARCH_STEP) {
                    // 外周リングのみを調べる（内側は既に調査済み）
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) continue;
                    BlockPos pos = surfaceAt(level, centerX + dx, centerZ + dz);
                    if (pos != null) return pos;
                }
            }
        }
        return null;
    }

    private static BlockPos surfaceAt(ServerLevel level, int x, int z) {
        BlockPos check = new BlockPos(x, level.getMinBuildHeight(), z);
        if (!level.hasChunkAt(check)) return null;

        // The heightmap gives the first Y above the highest motion-blocking block, ignoring
        // leaves.
        int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // An empty column, as over the End void, reports the minimum build height and is rejected.
        if (groundY <= level.getMinBuildHeight()) return null;
        BlockPos groundPos = new BlockPos(x, groundY, z);

        // 足元が固体ブロックか確認
        if (!level.getBlockState(groundPos.below()).blocksMotion()) return null;
        // 立つ位置から0,1,2ブロック上が固体でないかを確認
        for (int i = 0; i < 3; i++) {
            // Because leaves are left out of the heightmap, a leaf block overhead can still fail
            // this three-block headroom test.
            if (level.getBlockState(groundPos.above(i)).blocksMotion()) return null;
        }
        return groundPos;
    }

    // ===== NBTヘルパー =====

    public static CompoundTag getTag(ItemStack stack) {
        // Returns a copy, or a new empty tag when the stack has no custom data, so edits need
        // setTag to stick.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null ? data.copyTag() : new CompoundTag();
    }

    public static void setTag(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }
}
