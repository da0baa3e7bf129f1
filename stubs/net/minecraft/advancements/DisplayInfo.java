// Stand-in for Minecraft 26.x: how an advancement is shown in its tab.
package net.minecraft.advancements;

public class DisplayInfo {
    public float getY() {
        return 0;
    }
}
