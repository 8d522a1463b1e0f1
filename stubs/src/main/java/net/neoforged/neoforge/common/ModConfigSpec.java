// Stand-in for NeoForge's ModConfigSpec: only what the mod calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.neoforged.fml.config.IConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec implements IConfigSpec {
    private final UnmodifiableConfig spec;
    private final UnmodifiableConfig values;
    private final Map<List<String>, String> levelComments;
    private final Map<List<String>, String> levelTranslationKeys;
    private final List<ConfigValue<?>> allValues;
    private ILoadedConfig loadedConfig;

    private ModConfigSpec(UnmodifiableConfig spec, UnmodifiableConfig values, Map<List<String>, String> levelComments,
                          Map<List<String>, String> levelTranslationKeys, List<ConfigValue<?>> allValues) {
        this.spec = spec;
        this.values = values;
        this.levelComments = levelComments;
        this.levelTranslationKeys = levelTranslationKeys;
        this.allValues = allValues;
    }

    /** The definition tree: nested configs for sections, ValueSpec leaves. */
    public UnmodifiableConfig getSpec() {
        return spec;
    }

    /** The same tree with ConfigValue leaves. */
    public UnmodifiableConfig getValues() {
        return values;
    }

    public String getLevelComment(List<String> path) {
        return levelComments.get(path);
    }

    public boolean isLoaded() {
        return loadedConfig != null;
    }

    @Override
    public void acceptConfig(ILoadedConfig config) {
        this.loadedConfig = config;
        allValues.forEach(ConfigValue::clearCache);
    }

    /** Writes the loaded values back to their file. */
    public void save() {
        if (loadedConfig == null) throw new IllegalStateException("Cannot save config value before config is loaded.");
        loadedConfig.save();
    }

    @Override
    public boolean isCorrect(UnmodifiableCommentedConfig config) {
        return walk(spec, config, null, new ArrayList<>()) == 0;
    }

    @Override
    public void correct(CommentedConfig config) {
        walk(spec, config, config, new ArrayList<>());
    }

    /** Counts (and, when target is given, repairs) the entries that disagree with the spec. */
    private int walk(UnmodifiableConfig specLevel, UnmodifiableConfig data, CommentedConfig target, List<String> path) {
        int count = 0;
        for (Map.Entry<String, Object> e : specLevel.valueMap().entrySet()) {
            String key = e.getKey();
            List<String> childPath = append(path, key);
            Object current = data == null ? null : data.valueMap().get(key);
            if (e.getValue() instanceof UnmodifiableConfig childSpec) {
                CommentedConfig childTarget = null;
                if (!(current instanceof UnmodifiableConfig)) {
                    count++;
                    if (target != null) {
                        childTarget = target.createSubConfig();
                        target.set(List.of(key), childTarget);
                        current = childTarget;
                    }
                } else if (target != null) {
                    childTarget = (CommentedConfig) current;
                }
                if (target != null) {
                    String comment = levelComments.get(childPath);
                    if (comment != null) target.setComment(List.of(key), " " + comment.replace("\n", "\n "));
                }
                count += walk(childSpec, (UnmodifiableConfig) current, childTarget, childPath);
            } else {
                ValueSpec valueSpec = (ValueSpec) e.getValue();
                if (!valueSpec.test(current)) {
                    count++;
                    if (target != null) target.set(List.of(key), valueSpec.correct(current));
                }
                String comment = valueSpec.fileComment();
                if (target != null && comment != null) target.setComment(List.of(key), comment);
            }
        }
        if (data != null) {
            for (String key : new ArrayList<>(data.valueMap().keySet())) {
                if (!specLevel.valueMap().containsKey(key)) {
                    count++;
                    if (target != null) target.remove(List.of(key));
                }
            }
        }
        return count;
    }

    private static List<String> append(List<String> path, String key) {
        List<String> out = new ArrayList<>(path);
        out.add(key);
        return List.copyOf(out);
    }

    private static Config newTree() {
        return Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final Config storage = newTree();
        private final Config valueTree = newTree();
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final Map<List<String>, String> levelTranslationKeys = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;
        /**
         * No method here sets translationKey or worldRestart, so every entry and section gets null
         * and false for them, unlike NeoForge's Builder, whose translation and worldRestart calls
         * set them for the next definition.
         */
        private String translationKey;
        private boolean worldRestart;

        public BooleanValue define(String path, boolean defaultValue) {
            ValueSpec spec = new ValueSpec(() -> defaultValue, o -> o instanceof Boolean, Boolean.class, null, takeContext());
            return register(split(path), spec, full -> new BooleanValue(full, () -> defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            ValueSpec spec = new ValueSpec(() -> defaultValue, range, Integer.class, range, takeContext());
            return register(split(path), spec, full -> new IntValue(full, () -> defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            ValueSpec spec = new ValueSpec(() -> defaultValue, range, Double.class, range, takeContext());
            return register(split(path), spec, full -> new DoubleValue(full, () -> defaultValue));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            @SuppressWarnings("unchecked")
            Class<V> clazz = (Class<V>) defaultValue.getDeclaringClass();
            ValueSpec spec = new ValueSpec(() -> defaultValue, o -> EnumValue.parse(clazz, o) != null, clazz, null, takeContext());
            return register(split(path), spec, full -> new EnumValue<>(full, () -> defaultValue, clazz));
        }

        /** Lists defined here must hold at least one element (unless the default is empty); see defineListAllowEmpty. */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            // An empty default lowers the minimum size to zero here, unlike NeoForge's defineList,
            // which requires at least one element whatever the default and leaves empty lists to
            // defineListAllowEmpty.
            return defineList(split(path), defaultValue, elementValidator, defaultValue.isEmpty() ? 0 : 1);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(split(path), defaultValue, elementValidator, 0);
        }

        private <T> ConfigValue<List<? extends T>> defineList(List<String> path, List<? extends T> defaultValue, Predicate<Object> elementValidator, int minSize) {
            List<? extends T> copy = List.copyOf(defaultValue);
            Supplier<List<? extends T>> def = () -> copy;
            ListValueSpec spec = new ListValueSpec(def, elementValidator, new Range<>(Integer.class, minSize, Integer.MAX_VALUE), takeContext());
            return register(path, spec, full -> new ConfigValue<>(full, def));
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            List<String> full = List.copyOf(currentPath);
            if (comment != null) levelComments.put(full, comment);
            if (translationKey != null) levelTranslationKeys.put(full, translationKey);
            if (!(storage.get(full) instanceof Config)) storage.set(full, storage.createSubConfig());
            if (!(valueTree.get(full) instanceof Config)) valueTree.set(full, valueTree.createSubConfig());
            takeContext();
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, this.build());
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(storage.unmodifiable(), valueTree.unmodifiable(),
                    Map.copyOf(levelComments), Map.copyOf(levelTranslationKeys), List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        private Context takeContext() {
            Context c = new Context(comment, translationKey, worldRestart);
            comment = null;
            translationKey = null;
            worldRestart = false;
            return c;
        }

        private <V extends ConfigValue<?>> V register(List<String> path, ValueSpec valueSpec, Function<List<String>, V> factory) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(path);
            full = List.copyOf(full);
            if (storage.contains(full)) throw new IllegalArgumentException("Config value already defined: " + full);
            storage.set(full, valueSpec);
            V value = factory.apply(full);
            valueTree.set(full, value);
            values.add(value);
            return value;
        }
    }

    private record Context(String comment, String translationKey, boolean worldRestart) {
    }

    public static class Range<V extends Comparable<? super V>> implements Predicate<Object> {
        private final Class<? extends V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        @Override
        public boolean test(Object t) {
            if (!clazz.isInstance(t)) return false;
            V c = clazz.cast(t);
            return c.compareTo(min) >= 0 && c.compareTo(max) <= 0;
        }

        /** A number of another type is converted; the result is clamped into [min, max]. */
        public Object correct(Object value, Object def) {
            Object v = convert(value);
            if (!clazz.isInstance(v)) return def;
            V c = clazz.cast(v);
            if (c.compareTo(min) < 0) return min;
            if (c.compareTo(max) > 0) return max;
            return c;
        }

        Object convert(Object value) {
            if (value instanceof Number n && !clazz.isInstance(value)) {
                if (clazz == Integer.class) return n.intValue();
                if (clazz == Long.class) return n.longValue();
                if (clazz == Double.class) return n.doubleValue();
                if (clazz == Float.class) return n.floatValue();
            }
            return value;
        }

        @Override
        public String toString() {
            if (clazz == Integer.class) {
                if (max.equals(Integer.MAX_VALUE)) return "> " + min;
                if (min.equals(Integer.MIN_VALUE)) return "< " + max;
            }
            return min + " ~ " + max;
        }
    }

    public static class ValueSpec {
        private final Supplier<?> supplier;
        private final Predicate<Object> validator;
        private final Class<?> clazz;
        private final Range<?> range;
        private final String comment;
        private final String translationKey;
        private final boolean worldRestart;

        private ValueSpec(Supplier<?> supplier, Predicate<Object> validator, Class<?> clazz, Range<?> range, Context context) {
            this.supplier = supplier;
            this.validator = validator;
            this.clazz = clazz;
            this.range = range;
            this.comment = context.comment();
            this.translationKey = context.translationKey();
            this.worldRestart = context.worldRestart();
        }

        public String getComment() {
            return comment;
        }

        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() {
            return (Range<V>) range;
        }

        public boolean test(Object value) {
            return value != null && validator.test(value);
        }

        public Object correct(Object value) {
            Object fixed = range == null ? getDefault() : range.correct(value, getDefault());
            return fixed instanceof Enum<?> e ? e.name() : fixed;
        }

        public Object getDefault() {
            return supplier.get();
        }

        String fileComment() {
            StringBuilder sb = new StringBuilder(comment == null ? "" : comment);
            if (range != null) sb.append(sb.length() > 0 ? "\n" : "").append("Range: ").append(range);
            if (clazz.isEnum()) {
                sb.append(sb.length() > 0 ? "\n" : "").append("Allowed Values: ");
                Object[] constants = clazz.getEnumConstants();
                for (int i = 0; i < constants.length; i++) sb.append(i > 0 ? ", " : "").append(((Enum<?>) constants[i]).name());
            }
            return sb.length() == 0 ? null : " " + sb.toString().replace("\n", "\n ");
        }
    }

    public static class ListValueSpec extends ValueSpec {
        private final Predicate<Object> elementValidator;
        private final Range<Integer> sizeRange;

        private ListValueSpec(Supplier<?> supplier, Predicate<Object> elementValidator, Range<Integer> sizeRange, Context context) {
            super(supplier, o -> o instanceof List<?> l && sizeRange.test(l.size()) && l.stream().allMatch(elementValidator), List.class, null, context);
            this.elementValidator = elementValidator;
            this.sizeRange = sizeRange;
        }

        public boolean testElement(Object value) {
            return elementValidator.test(value);
        }

        /** Invalid elements are dropped; a list that is then too short falls back to the default. */
        @Override
        public Object correct(Object value) {
            if (!(value instanceof List<?> list)) return getDefault();
            List<Object> kept = new ArrayList<>();
            for (Object o : list) if (elementValidator.test(o)) kept.add(o);
            return sizeRange.test(kept.size()) ? kept : getDefault();
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        ModConfigSpec spec;
        private T cachedValue;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
        }

        @Override
        public T get() {
            if (spec == null) throw new IllegalStateException("Cannot get config value before spec is built");
            if (spec.loadedConfig == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            if (cachedValue == null) cachedValue = getRaw(spec.loadedConfig.config().get(path), defaultSupplier);
            return cachedValue;
        }

        @SuppressWarnings("unchecked")
        protected T getRaw(Object raw, Supplier<T> def) {
            return raw == null ? def.get() : (T) raw;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        public void set(T value) {
            if (spec == null || spec.loadedConfig == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            spec.loadedConfig.config().set(path, toStored(value));
            cachedValue = value;
        }

        protected Object toStored(T value) {
            return value;
        }

        public void save() {
            Objects.requireNonNull(spec, "Cannot save config value before spec is built");
            spec.save();
        }

        public void clearCache() {
            cachedValue = null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements java.util.function.BooleanSupplier {
        BooleanValue(List<String> path, Supplier<Boolean> def) {
            super(path, def);
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements java.util.function.IntSupplier {
        IntValue(List<String> path, Supplier<Integer> def) {
            super(path, def);
        }

        @Override
        protected Integer getRaw(Object raw, Supplier<Integer> def) {
            return raw instanceof Number n ? n.intValue() : def.get();
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> implements java.util.function.DoubleSupplier {
        DoubleValue(List<String> path, Supplier<Double> def) {
            super(path, def);
        }

        @Override
        protected Double getRaw(Object raw, Supplier<Double> def) {
            return raw instanceof Number n ? n.doubleValue() : def.get();
        }

        @Override
        public double getAsDouble() {
            return get();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(List<String> path, Supplier<T> def, Class<T> clazz) {
            super(path, def);
            this.clazz = clazz;
        }

        @Override
        protected T getRaw(Object raw, Supplier<T> def) {
            T v = parse(clazz, raw);
            return v == null ? def.get() : v;
        }

        @Override
        protected Object toStored(T value) {
            return value.name();
        }

        static <T extends Enum<T>> T parse(Class<T> clazz, Object raw) {
            if (clazz.isInstance(raw)) return clazz.cast(raw);
            if (raw instanceof String s) {
                for (T c : clazz.getEnumConstants()) if (c.name().equalsIgnoreCase(s.trim())) return c;
            }
            if (raw instanceof Number n) {
                T[] all = clazz.getEnumConstants();
                int i = n.intValue();
                if (i >= 0 && i < all.length) return all[i];
            }
            return null;
        }
    }

    @Override
    public String toString() {
        return "ModConfigSpec" + spec.valueMap().keySet().toString().toLowerCase(Locale.ROOT);
    }
}
