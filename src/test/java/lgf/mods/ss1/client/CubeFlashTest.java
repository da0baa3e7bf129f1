/*
 * Checks a flash state: fog pulled in and tinted to its colour, stars and sunrise alpha removed, a
 * full-width screen wash and one shockwave sound. Clearing the state restores the fog and removes
 * the wash.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.*;

import host.Frame;
import host.Host;

import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.state.level.SkyRenderState;

import org.junit.jupiter.api.Test;

class CubeFlashTest {

    static FogData fog() {
        // The fog starts at 32 to 64 and blue, then goes through CubeFlash.applyFog with 64.
        FogData fog = new FogData() {{ environmentalStart = 32; environmentalEnd = 64; skyEnd = 64; cloudEnd = 64; }};
        fog.color.set(0, 0, 1, 1);
        CubeFlash.applyFog(fog, 64);
        return fog;
    }

    static boolean washed(Host host, int argb) {
        Frame f = host.frame();
        // A wash is a fill of the given ARGB colour spanning the full GUI width.
        return f.gui.draws.stream().anyMatch(d -> d.kind().equals("fill") && d.color() == argb && d.width() == f.gui.guiWidth());
    }

    @Test
    void flashFogSkyWashAndSound() {
        Host host = Host.start();
        host.join();
        host.state(CubeFlash.KEY, "ff0000;50;50");
        // The same value is sent twice, yet only one sound plays, so a repeated value does not
        // replay it.
        host.state(CubeFlash.KEY, "ff0000;50;50");
        host.waitMillis(200);
        FogData fog = fog();
        // The environmental and sky fog ends drop to 0.5, and the fog colour turns red.
        assertEquals(0.5f, fog.environmentalEnd, 1e-4);
        assertEquals(0.5f, fog.skyEnd, 1e-4);
        assertEquals(1f, fog.color.x(), 1e-4);
        assertEquals(0f, fog.color.z(), 1e-4);
        SkyRenderState sky = new SkyRenderState();
        sky.starBrightness = 1;
        sky.sunriseAndSunsetColor = 0xFF123456;
        CubeFlash.dimSky(sky);
        assertEquals(0f, sky.starBrightness);
        // 0xFF123456 becomes 0x123456: the alpha byte is cleared and the RGB is kept.
        assertEquals(0x123456, sky.sunriseAndSunsetColor);
        assertTrue(washed(host, 0xFFFF0000));
        var sounds = host.minecraft.getSoundManager().played.stream()
                .filter(s -> s.getIdentifier().toString().equals("lgf-ss1:cube.shockwave")).toList();
        assertEquals(1, sounds.size());
        // The cube.shockwave event plays the cube/shockwave sound file.
        assertEquals("lgf-ss1:cube/shockwave", sounds.get(0).getSound().getLocation().toString());

        host.state(CubeFlash.KEY, "");
        host.waitMillis(200);
        assertEquals(64f, fog().environmentalEnd);
        assertFalse(washed(host, 0xFFFF0000));

        // A value that is not a hex colour still flashes, with the wash drawn in 0xFF9B4DFF.
        host.state(CubeFlash.KEY, "violet?");
        host.waitMillis(200);
        assertTrue(washed(host, 0xFF9B4DFF));
    }
}
