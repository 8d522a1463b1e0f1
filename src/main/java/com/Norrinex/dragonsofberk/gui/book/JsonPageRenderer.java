/*
 * Draws one book page from its JSON description into a box on screen, scaled evenly to fit and
 * centred. Each element is drawn by type under its own pose, with the depth buffer cleared between
 * elements, so a later element always draws over an earlier one. While drawing, the renderer
 * records what the mouse is over: an item, a text tooltip or a link. The caller is expected to
 * call beginFrame, then render, then renderTooltip or hoveredLink. Preview entities are built once
 * per element object and cached until clear is called or BookPages reports a new generation.
 */
package com.Norrinex.dragonsofberk.gui.book;

import com.Norrinex.dragonsofberk.config.BookConfigSync;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.loading.object.BakedAnimations;
import software.bernie.geckolib.renderer.GeoRenderer;

public final class JsonPageRenderer {
    private static final Logger LOGGER = LoggerFactory.getLogger("DragonsofBerk/BookPages");
    /**
     * Shows at most two decimals and drops trailing zeros, so 2.5 prints as "2.5" and 3.0 as "3".
     * Locale.ROOT keeps the decimal separator a dot in every client language.
     */
    private static final DecimalFormat STAT_FORMAT = new DecimalFormat("0.##",
            DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * Height of one text line in unscaled font units. drawTextBlock uses it to place lines, and
     * drawSpawns and centerOf use it to measure wrapped text, so all three stay consistent.
     */
    private static final int LINE = 9;

    /**
     * Passed to RenderSystem.clear so that only the depth buffer is wiped between elements.
     */
    private static final int GL_DEPTH_BUFFER_BIT = 0x100;
    /**
     * Keyed by object identity rather than JSON equality, so two identical elements get separate
     * entities. An empty Optional caches a failed creation, which stops createEntity from being
     * retried every frame.
     */
    private final Map<JsonObject, Optional<LivingEntity>> entities = new IdentityHashMap<>();
    /**
     * Holds "pageName#index" keys, so each failing element is logged only once, not once per
     * frame.
     */
    private final Set<String> warned = new HashSet<>();
    /**
     * Starts at -1 so the first render always clears the entity cache.
     */
    private int generation = -1;
    /**
     * The graphics context, font and client are set at the start of render and read by every
     * helper, so the helpers only work during a render call.
     */
    private GuiGraphics g;
    private Font font;
    private Minecraft mc;
    /**
     * Mouse position in unscaled page coordinates, set by render and used by hit and hoverLinks.
     */
    private float mx;
    private float my;
    /**
     * The hover fields are reset by beginFrame and overwritten by any element the mouse is over.
     * For items and text, the last element drawn wins.
     */
    private ItemStack hoveredItem = ItemStack.EMPTY;
    @Nullable
    private Component hoveredText;
    @Nullable
    private String hoveredLink;

    @Nullable
    public String hoveredLink() {
        return this.hoveredLink;
    }

    /**
     * Drops all cached preview entities, so the next render builds them again from the page JSON.
     */
    public void clear() {
        this.entities.clear();
    }

    /**
     * Must run before render each frame. Without it, a tooltip or link from the previous frame
     * would remain after the mouse moves away.
     */
    public void beginFrame() {
        this.hoveredItem = ItemStack.EMPTY;
        this.hoveredText = null;
        this.hoveredLink = null;
    }

    /**
     * An item tooltip takes priority over a text tooltip when both were recorded in the same
     * frame.
     */
    public void renderTooltip(GuiGraphics graphics, Font f, int mouseX, int mouseY) {
        if (!this.hoveredItem.isEmpty()) {
            graphics.renderTooltip(f, this.hoveredItem, mouseX, mouseY);
        } else if (this.hoveredText != null) {
            graphics.renderTooltip(f, this.hoveredText, mouseX, mouseY);
        }
    }

    /**
     * Requires the page to have numeric width and height and an elements array. These are read
     * outside the per-element guard, so a missing field throws out of render. Example: a 300x200
     * box and a 150x150 page give k = min(2, 1.333) = 1.333, a 200x200 drawing, ox = bx + 50 and
     * oy = by.
     */
    public void render(GuiGraphics graphics, String name, JsonObject page,
                       int bx, int by, int bw, int bh, int mouseX, int mouseY,
                       ResourceLocation defaultBackground) {
        // A new generation means the page data was reloaded, so entities built from old JSON
        // objects are dropped.
        if (BookPages.generation() != this.generation) {
            this.entities.clear();
            this.generation = BookPages.generation();
        }
        this.g = graphics;
        this.mc = Minecraft.getInstance();
        this.font = this.mc.font;

        int pw = page.get("width").getAsInt();
        int ph = page.get("height").getAsInt();
        float k = Math.min((float) bw / pw, (float) bh / ph);
        float ox = bx + (bw - pw * k) / 2f;
        float oy = by + (bh - ph * k) / 2f;
        // Inverse of the translate and scale below, so hit tests can compare against element
        // coordinates from the JSON.
        this.mx = (mouseX - ox) / k;
        this.my = (mouseY - oy) / k;

        PoseStack ps = graphics.pose();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        ps.pushPose();
        try {
            ps.translate(ox, oy, 0);
            ps.scale(k, k, 1f);

            // A background that cannot be parsed as a location draws nothing. The texture is
            // stretched over the whole page by sampling its full 0..1 UV range.
            ResourceLocation bg = page.has("background")
                    ? ResourceLocation.tryParse(page.get("background").getAsString())
                    : defaultBackground;
            if (bg != null)
                graphics.blit(bg, 0, 0, pw, ph, 0, 0, 1, 1, 1, 1);
            // Clears depth after the background so elements are never depth-tested against it.
            clearDepth();

            JsonArray elements = page.getAsJsonArray("elements");
            for (int i = 0; i < elements.size(); i++) {
                JsonElement je = elements.get(i);
                if (!je.isJsonObject())
                    continue;
                // A throwing element, for example one with a malformed number, is skipped while
                // the rest of the page still draws.
                try {
                    drawElement(je.getAsJsonObject(), k);
                } catch (RuntimeException ex) {
                    if (this.warned.add(name + "#" + i))
                        LOGGER.warn("Book page {}: element {} skipped", name, i, ex);
                }
            }
            // Runs after all elements so the link highlight lies on top of them.
            hoverLinks(elements);
        } finally {
            ps.popPose();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Reads rotation and flip for every type. The element's own drawer then works in coordinates
     * that are already rotated or mirrored about its centre.
     */
    private void drawElement(JsonObject e, float k) {
        String type = str(e, "type", "");
        float rot = f(e, "rotation", 0);
        boolean flip = b(e, "flip", false);

        PoseStack ps = this.g.pose();
        ps.pushPose();
        // Mirroring reverses triangle winding, so face culling is switched off. The flush first
        // draws any batched geometry with the cull state it was queued under.
        if (flip) {
            this.g.flush();
            RenderSystem.disableCull();
        }
        try {

            // Moves the origin to the element's centre, rotates about Z, mirrors X, and moves
            // back, so the element turns in place rather than about the page corner.
            if (rot != 0 || flip) {
                float[] c = centerOf(type, e);
                ps.translate(c[0], c[1], 0);
                if (rot != 0) ps.mulPose(Axis.ZP.rotationDegrees(rot));
                if (flip) ps.scale(-1f, 1f, 1f);
                ps.translate(-c[0], -c[1], 0);
            }

            // Types not listed here draw nothing, but they still take part in link hit tests.
            switch (type) {
                case "image" -> drawImage(e);
                case "item" -> drawItemElement(e);
                case "effect" -> drawEffectElement(e);
                case "text" -> drawTextBlock(textOf(e, str(e, "text", "")), f(e, "x", 0),
                        f(e, "y", 0), f(e, "width", 100), f(e, "scale", 1),
                        color(e), str(e, "align", "left"), b(e, "shadow", false));
                case "craft" -> drawCraft(e);
                case "entity" -> drawEntity(e, k);
                case "stat" -> drawStat(e);
                case "spawns" -> drawSpawns(e);
                default -> {
                }
            }
        } finally {
            // Flushing here draws this element's batched geometry before culling is restored and
            // before depth is cleared for the next element.
            this.g.flush();
            if (flip)
                RenderSystem.enableCull();
            ps.popPose();
            clearDepth();
        }
    }

    /**
     * Flushes pending geometry first so it is depth-tested before the clear. The depth mask is set
     * to true because a clear does not touch the depth buffer while writes to it are masked.
     */
    private void clearDepth() {
        this.g.flush();
        RenderSystem.depthMask(true);
        RenderSystem.clear(GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
    }

    /**
     * Size is in page units, and 16 means natural item size: size 32 gives scale 2. The tooltip
     * hit box is the same size by size square.
     */
    private void drawItemElement(JsonObject e) {
        Item item = item(str(e, "item", ""));
        if (item == null)
            return;
        ItemStack stack = new ItemStack(item);
        float x = f(e, "x", 0), y = f(e, "y", 0);
        float size = f(e, "size", 16);
        drawItem(stack, x, y, size / 16f, false);
        if (b(e, "tooltip", false) && hit(x, y, size, size))
            this.hoveredItem = stack;
    }

    /**
     * Effect icons default to 18 units, a different default from items, and centerOf mirrors that
     * default.
     */
    private void drawEffectElement(JsonObject e) {
        Holder<MobEffect> effect = effect(str(e, "effect", ""));
        if (effect == null)
            return;
        int x = i(e, "x"), y = i(e, "y"), size = i(e, "size", 18);
        TextureAtlasSprite sprite = this.mc.getMobEffectTextures().get(effect);
        this.g.blit(x, y, 0, size, size, sprite);
        if (b(e, "tooltip", false) && hit(x, y, size, size))
            this.hoveredText = effect.value().getDisplayName();
    }

    /**
     * Stretches the whole texture over width by height, which default to 16.
     */
    private void drawImage(JsonObject e) {
        ResourceLocation tex = ResourceLocation.tryParse(str(e, "texture", ""));
        if (tex == null)
            return;
        this.g.blit(tex, i(e, "x"), i(e, "y"), i(e, "width", 16), i(e, "height", 16),
                0, 0, 1, 1, 1, 1);
    }

    /**
     * Spin adds degrees per second of wall-clock time: spin 90 turns the model a quarter turn each
     * second. Each current and previous rotation field gets the same value, so partial-tick
     * interpolation has nothing to blend.
     */
    private void drawEntity(JsonObject e, float k) {
        LivingEntity ent = this.entities.computeIfAbsent(e, this::createEntity).orElse(null);
        if (ent == null)
            return;
        float x = f(e, "x", 0), y = f(e, "y", 0);
        float w = f(e, "width", 100), h = f(e, "height", 100);
        float yaw = f(e, "yaw", 0) + Util.getMillis() / 1000f * f(e, "spin", 0);
        float pitch = f(e, "pitch", 0);
        ent.yBodyRot = ent.yBodyRotO = 180 + yaw;
        ent.yHeadRot = ent.yHeadRotO = 180 + yaw;
        ent.setYRot(180 + yaw);
        ent.yRotO = ent.getYRot();
        ent.setXRot(0);
        ent.xRotO = 0;

        // The model pose is a half turn about Z followed by the pitch tilt about X. The camera
        // rotation carries the same tilt.
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI).rotateX((float) Math.toRadians(-pitch));
        Quaternionf camera = new Quaternionf().rotateX((float) Math.toRadians(-pitch));

        PoseStack ps = this.g.pose();
        // Clips the model to its box. The box is mapped through the current pose so the clip
        // follows the page scale.
        enableScissor(x, y, x + w, y + h);
        ps.pushPose();
        try {
            // Scales Z by the page factor so the model's depth grows and shrinks with its size on
            // screen.
            ps.scale(1, 1, k);
            clearDepth();
            // By default the model stands at the horizontal centre of the box with its feet on the
            // bottom edge, at scale 30.
            InventoryScreen.renderEntityInInventory(this.g, x + f(e, "anchor_x", w / 2), y + f(e, "anchor_y", h),
                    f(e, "scale", 30), new Vector3f(), pose, camera, ent);
        } finally {
            ps.popPose();
            this.g.disableScissor();
        }
    }

    /**
     * Returns empty when no level is loaded, the entity id is unknown or the entity is not living.
     * The result is cached, so a failure lasts until the cache is cleared.
     */
    private Optional<LivingEntity> createEntity(JsonObject e) {
        if (this.mc.level == null)
            return Optional.empty();
        EntityType<?> type = EntityType.byString(str(e, "entity", "")).orElse(null);
        if (type == null)
            return Optional.empty();
        Entity created = type.create(this.mc.level);
        if (!(created instanceof LivingEntity living))
            return Optional.empty();
        if (living instanceof AgeableMob ageable)
            ageable.setBaby(false);
        // A texture ending in "_membranes.png" is swapped for the same path ending in ".png":
        // "x_membranes.png" becomes "x.png". The texture is assigned only when the resource
        // manager can find it.
        if (living instanceof ADragonBase dragon) {
            dragon.setIsRenderedOnGUI(true);
            dragon.renderedInBook = true;
            ResourceLocation tex = ResourceLocation.tryParse(str(e, "texture", ""));
            if (tex != null && tex.getPath().endsWith("_membranes.png")) {
                tex = tex.withPath(tex.getPath().replace("_membranes.png", ".png"));
            }
            if (tex != null && !str(e, "texture", "").isEmpty()
                    && this.mc.getResourceManager().getResource(tex).isPresent()) {
                dragon.bookTexture = tex;
            }
        }
        // A blank or missing animation name still reaches freezePose, which then removes every
        // controller and leaves the model in its base pose.
        if (living instanceof GeoAnimatable geo) {
            String clip = str(e, "animation", null);
            if (clip != null && !clip.isEmpty())
                clip = resolveClip(living, clip);
            freezePose(geo, living.getId(), clip, f(e, "animation_time", 0));
        }
        return Optional.of(living);
    }

    /**
     * Fallback clip names tried in order when the requested clip is missing from the model's baked
     * animations.
     */
    private static final Map<String, String[]> CLIP_ALIASES = Map.of(
            "hover", new String[]{"hover", "flap", "fly"},
            "life_wing_rouse", new String[]{"life_wing_rouse", "life_shake", "idle"});

    /**
     * Keeps the name when the renderer is not a GeoRenderer, the animations are not baked or the
     * clip exists. Otherwise it takes the text after the first dot, so "animation.hover" gives
     * "hover". It tries each alias (hover, flap, fly), returning the first baked key whose text
     * after its own first dot matches, such as "animation.flap". A name without a dot is matched
     * whole. Any runtime failure falls back to the original name.
     */
    private String resolveClip(LivingEntity living, String name) {
        try {
            EntityRenderer<? super LivingEntity> renderer = this.mc.getEntityRenderDispatcher().getRenderer(living);
            if (!(renderer instanceof GeoRenderer geoRenderer))
                return name;
            ResourceLocation res = geoRenderer.getGeoModel().getAnimationResource((GeoAnimatable) living);
            BakedAnimations baked = GeckoLibCache.getBakedAnimations().get(res);
            if (baked == null || baked.getAnimation(name) != null)
                return name;
            String suffix = name.substring(name.indexOf('.') + 1);
            for (String candidate : CLIP_ALIASES.getOrDefault(suffix, new String[]{suffix})) {
                String key = baked.animations().keySet().stream()
                        .filter(k -> k.substring(k.indexOf('.') + 1).equals(candidate))
                        .findFirst().orElse(null);
                if (key != null)
                    return key;
            }
        } catch (RuntimeException ignored) {
        }
        return name;
    }

    /**
     * Removes every controller registered for this entity id, so the mob's normal animations
     * cannot drive the preview. A single frozen controller is added only when a clip is given.
     */
    private static void freezePose(GeoAnimatable geo, long id, @Nullable String animation, float seconds) {
        AnimatableManager manager = geo.getAnimatableInstanceCache().getManagerForId(id);
        manager.getAnimationControllers().clear();
        if (animation != null && !animation.isEmpty())
            manager.addController(new FrozenController<>(geo, animation, seconds));
    }

    /**
     * The config key defaults to "<dragon>_<stat>". Without a synced value, nothing is drawn.
     */
    private void drawStat(JsonObject e) {
        String key = str(e, "config_key", str(e, "dragon", "") + "_" + str(e, "stat", ""));
        Double value = BookConfigSync.stat(key);
        if (value == null)
            return;
        float x = f(e, "x", 0), y = f(e, "y", 0);
        float w = f(e, "width", 100), h = f(e, "height", 20);
        // Text mode replaces {value} in a translated string or in the "format" field. With format
        // "HP: {value}" and value 20.0, it draws "HP: 20".
        if ("text".equals(str(e, "mode", "icons"))) {
            String fmtKey = str(e, "key", str(e, "translate", null));
            String format = fmtKey != null && I18n.exists(fmtKey)
                    ? I18n.get(fmtKey) : str(e, "format", "{value}");
            MutableComponent text = Component.literal(format.replace("{value}",
                    STAT_FORMAT.format(value)));
            if (b(e, "bold", false))
                text = text.withStyle(ChatFormatting.BOLD);
            drawTextBlock(text, x, y, w, f(e, "scale", 1), color(e),
                    str(e, "align", "left"), b(e, "shadow", false));
            return;
        }
        String stat = str(e, "stat", "");
        // By default max_health counts two points per icon and other stats count one. A
        // non-positive divisor would give nonsense counts, so it draws nothing.
        double perIcon = f(e, "per_icon", "max_health".equals(stat) ? 2 : 1);
        if (perIcon <= 0)
            return;
        // Rounding to six decimals removes floating-point noise before flooring: 0.3 / 0.1 is
        // 2.9999999999999996, which becomes 3.0 rather than flooring to 2.
        double raw = Math.round(value / perIcon * 1_000_000d) / 1_000_000d;
        // The default "half" rounds down to the nearest half: 7.3 gives 7.0 and 7.6 gives 7.5.
        double count = switch (str(e, "rounding", "half")) {
            case "floor" -> Math.floor(raw);
            case "round" -> Math.round(raw);
            case "ceil" -> Math.ceil(raw);
            default -> Math.floor(raw * 2) / 2;
        };
        // A fractional count rounds up to one more icon, capped at 512: 7.5 draws 8 icons, and the
        // last one is shown as a half icon.
        int n = (int) Math.min(512, Math.ceil(count));
        if (n <= 0)
            return;
        boolean lastHalf = count != Math.floor(count);

        int gap = i(e, "gap", 2);
        int size = i(e, "icon_size", 18);
        // Icons that fit per row counting gaps: width 100, gap 2 and size 18 give floor(102 / 20)
        // = 5 per row, so 8 icons take 2 rows.
        int perRow = Math.max(1, (int) Math.floor((w + gap) / (size + gap)));
        int rows = Math.max(1, (int) Math.ceil((double) n / perRow));

        // Shrinks icons one unit at a time until the rows fit the height, recomputing the row
        // length each time because smaller icons fit more per row. With height 20 and 8 icons,
        // size 11 still needs 2 rows (24 > 20). Size 10 fits 8 per row in a single 10-unit row, so
        // it stops there.
        if (b(e, "fit", false)) {
            while (size > 1 && rows * size + (rows - 1) * gap > h) {
                size--;
                perRow = Math.max(1, (int) Math.floor((w + gap) / (size + gap)));
                rows = Math.max(1, (int) Math.ceil((double) n / perRow));
            }
        }

        String align = str(e, "align", "left");
        String[] icon = statIcon(e, stat);
        for (int idx = 0; idx < n; idx++) {
            int row = idx / perRow;
            int col = idx % perRow;
            // The last row may hold fewer icons, so each row is aligned on its own width. Centring
            // is floored to keep icons on whole units.
            int inRow = Math.min(perRow, n - row * perRow);
            int rowW = inRow * size + (inRow - 1) * gap;
            float offX = switch (align) {
                case "center" -> (float) Math.floor((w - rowW) / 2f);
                case "right" -> w - rowW;
                default -> 0;
            };
            drawIcon(icon[0], icon[1],
                    x + offX + col * (size + gap), y + row * (size + gap), size,
                    lastHalf && idx == n - 1);
        }
    }

    /**
     * An "icon" object with type and id overrides the defaults chosen from the stat name.
     */
    private static String[] statIcon(JsonObject e, String stat) {
        if (e.has("icon") && e.get("icon").isJsonObject()) {
            JsonObject icon = e.getAsJsonObject("icon");
            return new String[]{str(icon, "type", "effect"), str(icon, "id", "")};
        }
        return switch (stat) {
            case "bite_damage" -> new String[]{"effect", "minecraft:strength"};
            case "armor" -> new String[]{"texture", "minecraft:textures/gui/sprites/hud/armor_full.png"};
            default -> new String[]{"effect", "minecraft:regeneration"};
        };
    }

    /**
     * A half icon is clipped to its left half. Types other than "effect" and "item" treat the id
     * as a texture location.
     */
    private void drawIcon(String type, String id, float x, float y, int size, boolean half) {
        if (half)
            enableScissor(x, y, x + size / 2f, y + size);
        try {
            switch (type) {
                case "effect" -> {
                    Holder<MobEffect> effect = effect(id);
                    if (effect != null)
                        this.g.blit(Math.round(x), Math.round(y), 0, size, size,
                                this.mc.getMobEffectTextures().get(effect));
                }
                case "item" -> {
                    Item item = item(id);
                    if (item != null)
                        drawItem(new ItemStack(item), x, y, size / 16f, false);
                }
                default -> {
                    ResourceLocation tex = ResourceLocation.tryParse(id);
                    if (tex != null)
                        this.g.blit(tex, Math.round(x), Math.round(y), size, size, 0, 0, 1, 1, 1, 1);
                }
            }
        } finally {
            if (half)
                this.g.disableScissor();
        }
    }

    /**
     * Spawn lists used when the config sync has nothing for the key. Each entry holds
     * pipe-separated fields, of which drawSpawns reads the first as a weight and the fourth as a
     * comma-separated list of biome ids.
     */
    private static final Map<String, List<String>> NEST_SPAWNS = Map.of(
            "speed_stinger_data", List.of(
                    "1 | 1 | 1 | minecraft:taiga, minecraft:old_growth_pine_taiga, minecraft:old_growth_spruce_taiga",
                    "1 | 1 | 1 | minecraft:jungle, minecraft:sparse_jungle, minecraft:bamboo_jungle",
                    "1 | 1 | 1 | minecraft:snowy_plains, minecraft:ice_spikes, minecraft:frozen_ocean, minecraft:deep_frozen_ocean",
                    "1 | 1 | 1 | minecraft:meadow, minecraft:stony_peaks, minecraft:jagged_peaks"));

    /**
     * Skips entries with fewer than four fields, an unparsable weight, or a weight that is not
     * positive (the negated test also rejects NaN). When a level is loaded, biome ids missing from
     * its registry are dropped. Names keep only the path and are deduplicated in first-seen order.
     */
    private void drawSpawns(JsonObject e) {
        String spawnKey = str(e, "config_key", str(e, "dragon", "") + "_data");
        List<String> data = BookConfigSync.spawnData(spawnKey);
        if (data == null)
            data = NEST_SPAWNS.get(spawnKey);
        if (data == null)
            return;
        boolean spaces = "spaces".equals(str(e, "names", "id"));
        Registry<Biome> biomes = this.mc.level == null ? null
                : this.mc.level.registryAccess().registryOrThrow(Registries.BIOME);
        Set<String> names = new LinkedHashSet<>();
        for (String entry : data) {
            String[] parts = entry.split("\\|");
            if (parts.length < 4)
                continue;
            double weight;
            try {
                weight = Double.parseDouble(parts[0].trim());
            } catch (NumberFormatException ex) {
                continue;
            }
            if (!(weight > 0))
                continue;
            for (String biome : parts[3].split(",")) {
                String id = biome.trim();
                if (id.isEmpty())
                    continue;
                var rl = ResourceLocation.tryParse(id);
                if (rl == null || biomes != null && !biomes.containsKey(rl))
                    continue;
                String shown = rl.getPath();
                names.add(spaces ? shown.replace('_', ' ') : shown);
            }
        }
        if (names.isEmpty())
            return;
        // A translation key on the element replaces the generated biome list.
        Component text = textOf(e, String.join(str(e, "separator", ", "), names));
        float w = f(e, "width", 100), h = f(e, "height", 20);
        float s = f(e, "scale", 1), min = f(e, "min_scale", 0.5f);
        // Lowers the scale in 0.05 steps until the wrapped text fits the height, rounding to two
        // decimals each step to avoid drift. Example: height 20 and 3 lines at scale 1 need 27
        // units, so the scale keeps dropping until the line count times 9 times the scale is 20 or
        // less, or the minimum is reached.
        while (s > min) {
            int lines = this.font.split(text, Math.max(1, (int) (w / s))).size();
            if (lines * LINE * s <= h)
                break;
            s = Math.round((s - 0.05f) * 100) / 100f;
        }
        if (s < min)
            s = min;
        drawTextBlock(text, f(e, "x", 0), f(e, "y", 0), w, s, color(e),
                str(e, "align", "left"), b(e, "shadow", false));
    }

    /**
     * Slots are laid out row by row in cols columns: with 3 columns, index 4 sits at column 1, row
     * 1, one cell right and one cell down from the grid origin. An empty or unknown slot id still
     * draws the slot background. A non-string slot entry throws, and the whole element is skipped.
     */
    private void drawCraft(JsonObject e) {
        int x = i(e, "x"), y = i(e, "y");
        int cell = i(e, "cell", 18);
        int cols = Math.max(1, i(e, "cols", 3));
        JsonObject grid = e.has("grid") ? e.getAsJsonObject("grid") : new JsonObject();
        int gx = i(grid, "x"), gy = i(grid, "y");
        boolean vanilla = !"none".equals(str(e, "style", "vanilla"));
        boolean tooltip = b(e, "tooltip", false);

        JsonArray slots = e.has("slots") ? e.getAsJsonArray("slots") : new JsonArray();
        for (int idx = 0; idx < slots.size(); idx++) {
            int sx = x + gx + (idx % cols) * cell;
            int sy = y + gy + (idx / cols) * cell;
            if (vanilla)
                drawSlot(sx, sy, cell);
            Item item = item(slots.get(idx).getAsString());
            if (item == null)
                continue;
            ItemStack stack = new ItemStack(item);
            // Offsets by one unit per 18 of cell size and scales by the same ratio, so a 16-unit
            // item sits inside the slot's 1-unit border at cell 18.
            drawItem(stack, sx + cell / 18f, sy + cell / 18f, cell / 18f, true);
            if (tooltip && hit(sx, sy, cell, cell))
                this.hoveredItem = stack;
        }

        // The arrow is built on a 22x15 grid and then stretched to the requested size. Columns 0
        // to 14 form a 5-unit shaft (d = 2). Columns 15 to 21 form the head, narrowing from 15
        // units tall (d = 7) to 3 units tall (d = 1).
        if (e.has("arrow")) {
            JsonObject a = e.getAsJsonObject("arrow");
            int col = parseColor(str(a, "color", "#8B8B8B"), 0xFF8B8B8B);
            PoseStack ps = this.g.pose();
            ps.pushPose();
            try {
                ps.translate(x + f(a, "x", 0), y + f(a, "y", 0), 0);
                ps.scale(f(a, "width", 22) / 22f, f(a, "height", 15) / 15f, 1f);
                for (int cx = 0; cx < 22; cx++) {
                    int d = cx < 15 ? 2 : 7 - (cx - 15);
                    this.g.fill(cx, 7 - d, cx + 1, 8 + d, col);
                }
            } finally {
                ps.popPose();
            }
        }

        if (e.has("result")) {
            JsonObject r = e.getAsJsonObject("result");
            // The result slot defaults to 26/18 of a cell, so cell 18 gives 26, using integer
            // division.
            int rs = i(r, "size", cell * 26 / 18);
            int rx = x + i(r, "x"), ry = y + i(r, "y");
            if (vanilla)
                drawSlot(rx, ry, rs);
            Item item = item(str(r, "item", ""));
            if (item != null) {
                ItemStack stack = new ItemStack(item, Math.max(1, i(r, "count", 1)));
                // Centres a 16-unit item in the result slot: at cell 18 and size 26, the item is
                // inset by 5 on each side.
                float isz = cell * 16f / 18f;
                drawItem(stack, rx + (rs - isz) / 2f, ry + (rs - isz) / 2f, cell / 18f, true);
                if (tooltip && hit(rx, ry, rs, rs))
                    this.hoveredItem = stack;
            }
        }
    }

    /**
     * The border thickness scales with the slot: 18 gives 1 and 36 gives 2. The three fills leave
     * a dark top and left edge, a white bottom and right edge, and a grey interior.
     */
    private void drawSlot(int x, int y, int s) {
        int b = Math.max(1, Math.round(s / 18f));
        this.g.fill(x, y, x + s, y + s, 0xFF373737);
        this.g.fill(x + b, y + b, x + s, y + s, 0xFFFFFFFF);
        this.g.fill(x + b, y + b, x + s - b, y + s - b, 0xFF8B8B8B);
    }

    private void drawItem(ItemStack stack, float x, float y, float scale, boolean decorations) {
        PoseStack ps = this.g.pose();
        ps.pushPose();
        try {
            ps.translate(x, y, 0);
            ps.scale(scale, scale, 1f);
            this.g.renderItem(stack, 0, 0);
            if (decorations)
                this.g.renderItemDecorations(this.font, stack, 0, 0);
        } finally {
            ps.popPose();
        }
    }

    /**
     * Wraps at width divided by scale in font units, so after scaling each line fits the requested
     * width. Alignment is measured against that wrap width. A scale of zero or less draws nothing.
     */
    private void drawTextBlock(Component text, float x, float y, float width, float scale,
                               int color, String align, boolean shadow) {
        if (scale <= 0)
            return;
        int maxW = Math.max(1, (int) (width / scale));
        java.util.List<FormattedCharSequence> lines = this.font.split(text, maxW);
        PoseStack ps = this.g.pose();
        ps.pushPose();
        try {
            ps.translate(x, y, 0);
            ps.scale(scale, scale, 1f);
            for (int idx = 0; idx < lines.size(); idx++) {
                FormattedCharSequence line = lines.get(idx);
                int lw = this.font.width(line);
                int lx = switch (align) {
                    case "center" -> (maxW - lw) / 2;
                    case "right" -> maxW - lw;
                    default -> 0;
                };
                this.g.drawString(this.font, line, lx, idx * LINE, color, shadow);
            }
        } finally {
            ps.popPose();
        }
    }

    /**
     * "key" takes precedence over "translate". Either is used only if the language has that entry;
     * otherwise the literal text is shown.
     */
    private static Component textOf(JsonObject e, String literal) {
        String key = str(e, "key", str(e, "translate", null));
        MutableComponent c = key != null && I18n.exists(key)
                ? Component.translatable(key) : Component.literal(literal);
        if (b(e, "bold", false))
            c = c.withStyle(ChatFormatting.BOLD);
        return c;
    }

    /**
     * Walks from the last element to the first so the topmost drawn element claims the link, and
     * it stops after the first match. Width and height are rebuilt from the centre as twice the
     * offset from x and y. The mouse offset is rotated by minus the element's rotation into the
     * element's frame. Example: at rotation 90, a mouse 10 units below the centre maps to local
     * (10, 0).
     */
    private void hoverLinks(JsonArray elements) {
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (!elements.get(i).isJsonObject())
                continue;
            JsonObject e = elements.get(i).getAsJsonObject();
            String link = str(e, "link", null);
            if (link == null || link.isEmpty())
                continue;

            String type = str(e, "type", "");
            float[] c;
            float rot;
            try {
                // The numbers the hit test reads are parsed here first, so a malformed element is
                // skipped as it is when drawn.
                c = centerOf(type, e);
                rot = f(e, "rotation", 0);
            } catch (RuntimeException ex) {
                continue;
            }
            float x = f(e, "x", 0), y = f(e, "y", 0);
            float w = 2 * (c[0] - x), h = 2 * (c[1] - y);
            double a = Math.toRadians(-rot);
            double dx = this.mx - c[0], dy = this.my - c[1];
            double lx = dx * Math.cos(a) - dy * Math.sin(a);
            double ly = dx * Math.sin(a) + dy * Math.cos(a);
            // Mirroring flips the local X offset, to match the draw-time mirroring about the
            // centre.
            if (b(e, "flip", false))
                lx = -lx;
            if (Math.abs(lx) > w / 2 || Math.abs(ly) > h / 2)
                continue;

            this.hoveredLink = link;
            PoseStack ps = this.g.pose();
            ps.pushPose();
            ps.translate(c[0], c[1], 0);
            ps.mulPose(Axis.ZP.rotationDegrees(rot));
            ps.translate(-c[0], -c[1], 0);
            // The highlight is drawn in the element's rotated frame, so it covers the same rotated
            // rectangle the hit test used.
            this.g.fill((int) x, (int) y, (int) (x + w), (int) (y + h), 0x30FFFFFF);
            ps.popPose();
            return;
        }
    }

    /**
     * Items default to 16 units and effects to 18. Text height is its wrapped line count times 9
     * times the scale: 3 lines at scale 1 put the centre 13.5 below y. Other types use width and
     * height, which default to 0, placing the centre at x, y.
     */
    private float[] centerOf(String type, JsonObject e) {
        float x = f(e, "x", 0), y = f(e, "y", 0);
        return switch (type) {
            case "item", "effect" -> {
                float s = f(e, "size", "effect".equals(type) ? 18 : 16);
                yield new float[]{x + s / 2, y + s / 2};
            }
            case "text" -> {
                float s = f(e, "scale", 1);
                float w = f(e, "width", 100);
                int lines = s <= 0 ? 1 : this.font.split(
                        textOf(e, str(e, "text", "")), Math.max(1, (int) (w / s))).size();
                yield new float[]{x + w / 2, y + lines * LINE * s / 2};
            }
            default -> new float[]{x + f(e, "width", 0) / 2, y + f(e, "height", 0) / 2};
        };
    }

    /**
     * Maps the four corners through the current pose and scissors their bounding box, rounded
     * outward. The clip therefore follows the page's translation and scale; under rotation it
     * becomes the axis-aligned box around the rotated rectangle.
     */
    private void enableScissor(float x0, float y0, float x1, float y1) {
        Matrix4f m = this.g.pose().last().pose();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[] c : new float[][]{{x0, y0}, {x1, y0}, {x0, y1}, {x1, y1}}) {
            Vector4f v = m.transform(new Vector4f(c[0], c[1], 0, 1));
            minX = Math.min(minX, v.x);
            minY = Math.min(minY, v.y);
            maxX = Math.max(maxX, v.x);
            maxY = Math.max(maxY, v.y);
        }
        this.g.enableScissor((int) Math.floor(minX), (int) Math.floor(minY),
                (int) Math.ceil(maxX), (int) Math.ceil(maxY));
    }

    /**
     * A half-open test in page coordinates, so a point on the right or bottom edge is outside.
     */
    private boolean hit(float x, float y, float w, float h) {
        return this.mx >= x && this.my >= y && this.mx < x + w && this.my < y + h;
    }

    /**
     * Unknown ids fall back to air, and air is reported as null too, so callers skip both.
     */
    @Nullable
    private static Item item(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null)
            return null;
        Item item = BuiltInRegistries.ITEM.getOptional(rl).orElse(Items.AIR);
        return item == Items.AIR ? null : item;
    }

    @Nullable
    private static Holder<MobEffect> effect(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl == null ? null : BuiltInRegistries.MOB_EFFECT.getHolder(rl).orElse(null);
    }

    /**
     * Text defaults to opaque black.
     */
    private static int color(JsonObject e) {
        return parseColor(str(e, "color", "#000000"), 0xFF000000);
    }

    /**
     * Any parsed value is forced fully opaque: "#FF0000" gives 0xFFFF0000. Text that does not
     * parse as an int in base 16 gives the fallback.
     */
    private static int parseColor(String hex, int fallback) {
        try {
            return 0xFF000000 | Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /**
     * Objects, arrays and JSON null fall back to the default. Numeric and boolean primitives come
     * back as their text.
     */
    private static String str(JsonObject e, String key, String def) {
        return e.has(key) && e.get(key).isJsonPrimitive() ? e.get(key).getAsString() : def;
    }

    /**
     * A string primitive that is not a number throws, which is caught by render's per-element
     * handler and skips the element.
     */
    private static float f(JsonObject e, String key, float def) {
        return e.has(key) && e.get(key).isJsonPrimitive() ? e.get(key).getAsFloat() : def;
    }

    private static int i(JsonObject e, String key) {
        return i(e, key, 0);
    }

    /**
     * Numbers are rounded to the nearest integer: 2.5 gives 3.
     */
    private static int i(JsonObject e, String key, int def) {
        return e.has(key) && e.get(key).isJsonPrimitive() ? Math.round(e.get(key).getAsFloat()) : def;
    }

    private static boolean b(JsonObject e, String key, boolean def) {
        return e.has(key) && e.get(key).isJsonPrimitive() ? e.get(key).getAsBoolean() : def;
    }

    /**
     * A controller named "dob_book_pose" with no transition time that plays the clip once and
     * holds its last frame.
     */
    private static final class FrozenController<T extends GeoAnimatable> extends AnimationController<T> {
        private final double ticks;

        FrozenController(T animatable, String animation, float seconds) {
            super(animatable, "dob_book_pose", 0, handler(RawAnimation.begin().thenPlayAndHold(animation)));
            // Converts seconds to ticks at 20 per second, with negative values treated as 0: 1.5
            // seconds gives 30 ticks.
            this.ticks = Math.max(0, seconds) * 20d;
        }

        private static <A extends GeoAnimatable> AnimationController.AnimationStateHandler<A> handler(RawAnimation clip) {
            return state -> state.setAndContinue(clip);
        }

        /**
         * Returns the fixed tick whatever time has passed, so the clip is sampled at the same
         * moment every frame and the pose stays frozen.
         */
        @Override
        protected double adjustTick(double tick) {
            super.adjustTick(tick);
            return this.ticks;
        }
    }
}
