// Stand-in for Minecraft's WorldBorder: a square centred on a point, only what the mod calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    public static final double MAX_SIZE = 5.999997E7F;
    /**
     * Centre and size stay fixed at the origin and MAX_SIZE, since this stub has none of the
     * game's setters.
     */
    private double centerX;
    private double centerZ;
    private double size = MAX_SIZE;

    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX(), pos.getZ(), pos.getX() + 1, pos.getZ() + 1); }
    private boolean isWithinBounds(double x1, double z1, double x2, double z2) {
        return x2 > getMinX() && x1 < getMaxX() && z2 > getMinZ() && z1 < getMaxZ();
    }
    public double getMinX() { return Math.max(centerX - size / 2.0, -2.9999984E7); }
    public double getMinZ() { return Math.max(centerZ - size / 2.0, -2.9999984E7); }
    public double getMaxX() { return Math.min(centerX + size / 2.0, 2.9999984E7); }
    public double getMaxZ() { return Math.min(centerZ + size / 2.0, 2.9999984E7); }
}
