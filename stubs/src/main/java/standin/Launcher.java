// Stand-in for the NeoForge launcher: does the host's part of starting the mod, and no more.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DataPackRegistriesHooks;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.RegistryManager;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the mod as NeoForge would: constructs its @Mod classes with a mod bus and a container,
 * registers its @EventBusSubscriber classes, fires the registry, setup, config, attribute, payload,
 * brewing and command events, then opens one world with one player logged in.
 * <p>
 * {@code main} then runs each line of standard input as that player's command and ticks the world
 * between lines. Tests call {@link #boot(boolean)}; the mod's registries are static, so one JVM
 * boots once (a second call returns the same world).
 */
public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(Launcher.class);
    /** The mod's package; its classpath root is scanned for @Mod and @EventBusSubscriber classes. */
    private static final String MOD_PACKAGE = "com/Norrinex/dragonsofberk";
    private static World world;

    /** The started world: the server, its one level, the logged-in player. */
    public record World(MinecraftServer server, ServerLevel level, ServerPlayer player, boolean client,
                        List<ModContainer> mods, PotionBrewing potionBrewing, List<RepositorySource> packSources,
                        List<Throwable> bootErrors) {

        /** Runs one command line as the player (a leading '/' is dropped); returns what it sent back. */
        public List<String> runCommand(String line) {
            String command = line.strip();
            if (command.startsWith("/")) command = command.substring(1);
            if (command.isEmpty()) return List.of();
            int seen = player.getReceivedMessages().size();
            server.getCommands().performCommand(player.createCommandSourceStack(), command);
            return messagesSince(seen);
        }

        /** The text of the messages the player received after the first {@code from} ones. */
        public List<String> messagesSince(int from) {
            List<String> out = new ArrayList<>();
            var received = player.getReceivedMessages();
            for (int i = from; i < received.size(); i++) out.add(received.get(i).getString());
            return out;
        }

        /** Logs the player out and stops the server, firing the events NeoForge fires then. */
        public void stop() {
            EventHooks.firePlayerLoggedOut(player);
            server.getPlayerList().remove(player);
            NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
            server.halt(false);
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
            ServerLifecycleHooks.setCurrentServer(null);
        }

        /** Runs that many game ticks: serverbound payloads, the server tick, clientbound payloads, then the client's tick and frame. */
        public void tick(int ticks) {
            // Ticks run back to back with no wait, unlike a server that paces itself at twenty a
            // second, and payloads move only at the two flush calls. On a client, one frame is
            // also drawn after every tick, whereas the real client draws frames apart from ticks.
            for (int i = 0; i < ticks; i++) {
                NetworkRegistry.flushServerbound();
                EventHooks.fireServerTickPre(() -> true, server);
                server.tickServer(() -> true);
                EventHooks.fireServerTickPost(() -> true, server);
                NetworkRegistry.flushClientbound();
                if (client) {
                    Minecraft.getInstance().tick();
                    Minecraft.getInstance().gameRenderer.renderLevel(DeltaTracker.ONE);
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        List<String> argList = Arrays.asList(args);
        int data = argList.indexOf("--data");
        if (data >= 0) {
            runData(Paths.get(data + 1 < args.length ? args[data + 1] : "src/main/resources"));
            return;
        }
        boolean client = argList.contains("--client");
        int i = argList.indexOf("--ticks");
        int ticksPerLine = i >= 0 && i + 1 < args.length ? Integer.parseInt(args[i + 1]) : 1;
        World w = boot(client);
        if (!w.bootErrors().isEmpty()) LOGGER.warn("{} listener(s) failed while booting (see above)", w.bootErrors().size());
        LOGGER.info("World ready: {} at {} (type commands, one per line)", w.player().getName().getString(), w.player().blockPosition());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            w.runCommand(line).forEach(System.out::println);
            int seen = w.player().getReceivedMessages().size();
            w.tick(ticksPerLine);
            w.messagesSince(seen).forEach(System.out::println);
            System.out.flush();
        }
        w.stop();
    }

    /**
     * The data run: boots (so every registry is filled), fires GatherDataEvent on each mod's bus, as the host's data run does,
     * then runs the providers the mods added, which write their files under {@code outputDir}.
     */
    public static void runData(Path outputDir) throws IOException {
        World w = boot(false);
        net.minecraft.data.DataGenerator generator = new net.minecraft.data.DataGenerator(outputDir);
        java.util.concurrent.CompletableFuture<net.minecraft.core.HolderLookup.Provider> lookup =
                java.util.concurrent.CompletableFuture.completedFuture(w.server().registryAccess());
        List<Throwable> errors = new ArrayList<>();
        for (ModContainer m : w.mods()) {
            post(m.getEventBus(), new net.neoforged.neoforge.data.event.GatherDataEvent(m, generator, lookup, true, true), errors);
        }
        if (!errors.isEmpty()) throw new IOException("GatherDataEvent failed", errors.get(0));
        generator.run();
        LOGGER.info("Data run: {} provider(s) wrote to {}", generator.getProvidersView().size(), outputDir.toAbsolutePath());
    }

    /** Boots the mod and opens the world; a second call in the same JVM returns the same world. */
    public static synchronized World boot(boolean client) {
        if (world != null) {
            if (world.client() != client) throw new IllegalStateException("This JVM already booted the " + (world.client() ? "client" : "server"));
            return world;
        }
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        FMLEnvironment.dist = dist;
        FMLPaths.loadAbsolutePaths(Paths.get(System.getProperty("standin.gameDir", ".")));
        List<Throwable> errors = new ArrayList<>();

        // Libraries present on the classpath count as loaded mods.
        ModList.get().add("minecraft", null);
        // NeoForge lists loaded mods from their metadata files, but this stub counts a library as
        // loaded when one of its classes is on the classpath, and gives it a null container.
        if (classExists("me.shedaniel.clothconfig2.api.ConfigBuilder")) ModList.get().add("cloth_config", null);
        if (classExists("software.bernie.geckolib.animatable.GeoEntity")) ModList.get().add("geckolib", null);

        // 1-2. Construct the mods (NeoForge's own first) and register their subscribers.
        List<ModContainer> mods = new ArrayList<>();
        ModContainer neoforge = new ModContainer(NeoForgeMod.MOD_ID, newModBus());
        ModList.get().add(NeoForgeMod.MOD_ID, neoforge);
        new NeoForgeMod(neoforge.getEventBus(), neoforge);
        mods.add(neoforge);
        // NeoForge finds a mod's entry points through its metadata and scan data, but here every
        // class under one classpath package is scanned and grouped by the id in its @Mod
        // annotation.
        List<Class<?>> classes = scanModClasses();
        Map<String, List<Class<?>>> modClasses = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(dist)) modClasses.computeIfAbsent(mod.value(), k -> new ArrayList<>()).add(c);
        }
        for (Map.Entry<String, List<Class<?>>> e : modClasses.entrySet()) {
            ModContainer container = new ModContainer(e.getKey(), newModBus());
            ModList.get().add(e.getKey(), container);
            mods.add(container);
            ModLoadingContext.get().setActiveContainer(container);
            try {
                // Common entry points before client-only ones, as NeoForge orders them.
                List<Class<?>> entryPoints = new ArrayList<>(e.getValue());
                entryPoints.sort((a, b) -> Boolean.compare(a.getAnnotation(Mod.class).dist().length == 1, b.getAnnotation(Mod.class).dist().length == 1));
                for (Class<?> c : entryPoints) construct(c, container, dist);
                for (Class<?> c : classes) {
                    EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                    if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
                    // A subscriber with an empty modid is registered once for each constructed mod
                    // here, whereas NeoForge binds it to the mod whose file holds it.
                    if (!sub.modid().isEmpty() && !sub.modid().equals(e.getKey())) continue;
                    IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS;
                    try {
                        bus.register(c);
                    } catch (RuntimeException ex) {
                        LOGGER.error("Cannot register {} on the {} bus", c.getName(), sub.bus(), ex);
                        errors.add(ex);
                    }
                }
            } finally {
                ModLoadingContext.get().setActiveContainer(null);
            }
        }

        // Configs: COMMON (and CLIENT on a client) are read or written with defaults right after construction.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        if (client) ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());

        // 3. Registries, in dependency order, so every DeferredRegister fills.
        for (var key : RegistryManager.registrationOrder()) {
            RegisterEvent event = new RegisterEvent(key, RegistryManager.lookup(key));
            postToMods(mods, event, errors);
        }

        // 4. Setup, attributes, spawn placements, payloads, packs, brewing.
        for (ModContainer m : mods) {
            // NeoForge dispatches the setup events to mods in parallel, but this stub posts them
            // to each mod's bus in turn on the calling thread.
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent(m);
            post(m.getEventBus(), setup, errors);
            errors.addAll(setup.runEnqueuedWork());
        }
        postToMods(mods, new EntityAttributeCreationEvent(CommonHooks.attributesForCreation()), errors);
        postToMods(mods, new RegisterSpawnPlacementsEvent(CommonHooks.getSpawnPlacements()), errors);
        NetworkRegistry.clear();
        postToMods(mods, new RegisterPayloadHandlersEvent(), errors);
        List<RepositorySource> packSources = new ArrayList<>();
        // Only server data packs get this event, and the sources are only kept in packSources,
        // while NeoForge also fires it for client resource packs.
        postToMods(mods, new AddPackFindersEvent(PackType.SERVER_DATA, packSources::add), errors);
        if (client) {
            for (ModContainer m : mods) {
                ParallelDispatchEvent setup = new FMLClientSetupEvent(m);
                post(m.getEventBus(), setup, errors);
                errors.addAll(setup.runEnqueuedWork());
            }
            // The client stand-ins build their registration events from their own state and apply the results.
            Minecraft.getInstance().hostFireModBusEvents(event -> postToMods(mods, event, errors));
        }
        PotionBrewing.Builder brewing = new PotionBrewing.Builder(FeatureFlags.DEFAULT_FLAGS);
        post(NeoForge.EVENT_BUS, new RegisterBrewingRecipesEvent(brewing), errors);

        // 5. The world: server, level, commands, one player logged in.
        MinecraftServer server = client ? new IntegratedServer() : new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        // NeoForge reads SERVER configs from the world's serverconfig folder, but this stub reads
        // them from the shared config folder.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, FMLPaths.CONFIGDIR.get());
        // Only the overworld is opened, while a vanilla server also opens the nether and the end.
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        server.addLevel(level);
        openWorldData(level, errors);
        post(NeoForge.EVENT_BUS, new RegisterCommandsEvent(server.getCommands().getDispatcher()), errors);
        post(NeoForge.EVENT_BUS, new ServerStartingEvent(server), errors);
        post(NeoForge.EVENT_BUS, new ServerStartedEvent(server), errors);

        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player");
        ServerPlayer player = new ServerPlayer(server, level, profile);
        NetworkRegistry.setRegistryAccess(server::registryAccess);
        NetworkRegistry.connectLocalClient(player, client ? () -> Minecraft.getInstance().player : null);
        server.getPlayerList().op(profile); // the single-player host may use every command
        level.addNewPlayer(player);
        server.getPlayerList().addPlayer(player);
        if (client) {
            Minecraft mc = Minecraft.getInstance();
            mc.setSingleplayerServer((IntegratedServer) server);
            mc.level = new ClientLevel();
            mc.player = new LocalPlayer(mc.level, profile);
            mc.level.addFreshEntity(mc.player); // the client's level holds its own player
            mc.player.setPermissionLevel(server.getProfilePermissions(profile)); // as the server tells a joining client
        }
        try {
            EventHooks.firePlayerLoggedIn(player);
        } catch (RuntimeException ex) {
            LOGGER.error("A listener of PlayerLoggedInEvent failed", ex);
            errors.add(ex);
        }
        world = new World(server, level, player, client, Collections.unmodifiableList(mods), brewing.build(),
                Collections.unmodifiableList(packSources), Collections.unmodifiableList(errors));
        return world;
    }

    /**
     * The world's data, as a server loads it when it opens a world: the host's vanilla biomes (the overworld's is
     * plains) and their dimension tags, the data packs' registries, the structure manager, then NeoForge's biome
     * modifiers over every biome.
     */
    private static void openWorldData(ServerLevel level, List<Throwable> errors) {
        // Only five vanilla biomes and four biome tags are set up here, and each biome is built
        // empty, whereas vanilla loads all of them from its built-in data pack.
        BiomeTags.IS_OVERWORLD.hostSetValues(Set.of(vanilla("plains"), vanilla("river")));
        BiomeTags.IS_RIVER.hostSetValues(Set.of(vanilla("river")));
        BiomeTags.IS_NETHER.hostSetValues(Set.of(vanilla("nether_wastes"), vanilla("crimson_forest")));
        BiomeTags.IS_END.hostSetValues(Set.of(vanilla("the_end")));
        Registry<Biome> biomes = BuiltInRegistries.byKey(Registries.BIOME);
        for (String id : List.of("plains", "river", "nether_wastes", "crimson_forest", "the_end")) {
            Registry.register(biomes, vanilla(id), new Biome.BiomeBuilder().build());
        }
        for (String error : RegistryDataLoader.hostLoad(DataPackRegistriesHooks.getDataPackRegistries())) {
            LOGGER.error("Data pack entry not loaded: {}", error);
            errors.add(new IllegalStateException(error));
        }
        level.getServer().setStructureManager(new StructureTemplateManager());
        List<BiomeModifier> modifiers = BuiltInRegistries.byKey(NeoForgeRegistries.Keys.BIOME_MODIFIERS).stream().toList();
        biomes.holders().forEach(biome -> biome.value().modifiableBiomeInfo().applyBiomeModifiers(biome, modifiers));
        level.setBiome(biomes.getHolderOrThrow(ResourceKey.create(Registries.BIOME, vanilla("plains"))));
    }

    private static ResourceLocation vanilla(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    private static IEventBus newModBus() {
        return BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
    }

    /** Calls the constructor whose parameters are among IEventBus, ModContainer and Dist. */
    private static void construct(Class<?> c, ModContainer container, Dist dist) {
        for (Constructor<?> ctor : c.getDeclaredConstructors()) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean ok = true;
            for (int i = 0; i < types.length && ok; i++) {
                if (types[i] == IEventBus.class) args[i] = container.getEventBus();
                else if (types[i] == ModContainer.class) args[i] = container;
                else if (types[i] == Dist.class) args[i] = dist;
                else ok = false;
            }
            if (!ok) continue;
            try {
                ctor.setAccessible(true);
                ctor.newInstance(args);
                LOGGER.info("Constructed {} for mod {}", c.getSimpleName(), container.getModId());
                return;
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                throw new IllegalStateException("Constructing " + c.getName() + " failed", cause);
            }
        }
        throw new IllegalStateException(c.getName() + " has no constructor taking (IEventBus, ModContainer, Dist)");
    }

    private static void postToMods(List<ModContainer> mods, Event event, List<Throwable> errors) {
        for (ModContainer m : mods) post(m.getEventBus(), event, errors);
    }

    /**
     * NeoForge stops loading when a mod's listener throws, but here the failure is logged and kept
     * in bootErrors, and booting goes on with the next step.
     */
    private static void post(IEventBus bus, Event event, List<Throwable> errors) {
        try {
            bus.post(event);
        } catch (RuntimeException e) {
            LOGGER.error("A listener of {} failed", event.getClass().getSimpleName(), e);
            errors.add(e);
        }
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name, false, Launcher.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Every class under the mod's package, from each classpath directory or jar that holds it. */
    private static List<Class<?>> scanModClasses() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<String> names = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(MOD_PACKAGE))) {
                if ("jar".equals(url.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(MOD_PACKAGE) && n.endsWith(".class")).forEach(n -> names.add(toClassName(n)));
                    }
                } else {
                    Path dir = Paths.get(url.toURI());
                    Path root = dir;
                    for (int i = 0; i < MOD_PACKAGE.split("/").length; i++) root = root.getParent();
                    Path base = root;
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(p -> p.toString().endsWith(".class"))
                                .forEach(p -> names.add(toClassName(base.relativize(p).toString().replace('\\', '/'))));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mod's classes", e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("package-info") || name.endsWith("module-info")) continue;
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(EventBusSubscriber.class)) classes.add(c);
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.debug("Skipping {}: {}", name, e.toString());
            }
        }
        if (classes.stream().noneMatch(c -> c.isAnnotationPresent(Mod.class))) {
            throw new IllegalStateException("No @Mod class found under " + MOD_PACKAGE + " on the classpath");
        }
        return classes;
    }

    private static String toClassName(String entry) {
        return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
    }
}
