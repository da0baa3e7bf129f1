/*
 * Adds a small sort button to chest and shulker box screens, right-aligned in the title row. Each
 * screen gets its own button when SortNet reports sorting available. The button rechecks the open
 * protection before every frame to decide whether it shows. Pressing it passes the menu's
 * container id to SortNet.
 */
package lgf.mods.ss1.client;

import lgf.mods.ss1.mixin.AbstractContainerScreenAccessor;
import lgf.mods.ss1.net.SortNet;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** le bouton de tri au bout du titre des coffres et des boîtes de shulker, là où le cadenas
 *  laisse sa place ; masqué quand la protection ouverte interdit le tri. */
public final class ContainerSortButton extends AbstractButton {

    private static final WidgetSprites BUTTON = new WidgetSprites(
            Identifier.withDefaultNamespace("widget/button"),
            Identifier.withDefaultNamespace("widget/button_disabled"),
            Identifier.withDefaultNamespace("widget/button_highlighted"));
    /**
     * Side in GUI pixels of both the sprite and the click area.
     */
    private static final int SIZE = 12;

    private final AbstractContainerScreen<?> screen;

    private ContainerSortButton(AbstractContainerScreen<?> screen) {
        super(0, 0, SIZE, SIZE, Component.literal("⇅"));
        this.screen = screen;
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
        // The right edge sits 8 pixels inside the image: leftPos 100 and imageWidth 176 give x =
        // 100 + 176 - 8 - 12 = 256.
        setX(accessor.lgfSs1$leftPos() + accessor.lgfSs1$imageWidth() - 8 - SIZE);
        setY(accessor.lgfSs1$topPos() + 4);
        // Sets visibility at once, so on a protection that forbids sorting the button is hidden
        // even before the first frame.
        refresh();
    }

    /** accroche le bouton aux coffres et aux shulkers quand le serveur accepte le tri. */
    public static void init() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof ContainerScreen || screen instanceof ShulkerBoxScreen) || !SortNet.available()) return;
            ContainerSortButton button = new ContainerSortButton((AbstractContainerScreen<?>) screen);
            Screens.getWidgets(screen).add(button);
            // Registered on this screen only, so each frame follows protection changes while it
            // stays open.
            ScreenEvents.beforeExtract(screen).register((s, graphics, mouseX, mouseY, tickDelta) -> button.refresh());
        });
    }

    private void refresh() {
        LockView.Shown current = LockView.open();
        // With no protection open, sorting is allowed.
        visible = current == null || current.canSort();
    }

    @Override
    public void onPress(InputWithModifiers input) {
        // Only the menu's container id is sent, naming the open container to sort.
        SortNet.send(screen.getMenu().containerId);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BUTTON.get(active, isHovered()), getX(), getY(), SIZE, SIZE);
        var font = Minecraft.getInstance().font;
        // Centres the glyph: x offset is (12 - width) / 2 in integer division, so a width of 6
        // gives 3.
        graphics.text(font, getMessage(), getX() + (SIZE - font.width(getMessage())) / 2, getY() + 2, 0xFFFFFFFF);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
