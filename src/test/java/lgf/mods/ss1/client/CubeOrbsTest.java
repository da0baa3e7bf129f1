/*
 * Checks that a player listed in the CubeOrbs state gets an orb drawn at its position and is
 * hidden, while the local player is never hidden. The malformed entry before the UUID is skipped,
 * and an empty state removes the orb and unhides the carrier.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class CubeOrbsTest {

    @Test
    void listedPlayerCarriesAnOrbAndIsHidden() {
        Host host = Host.start();
        host.join();
        UUID id = UUID.randomUUID();
        // The carrier stands at 5,0,0, so the orb centre shows up near x 5 and z 0.
        Entity carrier = host.player(id, 5, 0, 0);
        host.state(CubeOrbs.KEY, "not-a-uuid," + id);
        // The orb's centre, camera-relative from the eye at 0,1.62,0.
        assertTrue(host.frame().vertices(CubeGlow.type()).stream()
                .anyMatch(v -> Math.abs(v.x() - 5) < 1e-3 && Math.abs(v.z()) < 1e-3));
        assertTrue(CubeOrbs.hides(carrier));
        assertFalse(CubeOrbs.hides(host.minecraft.player));

        // Clearing the state removes all glow and unhides the carrier.
        host.state(CubeOrbs.KEY, "");
        assertTrue(host.frame().vertices(CubeGlow.type()).isEmpty());
        assertFalse(CubeOrbs.hides(carrier));
    }
}
