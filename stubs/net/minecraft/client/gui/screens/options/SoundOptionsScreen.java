// Stand-in for Minecraft 26.x: the Music & Sounds options screen.
package net.minecraft.client.gui.screens.options;

public class SoundOptionsScreen extends OptionsSubScreen {
    private SoundOptionsScreen() {
        super(null, null, null);
    }
}
