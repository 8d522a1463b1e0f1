// Stand-in for Minecraft's Particle: position, motion, age and colour, moved without block collisions.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    private static final AABB INITIAL_AABB = new AABB(0, 0, 0, 0, 0, 0);

    protected final ClientLevel level;
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    private AABB bb = INITIAL_AABB;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected float bbWidth = 0.6f;
    protected float bbHeight = 1.8f;
    protected final RandomSource random = RandomSource.create();
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float rCol = 1f, gCol = 1f, bCol = 1f;
    protected float alpha = 1f;
    protected float roll;
    protected float oRoll;
    protected float friction = 0.98f;
    protected boolean speedUpWhenYMotionIsBlocked;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setSize(0.2f, 0.2f);
        setPos(x, y, z);
        this.xo = x; this.yo = y; this.zo = z;
        this.lifetime = (int) (4f / (random.nextFloat() * 0.9f + 0.1f));
    }

    public Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.xd = xSpeed + (Math.random() * 2 - 1) * 0.4f;
        this.yd = ySpeed + (Math.random() * 2 - 1) * 0.4f;
        this.zd = zSpeed + (Math.random() * 2 - 1) * 0.4f;
        double speed = (Math.random() + Math.random() + 1) * 0.15f;
        double len = Math.sqrt(xd * xd + yd * yd + zd * zd);
        if (len > 0) {
            xd = xd / len * speed * 0.4f;
            yd = yd / len * speed * 0.4f + 0.1f;
            zd = zd / len * speed * 0.4f;
        }
    }

    public void setParticleSpeed(double xd, double yd, double zd) { this.xd = xd; this.yd = yd; this.zd = zd; }

    public Particle scale(float scale) {
        setSize(0.2f * scale, 0.2f * scale);
        return this;
    }

    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }

    public void setLifetime(int lifetime) { this.lifetime = lifetime; }

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        if (speedUpWhenYMotionIsBlocked && y == yo) {
            xd *= 1.1;
            zd *= 1.1;
        }
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7f;
            zd *= 0.7f;
        }
    }

    public abstract void render(VertexConsumer buffer, Camera camera, float partialTick);

    public abstract ParticleRenderType getRenderType();

    public void remove() { removed = true; }

    protected void setSize(float width, float height) {
        if (width != bbWidth || height != bbHeight) {
            bbWidth = width;
            bbHeight = height;
            AABB box = getBoundingBox();
            double cx = (box.minX + box.maxX - width) / 2.0;
            double cz = (box.minZ + box.maxZ - width) / 2.0;
            setBoundingBox(new AABB(cx, box.minY, cz, cx + bbWidth, box.minY + bbHeight, cz + bbWidth));
        }
    }

    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float w = bbWidth / 2f;
        setBoundingBox(new AABB(x - w, y, z - w, x + w, y + bbHeight, z + w));
    }

    /**
     * The box shifts by the full delta whatever hasPhysics says, so onGround stays false and
     * motion is never zeroed by blocks. Minecraft's particle clips the move against block
     * collisions.
     */
    public void move(double dx, double dy, double dz) {
        if (dx == 0 && dy == 0 && dz == 0) return;
        setBoundingBox(getBoundingBox().move(dx, dy, dz));
        setLocationFromBoundingbox();
    }

    protected void setLocationFromBoundingbox() {
        AABB box = getBoundingBox();
        x = (box.minX + box.maxX) / 2.0;
        y = box.minY;
        z = (box.minZ + box.maxZ) / 2.0;
    }

    protected int getLightColor(float partialTick) {
        BlockPos pos = BlockPos.containing(x, y, z);
        // A null level gives 0 here, where Minecraft's reads the chunk with no null check.
        return level != null && level.hasChunkAt(pos) ? LevelRenderer.getLightColor(level, pos) : 0;
    }

    public boolean isAlive() { return !removed; }

    public AABB getBoundingBox() { return bb; }

    public void setBoundingBox(AABB bb) { this.bb = bb; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", Pos (" + x + "," + y + "," + z + "), RGBA (" + rCol + "," + gCol + "," + bCol + "," + alpha + "), Age " + age;
    }
}
