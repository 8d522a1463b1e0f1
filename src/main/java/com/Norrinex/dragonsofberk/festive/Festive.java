package com.Norrinex.dragonsofberk.festive;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.ClientConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * <b>Festive</b> - cosmetic Christmas accessories for tamed dragons. Hostile
 * mobs killed by a player may drop festive candy during December (bonus chance
 * with Looting). Feeding a candy to a dragon you own unlocks one random
 * accessory that is still locked and puts it on right away.
 *
 * <p>The feature is gated by the season:
 * <ul>
 *   <li>{@link #isSeason()} gates everything server-side: candy drops and
 *       candy use need the server switch on and the month to be December.</li>
 *   <li>{@link #shownOnClient()} is the client-side render check, driven by
 *       the client's {@code ClientConfig.FestiveDisplay} preference.</li>
 * </ul>
 *
 * <p>Equipping is server-side and owner-only, in {@link #setTrailStyleByOwner} /
 * {@link #equipByOwner}.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class Festive {

    private Festive() {}

    /** Body slots an accessory is worn on. */
    public enum Slot {HEAD, FACE, NECK, BODY, TRAIL}

    /**
     * The seven accessories, in bit order (the unlocked and equipped bitmasks
     * follow this ordinal).
     */
    public enum Accessory {
        HAT(Slot.HEAD),
        ANTLERS(Slot.HEAD),
        BEARD(Slot.FACE),
        SCARF(Slot.NECK),
        GARLAND(Slot.NECK),
        SWEATER(Slot.BODY),
        TRAIL(Slot.TRAIL);

        public final Slot slot;

        Accessory(Slot slot) {
            this.slot = slot;
        }

        /**
         * Bit i of the unlocked and equipped masks is this ordinal, so HAT = 1, ANTLERS = 2 and
         * TRAIL = 64. Reordering or inserting constants changes what stored masks mean.
         */
        public int bit() {
            return 1 << ordinal();
        }

        /** Model group prefix of this piece ({@code xmas_<name>}). */
        public String groupPrefix() {
            return "xmas_" + name().toLowerCase(Locale.ROOT);
        }

        /** Translation key of the piece, used by the unlock messages. */
        public String langKey() {
            return "dragonsofberk.festive.accessory." + name().toLowerCase(Locale.ROOT);
        }

        /** True for pieces worn on the head or face. */
        public boolean onHead() {
            return slot == Slot.HEAD || slot == Slot.FACE;
        }

        /**
         * Returns null for an ordinal outside 0..6, so callers must check before use, as
         * equipByOwner does.
         */
        public static Accessory byOrdinal(int i) {
            Accessory[] all = values();
            return i >= 0 && i < all.length ? all[i] : null;
        }
    }

    /** Mask with one bit for each Accessory. */
    public static final int ALL_BITS = (1 << Accessory.values().length) - 1;

    /**
     * Selectable styles of the festive trail. Picking one needs the
     * {@link Accessory#TRAIL} accessory unlocked; unknown ordinals fall back
     * to {@link #MELANGE}.
     */
    public enum TrailStyle {MELANGE, CONFISERIE, ETOILES, NEIGE, GUIRLANDE, CADEAUX, GOURMAND;
        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }

        public String langKey() {
            return "dragonsofberk.festive.trail." + id();
        }

        /**
         * Unlike Accessory.byOrdinal, this never returns null: any out-of-range value, negative
         * included, becomes MELANGE.
         */
        public static TrailStyle byOrdinal(int i) {
            TrailStyle[] all = values();
            return i >= 0 && i < all.length ? all[i] : MELANGE;
        }
    }

    /**
     * TEST: bypasses the December gate for the whole feature. With it set to
     * true, candies would drop and be usable every day of the year.
     */
    public static final boolean IGNORE_DATE_FOR_TESTS = false;

    /** Current month is December. */
    public static boolean isDecember() {
        // LocalDate.now() uses the JVM's default clock and zone. The server gate and the client
        // display check can therefore disagree near month boundaries.
        return LocalDate.now().getMonthValue() == 12;
    }

    /**
     * The whole feature runs: server master switch on AND season (or tests).
     * Server-side gate for candy drops and the candy's use.
     */
    public static boolean isSeason() {
        // The config is read on every call, so toggling the switch takes effect without a restart.
        return ModConfigs.spawnConfig.festiveEnabled.get()
                && (IGNORE_DATE_FOR_TESTS || isDecember());
    }

    /**
     * Client render check: may accessories be drawn at all? ALWAYS shows them,
     * AUTO follows December, anything else hides them.
     */
    public static boolean shownOnClient() {
        ClientConfig.FestiveDisplay mode = ModConfigs.clientConfig.festiveAccessories.get();
        return mode == ClientConfig.FestiveDisplay.ALWAYS
                || (mode == ClientConfig.FestiveDisplay.AUTO && isDecember());
    }

    /**
     * A hostile mob killed by a real player (Fake Players excluded) can drop a
     * candy: the config base chance plus 1 percentage point per Looting level,
     * rolled against a {@code 0..1} random value.
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity mob = event.getEntity();
        // Only hostile mobs count, and only on the server level, where the drop list is
        // authoritative.
        if (!(mob instanceof Enemy) || !(mob.level() instanceof ServerLevel level)) return;
        // getEntity() is the entity credited with the damage, so a kill by a player's projectile
        // still qualifies. Fake players never roll.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player) || player instanceof FakePlayer) return;
        // The season check comes after the cheap type checks.
        if (!isSeason()) return;

        double chance = ModConfigs.spawnConfig.candyDropChance.get();
        // If a datapack removes Looting the Optional is empty, and the roll uses the base chance
        // alone.
        Optional<Holder.Reference<Enchantment>> looting = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).get(Enchantments.LOOTING);
        if (looting.isPresent()) {
            // For example, a 0.05 base with Looting III gives 0.05 + 0.03 = 0.08.
            chance += 0.01 * EnchantmentHelper.getEnchantmentLevel(looting.get(), player);
        }
        // nextDouble() is in [0, 1), so a chance of 0 or less never drops and 1 or more always
        // drops. A kill adds at most one candy.
        if (mob.getRandom().nextDouble() >= chance) return;

        event.getDrops().add(new ItemEntity(level, mob.getX(), mob.getY(), mob.getZ(),
                new ItemStack(ModItems.FESTIVE_CANDY.get())));
    }

    /**
     * Right-click a dragon (body part = its parent) with the festive candy:
     * the interaction is consumed on both sides, the unlock itself runs
     * server-side.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        ItemStack stack = event.getItemStack();
        if (!stack.is(ModItems.FESTIVE_CANDY.get())) return;

        Entity target = event.getTarget();
        // Clicks on a multipart hitbox are redirected to the owning dragon.
        if (target instanceof ADragonBase.DragonPart part) target = part.getParent();
        if (!(target instanceof ADragonBase dragon)) return;

        // The event is cancelled on both sides for any dragon, so the dragon's own interaction
        // never runs with a candy in hand. This holds even when the server later refuses the
        // candy.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // Only the logical server mutates state; there the event's player is a ServerPlayer.
        if (event.getLevel().isClientSide()) return;
        giveCandy((ServerPlayer) event.getEntity(), dragon, stack);
    }

    // Owner only, no candy out of season; consume (not in creative), unlock a random locked piece, FX + message.
    private static void giveCandy(ServerPlayer player, ADragonBase dragon, ItemStack stack) {
        // Ownership is checked before the season, so a stranger gets the owner message even in
        // December. A refused candy is not consumed.
        if (!dragon.isTame() || !dragon.isOwnedBy(player)) {
            player.displayClientMessage(Component.translatable("dragonsofberk.festive.not_owner"), true);
            return;
        }
        if (!isSeason()) {
            player.displayClientMessage(Component.translatable("dragonsofberk.festive.not_december"), true);
            return;
        }
        // The candy is spent before any lookup, so a dragon with everything unlocked still eats
        // one and only gets hearts. Creative keeps the stack.
        if (!player.getAbilities().instabuild) stack.shrink(1);

        ServerLevel level = (ServerLevel) dragon.level();
        // Particles spawn at 80% of the hitbox height and spread over 40% of its width.
        double y = dragon.getY() + dragon.getBbHeight() * 0.8;
        double spread = dragon.getBbWidth() * 0.4;

        List<Accessory> locked = new ArrayList<>();
        for (Accessory a : Accessory.values()) if (!dragon.isFestiveUnlocked(a)) locked.add(a);
        if (locked.isEmpty()) {
            level.sendParticles(ParticleTypes.HEART, dragon.getX(), y, dragon.getZ(), 6, spread, 0.3, spread, 0.0);
            level.playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(),
                    SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 0.8F, 1.2F);
            player.displayClientMessage(Component.translatable("dragonsofberk.festive.all_unlocked",
                    dragon.getDisplayName()), true);
            return;
        }

        // A uniform pick among the still-locked pieces. The size is at least 1 here because the
        // empty case returned above.
        Accessory picked = locked.get(dragon.getRandom().nextInt(locked.size()));
        // The OR keeps the previous unlocks; only the picked bit is added.
        dragon.setFestiveUnlocked(dragon.getFestiveUnlocked() | picked.bit());
        // A newly unlocked piece is put on immediately.
        equip(dragon, picked, true);

        level.playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.NEUTRAL, 0.6F, 1.4F);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, dragon.getX(), y, dragon.getZ(), 14, spread, 0.4, spread, 0.0);
        // The last two arguments render as a count such as "3 of 7".
        player.displayClientMessage(Component.translatable("dragonsofberk.festive.unlocked",
                dragon.getDisplayName(), Component.translatable(picked.langKey()),
                Integer.bitCount(dragon.getFestiveUnlocked()), Accessory.values().length), true);
    }

    // Sets or clears the accessory's bit in the worn bitmask.
    private static void equip(ADragonBase dragon, Accessory accessory, boolean on) {
        // Read-modify-write of one bit. For example, worn 0b0000101 with HAT taken off becomes
        // 0b0000100.
        int worn = dragon.getFestiveEquipped();
        if (on) worn |= accessory.bit();
        else worn &= ~accessory.bit();
        dragon.setFestiveEquipped(worn);
    }

    /**
     * Owner-only trail style choice; requires a tame dragon owned by the
     * player with the {@link Accessory#TRAIL} unlocked. Out-of-range styles
     * map to {@link TrailStyle#MELANGE}.
     */
    public static void setTrailStyleByOwner(Player player, ADragonBase dragon, int style) {
        // A refused request is dropped silently with no message, unlike the candy path.
        if (!dragon.isTame() || !dragon.isOwnedBy(player) || !dragon.isFestiveUnlocked(Accessory.TRAIL)) return;
        // Round-tripping through byOrdinal normalises the stored value, so a style of 99 is saved
        // as 0.
        dragon.setFestiveTrailStyle(TrailStyle.byOrdinal(style).ordinal());
    }

    /**
     * Owner-only, server-validated equip toggle: ignored for an unknown
     * ordinal or a dragon that is not tame and owned by the player; putting on
     * a piece that is not unlocked yet is refused, taking one off is always
     * allowed.
     */
    public static void equipByOwner(Player player, ADragonBase dragon, int ordinal, boolean on) {
        // An unknown ordinal or a non-owner is ignored silently.
        Accessory accessory = Accessory.byOrdinal(ordinal);
        if (accessory == null || !dragon.isTame() || !dragon.isOwnedBy(player)) return;
        // Only putting a piece on needs it unlocked. A worn piece can always be taken off.
        if (on && !dragon.isFestiveUnlocked(accessory)) return;
        equip(dragon, accessory, on);
    }
}
