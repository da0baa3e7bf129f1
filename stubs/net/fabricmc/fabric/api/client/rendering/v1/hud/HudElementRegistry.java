// Stand-in for Fabric API: the HUD layers the mods add, drawn over the game's in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    public static synchronized void addLast(Identifier id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, element) != null) throw new IllegalArgumentException("HUD element " + id + " is already registered");
    }

    /** Host side: the registered layers. */
    public static Map<Identifier, HudElement> elements() {
        return ELEMENTS;
    }

    /** Host side: draws every layer. */
    public static void extractAll(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement element : ELEMENTS.values()) element.extractRenderState(graphics, deltaTracker);
    }
}
