// Stand-in for Minecraft's ServerPlayer: only what the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** As its client reports: on the ground while it stands on a block that blocks motion. */
    @Override
    public void tick() {
        super.tick();
        net.minecraft.core.BlockPos below = net.minecraft.core.BlockPos.containing(getX(), getY() - 0.5, getZ());
        setOnGround(!isPassenger() && getY() - Math.floor(getY()) < 1.0E-5 && level().getBlockState(below).blocksMotion());
    }

    @Override
    public MinecraftServer getServer() { return server; }

    /**
     * Always false, where Minecraft reads spectator mode from the game mode.
     */
    @Override
    public boolean isSpectator() { return false; }

    /**
     * Reads the instabuild ability, where Minecraft checks that the game mode is creative, so the
     * two can differ.
     */
    @Override
    public boolean isCreative() { return getAbilities().instabuild; }

    @Override
    protected int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }

    public void sendSystemMessage(Component message, boolean overlay) { displayClientMessage(message, overlay); }

    public void setServerLevel(ServerLevel level) { setLevel(level); }

    /** NeoForge's form: the extra data goes to the client, which builds its side of the menu from it. */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        java.util.OptionalInt id = openMenu(provider);
        if (id.isPresent() && containerMenu != null) {
            net.neoforged.neoforge.network.registration.NetworkRegistry.openMenuOnClient(this, containerMenu, provider.getDisplayName(), extraDataWriter);
        }
        return id;
    }

    @Override
    public net.minecraft.world.entity.Entity changeDimension(net.minecraft.world.level.portal.DimensionTransition transition) {
        ServerLevel from = serverLevel();
        ServerLevel to = transition.newLevel();
        if (to != from) {
            if (!net.neoforged.neoforge.event.EventHooks.onTravelToDimension(this, to.dimension())) return null;
            stopRiding();
            from.removeEntityFromLists(this);
            setServerLevel(to);
        }
        moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        if (to != from) {
            to.addDuringTeleport(this);
            net.neoforged.neoforge.event.EventHooks.firePlayerChangedDimensionEvent(this, from.dimension(), to.dimension());
        }
        transition.postDimensionTransition().onTransition(this);
        return this;
    }

    @Override
    public String toString() { return "ServerPlayer['" + getGameProfile().getName() + "'/" + getId() + "]"; }
}
