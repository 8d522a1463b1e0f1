// Stand-in for Minecraft's Target: only what the mod calls.
package net.minecraft.world.level.pathfinder;

public class Target extends Node {
    public Target(Node node) { super(node.x, node.y, node.z); }
}
