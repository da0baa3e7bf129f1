// Stand-in for Minecraft 26.x: one tab of the advancements screen.
package net.minecraft.client.gui.screens.advancements;

public class AdvancementTab {
    public AdvancementsScreen getScreen() {
        return null;
    }
}
