// Stand-in for Minecraft 26.x: the chest screen (three rows).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ContainerScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public ContainerScreen(AbstractContainerMenu menu, Inventory inventory, Component title) {
        // Fixed at three rows; Minecraft reads the row count from the menu.
        super(menu, inventory, title, 176, 114 + 3 * 18);
    }
}
