// Stand-in for Minecraft's IntegratedServer: the single-player server, published to LAN or not.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    private boolean published;

    public boolean isPublished() { return published; }

    public boolean publishServer() {
        published = true;
        return true;
    }
}
