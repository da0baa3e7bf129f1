// Stand-in for Minecraft 26.x: a key mapping; the host clicks its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int value, Category category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(value);
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public String saveString() {
        return key.getName();
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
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
