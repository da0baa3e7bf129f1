// Stand-in for Minecraft 26.x: one tab of the advancements screen.
package net.minecraft.client.gui.screens.advancements;

public class AdvancementTab {
    private final AdvancementsScreen screen;

    public AdvancementTab(AdvancementsScreen screen) {
        this.screen = screen;
    }

    public AdvancementsScreen getScreen() {
        return screen;
    }
}
