// Stand-in for GeckoLib's GeoBone: a plain bone with pivot, rotation, position, scale, visibility and matrices.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import software.bernie.geckolib.animation.state.BoneSnapshot;

public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private final Boolean mirror;
    private final Double inflate;
    private final Boolean dontRender;
    private final Boolean reset;

    private BoneSnapshot initialSnapshot;
    private boolean hidden;
    private boolean childrenHidden;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private float positionX, positionY, positionZ;
    private float pivotX, pivotY, pivotZ;
    private float rotX, rotY, rotZ;
    private boolean trackingMatrices;
    private final Matrix4f worldSpaceMatrix = new Matrix4f();

    public GeoBone(GeoBone parent, String name, Boolean mirror, Double inflate, Boolean dontRender, Boolean reset) {
        this.parent = parent;
        this.name = name;
        this.mirror = mirror;
        this.inflate = inflate;
        this.dontRender = dontRender;
        this.reset = reset;
    }

    public String getName() { return name; }
    public GeoBone getParent() { return parent; }
    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }

    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public float getPosX() { return positionX; }
    public float getPosY() { return positionY; }
    public float getPosZ() { return positionZ; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }

    public void setRotX(float v) { rotX = v; markRotationAsChanged(); }
    public void setRotY(float v) { rotY = v; markRotationAsChanged(); }
    public void setRotZ(float v) { rotZ = v; markRotationAsChanged(); }
    public void updateRotation(float x, float y, float z) { setRotX(x); setRotY(y); setRotZ(z); }
    public void setPosX(float v) { positionX = v; markPositionAsChanged(); }
    public void setPosY(float v) { positionY = v; markPositionAsChanged(); }
    public void setPosZ(float v) { positionZ = v; markPositionAsChanged(); }
    public void setScaleX(float v) { scaleX = v; markScaleAsChanged(); }
    public void setScaleY(float v) { scaleY = v; markScaleAsChanged(); }
    public void setScaleZ(float v) { scaleZ = v; markScaleAsChanged(); }
    public void updatePivot(float x, float y, float z) { pivotX = x; pivotY = y; pivotZ = z; }

    public boolean isHidden() { return hidden; }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        setChildrenHidden(hidden);
    }

    public void setChildrenHidden(boolean hideChildren) { this.childrenHidden = hideChildren; }
    public boolean isHidingChildren() { return childrenHidden; }

    /**
     * These three markers and resetStateChanges have empty bodies in this stub, so no change is
     * recorded, unlike GeckoLib, where each marker sets a flag for scale, rotation or position and
     * resetStateChanges clears all three flags.
     */
    public void markScaleAsChanged() {}
    public void markRotationAsChanged() {}
    public void markPositionAsChanged() {}
    public void resetStateChanges() {}

    public BoneSnapshot getInitialSnapshot() { return initialSnapshot; }
    public void saveInitialSnapshot() { if (initialSnapshot == null) initialSnapshot = saveSnapshot(); }
    public BoneSnapshot saveSnapshot() { return new BoneSnapshot(this); }

    /** Puts rotation, position and scale back to the initial snapshot. */
    public void resetToInitialSnapshot() {
        if (initialSnapshot == null) return;
        rotX = initialSnapshot.getRotX(); rotY = initialSnapshot.getRotY(); rotZ = initialSnapshot.getRotZ();
        positionX = initialSnapshot.getOffsetX(); positionY = initialSnapshot.getOffsetY(); positionZ = initialSnapshot.getOffsetZ();
        scaleX = initialSnapshot.getScaleX(); scaleY = initialSnapshot.getScaleY(); scaleZ = initialSnapshot.getScaleZ();
    }

    public boolean isTrackingMatrices() { return trackingMatrices; }
    public void setTrackingMatrices(boolean trackingMatrices) { this.trackingMatrices = trackingMatrices; }
    public Matrix4f getWorldSpaceMatrix() { setTrackingMatrices(true); return worldSpaceMatrix; }
    public void setWorldSpaceMatrix(Matrix4f matrix) { worldSpaceMatrix.set(matrix); }

    @Override public String toString() { return "GeoBone{" + name + "}"; }
    @Override public int hashCode() { return name.hashCode(); }
}
