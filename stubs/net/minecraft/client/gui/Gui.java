// Stand-in for Minecraft 26.x: the in-game HUD (target of the mod's hotbar mixin).
package net.minecraft.client.gui;

public class Gui {
}
