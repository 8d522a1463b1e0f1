// Stand-in for Minecraft's Font: every character is CHAR_WIDTH pixels wide.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * Counts each code point as 6 pixels, § formatting codes included; Minecraft measures glyph
     * widths and skips those codes.
     */
    public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH; }

    public int width(FormattedText text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> { count[0]++; return true; });
        return count[0] * CHAR_WIDTH;
    }

    /** Word-wraps the plain text of the given component to lines no wider than maxWidth. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        // Lines carry Style.EMPTY, so styling is dropped; Minecraft's split keeps it.
        List<FormattedCharSequence> out = new ArrayList<>();
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                while (word.length() > maxChars) {
                    if (line.length() > 0) { out.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY)); line.setLength(0); }
                    out.add(FormattedCharSequence.forward(word.substring(0, maxChars), Style.EMPTY));
                    word = word.substring(maxChars);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > maxChars) {
                    out.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
                    line.setLength(0);
                } else if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            out.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
        }
        return out;
    }
}
