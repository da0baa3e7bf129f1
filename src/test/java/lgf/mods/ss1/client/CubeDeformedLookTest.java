/*
 * Tests the deformed cube blinks and outline depth copying on one joined host.
 * CubeDeformedLook.flickeredOff gives the same answer for the same id and tick, so the first test
 * uses it to pick entity ids whose first blink falls at known ticks. It then counts blink sounds
 * against distance, entity type and a per-second limit. The last test checks that terrain depth is
 * copied into the outline target once per outline call, and not at all for a 1x1 target.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.pipeline.RenderTarget;

import host.Host;

import java.util.stream.IntStream;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CubeDeformedLookTest {
    static Host host;

    @BeforeAll
    static void start() {
        host = Host.start();
        host.join();
    }

    static long blinks() {
        // Counts every blink sound played so far, so counts add up over the test.
        return host.minecraft.getSoundManager().played.stream()
                .filter(s -> s.getIdentifier().toString().equals("ss1:cube_deformed_blink")).count();
    }

    /** The first tick the entity is off; from tick 3 on, its first blink starts there. */
    static int firstOff(int id) {
        int tick = 1;
        while (!CubeDeformedLook.flickeredOff(id, tick)) tick++;
        return tick;
    }

    @Test
    void blinkSoundsNearbyAtMostThreeASecond() {
        // near is the first id that first turns off at tick 40 or later; the two others blink
        // earlier, one on a cube slightly farther away and one on a different entity type.
        int near = IntStream.iterate(2, i -> i + 1).filter(i -> firstOff(i) >= 40).findFirst().getAsInt();
        int[] others = IntStream.iterate(2, i -> i + 1)
                .filter(i -> firstOff(i) >= 3 && firstOff(i) < firstOff(near)).limit(2).toArray();
        host.mob(near, "ss1_cube_deformed", 10, 0, 10);
        host.mob(others[0], "ss1_cube_deformed", 12, 0, 12);
        host.mob(others[1], "ss1_mythic", 2, 0, 0);

        host.tick(firstOff(near) - 1);
        // Up to the tick before near's first blink nothing sounds, though both other entities have
        // already blinked.
        assertEquals(0, blinks());
        host.tick(1);
        assertEquals(1, blinks());

        // Waiting a second clears the rate window; forty nearby cubes ticking for 40 ticks within
        // one second add only three sounds (1 to 4), and a second later three more (4 to 7).
        host.waitMillis(1000);
        for (int i = 0; i < 40; i++) host.mob(1000 + i, "ss1_cube_deformed", i % 8, 0, i / 8);
        long before = System.currentTimeMillis();
        host.tick(40);
        // The 40 ticks must run inside one second, or the limit would not be tested.
        assertTrue(System.currentTimeMillis() - before < 1000);
        assertEquals(4, blinks());
        host.waitMillis(1000);
        host.tick(40);
        assertEquals(7, blinks());
    }

    @Test
    void blinksAreDeterministicAboutNinetyAMinute() {
        // Counts off-switch rising edges twice over the same ids and ticks; equal counts show
        // blinks are deterministic.
        int[] rises = new int[2];
        for (int pass = 0; pass < 2; pass++) {
            for (int id = 100; id < 120; id++) {
                for (int tick = 1; tick <= 12000; tick++) {
                    if (CubeDeformedLook.flickeredOff(id, tick) && !CubeDeformedLook.flickeredOff(id, tick - 1)) rises[pass]++;
                }
            }
        }
        assertEquals(rises[0], rises[1]);
        // Twenty ids over 12000 ticks (ten minutes at 20 ticks a second) make 200 entity-minutes,
        // so the count over 200 is blinks per minute, expected 90 ± 9.
        assertEquals(90, rises[0] / 200.0, 9);
    }

    @Test
    void copiesTerrainDepthOnceAfterAnOutline() {
        LevelRenderer renderer = host.minecraft.levelRenderer;
        Identifier texture = Identifier.withDefaultNamespace("textures/entity/zombie.png");
        // A copy before any outline does nothing, and after one outline two copy calls still give
        // a single copy.
        CubeDeformedLook.copyTerrainDepth();
        CubeDeformedLook.outline(texture);
        CubeDeformedLook.copyTerrainDepth();
        CubeDeformedLook.copyTerrainDepth();
        assertEquals(1, renderer.outlineTarget.depthCopies);

        // With a 1x1 outline target, an outline followed by a copy leaves zero copies.
        renderer.outlineTarget = new RenderTarget(1, 1);
        CubeDeformedLook.outline(texture);
        CubeDeformedLook.copyTerrainDepth();
        assertEquals(0, renderer.outlineTarget.depthCopies);
    }
}
