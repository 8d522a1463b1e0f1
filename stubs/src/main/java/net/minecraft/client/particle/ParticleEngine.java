// Stand-in for Minecraft's ParticleEngine: providers per particle type, live particles ticked each tick.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Sprites for a type are read from the classpath when it registers, not on resource reload as in
 * Minecraft, and all live particles sit in one uncapped list.
 */
public class ParticleEngine {
    private ClientLevel level;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final TextureAtlas textureAtlas = new TextureAtlas(TextureAtlas.LOCATION_PARTICLES);

    public ParticleEngine(ClientLevel level) { this.level = level; }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(spriteSetFor(type)));
    }

    /** The sprites that particles/&lt;id&gt;.json lists; none when the file is missing, so that a particle of it fails. */
    private SpriteSet spriteSetFor(ParticleType<?> type) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        MutableSpriteSet set = new MutableSpriteSet();
        String path = id == null ? null : "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        ClassLoader cl = Objects.requireNonNullElse(Thread.currentThread().getContextClassLoader(), ParticleEngine.class.getClassLoader());
        try (InputStream in = path == null ? null : cl.getResourceAsStream(path)) {
            if (in == null) return set;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement texture : json.getAsJsonArray("textures")) set.sprites.add(textureAtlas.getSprite(ResourceLocation.parse(texture.getAsString())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return set;
    }

    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Particle particle = makeParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) add(particle);
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        return provider == null ? null : provider.createParticle(options, level != null ? level : net.minecraft.client.Minecraft.getInstance().level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /**
     * Adds to the live list at once, where Minecraft queues the particle until its next tick.
     */
    public void add(Particle particle) { particles.add(particle); }

    public void tick() {
        for (Particle p : List.copyOf(particles)) {
            p.tick();
            if (!p.isAlive()) particles.remove(p);
        }
    }

    /** The live particles, oldest first. */
    public List<Particle> getParticles() { return List.copyOf(particles); }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    static class MutableSpriteSet implements SpriteSet {
        final List<TextureAtlasSprite> sprites = new ArrayList<>();

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            // Clamps the index and treats lifetime 0 as 1, where Minecraft's divides by lifetime
            // unclamped and throws when it is 0.
            return sprites.get(Math.min(sprites.size() - 1, Math.max(0, age * (sprites.size() - 1) / Math.max(1, lifetime))));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }
    }
}
