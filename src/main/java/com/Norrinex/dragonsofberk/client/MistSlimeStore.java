package com.Norrinex.dragonsofberk.client;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Iterator;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * The slime on hit entities: a client-side record of episodes by entity id,
 * cleared whenever the client level changes.
 */
@OnlyIn(Dist.CLIENT)
public final class MistSlimeStore {

    /** One entry per slime level (low/medium/high); also bounds the level. */
    private static final int[] BLOBS = {4, 7, 10};

    /** Ticks of fade-in at the start and fade-out at the end of an episode. */
    private static final int POP_IN  = 4;
    /**
     * Example for scale(): an episode from tick 100 to 200 is at 0.5 on tick 102 and again on tick
     * 190.
     */
    private static final int FADE_OUT = 20;

    /**
     * An episode is live while until > game time; start stays fixed across renewals.
     */
    public record Episode(long start, long until, int level) {
        public long seed(int entityId) {
            // Depends on the id and start only, so it stays the same when an episode is renewed
            // and changes for a new one.
            return entityId * 0x9E3779B97F4A7C15L ^ start * 0xC2B2AE3D27D4EB4FL;
        }
    }

    /**
     * Keyed by entity id, which only means something within one level; hence the clear in sync().
     */
    private static final Int2ObjectOpenHashMap<Episode> SLIMED = new Int2ObjectOpenHashMap<>();
    @Nullable private static ClientLevel owner;

    private MistSlimeStore() {}

    /**
     * ticks below 1 count as 1. Renewing a live episode keeps its start and the higher level, but
     * until becomes now + ticks, so a shorter renewal also ends it sooner.
     */
    public static void apply(int entityId, int ticks, int level) {
        ClientLevel level_ = Minecraft.getInstance().level;
        if (level_ == null) return;
        sync(level_);
        long now = level_.getGameTime();
        // Limpieza perezosa: sin puertas de tick ni hooks de descarga.
        if (SLIMED.size() > 64) SLIMED.int2ObjectEntrySet().removeIf(e -> e.getValue().until() <= now);
        Episode prev = SLIMED.get(entityId);
        long start = prev != null && prev.until() > now ? prev.start() : now;
        int lvl = Mth.clamp(level, 0, BLOBS.length - 1);
        if (prev != null && prev.until() > now) lvl = Math.max(lvl, prev.level()); // renueva, no se degrada
        SLIMED.put(entityId, new Episode(start, now + Math.max(1, ticks), lvl));
    }

    /** The live episode; null when none or not in this level. Drops it once expired. */
    @Nullable
    public static Episode get(Entity entity) {
        // Returns before touching the client level while nothing is stored.
        if (SLIMED.isEmpty()) return null;
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null || entity.level() != level) return null;
        sync(level);
        Episode ep = SLIMED.get(entity.getId());
        if (ep == null) return null;
        if (ep.until() <= level.getGameTime()) {
            SLIMED.remove(entity.getId());
            return null;
        }
        return ep;
    }

    /** The live episodes paired with their entity - used by the particle ticker. */
    public static void forEachLive(ClientLevel level, BiConsumer<Entity, Episode> fn) {
        if (SLIMED.isEmpty()) return;
        sync(level);
        long now = level.getGameTime();
        Iterator<Int2ObjectMap.Entry<Episode>> it = SLIMED.int2ObjectEntrySet().iterator();
        while (it.hasNext()) {
            Int2ObjectMap.Entry<Episode> e = it.next();
            // Expired entries are skipped but not removed here. Ids with no loaded entity in this
            // level are skipped too.
            if (e.getValue().until() <= now) continue;
            Entity entity = level.getEntity(e.getIntKey());
            if (entity != null) fn.accept(entity, e.getValue());
        }
    }

    // ── queries ───────────────────────────────────────────────────────────

    /** Body scale, 0..1: pop-in on the first ticks, fade-out on the last. */
    public static float scale(Episode ep, Entity entity, float partialTick) {
        // Episodes shorter than 24 ticks never reach 1; a 10-tick one peaks at min(4/4, 6/20) =
        // 0.3.
        float age = entity.level().getGameTime() + partialTick - ep.start();
        float left = ep.until() - (entity.level().getGameTime() + partialTick);
        return Math.min(Mth.clamp(age / POP_IN, 0, 1), Mth.clamp(left / FADE_OUT, 0, 1));
    }

    // ── lifecycle ─────────────────────────────────────────────────────────

    private static void sync(ClientLevel level) {
        // Compared by identity, so a new level object clears everything, even if it shows the same
        // world.
        if (owner != level) {
            owner = level;
            SLIMED.clear(); // sin ids fantasma al cambiar de mundo
        }
    }
}
