// Stand-in for Minecraft 26.x (Blaze3D): keys and mouse buttons by name.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);

    private InputConstants() {}

    public enum Type {
        KEYSYM, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public String getName() {
            if (value < 0) return "key.keyboard.unknown";
            if (type == Type.MOUSE) return "key.mouse." + switch (value) {
                case 0 -> "left";
                case 1 -> "right";
                case 2 -> "middle";
                default -> String.valueOf(value + 1);
            };
            // Only space gets a word name here; the game also names keys such as enter by word.
            return "key.keyboard." + (value == 32 ? "space" : String.valueOf((char) value).toLowerCase());
        }
    }
}
