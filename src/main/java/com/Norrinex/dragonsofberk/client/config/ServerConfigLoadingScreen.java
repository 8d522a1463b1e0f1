package com.Norrinex.dragonsofberk.client.config;

import com.Norrinex.dragonsofberk.config.ConfigSnapshotInbox;
import com.Norrinex.dragonsofberk.network.message.MessageConfigRequest;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loading screen between "Config" and the real screen: asks the server whether its values may be shown
 * and, if so, receives them.
 *
 * <ul>
 *   <li>allowed: the server tabs in read-only, with the received values;</li>
 *   <li>refused: {@code client.*} only;</li>
 *   <li>no answer within {@link #TIMEOUT_TICKS}: {@code client.*} only, rather than showing the client's
 *       own values labelled as the server's.</li>
 * </ul>
 */
final class ServerConfigLoadingScreen extends Screen {

    private static final Logger LOGGER = LoggerFactory.getLogger("DragonsofBerk/ConfigScreen");

    /** ~5 s at 20 ticks per second. */
    private static final int TIMEOUT_TICKS = 100;

    /**
     * The id is shared by all instances. Each request gets a new id, so an answer can be matched
     * to the screen that asked for it.
     */
    private static int nextRequestId = 0;

    private final Screen parent;
    private int requestId;
    private int waited;
    private boolean sent;

    ServerConfigLoadingScreen(Screen parent) {
        super(Component.translatable("dragonsofberk.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again when the screen is resized. The flag keeps it to a single request.
        if (!sent) {
            sent = true;
            requestId = ++nextRequestId;
            // Clearing first drops any snapshot left from an earlier request.
            ConfigSnapshotInbox.clear();
            PacketDistributor.sendToServer(new MessageConfigRequest(requestId));
        }
    }

    @Override
    public void tick() {
        ConfigSnapshotInbox.Snapshot snapshot = ConfigSnapshotInbox.take(requestId);
        if (snapshot != null) {
            minecraft.setScreen(snapshot.allowed()
                    ? DobConfigScreen.build(parent, DobConfigScreen.Mode.READ_ONLY, parse(snapshot.files()))
                    : DobConfigScreen.build(parent, DobConfigScreen.Mode.CLIENT_ONLY, Map.of()));
            return;
        }
        // The counter only advances while no answer has arrived. After 100 ticks the screen is
        // replaced, so ticking stops.
        if (++waited > TIMEOUT_TICKS) {
            LOGGER.warn("No config answer from the server after {} ticks; showing the client settings only.", TIMEOUT_TICKS);
            minecraft.setScreen(DobConfigScreen.build(parent, DobConfigScreen.Mode.CLIENT_ONLY, Map.of()));
        }
    }

    /** fileName → TOML text received ==> read-only model; an unparseable file is skipped, so its tab shows the defaults. */
    private static Map<String, UnmodifiableConfig> parse(Map<String, String> files) {
        Map<String, UnmodifiableConfig> parsed = new HashMap<>();
        files.forEach((fileName, toml) -> {
            try {
                parsed.put(fileName, TomlFormat.instance().createParser().parse(toml));
            } catch (RuntimeException e) { // com.electronwill.nightconfig.core.io.ParsingException
                LOGGER.warn("Could not parse the server's {}: {}", fileName, e.getMessage());
            }
        });
        return parsed;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 20, 0xFFFFFF);
        graphics.drawCenteredString(font, Component.translatable("dragonsofberk.config.loading"),
                width / 2, height / 2, 0xAAAAAA);
    }

    @Override
    public void onClose() {
        // Backing out drops any pending snapshot before returning to the parent.
        ConfigSnapshotInbox.clear();
        minecraft.setScreen(parent);
    }
}
