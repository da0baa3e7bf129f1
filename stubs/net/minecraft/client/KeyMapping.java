// Stand-in for Minecraft 26.x: a key mapping; the host clicks its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private InputConstants.Key key;
    private int clickCount;

    /**
     * The category argument is ignored and the mapping is registered nowhere, unlike the game's
     * constructor.
     */
    public KeyMapping(String name, InputConstants.Type type, int value, Category category) {
        this.name = name;
        this.key = type.getOrCreate(value);
    }

    public String getName() {
        return name;
    }

    public String saveString() {
        return key.getName();
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
