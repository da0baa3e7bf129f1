// Stand-in for Minecraft 26.x: the fog computation, target of a mixin.
package net.minecraft.client.renderer.fog;

public class FogRenderer {
}
