// Stand-in for Minecraft's ExplosionDamageCalculator: only what the mod calls.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ExplosionDamageCalculator {
    public Optional<Float> getBlockExplosionResistance(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, FluidState fluid) {
        return state.isAir() && fluid.isEmpty() ? Optional.empty()
                : Optional.of(Math.max(state.getBlock().getExplosionResistance(), fluid.getExplosionResistance()));
    }
    public boolean shouldBlockExplode(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) { return true; }
    public boolean shouldDamageEntity(Explosion explosion, Entity entity) { return true; }
    public float getKnockbackMultiplier(Entity entity) { return 1.0F; }
    public float getEntityDamageAmount(Explosion explosion, Entity entity) {
        float d = explosion.radius() * 2.0F;
        Vec3 c = explosion.center();
        double dist = Math.sqrt(entity.distanceToSqr(c)) / d;
        double seen = Explosion.getSeenPercent(c, entity);
        double impact = (1.0 - dist) * seen;
        return (float) ((impact * impact + impact) / 2.0 * 7.0 * d + 1.0);
    }
}
