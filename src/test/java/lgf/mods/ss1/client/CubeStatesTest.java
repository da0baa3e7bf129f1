/*
 * Uses one joined host with players A at x 3 and B at x -3 to check several cube state keys:
 * music, tether lines, aegis halos, arrow trails, a transit screen fade and legacy combat. glow
 * sets a key, captures one frame's glow vertices and clears the key again, so those tests leave
 * the state empty.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import host.Frame.Vertex;
import host.Host;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CubeStatesTest {
	static Host host;
	static final UUID A = UUID.randomUUID(), B = UUID.randomUUID();

	@BeforeAll
	static void start() {
		host = Host.start();
		host.join();
		host.player(A, 3, 64, 0);
		host.player(B, -3, 64, 0);
		host.tick(1);
	}

	static List<Vertex> glow(String key, String value) {
		host.state(key, value);
		List<Vertex> vertices = host.frame().vertices(CubeGlow.type());
		host.state(key, "");
		return vertices;
	}

	static boolean transit() {
		// A transit draw is any full-width (427) draw whose RGB is 0x123456, at any alpha.
		return host.frame().gui.draws.stream().anyMatch(d -> (d.color() & 0xFFFFFF) == 0x123456 && d.width() == 427);
	}

	@Test
	void musicReplacesThenStops() {
		var sounds = host.minecraft.getSoundManager();
		// The second track replaces the first, leaving one MUSIC sound, and clearing the key stops
		// it.
		host.state(CubeMusic.KEY, "minecraft:music.game");
		host.state(CubeMusic.KEY, "minecraft:music.end");
		List<SoundInstance> music = sounds.playing.stream().filter(s -> s.getSource() == SoundSource.MUSIC).toList();
		assertEquals(1, music.size());
		assertEquals("minecraft:music.end", music.get(0).getIdentifier().toString());
		host.state(CubeMusic.KEY, "");
		assertFalse(sounds.isActive(music.get(0)));
	}

	@Test
	void tetherJoinsListedPairsSkippingMalformed() {
		// The "junk" entry is skipped and A>B is drawn from x 3 to x -3, with red channel 0.62.
		List<Vertex> v = glow(CubeTether.KEY, "junk," + A + ">" + B);
		assertEquals(3, v.stream().mapToDouble(Vertex::x).max().orElse(0), 0.2);
		assertEquals(-3, v.stream().mapToDouble(Vertex::x).min().orElse(0), 0.2);
		assertTrue(v.stream().allMatch(x -> x.r() == 0.62f));
	}

	@Test
	void aegisHalosListedPlayerFacingCamera() {
		// A's centre relative to the camera (the local player's eye at 0, 1.62, 0).
		double cy = 64.9 - 1.62;
		List<Vertex> v = glow(CubeAegis.KEY, A.toString());
		assertFalse(v.isEmpty());
		// A zero dot product with (3, cy, 0), the camera-to-centre vector, keeps each vertex in a
		// plane facing the camera, and all lie within 1.5 of A's centre.
		assertTrue(v.stream().allMatch(x -> x.r() == 0.62f && Math.abs((x.x() - 3) * 3 + (x.y() - cy) * cy) < 0.1
			&& Math.hypot(Math.hypot(x.x() - 3, x.y() - cy), x.z()) < 1.5));
	}

	@Test
	void arrowsTrailMovingEntity() {
		// Mob 7 starts at 0,70,0 and moves to z 4 after its trail state is seen, so the trail
		// spans z below 0.5 to above 3.5, with red 0.93.
		host.mob(7, "x", 0, 70, 0);
		host.tick(1);
		host.state(CubeArrows.KEY, "7");
		host.frame();
		host.entity(7).setPos(0, 70, 4);
		host.tick(1);
		List<Vertex> v = glow(CubeArrows.KEY, "7");
		assertTrue(v.stream().anyMatch(x -> x.z() > 3.5) && v.stream().anyMatch(x -> x.z() < 0.5));
		assertTrue(v.stream().allMatch(x -> x.r() == 0.93f));
	}

	@Test
	void transitFadesInHoldsAndFadesBack() {
		// Right after the state is set the colour is not yet opaque; after 250 ms, past the 200
		// given, it is.
		host.state(CubeTransit.KEY, "123456;200");
		assertFalse(host.frame().gui.draws.stream().anyMatch(d -> d.color() == 0xFF123456));
		host.waitMillis(250);
		assertTrue(host.frame().gui.draws.stream().anyMatch(d -> d.color() == 0xFF123456));
		// Clearing fades back: the wash is still drawn at once and is gone after 250 ms.
		host.state(CubeTransit.KEY, "");
		assertTrue(transit());
		host.waitMillis(250);
		assertFalse(transit());
	}

	@Test
	void legacyCombatClearsMissTimeOnlyWhileLegacy() {
		// In legacy mode each tick zeroes missTime; in modern mode it only counts down, from 10 to
		// 9.
		host.state(CubeLegacyCombat.KEY, "legacy");
		host.minecraft.missTime = 10;
		host.tick(1);
		assertEquals(0, host.minecraft.missTime);
		host.state(CubeLegacyCombat.KEY, "modern");
		host.minecraft.missTime = 10;
		host.tick(1);
		assertEquals(9, host.minecraft.missTime);
	}
}
