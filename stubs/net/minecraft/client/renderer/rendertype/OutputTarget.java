// Stand-in for Minecraft 26.x: the framebuffer a render type draws into.
package net.minecraft.client.renderer.rendertype;

public enum OutputTarget { MAIN_TARGET, OUTLINE_TARGET }
