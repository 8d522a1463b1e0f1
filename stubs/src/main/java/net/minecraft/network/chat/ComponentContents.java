// Stand-in for Minecraft's ComponentContents: only what the mod calls.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The plain text these contents show (translations resolved through Language). */
    String text();
}
