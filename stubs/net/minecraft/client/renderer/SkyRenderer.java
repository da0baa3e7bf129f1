// Stand-in for Minecraft 26.x: the sky renderer, target of a mixin.
package net.minecraft.client.renderer;

public class SkyRenderer {
}
