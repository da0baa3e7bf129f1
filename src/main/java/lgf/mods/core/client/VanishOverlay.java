package lgf.mods.core.client;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/** L'étiquette grise « Vanish » en haut à gauche du HUD, tant que l'état {@value #KEY} vaut {@code 1}. */
public final class VanishOverlay {

    public static final String KEY = "vanish";

    private static volatile boolean vanished;

    private VanishOverlay() {
    }

    public static void init() {
        ModState.listen(KEY, value -> vanished = value.equals("1"));
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("lgf", "vanish"), (graphics, deltaTracker) -> {
            if (vanished) graphics.text(Minecraft.getInstance().font, "Vanish", 2, 2, 0xFFAAAAAA, true);
        });
    }
}
