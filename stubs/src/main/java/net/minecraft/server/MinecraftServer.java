// Stand-in for Minecraft's MinecraftServer: only what the mod calls (levels, players, commands and a tick count).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final List<Component> systemMessages = new ArrayList<>();
    private ServerScoreboard scoreboard;
    @Nullable private StructureTemplateManager structureManager;
    private int tickCount;

    public MinecraftServer() {}

    // ---- host-internal set-up ----

    /** Host-internal: adds a level (keyed by its dimension). */
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    /** Host-internal: the structure template manager that ServerLevel.getServer().getStructureManager() hands out. */
    public void setStructureManager(StructureTemplateManager manager) { this.structureManager = manager; }

    // ---- game API ----

    @Nullable public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public Iterable<ServerLevel> getAllLevels() { return List.copyOf(levels.values()); }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    @Nullable public GameProfileCache getProfileCache() { return profileCache; }

    public ServerScoreboard getScoreboard() {
        if (scoreboard == null) scoreboard = new ServerScoreboard(this);
        return scoreboard;
    }

    public StructureTemplateManager getStructureManager() {
        if (structureManager == null) throw new IllegalStateException("No structure manager set on the stand-in server");
        return structureManager;
    }

    public RegistryAccess.Frozen registryAccess() { return RegistryAccess.host(); }

    public int getTickCount() { return tickCount; }

    /** One server tick: counts it and ticks every level. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        // Only counts the tick and ticks the levels; Minecraft's tick also handles connections,
        // players, autosaves and queued tasks.
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick(hasTimeLeft);
    }

    /**
     * Every op gets the server-wide level here; Minecraft first uses the level stored in that
     * player's op-list entry.
     */
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? getOperatorUserPermissionLevel() : 0; }

    public int getOperatorUserPermissionLevel() { return 4; }

    /**
     * Does nothing here; Minecraft's halt stops the server loop and, when wait is true, joins the
     * server thread.
     */
    public void halt(boolean wait) {}

    @Override public void sendSystemMessage(Component message) {
        systemMessages.add(message);
        LOGGER.info(message.getString());
    }

    @Override public boolean acceptsSuccess() { return true; }

    @Override public boolean acceptsFailure() { return true; }
}
