// Stand-in for Minecraft's SingleQuadParticle: a camera-facing quad of quadSize.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Builds the four corners on the CPU: unit offsets turned by the camera rotation plus lerped roll,
 * scaled by getQuadSize and moved to the lerped position relative to the camera.
 */
public abstract class SingleQuadParticle extends Particle {
    protected float quadSize;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.quadSize = 0.1f * (random.nextFloat() * 0.5f + 0.5f) * 2f;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.quadSize = 0.1f * (random.nextFloat() * 0.5f + 0.5f) * 2f;
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTick) {
        Quaternionf q = new Quaternionf(camera.rotation());
        if (roll != 0f) q.rotateZ(Mth.lerp(partialTick, oRoll, roll));
        Vec3 cam = camera.getPosition();
        float px = (float) (Mth.lerp(partialTick, xo, x) - cam.x());
        float py = (float) (Mth.lerp(partialTick, yo, y) - cam.y());
        float pz = (float) (Mth.lerp(partialTick, zo, z) - cam.z());
        float size = getQuadSize(partialTick);
        int light = getLightColor(partialTick);
        float[][] corners = {{1, -1, getU1(), getV1()}, {1, 1, getU1(), getV0()}, {-1, 1, getU0(), getV0()}, {-1, -1, getU0(), getV1()}};
        for (float[] c : corners) {
            Vector3f v = new Vector3f(c[0], c[1], 0f).rotate(q).mul(size).add(px, py, pz);
            buffer.addVertex(v.x(), v.y(), v.z()).setUv(c[2], c[3]).setColor(rCol, gCol, bCol, alpha).setLight(light);
        }
    }

    public float getQuadSize(float partialTick) { return quadSize; }

    @Override
    public Particle scale(float scale) {
        quadSize *= scale;
        return super.scale(scale);
    }

    protected abstract float getU0();
    protected abstract float getU1();
    protected abstract float getV0();
    protected abstract float getV1();
}
