// Stand-in for Minecraft 26.x: the tab list.
package net.minecraft.client.gui.components;

public class PlayerTabOverlay {
}
