// Stand-in for Minecraft 26.x: the view frustum (only a type in a mixin handler here).
package net.minecraft.client.renderer.culling;

public class Frustum {
}
