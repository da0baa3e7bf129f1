package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** le cadenas du bloc protégé visé, juste à droite du réticule ; l'état {@value #KEY} donne
 *  son mode, vide quand rien de protégé n'est visé. */
public final class LockReticle {

    public static final String KEY = "lock.reticle";
    private static final Identifier LAYER = Identifier.fromNamespaceAndPath("lgf", "lock_reticle");
    private static final int SIZE = 10;

    private static volatile Identifier sprite;

    private LockReticle() {
    }

    public static void init() {
        ModState.listen(KEY, mode -> sprite = mode.isEmpty() ? null : LockView.sprite(mode));
        HudElementRegistry.addLast(LAYER, (graphics, deltaTracker) -> extract(graphics));
    }

    private static void extract(GuiGraphicsExtractor graphics) {
        Identifier current = sprite;
        if (current == null) return;
        // le réticule fait 15 px autour du centre
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, current,
                graphics.guiWidth() / 2 + 9, (graphics.guiHeight() - SIZE) / 2, SIZE, SIZE);
    }
}
