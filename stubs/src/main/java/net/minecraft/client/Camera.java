// Stand-in for Minecraft's Camera: position and rotation taken from the entity it follows, backed off when detached; setPosition is public, as the mod's access transformer makes it.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0f, 0f, 1f);
    private float xRot;
    private float yRot;
    private float roll;
    private Entity entity;
    private boolean detached;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
        setPosition(entity.getEyePosition(partialTick));
        if (detached) {
            if (mirrored) setRotation(yRot + 180f, -xRot);
            float scale = entity instanceof LivingEntity living ? living.getScale() : 1f;
            // The level argument is unused in this stub, so the camera always backs off the full
            // distance, unlike Minecraft, which shortens it where blocks are in the way.
            CalculateDetachedCameraDistanceEvent event = NeoForge.EVENT_BUS.post(new CalculateDetachedCameraDistanceEvent(this, mirrored, scale, 4f * scale));
            setPosition(position.add(new Vec3(forwards.x(), forwards.y(), forwards.z()).scale(-event.getDistance())));
        }
    }

    protected void setRotation(float yRot, float xRot) { setRotation(yRot, xRot, roll); }

    protected void setRotation(float yRot, float xRot, float roll) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.roll = roll;
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180f), -xRot * ((float) Math.PI / 180f), -roll * ((float) Math.PI / 180f));
        forwards.set(0f, 0f, -1f).rotate(rotation);
    }

    public void setPosition(Vec3 position) { this.position = position; }

    public Vec3 getPosition() { return position; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public float getRoll() { return roll; }
    public void setRoll(float roll) { setRotation(yRot, xRot, roll); }
    public Quaternionf rotation() { return rotation; }
    public Vector3f getLookVector() { return forwards; }
    public Entity getEntity() { return entity; }
    public boolean isDetached() { return detached; }
}
