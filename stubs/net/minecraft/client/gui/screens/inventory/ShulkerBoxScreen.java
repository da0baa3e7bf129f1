// Stand-in for Minecraft 26.x: the shulker box screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ShulkerBoxScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public ShulkerBoxScreen(AbstractContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
    }
}
