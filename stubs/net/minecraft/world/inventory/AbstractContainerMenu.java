// Stand-in for Minecraft 26.x: an open container's menu.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    public final int containerId;

    public AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }
}
