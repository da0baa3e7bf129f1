// Stand-in for Minecraft 26.x: one advancement drawn in a tab (only a mixin target here).
package net.minecraft.client.gui.screens.advancements;

public class AdvancementWidget {
}
