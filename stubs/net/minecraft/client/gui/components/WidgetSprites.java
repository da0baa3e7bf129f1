// Stand-in for Minecraft 26.x: a widget's sprites by state.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

public record WidgetSprites(Identifier enabled, Identifier disabled, Identifier enabledFocused) {
    public Identifier get(boolean isEnabled, boolean isFocused) {
        // Disabled ignores focus here; the game has a disabled-focused sprite.
        return !isEnabled ? disabled : isFocused ? enabledFocused : enabled;
    }
}
