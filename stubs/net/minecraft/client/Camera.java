// Stand-in for Minecraft 26.x: the camera (only a type in a mixin handler here).
package net.minecraft.client;

public class Camera {
}
