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

    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }
    public float getOffsetX() { return offsetPosX; }
    public float getOffsetY() { return offsetPosY; }
    public float getOffsetZ() { return offsetPosZ; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
}
