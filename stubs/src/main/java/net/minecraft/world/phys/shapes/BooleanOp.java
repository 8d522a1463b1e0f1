// Stand-in for Minecraft's BooleanOp: only what the mod calls.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp FALSE = (a, b) -> false;
    BooleanOp AND = (a, b) -> a && b;
    BooleanOp ONLY_FIRST = (a, b) -> a && !b;
    BooleanOp ONLY_SECOND = (a, b) -> b && !a;
    BooleanOp OR = (a, b) -> a || b;
    BooleanOp NOT_SAME = (a, b) -> a != b;
    BooleanOp TRUE = (a, b) -> true;

    boolean apply(boolean a, boolean b);
}
