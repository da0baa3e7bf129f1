/*
 * Adds a padlock button to the title bar of every container screen except the player inventory,
 * showing the protection that LockView.open() reports. A per-screen before-extract hook calls
 * place each frame. place hides or moves the button and, for a container owned by someone else, a
 * row of right icons. The tooltip and icon states are rebuilt only when open() returns a different
 * object. A left click sends the server a custom click action with no payload; a right click sends
 * "cycle" when the shown protection says the player manages it.
 */
package lgf.mods.ss1.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lgf.mods.ss1.mixin.AbstractContainerScreenAccessor;
import lgf.mods.ss1.net.SortNet;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket;
import net.minecraft.resources.Identifier;

/** le cadenas dans le titre du conteneur ouvert.
 *  clic gauche = réglages de la protection, clic droit = mode suivant (gestionnaires seulement).
 *  pour un conteneur d'autrui, les pictos de droits s'affichent à côté. */
public final class ContainerLockButton extends AbstractButton {

    /** identifiant du clic envoyé au serveur. */
    private static final Identifier PADLOCK_CLICK = Identifier.fromNamespaceAndPath("lgf", "lock");
    /**
     * Background sprite picked by BUTTON.get from the active and hover state.
     */
    private static final WidgetSprites BUTTON = new WidgetSprites(
            Identifier.withDefaultNamespace("widget/button"),
            Identifier.withDefaultNamespace("widget/button_disabled"),
            Identifier.withDefaultNamespace("widget/button_highlighted"));
    private static final String CYCLE = "cycle";

    private static final int SIZE = 12;
    private static final int PADLOCK_SIZE = 10;
    private static final int GAP = 2;
    /**
     * Row width: icons are 11 wide but spaced 12 apart, so n rights take n*12-1 pixels, for
     * example 35 for three.
     */
    private static final int ROW = LockView.Right.values().length * SIZE - 1;

    private final AbstractContainerScreen<?> screen;
    /** le bouton de tri LGF occupe aussi la marge droite. */
    private final boolean besideSort;
    /**
     * One icon per LockView.Right, in enum order; each is its own widget, added to the screen next
     * to the button.
     */
    private final List<RightIcon> icons = new ArrayList<>();
    /** le conteneur évalué à la dernière pose : la tooltip ne se refait qu'au changement. */
    private LockView.Shown shown;

    private ContainerLockButton(AbstractContainerScreen<?> screen, boolean besideSort) {
        super(0, 0, SIZE, SIZE, Component.literal("Cadenas"));
        this.screen = screen;
        this.besideSort = besideSort;
        for (LockView.Right right : LockView.Right.values()) icons.add(new RightIcon(right));
        // Placed once at construction, so visibility and position are right before the first
        // frame.
        place();
    }

    /** accroche le cadenas à chaque écran de conteneur, sauf l'inventaire. */
    public static void init() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof AbstractContainerScreen<?> container)) return;
            if (screen instanceof InventoryScreen) return;
            // Only chest-style and shulker screens carry the sort button, and only when SortNet
            // reports it available.
            boolean besideSort = SortNet.available()
                    && (screen instanceof ContainerScreen || screen instanceof ShulkerBoxScreen);
            ContainerLockButton button = new ContainerLockButton(container, besideSort);
            Screens.getWidgets(screen).add(button);
            Screens.getWidgets(screen).addAll(button.icons);
            // Re-placing before every frame lets the button follow the protection and the layout
            // without any other event.
            ScreenEvents.beforeExtract(screen).register((s, graphics, mouseX, mouseY, tickDelta) -> button.place());
        });
    }

    /** replace le cadenas et les pictos selon la protection ouverte. */
    private void place() {
        LockView.Shown current = LockView.open();
        visible = current != null;
        // Rights icons appear only for a protection that has an owner other than this player.
        boolean rights = current != null && !current.own() && !current.unowned();
        icons.forEach(icon -> icon.visible = rights);
        if (current == null) return;
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
        int left = accessor.lgfSs1$leftPos();
        int top = accessor.lgfSs1$topPos();
        // Example: left 100 and imageWidth 176 give right 268 and the padlock at x 256; when the
        // sort button is there and canSort holds, 14 more pixels go to it, putting the padlock at
        // x 242.
        int right = left + accessor.lgfSs1$imageWidth() - 8
                - (besideSort && current.canSort() ? 14 : 0);
        setX(right - SIZE);
        setY(top + 4);
        if (rights) placeIcons(accessor, left, top);
        // Compared by identity, so a refresh happens whenever open() hands back a different
        // object.
        if (current != shown) {
            shown = current;
            refreshTooltip();
            icons.forEach(icon -> icon.refresh(current));
        }
    }

    /** rangée des pictos : à gauche du cadenas si le titre laisse la place, sinon à gauche du
     *  panneau (ordre inversé), sinon au-dessus du panneau. */
    private void placeIcons(AbstractContainerScreenAccessor accessor, int left, int top) {
        int titleStart = left + accessor.lgfSs1$titleLabelX();
        int titleEnd = titleStart + Minecraft.getInstance().font.width(screen.getTitle());
        // Example with three rights (ROW 35) and the padlock at x 256: besidePadlock is 219, so a
        // title ending at x 217 or less lets the row sit there.
        int besidePadlock = getX() - GAP - ROW;
        int rowY = getY();
        boolean reversed = false;
        int rowX;
        if (titleEnd + GAP <= besidePadlock) {
            rowX = besidePadlock;
        } else if (left + 8 + ROW + GAP <= titleStart) {
            rowX = left + 8;
            reversed = true;
        } else {
            // Fallback: right-aligned with the panel's inner margin, 12 pixels above the panel
            // top.
            rowX = left + accessor.lgfSs1$imageWidth() - 8 - ROW;
            rowY = top - 11 - 1;
        }
        for (int i = 0; i < icons.size(); i++) {
            // In the reversed case the leftmost slot gets the last right.
            RightIcon icon = icons.get(reversed ? icons.size() - 1 - i : i);
            icon.setX(rowX + i * SIZE);
            icon.setY(rowY);
        }
    }

    private void refreshTooltip() {
        // Each text goes to shown.t as a French and an English variant; the message also feeds the
        // button's narration.
        setMessage(Component.literal(shown.t("Cadenas", "Padlock")));
        MutableComponent text = shown.headline();
        // Unowned protections show only the nobody line; others show the mode, the guest count
        // when the player owns it and has guests, and the player's rights when not the owner.
        if (shown.unowned()) {
            text.append(shown.t("\nPersonne ne possède ceci", "\nNobody owns this"));
        } else {
            text.append(shown.t("\nMode : ", "\nMode: ") + shown.mode());
            if (shown.own() && shown.guests() > 0) text.append(" · " + shown.guestsText());
            if (!shown.own()) text.append("\n" + shown.rightsText());
        }
        // The hint mirrors onClick: a right click does something only when manages() holds.
        String click = shown.unowned()
                ? shown.t("Clic : protéger ce bloc", "Click: protect this block")
                : shown.manages()
                ? shown.t("Clic gauche : régler la protection\nClic droit : mode suivant",
                "Left-click: protection settings\nRight-click: next mode")
                : shown.t("Clic : voir la protection", "Click: view protection");
        text.append(Component.literal("\n\n" + click).withStyle(ChatFormatting.GRAY));
        setTooltip(Tooltip.create(text));
    }

    @Override
    protected boolean isValidClickButton(MouseButtonInfo buttonInfo) {
        // Accepts only the left (0) and right (1) buttons, so the right button reaches onClick.
        return buttonInfo.button() == 0 || buttonInfo.button() == 1;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Any accepted button other than right is handled as a left click.
        if (event.button() != 1) {
            onPress(event);
            return;
        }
        // shown is null only before the first refresh, when there is nothing to cycle.
        if (shown != null && shown.manages()) send(Optional.of(StringTag.valueOf(CYCLE)));
        // sinon rien : seul un gestionnaire peut changer le mode.
    }

    @Override
    public void onPress(InputWithModifiers input) { // clic gauche : les réglages de la protection
        send(Optional.empty());
    }

    /**
     * An empty payload asks for the settings and the "cycle" string for the next mode; nothing is
     * sent without a player.
     */
    private static void send(Optional<Tag> payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        client.player.connection.send(new ServerboundCustomClickActionPacket(PADLOCK_CLICK, payload));
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Nothing is drawn until a protection has been shown once.
        if (shown == null) return;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BUTTON.get(active, isHovered()),
                getX(), getY(), SIZE, SIZE);
        // The 10-pixel padlock is inset by (12 - 10) / 2 = 1 pixel on each side.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, shown.modeSprite(),
                getX() + (SIZE - PADLOCK_SIZE) / 2, getY() + (SIZE - PADLOCK_SIZE) / 2,
                PADLOCK_SIZE, PADLOCK_SIZE);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    /** le picto d'un droit ; un droit non tenu se dessine translucide et grisé. */
    private static final class RightIcon extends AbstractWidget {

        private final LockView.Right right;
        private boolean granted;

        /**
         * Inactive so it never takes clicks, and hidden until place shows it.
         */
        RightIcon(LockView.Right right) {
            super(0, 0, 11, 11, Component.empty());
            this.right = right;
            active = false;
            visible = false;
        }

        void refresh(LockView.Shown shown) {
            // The tooltip gives the right's label, then yes or no for whether the shown protection
            // grants it.
            granted = shown.has(right);
            setTooltip(Tooltip.create(Component.literal(
                    shown.t(right.labelFr, right.labelEn) + shown.t(" : ", ": ")
                            + (granted ? shown.t("oui", "yes") : shown.t("non", "no")))));
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                                float partialTick) {
            // Held rights draw untinted; the others use the second colour argument.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, right.sprite, getX(), getY(),
                    11, 11, granted ? 0xFFFFFFFF : 0x59707070);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
        }
    }
}
