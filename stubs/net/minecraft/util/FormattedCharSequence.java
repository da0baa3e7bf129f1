// Stand-in for Minecraft 26.x: a styled line of text.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); i++) {
                if (!sink.accept(i, style, text.charAt(i))) return false;
            }
            return true;
        };
    }
}
