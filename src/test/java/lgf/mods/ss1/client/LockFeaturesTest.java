/*
 * Drives four client features of the mod through one shared host: the lock reticle drawn from a
 * server state value, the ore-glow key sending a click action, the familiar pose that fades over
 * ticks after a server payload, and the mythic-light switch read from a config file. The host
 * starts once for the whole class, so every test uses the same client and world, and state one
 * test leaves behind can be seen by the next.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.*;

import host.Frame;
import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LockFeaturesTest {

    @TempDir
    static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // Written before the mods start, because the last test expects mythic-light to be off.
        Files.writeString(dir.resolve("config/lgf-ss1.properties"), "mythic-light=false\n");
        System.setProperty("fabric.gameDir", dir.toString());
        host = Host.start();
        host.join();
    }

    @Test
    void reticleShowsTheLockMode() {
        host.state(LockReticle.KEY, "private");
        Frame f = host.frame();
        var locks = f.gui.draws.stream().filter(d -> d.what().equals("lgf:lock/private")).toList();
        assertEquals(1, locks.size());
        assertTrue(locks.get(0).x() > f.gui.guiWidth() / 2);
        // An empty value clears the state, so no lock sprite of any mode is drawn afterwards.
        host.state(LockReticle.KEY, "");
        assertTrue(host.frame().gui.draws.stream().noneMatch(d -> d.what().startsWith("lgf:lock/")));
    }

    @Test
    void oreGlowKeySendsItsClick() {
        KeyMapping key = Arrays.stream(host.minecraft.options.keyMappings)
                .filter(k -> k.getName().equals("key.lgf.ore_glow")).findFirst().orElseThrow();
        assertEquals("key.keyboard.unknown", key.saveString());
        // Drains older news so that the empty check below sees only what this tick produced.
        host.news();
        host.tick(1);
        assertEquals(List.of(), host.news());
        key.click();
        host.tick(1);
        var click = new ServerboundCustomClickActionPacket(Identifier.fromNamespaceAndPath("lgf", "ore_glow"), Optional.empty());
        // The key press goes out as a custom click action on lgf:ore_glow with no payload, and
        // news lists each sent packet by its string form.
        assertEquals(List.of("packet " + click), host.news());
    }

    @Test
    void familiarPoseFades() {
        // The payload carries entity 7, whiteness 0.8, tint 0xFF00FF00 and then 10, which the
        // checks below treat as the fade length in ticks; deliver returns true only when a
        // receiver exists.
        assertTrue(ClientPlayNetworking.deliver(Identifier.fromNamespaceAndPath("lgf", "familiar"),
                new FriendlyByteBuf().writeVarInt(7).writeFloat(0.8F).writeInt(0xFF00FF00).writeVarInt(10)));
        FamiliarAnimations.Pose pose = FamiliarAnimations.poseOf(7, 0);
        assertEquals(0.8F, pose.white, 1E-6F);
        assertEquals(0xFF00FF00, pose.tint);
        host.tick(5);
        // Five ticks into a ten-tick fade: 0.8 × 5 / 10 = 0.4.
        assertEquals(0.4F, FamiliarAnimations.poseOf(7, 0).white, 1E-6F);
        host.tick(5);
        assertNull(FamiliarAnimations.poseOf(7, 0));
    }

    @Test
    void mythicLightCanBeSwitchedOff() {
        assertFalse(MythicLightConfig.enabled());
    }
}
