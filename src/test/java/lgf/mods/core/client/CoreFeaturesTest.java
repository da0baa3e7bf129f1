/*
 * Checks four client features against one host that is started and joined once for all tests: the
 * key report sent on join, the vanish label, AFK name marks and the contributor cape. The tests
 * share the host's connection, frame and state, so each test sets the state key it depends on
 * before asserting.
 */
package lgf.mods.core.client;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.ClientAsset;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CoreFeaturesTest {

    /**
     * A and B appear in state values, while OTHER never does and so covers the unmarked path.
     */
    static final UUID A = UUID.randomUUID(), B = UUID.randomUUID(), OTHER = UUID.randomUUID();
    static Host host;

    @BeforeAll
    static void start() {
        host = Host.start();
        host.join();
    }

    @Test
    void joinReportsKeys() {
        // Keeps the key string of each sent custom payload that carries a KeysReport.Keys; the
        // record pattern drops every other packet.
        List<String> reports = host.minecraft.getConnection().sent.stream().flatMap(p ->
                p instanceof ServerboundCustomPayloadPacket(KeysReport.Keys k) ? Stream.of(k.keys()) : Stream.empty()).toList();
        // Exactly one report means joining sends it once.
        assertEquals(1, reports.size());
        // The report is semicolon-separated name=key pairs, and an unbound mapping reports
        // key.keyboard.unknown; the whole report is the failure message.
        List<String> pairs = List.of(reports.get(0).split(";"));
        assertTrue(pairs.contains("key.attack=key.mouse.left"), reports.get(0));
        assertTrue(pairs.contains("key.lgf.ore_glow=key.keyboard.unknown"), reports.get(0));
    }

    static boolean vanishShown() {
        // The label counts as shown only when a draw named "Vanish" sits within 10 pixels of the
        // top-left corner.
        return host.frame().gui.draws.stream().anyMatch(d -> d.what().equals("Vanish") && d.x() < 10 && d.y() < 10);
    }

    @Test
    void vanishLabelFollowsState() {
        host.state(VanishOverlay.KEY, "1");
        assertTrue(vanishShown());
        host.state(VanishOverlay.KEY, "");
        assertFalse(vanishShown());
    }

    @Test
    void afkPlayersAreMarked() {
        // The malformed "bad" entry sits between two valid UUIDs, so B still being marked shows
        // the parse skips it rather than stopping.
        host.state(AfkMarks.KEY, A + ",bad," + B);
        assertEquals("Alex AFK", AfkMarks.mark(B, Component.literal("Alex")).getString());
        assertEquals("Alex", AfkMarks.mark(OTHER, Component.literal("Alex")).getString());
    }

    @Test
    void contributorsWearTheCape() {
        host.state(ContributorCape.KEY, A.toString());
        ClientAsset.Texture own = new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("own"));
        PlayerSkin skin = new PlayerSkin(own, own, null, PlayerModelType.WIDE, true);
        // A contributor gets a new cape while keeping the same body texture instance; a
        // non-contributor gets the very same skin object back.
        PlayerSkin worn = ContributorCape.skin(A, skin);
        assertEquals("lgf:textures/entity/cape/contributor.png", worn.cape().texturePath().toString());
        assertSame(own, worn.body());
        assertSame(skin, ContributorCape.skin(OTHER, skin));
    }
}
