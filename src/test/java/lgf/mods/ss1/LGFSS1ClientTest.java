/*
 * Starts the host without joining and checks that the single client entrypoint registers its
 * features. These are level render listeners, screen hooks, a join listener, tick and HUD hooks,
 * payload codecs in both directions and key mappings. Exact counts pin the render, screen and join
 * listeners, while ticks and HUD elements only need a minimum.
 */
package lgf.mods.ss1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import host.Host;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class LGFSS1ClientTest {

    private static Identifier lgf(String path) {
        return Identifier.fromNamespaceAndPath("lgf", path);
    }

    @Test
    void startLeavesEveryFeatureRegistered() {
        Host host = Host.start();

        // Exactly one entrypoint is loaded, and it is the LGFSS1Client instance.
        assertEquals(1, host.entrypoints.size());
        assertInstanceOf(LGFSS1Client.class, host.entrypoints.getFirst());
        // orbs, comets, rewind, shockwave, tether, aegis, arrows
        assertEquals(7, LevelRenderEvents.COLLECT_SUBMITS.listenerCount());
        // padlock and sort button
        assertEquals(2, ScreenEvents.AFTER_INIT.listenerCount());
        assertEquals(1, ClientPlayConnectionEvents.JOIN.listenerCount());
        // Only lower bounds here, so extra tick listeners or HUD elements do not fail the check.
        assertTrue(ClientTickEvents.END_CLIENT_TICK.listenerCount() >= 3);
        assertTrue(HudElementRegistry.elements().size() >= 4);
        // Payloads the client sends need serverbound codecs, and those it receives (state,
        // familiar) need clientbound ones.
        for (String path : new String[]{"cube_spell", "sort", "keys"}) {
            assertNotNull(PayloadTypeRegistry.serverboundPlay().codec(lgf(path)), path);
        }
        for (String path : new String[]{"state", "familiar"}) {
            assertNotNull(PayloadTypeRegistry.clientboundPlay().codec(lgf(path)), path);
        }
        // At least one key mapping must be named under key.lgf.
        assertTrue(Arrays.stream(host.minecraft.options.keyMappings).anyMatch(mapping -> mapping.getName().startsWith("key.lgf.")));
    }
}
