// Stand-in for Minecraft 26.x: how an advancement is shown in its tab.
package net.minecraft.advancements;

public class DisplayInfo {
    private final boolean hidden;
    private final float x;
    private final float y;

    public DisplayInfo(boolean hidden, float x, float y) {
        this.hidden = hidden;
        this.x = x;
        this.y = y;
    }

    public boolean isHidden() {
        return hidden;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
