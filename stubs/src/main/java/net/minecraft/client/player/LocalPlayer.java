// Stand-in for Minecraft's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    private int permissionLevel;

    /** Set from the server's op-level entity event. */
    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }

    @Override
    protected int getPermissionLevel() { return permissionLevel; }
}
