/*
 * Checks that a shockwave shell glows once and is not restarted when the same state is sent again.
 * It then checks that a block change flashes only for a block with an open face: a block enclosed
 * by stone on all six sides draws no glow.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CubeShockwaveTest {

    static boolean glows(Host host) {
        return !host.frame().vertices(CubeGlow.type()).isEmpty();
    }

    @Test
    void shellOnceThenBlockFlashesOnOpenFaces() {
        Host host = Host.start();
        host.join();
        String wave = "1;0;0;20;10;200";
        host.state(CubeShockwave.KEY, wave);
        host.waitMillis(100);
        assertTrue(glows(host));
        host.waitMillis(200);
        // The identical value is sent again at 300 ms.
        host.state(CubeShockwave.KEY, wave);
        // Over 200 ms plus a 400 ms fade from its start; a restart would still show.
        host.waitMillis(450);
        assertFalse(glows(host));

        var level = host.minecraft.level;
        // Stone on all six neighbours closes every face of the changed block.
        BlockPos closed = new BlockPos(5, 0, 10);
        for (Direction d : Direction.values()) {
            BlockPos n = closed.relative(d);
            host.block(n.getX(), n.getY(), n.getZ(), "minecraft:stone");
        }
        CubeShockwave.onBlockChanged(level, closed, Blocks.STONE.defaultBlockState());
        assertFalse(glows(host));
        // A block at 0,0,10 has no stone around it, so its change flashes.
        CubeShockwave.onBlockChanged(level, new BlockPos(0, 0, 10), Blocks.STONE.defaultBlockState());
        assertTrue(glows(host));
    }
}
