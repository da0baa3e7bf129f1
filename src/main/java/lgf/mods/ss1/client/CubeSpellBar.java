package lgf.mods.ss1.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import lgf.mods.ss1.mixin.ItemCooldownInstanceAccessor;
import lgf.mods.ss1.mixin.ItemCooldownsAccessor;
import lgf.mods.ss1.net.CubeSpellNet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.component.DataComponents;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.UseCooldown;

/**
 * Barre des sorts du cube côté client : le clic gauche lance le sort tenu en main,
 * la barre d'action et la sélection passent en diamant quand un sort est dans la barre,
 * et le cooldown s'affiche en voile losange et en secondes.
 */
public final class CubeSpellBar {

    private CubeSpellBar() {
    }

    private static final String GROUP_NAMESPACE = "ss1";

    private static final String GROUP_PREFIX = "cube_";

    /** Un sort porte un groupe de cooldown {@code ss1:cube_*}. */
    public static boolean isSpell(ItemStack stack) {
        // A stack is a spell only when its use-cooldown group is in namespace ss1 and its path
        // starts with cube_. Empty stacks and stacks without the component are never spells.
        return group(stack) != null;
    }

    private static Identifier group(ItemStack stack) {
        if (stack.isEmpty()) return null;

        UseCooldown cooldown = stack.get(DataComponents.USE_COOLDOWN);

        if (cooldown == null) return null;

        Identifier group = cooldown.cooldownGroup().orElse(null);

        // Both parts must match, so a cube_ path in another namespace is rejected, and so is an
        // ss1 group without the prefix.
        return group != null
                && GROUP_NAMESPACE.equals(group.getNamespace())
                && group.getPath().startsWith(GROUP_PREFIX) ? group : null;
    }

    /** Sort en main principale, hors spectateur, et canal réseau disponible. */
    private static boolean casting(LocalPlayer player) {
        // The null check comes first, so the later calls never see a null player.
        return player != null
                && !player.isSpectator()
                && isSpell(player.getMainHandItem())
                && CubeSpellNet.available();
    }

    /**
     * Returns true when the click is taken as a cast, which keeps the normal attack from running.
     * False leaves vanilla handling in place.
     */
    public static boolean onAttackClick(Minecraft mc) {
        LocalPlayer player = mc.player;

        if (!casting(player)) return false;

        // Un seul envoi par appui
        if (!held) CubeSpellNet.send(player.getInventory().getSelectedSlot());
        // Stays true until onAttackHeld sees the button released, so repeated calls during one
        // press send nothing more.
        held = true;
        return true;
    }

    public static boolean onAttackHeld(Minecraft mc, boolean down) {
        // Cleared before the casting check, so releasing the button after switching off the spell
        // still rearms the next press.
        if (!down) held = false;
        if (!casting(mc.player)) return false;

        if (!down) mc.missTime = 0;

        // Pas de casse de bloc tant qu'un sort est en main
        if (mc.gameMode != null) mc.gameMode.stopDestroyBlock();

        return true;
    }

    /** Barre diamant seulement si un sort est dans la barre et que le sprite du pack existe. */
    private static boolean diamonds() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return false;

        boolean spells = false;
        // Scans only the selectable hotbar slots and stops at the first spell.
        for (int slot = 0; slot < Inventory.getSelectionSize() && !spells; slot++) {
            spells = isSpell(player.getInventory().getItem(slot));
        }
        if (!spells) return false;

        // Sprite manquant dans l'atlas GUI : le pack n'est pas chargé
        TextureAtlasSprite sprite = Minecraft.getInstance().getAtlasManager()
                .getAtlasOrThrow(AtlasIds.GUI)
                .getSprite(DIAMOND_BAR);

        // A missing-texture name means the pack is absent, and the vanilla sprites are kept.
        // getAtlasOrThrow throws if the GUI atlas itself is missing.
        return !sprite.contents().name().equals(MissingTextureAtlasSprite.getLocation());
    }

    private static final Identifier VANILLA_BAR = Identifier.withDefaultNamespace("hud/hotbar");
    private static final Identifier VANILLA_SELECTION = Identifier.withDefaultNamespace("hud/hotbar_selection");

    public static boolean drawHotbarSprite(
            GuiGraphicsExtractor graphics,
            RenderPipeline pipeline,
            Identifier sprite,
            int x,
            int y
    ) {
        boolean bar = sprite.equals(VANILLA_BAR);
        boolean selection = sprite.equals(VANILLA_SELECTION);
        // Only the two vanilla hotbar sprites are replaced. False lets vanilla draw everything
        // else.
        if (!bar && !selection) return false;
        if (!diamonds()) return false;

        if (bar) {
            // Barre remontée de 2 px et plus haute que la vanilla
            graphics.blitSprite(pipeline, DIAMOND_BAR, x, y - BAR_RAISE, BAR_WIDTH, BAR_HEIGHT);
            return true;
        }

        // Sélection centrée sur la case, taille selon le tier
        LocalPlayer player = Minecraft.getInstance().player;
        int tier = tier(player.getInventory().getSelectedSlot());
        int size = SELECTION_SIZE[tier];
        // Keeps the 24-pixel vanilla centre at x+12, y+12. For example, the 28-pixel ultimate
        // frame starts at x-2, y-2.
        graphics.blitSprite(pipeline, SELECTION[tier], x + 12 - size / 2, y + 12 - size / 2, size, size);
        return true;
    }

    /** 0 = normale, 1 = semi (cases 4 et 6), 2 = ultime (case centrale). */
    private static int tier(int slot) {
        if (slot == 4) return 2;
        if (slot == 3 || slot == 5) return 1;
        return 0;
    }

    /**
     * Set only around hotbar slot drawing, so items drawn elsewhere keep the vanilla veil.
     */
    private static boolean inHotbarSlot = false;

    private static boolean held;

    public static void hotbarSlot(boolean drawing) {
        inHotbarSlot = drawing;
    }

    /**
     * Voile losange de cooldown sur un sort de la barre d'action, à la place du voile
     * vanilla. Renvoie vrai quand le voile vanilla doit être sauté.
     */
    public static boolean drawDiamondVeil(
            GuiGraphicsExtractor graphics,
            ItemStack stack,
            int x,
            int y
    ) {
        // False lets vanilla draw its own veil. Every later return skips it, even when there is no
        // cooldown.
        if (!inHotbarSlot || !isSpell(stack) || !diamonds()) return false;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return true;

        float progress = player.getCooldowns()
                .getCooldownPercent(stack, mc.getDeltaTracker().getGameTimeDeltaPartialTick(true));

        if (progress <= 0.0F) return true;

        // Case retrouvée depuis x pour doser le rayon au tier
        int slot = Math.clamp((x - (mc.getWindow().getGuiScaledWidth() / 2 - 91) - 3) / 20, 0, 8);
        int radius = VEIL_RADIUS[tier(slot)];

        // Remplissage du bas vers le haut, ligne par ligne en losange
        int size = radius * 2;
        // For example, radius 9 gives 18 rows, and progress 0.5 fills ceil(9) = 9 rows, rows 9 to
        // 17, the lower half.
        int overlap = (int) Math.ceil(size * progress);
        int cx = x + 8;
        int cy = y + 8;

        for (int row = size - overlap; row < size; row++) {
            int dy = row - radius;
            // For radius 9, row 0 has half 1, rows 8 and 9 have half 9, and row 17 has half 1, so
            // the widths form a diamond.
            int half = dy < 0 ? radius + 1 + dy : radius - dy;
            graphics.fill(RenderPipelines.GUI, cx - half, cy + dy, cx + half, cy + dy + 1, VEIL);
        }

        return true;
    }

    private static final int[] VEIL_RADIUS = {9, 10, 11};

    /** Secondes restantes du cooldown, en entier arrondi au-dessus, sur l'icône du sort. */
    public static void drawCooldown(GuiGraphicsExtractor graphics, Font font, ItemStack stack, int x, int y) {
        Identifier group = group(stack);
        if (group == null) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        ItemCooldownsAccessor cooldowns = (ItemCooldownsAccessor) player.getCooldowns();

        // Looked up by group, which is the key the cooldowns are stored under, not by item.
        Object instance = cooldowns.lgfSs1$cooldowns().get(group);
        if (instance == null) return;

        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(true);
        float remaining = ((ItemCooldownInstanceAccessor) instance).lgfSs1$endTime()
                - (cooldowns.lgfSs1$tickCount() + partial);
        if (remaining <= 0.0F) return;

        // Uses 20 ticks per second, rounded up: 21 ticks left shows 2, 20 shows 1, and 0 never
        // shows.
        String text = String.valueOf((int) Math.ceil(remaining / 20.0F));

        // Centré sur l'icône
        int textX = x + 8 - (font.width(text) - 1) / 2;
        int textY = y + 4;

        // Contour noir sur 4 côtés, chiffre blanc par-dessus
        graphics.text(font, text, textX - 1, textY, OUTLINE, false);
        graphics.text(font, text, textX + 1, textY, OUTLINE, false);
        graphics.text(font, text, textX, textY - 1, OUTLINE, false);
        graphics.text(font, text, textX, textY + 1, OUTLINE, false);
        graphics.text(font, text, textX, textY, TEXT, false);
    }

    private static final int TEXT = 0xFFFFFFFF;

    private static final int OUTLINE = 0xFF000000;

    /**
     * 0x7FFFFFFF is white at alpha 0x7F, about half opacity.
     */
    private static final int VEIL = Integer.MAX_VALUE;

    private static final Identifier DIAMOND_BAR = Identifier.fromNamespaceAndPath(
            GROUP_NAMESPACE,
            "hud/cube_hotbar"
    );

    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 26;

    private static final int BAR_RAISE = 2;

    private static final Identifier[] SELECTION = {
            Identifier.fromNamespaceAndPath(GROUP_NAMESPACE, "hud/cube_hotbar_selection"),
            Identifier.fromNamespaceAndPath(GROUP_NAMESPACE, "hud/cube_hotbar_selection_semi"),
            Identifier.fromNamespaceAndPath(GROUP_NAMESPACE, "hud/cube_hotbar_selection_ultimate"),
    };

    /**
     * Indexed by tier, in the same order as SELECTION.
     */
    private static final int[] SELECTION_SIZE = {24, 26, 28};

}
