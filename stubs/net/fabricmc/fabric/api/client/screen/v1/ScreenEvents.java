// Stand-in for Fabric API: screen events, global and per screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    /**
     * Only AFTER_INIT is global here; Fabric API also has BEFORE_INIT.
     */
    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, listeners -> (client, screen, w, h) -> {
        for (AfterInit listener : listeners) listener.afterInit(client, screen, w, h);
    });
    private static final Map<Screen, Event<BeforeExtract>> BEFORE_EXTRACT = new WeakHashMap<>();

    private ScreenEvents() {}

    public static synchronized Event<BeforeExtract> beforeExtract(Screen screen) {
        return BEFORE_EXTRACT.computeIfAbsent(screen, ignored -> EventFactory.createArrayBacked(BeforeExtract.class,
                listeners -> (s, graphics, mouseX, mouseY, tickDelta) -> {
                    for (BeforeExtract listener : listeners) listener.beforeExtract(s, graphics, mouseX, mouseY, tickDelta);
                }));
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface BeforeExtract {
        void beforeExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }
}
