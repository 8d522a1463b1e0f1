// Stand-in for Minecraft's AbstractClientPlayer: only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * Never spectator; creative means instabuild, not Minecraft's player-info game mode.
 */
public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;

    public AbstractClientPlayer(ClientLevel clientLevel, GameProfile gameProfile) {
        super(clientLevel, BlockPos.ZERO, 0f, gameProfile);
        this.clientLevel = clientLevel;
    }

    @Override
    public boolean isSpectator() { return false; }

    @Override
    public boolean isCreative() { return getAbilities().instabuild; }
}
