/*
 * Exercises the padlock and sort buttons on container screens through one shared host. Each test
 * joins, sets the "lock.view" state and opens a screen. The state is semicolon-separated: owner,
 * mode, a letter field (s shows the sort button, m enables the right-click mode cycle), a number
 * and rights letters. Tests check the lock sprites drawn, tooltip text, button positions,
 * visibility and the packets sent on clicks.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import host.Host;

import lgf.mods.ss1.net.SortNet;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ContainerLockButtonTest {

    static Host host;

    @BeforeAll
    static void start() {
        host = Host.start();
    }

    static AbstractWidget widget(Class<?> kind) {
        // Returns the first widget of the given class on the current screen, or null when there is
        // none.
        return Screens.getWidgets(host.minecraft.screen).stream().filter(kind::isInstance).findFirst().orElse(null);
    }

    static List<String> lockSprites() {
        // Each draw is compared by its string form, keeping only lock sprites.
        return host.frame().gui.draws.stream().map(Object::toString).filter(d -> d.contains("lgf:lock/")).toList();
    }

    static Packet<?> last() {
        List<Packet<?>> sent = host.minecraft.getConnection().sent;
        // Returns null when nothing was sent, so "nothing new sent" can be checked by comparing
        // before and after.
        return sent.isEmpty() ? null : sent.getLast();
    }

    static String tooltip(AbstractWidget widget) {
        return widget.getTooltip().message().getString();
    }

    static ServerboundCustomClickActionPacket lockClick(Tag payload) {
        // Padlock clicks go out as the "lgf:lock" custom click action; a null payload becomes an
        // empty Optional.
        return new ServerboundCustomClickActionPacket(Identifier.fromNamespaceAndPath("lgf", "lock"), Optional.ofNullable(payload));
    }

    @Test
    void padlockShowsProtectionAndSendsClicks() {
        host.join();
        host.state("lock.view", "Alex;shared;;2;vt");
        host.open("chest");
        // With rights "vt" the mode icon is at 282,41 and the view and take icons are white, while
        // put is missing and drawn with the grey translucent tint #59707070.
        assertEquals(List.of(
                "sprite lgf:lock/shared at 282,41 10x10 #FFFFFFFF",
                "sprite lgf:lock/view at 244,40 11x11 #FFFFFFFF",
                "sprite lgf:lock/take at 256,40 11x11 #FFFFFFFF",
                "sprite lgf:lock/put at 268,40 11x11 #59707070"), lockSprites());
        AbstractWidget lock = widget(ContainerLockButton.class);
        // Without the m flag the tooltip offers only the left-click action.
        assertEquals("Alex's container\nMode: Shared\nRights: View, Take\n\nClick: view protection", tooltip(lock));

        Packet<?> before = last();
        // A right click (button 1) sends nothing without the m flag, and a left click sends a lock
        // click with no payload.
        host.click(282, 41, 1);
        assertEquals(before, last());
        host.click(282, 41, 0);
        assertEquals(lockClick(null), last());

        // The next frame rebuilds the tooltip in French, with "aucun" for empty rights and a
        // second line for the right-click mode cycle.
        host.minecraft.options.languageCode = "fr_fr";
        host.state("lock.view", "Alex;private;m;0;");
        host.frame();
        assertEquals("Conteneur de Alex\nMode : Privé\nDroits : aucun\n\nClic gauche : régler la protection"
                + "\nClic droit : mode suivant", tooltip(lock));
        host.minecraft.options.languageCode = "en_us";
        host.click(282, 41, 1);
        // With the m flag, a right click sends the lock click with the "cycle" payload.
        assertEquals(lockClick(StringTag.valueOf("cycle")), last());

        // An empty state hides the padlock, and the player's own inventory gets no padlock at all.
        host.state("lock.view", "");
        host.frame();
        assertFalse(lock.visible);
        host.state("lock.view", "Player;public;o;0;");
        host.open("inventory");
        assertNull(widget(ContainerLockButton.class));
    }

    @Test
    void sortButtonBesidePadlockWhenAllowed() {
        host.join();
        host.state("lock.view", "Alex;shared;s;0;vtp");
        AbstractContainerScreen<?> chest = (AbstractContainerScreen<?>) host.open("chest");
        // The s flag moves every lock sprite 14 pixels left, so the mode icon is at 268 and the
        // sort button takes x 281; all of "vtp" is granted, so every rights icon is white.
        assertEquals(List.of(
                "sprite lgf:lock/shared at 268,41 10x10 #FFFFFFFF",
                "sprite lgf:lock/view at 230,40 11x11 #FFFFFFFF",
                "sprite lgf:lock/take at 242,40 11x11 #FFFFFFFF",
                "sprite lgf:lock/put at 254,40 11x11 #FFFFFFFF"), lockSprites());
        AbstractWidget sort = widget(ContainerSortButton.class);
        assertEquals(List.of(281, 40, true), List.of(sort.getX(), sort.getY(), sort.visible));
        // The click that hit the padlock before now lands on the sort button and sends Sort with
        // the open menu's container id.
        host.click(282, 41, 0);
        assertEquals(new ServerboundCustomPayloadPacket(new SortNet.Sort(chest.getMenu().containerId)), last());

        // Without the s flag the sort button hides, yet with no lock state at all it is visible
        // again.
        host.state("lock.view", "Alex;shared;;0;vtp");
        host.frame();
        assertFalse(sort.visible);
        host.state("lock.view", "");
        host.frame();
        assertTrue(sort.visible);

        // Once no channels are announced, the sort button is not added even with the s flag, and
        // the padlock keeps x 281.
        ClientPlayNetworking.announce(Set.of());
        host.state("lock.view", "Alex;shared;s;0;vtp");
        host.open("shulker");
        assertNull(widget(ContainerSortButton.class));
        assertEquals(281, widget(ContainerLockButton.class).getX());
    }
}
