// Stand-in for Minecraft 26.x: the advancements screen.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.client.gui.screens.Screen;

public class AdvancementsScreen extends Screen {
    private AdvancementsScreen() {
        super(null);
    }
}
