// Stand-in for Minecraft 26.x: what the HUD and screens draw in a frame; each call is recorded.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    /** One recorded call: a sprite, a texture blit, a fill or a text. */
    public record Draw(String kind, String what, int x, int y, int width, int height, int color) {
        @Override
        public String toString() {
            return kind + " " + what + " at " + x + "," + y + (width > 0 ? " " + width + "x" + height : "")
                    + String.format(" #%08X", color);
        }
    }

    public final List<Draw> draws = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        fill(RenderPipelines.GUI, x0, y0, x1, y1, color);
    }

    public void fill(RenderPipeline pipeline, int x0, int y0, int x1, int y1, int color) {
        // Width and height are taken as given, so x1 below x0 records a negative size; the game's
        // fill swaps reversed corners first.
        draws.add(new Draw("fill", "", x0, y0, x1 - x0, y1 - y0, color));
    }

    /** A region of a texture drawn at a size. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int srcWidth, int srcHeight, int textureWidth, int textureHeight) {
        draws.add(new Draw("blit", texture.toString(), x, y, width, height, 0xFFFFFFFF));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, 0xFFFFFFFF);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        draws.add(new Draw("sprite", sprite.toString(), x, y, width, height, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        draws.add(new Draw("text", text, x, y, 0, 0, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    /**
     * Scissoring is ignored here: later draws are recorded unclipped, where the game clips them.
     */
    public void enableScissor(int x0, int y0, int x1, int y1) {
    }

    public void disableScissor() {
    }
}
