// Stand-in for Minecraft 26.x: an input event.
package net.minecraft.client.input;

public interface InputWithModifiers {
}
