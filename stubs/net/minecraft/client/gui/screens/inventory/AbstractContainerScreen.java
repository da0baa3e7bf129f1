// Stand-in for Minecraft 26.x: a container screen, centred. Implements the accessor that the
// mod's mixin adds.
package net.minecraft.client.gui.screens.inventory;

import lgf.mods.ss1.mixin.AbstractContainerScreenAccessor;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements AbstractContainerScreenAccessor {
    protected final T menu;
    protected final int imageWidth;
    protected final int imageHeight;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public int lgfSs1$leftPos() {
        return leftPos;
    }

    @Override
    public int lgfSs1$topPos() {
        return topPos;
    }

    @Override
    public int lgfSs1$imageWidth() {
        return imageWidth;
    }

    @Override
    public int lgfSs1$titleLabelX() {
        return titleLabelX;
    }
}
