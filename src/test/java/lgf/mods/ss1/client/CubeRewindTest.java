/*
 * Checks rewind entries: while both are running they draw sprites and glow. When an entry reaches
 * its end it leaves reverse-portal particles, but an entry dropped from the state before its end
 * leaves none. The two entries sit at opposite x, so the sign of a particle's x tells them apart.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.*;

import host.Frame;
import host.Host;

import net.minecraft.core.particles.ParticleTypes;

import org.junit.jupiter.api.Test;

class CubeRewindTest {

    static boolean motes(Host host, int side) {
        return host.minecraft.level.particles.stream()
                .anyMatch(p -> p.type() == ParticleTypes.REVERSE_PORTAL && p.pos().x * side > 0);
    }

    @Test
    void rewindFlashesAtItsEndUnlessDroppedEarly() {
        Host host = Host.start();
        host.join();
        // A at 10,5,0 ends in 300 ms; B at -10,5,0 in 600 ms.
        String a = "1:10:5:0:3:0:6";
        host.state(CubeRewind.KEY, a + ",2:-10:5:0:3:0:12");
        // At 120 ms both entries are running, so sprites are drawn under lgf_cube_rewind_sprites
        // and glow is drawn.
        host.waitMillis(120);
        Frame f = host.frame();
        assertTrue(f.geometry.entrySet().stream()
                .anyMatch(e -> e.getKey().toString().equals("lgf_cube_rewind_sprites") && !e.getValue().isEmpty()));
        assertFalse(f.vertices(CubeGlow.type()).isEmpty());

        // B is dropped; by 420 ms A is past its 300 ms end, still glows and has left motes at
        // positive x.
        host.state(CubeRewind.KEY, a);
        host.waitMillis(300);
        assertFalse(host.frame().vertices(CubeGlow.type()).isEmpty());
        assertTrue(motes(host, 1));

        // By 720 ms B's 600 ms end has passed, but since it was dropped no motes appear at
        // negative x.
        host.waitMillis(300);
        host.frame();
        assertFalse(motes(host, -1));
    }
}
