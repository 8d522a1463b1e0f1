// Stand-in for Minecraft's Explosion: finds the blocks and entities in reach, damages and pushes entities,
// breaks blocks when its interaction says so, and places fire if asked.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public class Explosion {
    private static final ExplosionDamageCalculator EXPLOSION_DAMAGE_CALCULATOR = new ExplosionDamageCalculator();
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final Level level;
    private final double x;
    private final double y;
    private final double z;
    @Nullable private final Entity source;
    private final float radius;
    private final DamageSource damageSource;
    private final ExplosionDamageCalculator damageCalculator;
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    public Explosion(Level level, @Nullable Entity source, @Nullable DamageSource damage, @Nullable ExplosionDamageCalculator calc,
                     double x, double y, double z, float radius, boolean fire, BlockInteraction bi) {
        this.level = level; this.source = source; this.radius = radius; this.x = x; this.y = y; this.z = z;
        this.fire = fire; this.blockInteraction = bi;
        this.damageSource = damage == null ? level.damageSources().explosion(this) : damage;
        this.damageCalculator = calc == null ? EXPLOSION_DAMAGE_CALCULATOR : calc;
    }

    /** Fraction of sample rays from the entity's box to the centre that no block interrupts. */
    public static float getSeenPercent(Vec3 center, Entity e) {
        AABB b = e.getBoundingBox();
        double sx = 1.0 / ((b.maxX - b.minX) * 2.0 + 1.0), sy = 1.0 / ((b.maxY - b.minY) * 2.0 + 1.0), sz = 1.0 / ((b.maxZ - b.minZ) * 2.0 + 1.0);
        double ox = (1.0 - Math.floor(1.0 / sx) * sx) / 2.0, oz = (1.0 - Math.floor(1.0 / sz) * sz) / 2.0;
        if (sx < 0 || sy < 0 || sz < 0) return 0.0F;
        int seen = 0, total = 0;
        for (double a = 0.0; a <= 1.0; a += sx)
            for (double c = 0.0; c <= 1.0; c += sy)
                for (double d = 0.0; d <= 1.0; d += sz) {
                    Vec3 p = new Vec3(Mth.lerp(a, b.minX, b.maxX) + ox, Mth.lerp(c, b.minY, b.maxY), Mth.lerp(d, b.minZ, b.maxZ) + oz);
                    if (e.level().clip(new ClipContext(p, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e)).getType() == HitResult.Type.MISS) seen++;
                    total++;
                }
        return total == 0 ? 0.0F : (float) seen / total;
    }

    /** Collects the blocks to blow (rays outward, weakened by block resistance) and damages and pushes entities in reach. */
    public void explode() {
        Set<BlockPos> set = new HashSet<>();
        for (int i = 0; i < 16; i++)
            for (int j = 0; j < 16; j++)
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
                    double dx = i / 15.0F * 2.0F - 1.0F, dy = j / 15.0F * 2.0F - 1.0F, dz = k / 15.0F * 2.0F - 1.0F;
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    dx /= len; dy /= len; dz /= len;
                    float power = radius * (0.7F + level.random.nextFloat() * 0.6F);
                    double px = x, py = y, pz = z;
                    for (; power > 0.0F; power -= 0.22500001F) {
                        BlockPos pos = BlockPos.containing(px, py, pz);
                        if (!level.isInWorldBounds(pos)) break;
                        BlockState st = level.getBlockState(pos);
                        FluidState fl = level.getFluidState(pos);
                        Optional<Float> res = damageCalculator.getBlockExplosionResistance(this, level, pos, st, fl);
                        if (res.isPresent()) power -= (res.get() + 0.3F) * 0.3F;
                        if (power > 0.0F && damageCalculator.shouldBlockExplode(this, level, pos, st, power)) set.add(pos);
                        px += dx * 0.3F; py += dy * 0.3F; pz += dz * 0.3F;
                    }
                }
        toBlow.addAll(set);
        float d = radius * 2.0F;
        AABB area = new AABB(x - d - 1, y - d - 1, z - d - 1, x + d + 1, y + d + 1, z + d + 1);
        List<Entity> list = level.getEntities(source, area);
        EventHooks.onExplosionDetonate(level, this, list, d);
        Vec3 center = new Vec3(x, y, z);
        for (Entity e : list) {
            if (e.ignoreExplosion(this)) continue;
            double dist = Math.sqrt(e.distanceToSqr(center)) / d;
            if (dist > 1.0) continue;
            double ex = e.getX() - x, ey = e.getEyeY() - y, ez = e.getZ() - z;
            double l = Math.sqrt(ex * ex + ey * ey + ez * ez);
            if (l == 0.0) continue;
            ex /= l; ey /= l; ez /= l;
            if (damageCalculator.shouldDamageEntity(this, e)) e.hurt(damageSource, damageCalculator.getEntityDamageAmount(this, e));
            // Knockback is not lowered for living entities here; Minecraft reduces it by the
            // entity's blast protection or explosion knockback resistance.
            double knock = (1.0 - dist) * getSeenPercent(center, e) * damageCalculator.getKnockbackMultiplier(e);
            Vec3 push = new Vec3(ex * knock, ey * knock, ez * knock);
            e.setDeltaMovement(e.getDeltaMovement().add(push));
            if (e instanceof Player p && !p.isSpectator() && (!p.isCreative() || !p.getAbilities().flying)) hitPlayers.put(p, push);
        }
    }

    /** Breaks the collected blocks (dropping their items) when the interaction allows it, then places fire if asked. */
    public void finalizeExplosion(boolean spawnParticles) {
        // spawnParticles is ignored and no explosion sound or particle is made, where Minecraft
        // plays both. TRIGGER_BLOCK also counts as interacting with blocks, so this loop breaks
        // blocks for it just as for DESTROY; in Minecraft that mode only sets blocks off.
        if (interactsWithBlocks() && !level.isClientSide) {
            for (BlockPos pos : toBlow) {
                BlockState st = level.getBlockState(pos);
                if (st.isAir()) continue;
                if (level instanceof ServerLevel sl && st.getBlock().dropFromExplosion(this)) {
                    // Drops are taken without the explosion radius, so DESTROY_WITH_DECAY yields
                    // full loot here; in Minecraft, loot guarded by survives_explosion then drops
                    // with chance 1/radius, e.g. 1/4 for a radius of 4.
                    for (ItemStack s : Block.getDrops(st, sl, pos, st.hasBlockEntity() ? level.getBlockEntity(pos) : null, getDirectSourceEntity(), ItemStack.EMPTY))
                        Block.popResource(level, pos, s);
                }
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                st.getBlock().wasExploded(level, pos, this);
            }
        }
        if (fire && !level.isClientSide) {
            for (BlockPos pos : toBlow) {
                if (level.random.nextInt(3) == 0 && level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).isSolidRender(level, pos.below()))
                    level.setBlockAndUpdate(pos, BaseFireBlock.getState(level, pos));
            }
        }
    }

    public boolean interactsWithBlocks() { return blockInteraction != BlockInteraction.KEEP; }
    @Nullable public Entity getDirectSourceEntity() { return source; }
    @Nullable public LivingEntity getIndirectSourceEntity() {
        if (source instanceof LivingEntity l) return l;
        return null;
    }
    public Vec3 center() { return new Vec3(x, y, z); }
    public float radius() { return radius; }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK }
}
