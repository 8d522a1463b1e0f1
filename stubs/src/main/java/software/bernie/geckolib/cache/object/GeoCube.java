// Stand-in for GeckoLib's GeoCube: the quads of a box with its pivot and rotation.
package software.bernie.geckolib.cache.object;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation, Vec3 size, double inflate, boolean mirror) {
    /** A box from origin and size in model units (1/16 block), as six quads in block units. */
    public static GeoCube box(Vec3 origin, Vec3 size, Vec3 pivot, Vec3 rotation, double inflate, boolean mirror) {
        double x0 = (origin.x - inflate) / 16.0, y0 = (origin.y - inflate) / 16.0, z0 = (origin.z - inflate) / 16.0;
        double x1 = (origin.x + size.x + inflate) / 16.0, y1 = (origin.y + size.y + inflate) / 16.0, z1 = (origin.z + size.z + inflate) / 16.0;
        // Every vertex made here has texture U and V of 0, unlike cubes GeckoLib bakes from a
        // geometry file, whose vertices carry texture coordinates.
        GeoVertex[] c = {
                new GeoVertex(x0, y0, z0), new GeoVertex(x1, y0, z0), new GeoVertex(x1, y1, z0), new GeoVertex(x0, y1, z0),
                new GeoVertex(x0, y0, z1), new GeoVertex(x1, y0, z1), new GeoVertex(x1, y1, z1), new GeoVertex(x0, y1, z1)};
        GeoQuad[] quads = {
                quad(Direction.NORTH, c[1], c[0], c[3], c[2]),
                quad(Direction.SOUTH, c[4], c[5], c[6], c[7]),
                quad(Direction.WEST, c[0], c[4], c[7], c[3]),
                quad(Direction.EAST, c[5], c[1], c[2], c[6]),
                quad(Direction.UP, c[3], c[7], c[6], c[2]),
                quad(Direction.DOWN, c[0], c[1], c[5], c[4])};
        return new GeoCube(quads, pivot, rotation, size, inflate, mirror);
    }

    private static GeoQuad quad(Direction dir, GeoVertex... vertices) {
        return new GeoQuad(vertices, new Vector3f(dir.getStepX(), dir.getStepY(), dir.getStepZ()), dir);
    }
}
