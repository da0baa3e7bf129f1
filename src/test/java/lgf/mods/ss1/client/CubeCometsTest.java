/*
 * Checks a comet's glow geometry in flight and its burst after a landing point is added to its
 * state entry. The state is comma-separated comets of colon-separated fields, and a shorter second
 * entry is sent alongside.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.*;

import host.Frame;
import host.Host;

import java.util.List;

import org.junit.jupiter.api.Test;

class CubeCometsTest {

    static List<Frame.Vertex> glow(Host host) {
        return host.frame().vertices(CubeGlow.type());
    }

    @Test
    void flightThenBurstWhereItLanded() {
        Host host = Host.start();
        host.join();
        // Launched 40 ticks ago from 10,5,0 at a block a tick along x: the head is at 50,5,0.
        String thrown = "7:fire:ff8800:10:5:0:1:0:0:0:40";
        host.state(CubeComets.KEY, thrown + ",8:fire:ff8800:1:2");
        List<Frame.Vertex> flight = glow(host);
        assertTrue(flight.stream().anyMatch(v -> Math.abs(v.x() - 50) < 1));

        // Appending the landing fields turns the comet into a burst; all vertices lie within 4 of
        // x 20 and of y 3.38, which is the landing height 5 less the 1.62 eye height.
        host.state(CubeComets.KEY, thrown + ":20:5:0:h");
        List<Frame.Vertex> burst = glow(host);
        assertFalse(burst.isEmpty());
        assertTrue(burst.stream().allMatch(v -> Math.abs(v.x() - 20) < 4 && Math.abs(v.y() - 3.38) < 4));
    }
}
