package com.Norrinex.dragonsofberk.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Vector3f;

/**
 * Small helpers for converting direction vectors between view space and
 * camera-relative space using the render system's view rotation.
 */
@OnlyIn(Dist.CLIENT)
public final class ViewSpace {

    private ViewSpace() {}

    /**
     * Converts a view-space vector to camera-relative space by rotating it
     * through the inverse view-rotation matrix. The given vector is
     * transformed in place and returned.
     */
    public static Vector3f toCameraRelative(Vector3f viewSpace) {
        return RenderSystem.getInverseViewRotationMatrix().transform(viewSpace);
    }

    /**
     * The view rotation, obtained as a new matrix by inverting a copy of
     * the render system's inverse view-rotation matrix.
     */
    public static Matrix3f viewRotation() {
        // Copying first keeps the render system's matrix unchanged, because JOML's invert works in
        // place on its receiver.
        return new Matrix3f(RenderSystem.getInverseViewRotationMatrix()).invert();
    }
}
