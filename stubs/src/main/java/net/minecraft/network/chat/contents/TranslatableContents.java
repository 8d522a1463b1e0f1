// Stand-in for Minecraft's TranslatableContents: only what the mod calls.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    @Nullable private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    @Nullable public Object getArgument(int index) { return index >= 0 && index < args.length ? args[index] : null; }

    @Override public String text() {
        Language lang = Language.getInstance();
        String pattern = fallback != null ? lang.getOrDefault(key, fallback) : lang.getOrDefault(key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT_PATTERN.matcher(pattern);
        int last = 0, next = 0;
        while (m.find(last)) {
            out.append(pattern, last, m.start());
            last = m.end();
            String type = m.group(2);
            if ("%".equals(type)) { out.append('%'); continue; }
            // Unknown specifiers are copied as written, and an out-of-range index prints "null"
            // below; Minecraft treats both as format errors and shows the untranslated pattern
            // instead.
            if (!"s".equals(type)) { out.append(m.group()); continue; }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = getArgument(index);
            out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        }
        out.append(pattern.substring(last));
        return out.toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
    }

    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }

    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
