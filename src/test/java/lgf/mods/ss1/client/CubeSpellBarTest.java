/*
 * Tests the spell hotbar on one shared host; methods run in name order because the inventory,
 * selected slot, cooldowns and packs carry over between them. A spell is an item whose
 * use-cooldown group is ss1:cube_fire. The tests cover sprite replacement when a spell is on the
 * hotbar and a pack supplies the cube_hotbar sprite, casting once per attack press, and the
 * cooldown veil and seconds text.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import lgf.mods.ss1.net.CubeSpellNet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.UseCooldown;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.MethodName.class)
class CubeSpellBarTest {
    static final Identifier FIRE = Identifier.fromNamespaceAndPath("ss1", "cube_fire");
    static Host host;
    static Minecraft mc;
    static LocalPlayer player;
    static Inventory inv;

    @BeforeAll
    static void start() {
        host = Host.start();
        host.join();
        mc = host.minecraft;
        player = mc.player;
        inv = player.getInventory();
    }

    static ItemStack item(String group) {
        ItemStack stack = new ItemStack(new Item(Identifier.withDefaultNamespace("blaze_rod")));
        // A null group gives an item with no cooldown component, so it is not a spell.
        if (group != null) stack.set(DataComponents.USE_COOLDOWN, new UseCooldown(2f, Optional.of(Identifier.parse(group))));
        return stack;
    }

    static void pack(Path dir) throws Exception {
        Path png = dir.resolve("assets/ss1/textures/gui/sprites/hud/cube_hotbar.png");
        Files.createDirectories(png.getParent());
        // An empty file at the sprite path is enough, since the sprite's presence in the pack
        // decides the replacement.
        Files.write(png, new byte[0]);
        host.pack(dir);
    }

    static GuiGraphicsExtractor.Draw hotbar(GuiGraphicsExtractor g, String sprite, boolean drawn) {
        // Asserts whether drawHotbarSprite drew anything at 122,218, and on true returns the
        // latest draw.
        assertEquals(drawn, CubeSpellBar.drawHotbarSprite(g, RenderPipelines.GUI_TEXTURED, Identifier.parse(sprite), 122, 218));
        return drawn ? g.draws.getLast() : null;
    }

    @Test
    void a_diamondBarOnlyWithSpellAndPack(@TempDir Path dir) throws Exception {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        // A spell in slot 9 is off the hotbar and in slot 8 there is no pack yet, so neither
        // replaces the bar; once the pack is loaded the bar becomes cube_hotbar, drawn two pixels
        // higher at 182x26.
        inv.setItem(9, item("ss1:cube_fire"));
        hotbar(g, "hud/hotbar", false);
        inv.setItem(8, item("ss1:cube_fire"));
        hotbar(g, "hud/hotbar", false);
        pack(dir);
        assertEquals(new GuiGraphicsExtractor.Draw("sprite", "ss1:hud/cube_hotbar", 122, 216, 182, 26, -1),
                hotbar(g, "hud/hotbar", true));
        hotbar(g, "hud/hotbar_offhand_left", false);
        // The selection grows with the slot, with slot 4 at 28, slot 3 at 26 and slot 0 at 24,
        // centred on 134,230 (122+12, 218+12); for example, slot 4 is drawn at 120,216.
        int[][] tiers = {{4, 28}, {3, 26}, {0, 24}};
        for (int[] tier : tiers) {
            inv.setSelectedSlot(tier[0]);
            GuiGraphicsExtractor.Draw selection = hotbar(g, "hud/hotbar_selection", true);
            assertTrue(selection.what().startsWith("ss1:hud/cube_hotbar_selection"));
            assertEquals(List.of(134 - tier[1] / 2, 230 - tier[1] / 2, tier[1], tier[1]),
                    List.of(selection.x(), selection.y(), selection.width(), selection.height()));
        }
        // Four draws are the bar plus three selections; refused calls add none.
        assertEquals(4, g.draws.size());
    }

    @Test
    void b_pressCastsOnceUntilReleased() {
        var sent = mc.getConnection().sent;
        sent.clear();
        inv.setItem(2, item("ss1:cube_fire"));
        inv.setSelectedSlot(2);
        // Press casts and is handled; while held, a second click sends nothing, so only one Cast
        // for slot 2 goes out.
        assertTrue(CubeSpellBar.onAttackClick(mc));
        assertTrue(CubeSpellBar.onAttackHeld(mc, true));
        assertTrue(CubeSpellBar.onAttackClick(mc));
        assertEquals(List.of(new ServerboundCustomPayloadPacket(new CubeSpellNet.Cast(2))), sent);
        // Releasing resets missTime from 5 to 0, and the next click casts again.
        mc.missTime = 5;
        assertTrue(CubeSpellBar.onAttackHeld(mc, false));
        assertEquals(0, mc.missTime);
        assertTrue(CubeSpellBar.onAttackClick(mc));
        assertEquals(2, sent.size());

        CubeSpellBar.onAttackHeld(mc, false);
        // Items with no group, another path or another namespace are not handled on click or hold.
        for (String group : new String[] {null, "ss1:pearl", "minecraft:cube_fire"}) {
            inv.setItem(2, item(group));
            assertFalse(CubeSpellBar.onAttackClick(mc));
            assertFalse(CubeSpellBar.onAttackHeld(mc, true));
        }
        inv.setItem(2, item("ss1:cube_fire"));
        // A spectator holding a spell is not handled either, so still only two casts were sent.
        player.setSpectator(true);
        assertFalse(CubeSpellBar.onAttackClick(mc));
        player.setSpectator(false);
        assertEquals(2, sent.size());
    }

    @Test
    void c_cooldownVeilAndSeconds(@TempDir Path dir) throws Exception {
        pack(dir);
        ItemStack spell = item("ss1:cube_fire");
        inv.setItem(4, spell);
        // A 50-tick cooldown after 11 ticks leaves 39 ticks, about 1.95 seconds, shown as "2" at
        // 211,225.
        player.getCooldowns().addCooldown(FIRE, 50);
        host.tick(11);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        CubeSpellBar.drawCooldown(g, mc.font, spell, 205, 221);
        assertEquals(new GuiGraphicsExtractor.Draw("text", "2", 211, 225, 0, 0, -1), g.draws.getLast());
        g.draws.clear();

        // The veil draws only between hotbarSlot(true) and hotbarSlot(false).
        assertFalse(CubeSpellBar.drawDiamondVeil(g, spell, 205, 221));
        CubeSpellBar.hotbarSlot(true);
        assertTrue(CubeSpellBar.drawDiamondVeil(g, spell, 205, 221));
        CubeSpellBar.hotbarSlot(false);
        // Case 4 : rayon 11, 39 ticks sur 50 restants
        assertEquals((int) Math.ceil(22 * 39 / 50f), g.draws.size());
        assertEquals(new GuiGraphicsExtractor.Draw("fill", "", 208, 222, 10, 1, 0x7FFFFFFF), g.draws.getFirst());
    }
}
