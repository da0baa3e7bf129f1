// Stand-in for the game's renderer: one frame. The level render events submit into it (the
// vertices are kept per render type, camera-relative), then the HUD layers and the open screen
// draw into its GUI recorder. Nothing reaches a GPU.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public final class Frame implements SubmitNodeCollector, LevelRenderContext {

    /** A submitted vertex. */
    public record Vertex(float x, float y, float z, float u, float v, float r, float g, float b, float a) {
    }

    public final Map<RenderType, List<Vertex>> geometry = new LinkedHashMap<>();
    public final GuiGraphicsExtractor gui;
    private final LevelRenderState levelState = new LevelRenderState();
    private final PoseStack poseStack = new PoseStack();

    private Frame(Minecraft minecraft) {
        gui = new GuiGraphicsExtractor(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
    }

    /** Renders a frame: the level when there is one, then the HUD and the open screen. */
    public static Frame render(Minecraft minecraft, int mouseX, int mouseY) {
        Frame frame = new Frame(minecraft);
        if (minecraft.level != null && minecraft.getCameraEntity() != null) {
            // The camera sits a fixed 1.62 above the entity's position, unlike the game, which
            // uses the entity's own eye height.
            var eye = minecraft.getCameraEntity().position().add(0, 1.62, 0);
            frame.levelState.cameraRenderState.pos = eye;
            LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(frame);
            HudElementRegistry.extractAll(frame.gui, minecraft.getDeltaTracker());
        }
        if (minecraft.screen != null) minecraft.screen.extractRenderState(frame.gui, mouseX, mouseY, 0F);
        return frame;
    }

    /** The vertices submitted under a render type; empty when none. */
    public List<Vertex> vertices(RenderType type) {
        return geometry.getOrDefault(type, List.of());
    }

    @Override
    public LevelRenderState levelState() {
        return levelState;
    }

    @Override
    public PoseStack poseStack() {
        return poseStack;
    }

    @Override
    public SubmitNodeCollector submitNodeCollector() {
        return this;
    }

    @Override
    public OrderedSubmitNodeCollector order(int order) {
        // The order is ignored and every submission lands in this frame directly, while the game
        // keeps ordered submissions apart and draws them by order.
        return this;
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        renderer.render(poseStack.last(), new Buffer(geometry.computeIfAbsent(renderType, type -> new ArrayList<>())));
    }

    /**
     * Models are dropped: this empty body records nothing, whereas the game draws them.
     */
    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
                                int overlayCoords, int tintedColor, TextureAtlasSprite sprite, int outlineColor,
                                ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
    }

    /** What the frame holds, a line a render type or GUI call. */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        geometry.forEach((type, vertices) -> lines.add("geometry " + type + ": " + vertices.size() + " vertices"));
        gui.draws.forEach(draw -> lines.add("gui " + draw));
        return lines;
    }

    /** Records vertices; colour and UV apply to the last vertex added. */
    private static final class Buffer implements VertexConsumer {
        private final List<Vertex> into;
        private float x, y, z, u, v, r = 1, g = 1, b = 1, a = 1;

        Buffer(List<Vertex> into) {
            this.into = into;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
            into.add(current());
            return this;
        }

        @Override
        public VertexConsumer setColor(float red, float green, float blue, float alpha) {
            r = red;
            g = green;
            b = blue;
            a = alpha;
            into.set(into.size() - 1, current());
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            this.u = u;
            this.v = v;
            into.set(into.size() - 1, current());
            return this;
        }

        private Vertex current() {
            return new Vertex(x, y, z, u, v, r, g, b, a);
        }
    }
}
