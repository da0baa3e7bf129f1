// Stand-in for Minecraft 26.x: one advancement drawn in a tab; the fields its mixin shadows.
package net.minecraft.client.gui.screens.advancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.FormattedCharSequence;

public class AdvancementWidget {
    private AdvancementTab tab;
    private AdvancementNode advancementNode;
    private DisplayInfo display;
    private List<FormattedCharSequence> titleLines;
    private int width;
    private List<FormattedCharSequence> description;
    private AdvancementProgress progress;
    private AdvancementWidget parent;
    private final List<AdvancementWidget> children = new ArrayList<>();
    private int x;
    private int y;

    private void extractMultilineText(GuiGraphicsExtractor graphics, List<FormattedCharSequence> lines, int x, int y, int color) {
        for (int i = 0; i < lines.size(); i++) graphics.text(Minecraft.getInstance().font, lines.get(i), x, y + i * 9, color);
    }
}
