// Stand-in for Minecraft 26.x: narration output (unused here).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
