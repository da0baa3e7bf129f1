// Stand-in for Minecraft 26.x: an input event with its modifier keys.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int modifiers();
}
