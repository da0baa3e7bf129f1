// Stand-in for Minecraft 26.x: chat text that can be appended to and styled.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component component) {
        siblings.add(component);
        return this;
    }

    /**
     * Only the formatting's colour is applied here; the game also applies bold, italic and other
     * non-colour formats.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        style = style.withColor(TextColor.fromRgb(formatting.getColor()));
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(literal != null ? literal : Language.getInstance().getOrDefault(key));
        for (Component sibling : siblings) text.append(sibling.getString());
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
