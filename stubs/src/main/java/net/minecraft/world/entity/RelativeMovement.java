// Stand-in for Minecraft's RelativeMovement: only what the mod calls.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT;

    public static final Set<RelativeMovement> ALL = Set.of(values());
    public static final Set<RelativeMovement> ROTATION = Set.of(X_ROT, Y_ROT);

    public static Set<RelativeMovement> unpack(int flags) {
        Set<RelativeMovement> set = EnumSet.noneOf(RelativeMovement.class);
        for (RelativeMovement m : values()) if ((flags & 1 << m.ordinal()) != 0) set.add(m);
        return set;
    }
}
