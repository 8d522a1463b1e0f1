// Stand-in for Minecraft's ItemColors: tint per item.
package net.minecraft.client.color.item;


public class ItemColors {
}
