// Stand-in for Minecraft's Minecraft (the client): level, player, options, screens, font, resources and client managers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.function.Consumer;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /**
     * This stub fixes this at false, unlike Minecraft, where it is true when the client runs on
     * macOS.
     */
    public static final boolean ON_OSX = false;
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public Entity crosshairPickEntity;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final ParticleEngine particleEngine = new ParticleEngine(null);
    private final Window window = new Window(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager(PackType.CLIENT_RESOURCES);
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private java.util.Map<net.minecraft.world.level.block.entity.BlockEntityType<?>,
            net.minecraft.client.renderer.blockentity.BlockEntityRenderer<?>> blockEntityRenderers = java.util.Map.of();
    private IntegratedServer singleplayerServer;
    private Entity cameraEntity;

    public Minecraft() {
        instance = this;
        this.gui = new Gui(this);
        this.gameRenderer = new GameRenderer(this);
        this.entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, font, entityModels);
    }

    public static Minecraft getInstance() {
        // With no client yet, this stub creates one, unlike Minecraft, which only returns the
        // instance made at start-up.
        if (instance == null) new Minecraft();
        return instance;
    }

    public void setScreen(Screen newScreen) {
        Screen old = this.screen;
        // A null screen stays null in this stub, unlike Minecraft, which opens the title screen
        // when there is no level and the death screen when the player is dead.
        if (newScreen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, newScreen);
            if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
            newScreen = event.getNewScreen();
        }
        if (old != null && newScreen != old) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.removed();
        }
        this.screen = newScreen;
        if (newScreen != null) {
            newScreen.added();
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One client tick: the tick events around the screen, particles and sounds. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        if (level != null) level.tickEntities();
        if (level != null) particleEngine.tick();
        if (level != null) level.setGameTime(level.getGameTime() + 1);
        soundManager.tick(isPaused());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * A single-player world opened to LAN still pauses in this stub, unlike Minecraft, which does
     * not pause while its integrated server is published.
     */
    public boolean isPaused() { return screen != null && screen.isPauseScreen() && hasSingleplayerServer(); }

    public Window getWindow() { return window; }
    public TextureManager getTextureManager() { return textureManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public ReloadableResourceManager getResourceManager() { return resourceManager; }
    public MobEffectTextureManager getMobEffectTextures() { return mobEffectTextures; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    /**
     * This stub always returns the inactive profiler, so profiling calls record nothing, unlike
     * Minecraft, whose profiler can be active.
     */
    public ProfilerFiller getProfiler() { return InactiveProfiler.INSTANCE; }

    public boolean hasSingleplayerServer() { return singleplayerServer != null; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }

    /** What starting a single-player world sets. */
    public void setSingleplayerServer(IntegratedServer server) { this.singleplayerServer = server; }

    public Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : player; }

    /** The block entity renderer built for that type at registration, or null. */
    public net.minecraft.client.renderer.blockentity.BlockEntityRenderer<?> getBlockEntityRenderer(
            net.minecraft.world.level.block.entity.BlockEntityType<?> type) { return blockEntityRenderers.get(type); }

    /**
     * Host start-up: fires the client registration events on the mod buses (through post), in NeoForge's
     * order, and applies what was registered: key mappings, tints, particle providers, reload listeners,
     * layer definitions, entity and block entity renderers (then their layers), menu screens and GUI layers;
     * then loads the resources with the required packs that the client's pack finders offer.
     */
    public void hostFireModBusEvents(Consumer<Event> post) {
        post.accept(new RegisterKeyMappingsEvent(options));
        post.accept(new RegisterColorHandlersEvent.Block(blockColors));
        post.accept(new RegisterColorHandlersEvent.Item(itemColors, blockColors));
        post.accept(new RegisterParticleProvidersEvent(particleEngine));
        RegisterClientReloadListenersEvent reload = new RegisterClientReloadListenersEvent();
        post.accept(reload);
        reload.getListeners().forEach(resourceManager::registerReloadListener);
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        post.accept(layers);
        layers.getDefinitions().forEach((location, supplier) -> entityModels.register(location, supplier.get()));
        post.accept(new EntityRenderersEvent.RegisterRenderers());
        entityRenderDispatcher.onResourceManagerReload(resourceManager);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(entityRenderDispatcher, itemRenderer, resourceManager, entityModels, font);
        post.accept(new EntityRenderersEvent.AddLayers(entityRenderDispatcher.getRenderers(), context));
        blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context(entityRenderDispatcher, itemRenderer, entityModels, font));
        post.accept(new RegisterMenuScreensEvent());
        post.accept(new RegisterGuiLayersEvent(gui.getLayers()));
        java.util.List<net.minecraft.server.packs.PackResources> required = new java.util.ArrayList<>();
        post.accept(new net.neoforged.neoforge.event.AddPackFindersEvent(PackType.CLIENT_RESOURCES,
                source -> source.loadPacks(pack -> { if (pack.isRequired()) required.add(pack.open()); })));
        resourceManager.hostReload(required);
    }
}
