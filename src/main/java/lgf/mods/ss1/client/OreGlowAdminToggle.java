/*
 * Registers a key with no default binding under the lgf category. At the end of each client tick
 * it sends one custom click action packet per press to the server, which decides what the press
 * does.
 */
package lgf.mods.ss1.client;

import java.util.Optional;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket;
import net.minecraft.resources.Identifier;

/** la touche « lueur des minerais (admin) », libre par défaut : chaque appui envoie le clic
 *  {@code lgf:ore_glow}, le serveur décide qui y a droit. */
public final class OreGlowAdminToggle {

    private static final Identifier CLICK = Identifier.fromNamespaceAndPath("lgf", "ore_glow");

    private OreGlowAdminToggle() {
    }

    public static void init() {
        KeyMapping key = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.lgf.ore_glow",
                InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.value(),
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath("lgf", "lgf"))));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops so that several presses queued within one tick each send their own packet;
            // presses made with no player are still consumed and dropped, so they do not fire
            // later.
            while (key.consumeClick()) {
                if (client.player != null) {
                    client.player.connection.send(new ServerboundCustomClickActionPacket(CLICK, Optional.empty()));
                }
            }
        });
    }
}
