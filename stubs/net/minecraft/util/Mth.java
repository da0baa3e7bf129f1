// Stand-in for Minecraft 26.x: maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float HALF_PI = (float) Math.PI / 2;
    public static final float TWO_PI = (float) Math.PI * 2;

    private Mth() {}

    /**
     * Exact here; the game reads sine and cosine from a lookup table, so its values differ
     * slightly.
     */
    public static float sin(double value) {
        return (float) Math.sin(value);
    }

    public static float cos(double value) {
        return (float) Math.cos(value);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float t, float from, float to) {
        return from + t * (to - from);
    }

    public static double lerp(double t, double from, double to) {
        return from + t * (to - from);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int hsvToRgb(float hue, float saturation, float value) {
        return java.awt.Color.HSBtoRGB(hue, saturation, value) & 0xFFFFFF;
    }
}
