// Stand-in for Minecraft 26.x: which mouse button, with modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
