// Stand-in for Minecraft 26.x: the options of an options screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.OptionInstance;

public class OptionsList {
    public void addSmall(OptionInstance<?>... options) {
    }
}
