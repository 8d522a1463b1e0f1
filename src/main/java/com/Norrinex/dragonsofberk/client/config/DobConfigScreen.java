package com.Norrinex.dragonsofberk.client.config;

import com.Norrinex.dragonsofberk.config.util.SpawnConfigParser;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.api.Requirement;
import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.DoubleFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.LongFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringListBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The Dragons of Berk configuration screen.
 *
 * <p>Built with Cloth Config from each NeoForge {@link ModConfigSpec}'s definition tree ({@link
 * ModConfigSpec#getSpec()}). Widgets bind each {@link net.neoforged.neoforge.common.ModConfigSpec.ConfigValue}
 * directly; changes are persisted through {@link ModConfigSpec#save()}, and the lines of the spawns lists are
 * checked against {@link com.Norrinex.dragonsofberk.config.util.SpawnConfigParser}.
 *
 * <p>Three access modes:
 * <ul>
 *   <li>no world, singleplayer or unpublished LAN host: everything is editable;</li>
 *   <li>multiplayer with permission level 2: the server is asked for its values; server tabs are shown
 *       read-only with those values if it allows it, otherwise only the client file;</li>
 *   <li>any other multiplayer player: only the client file, editable.</li>
 * </ul>
 */
public final class DobConfigScreen {

    /** Tabs in display order; anything else is appended at the end, in load order. */
    private static final List<String> TAB_ORDER =
            List.of("client", "config", "damages", "speeds", "targets", "hatch-times", "spawns", "oregen", "skins");

    /** Tab whose list lines are checked by {@link SpawnConfigParser}. */
    private static final String SPAWNS_KEY = "spawns";

    /** What the screen shows and lets the player edit. */
    public enum Mode {
        /** Full access: every value editable, saved locally. */
        EDIT,
        /** Server tabs read-only, showing the values the server sent; the client file stays editable. */
        READ_ONLY,
        /** Only the client file, editable; the rest is hidden. */
        CLIENT_ONLY,
    }

    private DobConfigScreen() {
    }

    /** Wires the "Config" button of the mod's row in the Mods screen. */
    public static void register(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (mod, parent) -> open(parent));
    }

    /** Entry point: picks the mode, or asks the server first when the player has operator rights. */
    static Screen open(Screen parent) {
        Minecraft mc = Minecraft.getInstance();
        // No world, singleplayer or unpublished LAN host: the local files are the ones in use.
        boolean sessionOwner = mc.level == null
                || (mc.hasSingleplayerServer() && !mc.getSingleplayerServer().isPublished());
        if (sessionOwner) {
            return build(parent, Mode.EDIT, Map.of());
        }
        // Operators wait for the server's answer; everyone else only sees the client file.
        if (mc.player != null && mc.player.hasPermissions(2)) {
            return new ServerConfigLoadingScreen(parent);
        }
        return build(parent, Mode.CLIENT_ONLY, Map.of());
    }

    /** Builds the whole screen. {@code serverFiles} feeds the READ_ONLY mode (fileName → received TOML); {@code EDIT} saves locally, the server-driven modes only persist {@code client.*}. */
    static Screen build(Screen parent, Mode mode, Map<String, UnmodifiableConfig> serverFiles) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("dragonsofberk.config.title"));
        ConfigEntryBuilder entries = builder.entryBuilder();
        // Shared by every tab. The set keeps each spec once, so a file is written at most once per
        // save, however many of its values changed.
        Set<ModConfigSpec> dirty = new LinkedHashSet<>();

        for (ModConfig modConfig : orderedConfigs()) {
            // Specs of another kind, or specs not yet loaded, are skipped. Tab.current and Tab.set
            // need a loaded spec to read and write values.
            if (!(modConfig.getSpec() instanceof ModConfigSpec spec) || !spec.isLoaded()) {
                continue;
            }
            boolean clientFile = modConfig.getType() == ModConfig.Type.CLIENT;
            // Client-only mode hides the server files entirely.
            if (mode == Mode.CLIENT_ONLY && !clientFile) {
                continue;
            }
            // The client file is always editable. Only the other files become read-only, and only
            // in READ_ONLY mode.
            boolean readOnly = mode == Mode.READ_ONLY && !clientFile;
            String fileKey = fileKey(modConfig.getFileName());
            // Two files that reduce to the same key share one category.
            ConfigCategory category = builder.getOrCreateCategory(
                    translatedOr("dragonsofberk.config.tab." + fileKey, fileKey));
            if (readOnly) {
                category.addEntry(entries.startTextDescription(
                        Component.translatable("dragonsofberk.config.read_only").withStyle(ChatFormatting.GOLD)).build());
            }
            // Optional context note above a file's entries.
            String notice = "dragonsofberk.config.notice." + fileKey;
            if (I18n.exists(notice)) {
                category.addEntry(entries.startTextDescription(
                        Component.translatable(notice).withStyle(ChatFormatting.GRAY)).build());
            }

            // Received values are attached only to read-only tabs. Editable tabs get null and read
            // the live spec instead.
            Tab tab = new Tab(fileKey, spec, readOnly, readOnly ? serverFiles.get(modConfig.getFileName()) : null, dirty);
            UnmodifiableConfig root = spec.getSpec();
            // Top-level sections start open only when the file has at most three top-level
            // members. Deeper levels always start collapsed.
            addLevel(entries, category::addEntry, tab, root, List.of(), root.valueMap().size() <= 3);
        }

        // Only specs changed through Tab.set are written. Clearing the set keeps a second save
        // from rewriting files that are already saved.
        builder.setSavingRunnable(() -> {
            for (ModConfigSpec spec : dirty) {
                spec.save(); // write pending values to the .toml
            }
            dirty.clear();
        });
        return builder.build();
    }

    /** The config files in display order: known tabs first, the rest appended in load order. */
    private static List<ModConfig> orderedConfigs() {
        // Insertion order keeps leftover files in load order. If two files share a key, the later
        // one replaces the earlier, which is then not shown.
        Map<String, ModConfig> byKey = new LinkedHashMap<>();
        for (ModConfig modConfig : ModConfigs.getModConfigs("dragonsofberk")) {
            byKey.put(fileKey(modConfig.getFileName()), modConfig);
        }
        List<ModConfig> ordered = new ArrayList<>();
        for (String key : TAB_ORDER) {
            ModConfig modConfig = byKey.remove(key);
            if (modConfig != null) {
                ordered.add(modConfig);
            }
        }
        ordered.addAll(byKey.values());
        return ordered;
    }

    /**
     * Example: "dragonsofberk-spawns.toml" gives "spawns". A name without the suffix or prefix is
     * kept as it is.
     */
    private static String fileKey(String fileName) {
        String base = fileName.endsWith(".toml") ? fileName.substring(0, fileName.length() - ".toml".length()) : fileName;
        String prefix = "dragonsofberk-";
        return base.startsWith(prefix) ? base.substring(prefix.length()) : base;
    }

    /** Per-file context: live spec (EDIT/CLIENT_ONLY) or received values (READ_ONLY), shared dirty set. */
    private record Tab(String key, ModConfigSpec spec, boolean readOnly,
                       UnmodifiableConfig serverValues, Set<ModConfigSpec> dirty) {

        /**
         * A read-only tab never reads the live spec. It shows the received value, or the default
         * when the value is missing or the file could not be parsed, but never the client's own
         * value.
         */
        Object current(List<String> path, ModConfigSpec.ValueSpec valueSpec) {
            if (readOnly) {
                Object remote = serverValues == null ? null : serverValues.get(path);
                return remote != null ? remote : valueSpec.getDefault();
            }
            return ((ModConfigSpec.ConfigValue<?>) spec.getValues().get(path)).get();
        }

        <T> void set(List<String> path, T value) {
            ModConfigSpec.ConfigValue<T> configValue = spec.getValues().get(path);
            if (!Objects.equals(configValue.get(), value)) {
                configValue.set(value);
                dirty.add(spec);
            }
        }
    }

    // ------------------------------------------------------------------
    // Tree walk: definition tree → nested sub-categories + typed widgets.
    // ------------------------------------------------------------------

    private static void addLevel(ConfigEntryBuilder entries, Consumer<AbstractConfigListEntry> sink, Tab tab,
                                 UnmodifiableConfig config, List<String> path, boolean expandChildren) {
        for (Map.Entry<String, Object> member : config.valueMap().entrySet()) {
            List<String> childPath = append(path, member.getKey());
            // Nested configs become sub-categories and ValueSpec leaves become widgets. Any other
            // member is ignored.
            if (member.getValue() instanceof UnmodifiableConfig child) {
                SubCategoryBuilder sub = entries.startSubCategory(label(tab, childPath)).setExpanded(expandChildren);
                Component[] tip = tooltip(tab, childPath, tab.spec().getLevelComment(childPath), null);
                if (tip.length > 0) {
                    sub.setTooltip(tip);
                }
                // Children of a sub-category always start collapsed.
                addLevel(entries, sub::add, tab, child, childPath, false);
                sink.accept(sub.build());
            } else if (member.getValue() instanceof ModConfigSpec.ValueSpec valueSpec) {
                AbstractConfigListEntry entry = entryFor(entries, tab, childPath, valueSpec);
                if (entry != null) {
                    sink.accept(entry);
                }
            }
        }
    }

    /** Widget for a leaf by NeoForge definition ({@link ModConfigSpec.ValueSpec}). */
    private static AbstractConfigListEntry entryFor(ConfigEntryBuilder entries, Tab tab,
                                                    List<String> path, ModConfigSpec.ValueSpec valueSpec) {
        Component label = label(tab, path);
        ModConfigSpec.Range<?> range = valueSpec.getRange();
        Component[] tooltip = tooltip(tab, path, valueSpec.getComment(), range);
        // The widget type follows the default's type, not the current value's. A current value of
        // another type is converted, or replaced by the default.
        Object def = valueSpec.getDefault();
        Object current = tab.current(path, valueSpec);
        // Read-only widgets get this requirement and no save consumer, so they are greyed out and
        // never write back.
        Requirement readOnly = () -> false; // never met: Cloth greys the widget out

        if (def instanceof Boolean defaultBool) {
            BooleanToggleBuilder builder = entries.startBooleanToggle(label, asBoolean(current, defaultBool))
                    .setDefaultValue(defaultBool)
                    .setTooltip(tooltip);
            if (tab.readOnly()) {
                builder.setRequirement(readOnly);
            } else {
                builder.setSaveConsumer(value -> tab.set(path, value));
            }
            return builder.build();
        }
        if (def instanceof Integer defaultInt) {
            // Any Number is narrowed to the field's type. Example: a received Long 40 is shown as
            // the int 40.
            IntFieldBuilder builder = entries.startIntField(label, current instanceof Number n ? n.intValue() : defaultInt)
                    .setDefaultValue(defaultInt)
                    .setTooltip(tooltip);
            if (range != null) {
                // The range bounds are cast to the default's type and must match it.
                builder.setMin((Integer) range.getMin()).setMax((Integer) range.getMax());
            }
            if (tab.readOnly()) { builder.setRequirement(readOnly); } else { builder.setSaveConsumer(value -> tab.set(path, value)); }
            return builder.build();
        }
        if (def instanceof Long defaultLong) {
            LongFieldBuilder builder = entries.startLongField(label, current instanceof Number n ? n.longValue() : defaultLong)
                    .setDefaultValue(defaultLong)
                    .setTooltip(tooltip);
            if (range != null) {
                builder.setMin((Long) range.getMin()).setMax((Long) range.getMax());
            }
            if (tab.readOnly()) { builder.setRequirement(readOnly); } else { builder.setSaveConsumer(value -> tab.set(path, value)); }
            return builder.build();
        }
        if (def instanceof Double defaultDouble) {
            DoubleFieldBuilder builder = entries.startDoubleField(label, current instanceof Number n ? n.doubleValue() : defaultDouble)
                    .setDefaultValue(defaultDouble)
                    .setTooltip(tooltip);
            if (range != null) {
                builder.setMin((Double) range.getMin()).setMax((Double) range.getMax());
            }
            if (tab.readOnly()) { builder.setRequirement(readOnly); } else { builder.setSaveConsumer(value -> tab.set(path, value)); }
            return builder.build();
        }
        if (def instanceof String defaultString) {
            StringFieldBuilder builder = entries.startStrField(label, current instanceof String s ? s : defaultString)
                    .setDefaultValue(defaultString)
                    .setTooltip(tooltip);
            if (tab.readOnly()) { builder.setRequirement(readOnly); } else { builder.setSaveConsumer(value -> tab.set(path, value)); }
            return builder.build();
        }
        // Every list is edited as strings. Elements are converted with String.valueOf.
        if (def instanceof List<?> defaultList) {
            StringListBuilder builder = entries.startStrList(label, asStrings(current))
                    .setDefaultValue(asStrings(defaultList))
                    .setTooltip(tooltip)
                    .setExpanded(false)
                    .setCellErrorSupplier(line -> lineError(tab, valueSpec, line));
            // The edited list is copied before it is stored, so the spec does not hold Cloth's own
            // list.
            if (tab.readOnly()) { builder.setRequirement(readOnly); } else { builder.setSaveConsumer(value -> tab.set(path, new ArrayList<>(value))); }
            return builder.build();
        }
        // Any other type: shown as plain text, not editable.
        return entries.startTextDescription(
                Component.literal(label.getString() + ": " + current).withStyle(ChatFormatting.GRAY)).build();
    }

    /** Error shown by Cloth for one line of a string list, if any. */
    private static Optional<Component> lineError(Tab tab, ModConfigSpec.ValueSpec valueSpec, String line) {
        // The spawns tab uses the parser's own check instead of the spec's element validator.
        // describeProblem returns a translation key, or null when the line is accepted.
        if (SPAWNS_KEY.equals(tab.key())) {
            String key = SpawnConfigParser.describeProblem(line);
            return key == null ? Optional.empty() : Optional.of(Component.translatable(key));
        }
        if (valueSpec instanceof ModConfigSpec.ListValueSpec listSpec && !listSpec.testElement(line)) {
            return Optional.of(Component.translatable("dragonsofberk.config.error.invalid_line"));
        }
        return Optional.empty();
    }

    // ------------------------------------------------------------------
    // Labels, tooltips, i18n, converters
    // ------------------------------------------------------------------

    /** Display name: translation if present, else the prettified toml key (e.g. {@code lightning_rage} ⇒ Lightning rage). */
    private static Component label(Tab tab, List<String> path) {
        // The fallback label is built from the last path segment only.
        return translatedOr(entryKey(tab, path), prettify(path.get(path.size() - 1)));
    }

    /**
     * Example: tab "spawns" and path ["Night Fury", "weight"] give
     * "dragonsofberk.config.entry.spawns.night_fury.weight".
     */
    private static String entryKey(Tab tab, List<String> path) {
        return "dragonsofberk.config.entry." + tab.key() + "."
                + String.join(".", path).toLowerCase().replace(' ', '_');
    }

    /**
     * Tooltip: {@code <key>.tooltip} translation if present (multi-line on {@code \n}) followed by the range,
     * else the NeoForge definition comment.
     */
    private static Component[] tooltip(Tab tab, List<String> path, String comment,
                                       ModConfigSpec.Range<?> range) {
        String tipKey = entryKey(tab, path) + ".tooltip";
        // The range line is added only under a translated tooltip. The plain definition comment is
        // shown as it is.
        if (I18n.exists(tipKey)) {
            List<Component> lines = new ArrayList<>(Arrays.asList(lines(Language.getInstance().getOrDefault(tipKey))));
            if (range != null) {
                lines.add(Component.translatable("dragonsofberk.config.range", range.getMin(), range.getMax())
                        .withStyle(ChatFormatting.GRAY));
            }
            return lines.toArray(Component[]::new);
        }
        if (comment != null && !comment.isBlank()) {
            return lines(comment);
        }
        return new Component[0];
    }

    private static Component translatedOr(String key, String fallback) {
        return I18n.exists(key) ? Component.translatable(key) : Component.literal(fallback);
    }

    /** {@code pressure_bar} ⇒ {@code Pressure bar}. */
    private static String prettify(String key) {
        // Without separators only the first letter is raised, so "speed" becomes "Speed". An empty
        // key is returned unchanged.
        if (key.indexOf('_') < 0 && key.indexOf('-') < 0) {
            return key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
        }
        // Both "_" and "-" become spaces. Example: "lightning_rage" becomes "Lightning rage".
        String spaced = key.replace('_', ' ').replace('-', ' ');
        return Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
    }

    private static Component[] lines(String text) {
        // String.split drops trailing empty strings, so a trailing "\n" adds no blank line.
        return Arrays.stream(text.split("\n")).map(Component::literal).toArray(Component[]::new);
    }

    private static boolean asBoolean(Object value, boolean fallback) {
        return value instanceof Boolean b ? b : fallback;
    }

    /**
     * Anything that is not a list gives an empty list. A null element becomes the text "null".
     */
    private static List<String> asStrings(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List<?> list) {
            for (Object element : list) { out.add(String.valueOf(element)); }
        }
        return out;
    }

    private static List<String> append(List<String> path, String segment) {
        // A fresh list is made for each segment. The save consumers and error suppliers capture
        // their path, so paths must never be shared or mutated.
        List<String> out = new ArrayList<>(path);
        out.add(segment);
        return out;
    }
}
