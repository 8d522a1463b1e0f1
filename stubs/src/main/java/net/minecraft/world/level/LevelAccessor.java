// Stand-in for Minecraft's LevelAccessor: only what the mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

public interface LevelAccessor extends CommonLevelAccessor, LevelTimeAccess {
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    @Nullable MinecraftServer getServer();
    /**
     * Fixed at NORMAL; Minecraft's default reads the difficulty from the level data.
     */
    default Difficulty getDifficulty() { return Difficulty.NORMAL; }
    ChunkSource getChunkSource();
    @Override default boolean hasChunk(int x, int z) { return getChunkSource().hasChunk(x, z); }
    RandomSource getRandom();
    void scheduleTick(BlockPos pos, Block block, int delay);
    /**
     * Does nothing here, while Minecraft leaves this abstract for each level to supply.
     */
    default void blockUpdated(BlockPos pos, Block block) {}
    /**
     * Passes recursion on unchanged, where Minecraft's default lowers it by one before the shape
     * update.
     */
    default void neighborShapeChanged(Direction dir, BlockState state, BlockPos pos, BlockPos neighborPos, int flags, int recursion) {
        BlockState old = getBlockState(pos);
        BlockState now = old.updateShape(dir, state, this, pos, neighborPos);
        Block.updateOrDestroy(old, now, this, pos, flags, recursion);
    }
    void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
    void levelEvent(@Nullable Player player, int type, BlockPos pos, int data);
    default void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }
    void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context ctx);
    default void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context ctx) { gameEvent(event, Vec3.atCenterOf(pos), ctx); }
}
