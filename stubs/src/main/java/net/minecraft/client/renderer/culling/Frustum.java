// Stand-in for Minecraft's Frustum: everything is visible.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    public boolean isVisible(AABB aabb) { return true; }
}
