// Stand-in for GeckoLib's BoneSnapshot: a saved bone transform.
package software.bernie.geckolib.animation.state;

import software.bernie.geckolib.cache.object.GeoBone;

public class BoneSnapshot {
    private final GeoBone bone;
    private float scaleX, scaleY, scaleZ;
    private float offsetPosX, offsetPosY, offsetPosZ;
    private float rotX, rotY, rotZ;

    public BoneSnapshot(GeoBone bone) {
        this.bone = bone;
        this.scaleX = bone.getScaleX(); this.scaleY = bone.getScaleY(); this.scaleZ = bone.getScaleZ();
        this.offsetPosX = bone.getPosX(); this.offsetPosY = bone.getPosY(); this.offsetPosZ = bone.getPosZ();
        this.rotX = bone.getRotX(); this.rotY = bone.getRotY(); this.rotZ = bone.getRotZ();
    }

    public static BoneSnapshot copy(BoneSnapshot snapshot) {
        BoneSnapshot copy = new BoneSnapshot(snapshot.bone);
        copy.scaleX = snapshot.scaleX; copy.scaleY = snapshot.scaleY; copy.scaleZ = snapshot.scaleZ;
        copy.offsetPosX = snapshot.offsetPosX; copy.offsetPosY = snapshot.offsetPosY; copy.offsetPosZ = snapshot.offsetPosZ;
        copy.rotX = snapshot.rotX; copy.rotY = snapshot.rotY; copy.rotZ = snapshot.rotZ;
        return copy;
    }

    public GeoBone getBone() { return bone; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }
    public float getOffsetX() { return offsetPosX; }
    public float getOffsetY() { return offsetPosY; }
    public float getOffsetZ() { return offsetPosZ; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }

    public void updateScale(float x, float y, float z) { scaleX = x; scaleY = y; scaleZ = z; }
    public void updateOffset(float x, float y, float z) { offsetPosX = x; offsetPosY = y; offsetPosZ = z; }
    public void updateRotation(float x, float y, float z) { rotX = x; rotY = y; rotZ = z; }
}
