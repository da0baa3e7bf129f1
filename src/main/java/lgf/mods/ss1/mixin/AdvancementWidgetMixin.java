/*
 * Restyles each advancement-screen widget through Mixin injections into its constructor, connector
 * drawing, frame rendering and hover drawing. The constructor hooks multiply two layout constants,
 * shift nodes right per key link, spread clustered keys and widen key nodes. Line colors depend on
 * reachability: the widget implements LineReachable, so every node can ask its parent and children
 * recursively. Hover drawing shares state within one call: the HEAD hook sets leftSide, titleLeft,
 * upSide and descGap, and the wrapped calls that run later read them. The TAIL hook draws the
 * checklist panel and records the visible row count that scrollChecklist relies on.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lgf.mods.ss1.client.AdvWindow;
import lgf.mods.ss1.client.AdvancementRefs;
import lgf.mods.ss1.client.Checklist;
import lgf.mods.ss1.client.ChecklistWidget;
import lgf.mods.ss1.client.CriterionLabels;
import lgf.mods.ss1.client.LineReachable;
import lgf.mods.ss1.client.Quality;
import lgf.mods.ss1.client.RankableWidget;
import lgf.mods.ss1.client.Ranking;
import lgf.mods.ss1.client.Renown;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriterionProgress;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.advancements.AdvancementTab;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Restyles advancement widgets: connector lines, key stars, ranking halos and the hover panel.
 */
@Mixin(AdvancementWidget.class)
public abstract class AdvancementWidgetMixin implements LineReachable, ChecklistWidget, RankableWidget {

	@Shadow
	@Final
	private AdvancementNode advancementNode;

	@Shadow
	@Final
	private DisplayInfo display;

	/**
	 * Null on the root; elsewhere it is cast to LineReachable, which works because this mixin
	 * makes every AdvancementWidget implement that interface.
	 */
	@Shadow
	private AdvancementWidget parent;

	/**
	 * True only when this node and every ancestor up to the root are done: the recursion climbs
	 * the parent chain. A done child under an unfinished parent gives false, and a null progress
	 * counts as not done.
	 */
	@Unique
	@Override
	public boolean lgfSs1$reachableDone() {
		if (this.progress != null && this.progress.isDone()) {
			return this.parent == null || ((LineReachable) this.parent).lgfSs1$reachableDone();
		}
		return false;
	}

	/**
	 * False when there are no children; otherwise true as soon as one direct child passes the full
	 * reachability test up to the root.
	 */
	@Unique
	@Override
	public boolean lgfSs1$anyChildReachable() {
		return this.children.stream().anyMatch(child -> ((LineReachable) child).lgfSs1$reachableDone());
	}

	/**
	 * Returns y after keySpread has applied any cluster offset.
	 */
	@Unique
	@Override
	public int lgfSs1$y() {
		return this.y;
	}

	/**
	 * Asked on the parent with the y that the trunk segment reaches. For parent y=100 and
	 * childY=140 (side +1, dist 40), a reachable child at y=190 (delta 90) lights it but one at
	 * y=120 (delta 20) does not. A childY equal to y gives side 0 and dist 0, so only a reachable
	 * child with the same y matches.
	 */
	@Unique
	@Override
	public boolean lgfSs1$trunkLit(int childY) {
		int side = Integer.signum(childY - this.y);
		int dist = Math.abs(childY - this.y);
		return this.children.stream().filter(child -> ((LineReachable) child).lgfSs1$reachableDone()).anyMatch(child -> {
			int delta = ((LineReachable) child).lgfSs1$y() - this.y;
			return Integer.signum(delta) == side && Math.abs(delta) >= dist;
		});
	}

	@Unique
	@Override
	public AdvancementHolder lgfSs1$holder() {
		return this.advancementNode.holder();
	}

	/** Scrolls the checklist by the given lines; false when it has nothing to scroll. */
	@Unique
	@Override
	public boolean lgfSs1$scrollChecklist(int deltaLines) {
		// A zero visible count means the panel was not drawn on the last hover, so max stays 0 and
		// the scroll event is left unconsumed. With 12 entries and 5 visible, max is 7, and a
		// scroll of 6 plus 3 clamps to 7.
		int max = this.lgfSs1$visible == 0 ? 0 : Math.max(0, lgfSs1$entries().size() - this.lgfSs1$visible);
		if (max == 0) {
			return false;
		}
		this.lgfSs1$scroll = Math.clamp(this.lgfSs1$scroll + deltaLines, 0, max);
		return true;
	}

	/**
	 * Can be null, so every reader here checks it first.
	 */
	@Shadow
	private AdvancementProgress progress;

	@Shadow
	@Final
	private List<AdvancementWidget> children;

	@Shadow
	@Final
	private AdvancementTab tab;

	@Shadow
	@Final
	private List<FormattedCharSequence> titleLines;

	@Shadow
	@Final
	private List<FormattedCharSequence> description;

	/**
	 * Mutable lets keySpread change this final field after the constructor body has set it.
	 */
	@Shadow
	@Final
	@Mutable
	private int width;

	@Shadow
	@Final
	@Mutable
	private int x;

	@Shadow
	@Final
	@Mutable
	private int y;

	/**
	 * Factor applied to the two float constants the constructor hooks replace.
	 */
	@Unique
	private static final float SPREAD = 1.6F;

	/** Horizontal shift per key link on the path to the root. */
	@Unique
	private static final int KEY_EXTRA = 5;

	/** Extra vertical spread for keys next to other keys. */
	@Unique
	private static final int KEY_EXTRA_Y = 7;

	/** Overhang of the ranking halo around the frame. */
	@Unique
	private static final int HALO = 4;

	/** Size of the star sprite drawn around a key node's 26px frame. */
	@Unique
	private static final int STAR = 46;

	/** Extra width given to key nodes, and the matching shift of their hover text. */
	@Unique
	private static final int STAR_SHIFT = 7;

	/** Rainbow cycle period (ms) for legend keys. */
	@Unique
	private static final long RAINBOW_MS = 3000L;

	/** Pulse period (ms) for pending picks. */
	@Unique
	private static final long PULSE_MS = 1100L;

	/** Lowest blend toward white during the pulse. */
	@Unique
	private static final float PULSE_FLOOR = 0.25F;

	/** Grey behind the pulse when a pending pick has no tier yet. */
	@Unique
	private static final int PENDING_BASE = 0xFF808080;

	// Star sprites for key nodes; the white one is tinted.
	@Unique
	private static final Identifier STAR_OBTAINED = Identifier.withDefaultNamespace("advancements/sc_frame_obtained");

	@Unique
	private static final Identifier STAR_UNOBTAINED = Identifier.withDefaultNamespace("advancements/sc_frame_unobtained");

	@Unique
	private static final Identifier STAR_WHITE = Identifier.withDefaultNamespace("advancements/sc_frame_white");

	// Hover panel header icon.
	@Unique
	private static final int ICON = 16;

	@Unique
	private static final int ICON_GAP = 3;

	/** How far the header icon is drawn left of its slot. */
	@Unique
	private static final int ICON_INSET = 5;

	@Unique
	private static final Identifier KEY_ICON = Identifier.withDefaultNamespace("renown/key");

	@Unique
	private static final Identifier RENOWN_ICON = Identifier.withDefaultNamespace("renown/renown");

	/** Split gap used for the connector lines. */
	@Unique
	private static final int SPLIT_OFFSET = 12;

	/** Connector line colors: reachable and not yet reachable. */
	@Unique
	private static final int DONE_INNER = 0xFFAA7E0F;
	@Unique
	private static final int TODO_INNER = 0xFFC6C6C6;

	// Checklist entry colors: green done, red not yet.
	@Unique
	private static final int DONE_TEXT = 0xFF55FF55;
	@Unique
	private static final int TODO_TEXT = 0xFFFF5555;

	// Checklist panel layout.
	@Unique
	private static final int PAD_X = 6;
	@Unique
	private static final int PAD_Y = 6;
	@Unique
	private static final int GAP = 4;
	@Unique
	private static final int MARGIN = 4;
	@Unique
	private static final int BAR_TRACK = 0x40FFFFFF;
	@Unique
	private static final int BAR_THUMB = 0xC0FFFFFF;
	@Unique
	private static final int SEP_LINE = 0xFF555555;
	@Unique
	private static final int SEP_GAP = 8;

	/** Header value color. */
	@Unique
	private static final int VALUE_COLOR = 0xFFB96DF6;

	// Description text color.
	@Unique
	private static final int DESC_COLOR = 0xFFAAAAAA;

	/** The BACAP root keeps its green description text. */
	@Unique
	private static final Identifier BACAP_ROOT = Identifier.fromNamespaceAndPath("blazeandcave", "bacap/root");

	@Unique
	private static final Identifier PANEL = Identifier.withDefaultNamespace("advancements/title_box");

	/**
	 * Lazy cache filled by lgfSs1$entries(); it stays null until the first call.
	 */
	@Unique
	private List<Map.Entry<List<String>, Component>> lgfSs1$entries;

	/**
	 * Index of the first shown checklist row, moved by scrollChecklist and clamped again on each
	 * panel draw.
	 */
	@Unique
	private int lgfSs1$scroll;

	/**
	 * Rows shown by the last panel draw. It is zero when the panel was skipped, which turns
	 * scrolling off.
	 */
	@Unique
	private int lgfSs1$visible;

	/** Whether the hover box extends to the left of the node. */
	@Unique
	private boolean lgfSs1$leftSide;

	/** Whether the description is drawn above the title. */
	@Unique
	private boolean lgfSs1$upSide;

	/** Extra gap between title and description that keeps a key's star clear; zero when nothing overlaps. */
	@Unique
	private int lgfSs1$descGap;

	/** Left edge of the hover title bar. */
	@Unique
	private int lgfSs1$titleLeft;

	/** Requirement groups paired with their labels, built once. */
	@Unique
	private List<Map.Entry<List<String>, Component>> lgfSs1$entries() {
		if (this.lgfSs1$entries == null) {
			// Empty groups are dropped because lgfSs1$representative calls getFirst, which throws
			// on an empty list.
			this.lgfSs1$entries = this.advancementNode.advancement().requirements().requirements().stream()
					.filter(group -> !group.isEmpty())
					.map(group -> Map.entry(group,
							CriterionLabels.of(lgfSs1$representative(group), this.advancementNode.holder().id().getPath())))
					.toList();
		}
		return this.lgfSs1$entries;
	}

	/** The first criterion not ending in "_book", else the group's first. */
	@Unique
	private static String lgfSs1$representative(List<String> group) {
		// Example: ["a_book", "b"] yields "b", while ["a_book"] alone falls back to "a_book".
		return group.stream().filter(criterion -> !criterion.endsWith("_book")).findFirst().orElse(group.getFirst());
	}

	@Unique
	private boolean lgfSs1$done(List<String> group) {
		// A group counts as met when any one of its criteria is done.
		return group.stream().anyMatch(this::lgfSs1$doneCriterion);
	}

	@Unique
	private boolean lgfSs1$doneCriterion(String key) {
		// With no progress yet, every criterion reads as not done.
		if (this.progress == null) {
			return false;
		}
		CriterionProgress criterion = this.progress.getCriterion(key);
		return criterion != null && criterion.isDone();
	}

	/** Shifts nodes right per key link up to the root, spreads clustered keys vertically and widens key nodes. */
	@Inject(
		method = "<init>",
		at = @At("TAIL")
	)
	private void lgfSs1$keySpread(final CallbackInfo ci) {
		// Runs after the constructor has set x and y with the scaled constants. The loop walks
		// each parent edge up to the root and adds 5 per edge that has a key at either end. For
		// root → A(key) → B → this, the edges this–B, B–A and A–root give 0 + 5 + 5 = 10.
		int extra = 0;
		AdvancementNode parent;
		for (AdvancementNode node = this.advancementNode; (parent = node.parent()) != null; node = parent) {
			if (Renown.isKeyNode(node.holder()) || Renown.isKeyNode(parent.holder())) {
				extra += KEY_EXTRA;
			}
		}
		this.x += extra;
		if (lgfSs1$clusteredKey()) {
			// Scales the display's y coordinate, so a clustered key at display y 3 moves down by
			// 21.
			this.y += Math.round(KEY_EXTRA_Y * this.display.getY());
		}
		if (lgfSs1$keyNode()) {
			// The extra width keeps the hover box clear of the star; hover text is shifted by the
			// same amount.
			this.width += STAR_SHIFT;
		}
	}

	/**
	 * The constant 28.0F in the constructor becomes 28 × 1.6 = 44.8.
	 */
	@ModifyConstant(
		method = "<init>",
		constant = @Constant(
			floatValue = 28.0F
		)
	)
	private float lgfSs1$spreadX(final float original) {
		return original * SPREAD;
	}

	/**
	 * The constant 27.0F in the constructor becomes 27 × 1.6 = 43.2.
	 */
	@ModifyConstant(
		method = "<init>",
		constant = @Constant(
			floatValue = 27.0F
		)
	)
	private float lgfSs1$spreadY(final float original) {
		return original * SPREAD;
	}

	/** A key node whose parent or one of whose children is also a key. */
	@Unique
	private boolean lgfSs1$clusteredKey() {
		// Only key nodes can count as clustered; after that, the parent and then each child are
		// checked.
		if (!lgfSs1$keyNode()) {
			return false;
		}
		AdvancementNode parent = this.advancementNode.parent();
		if (parent != null && Renown.isKeyNode(parent.holder())) {
			return true;
		}
		for (AdvancementNode child : this.advancementNode.children()) {
			if (Renown.isKeyNode(child.holder())) {
				return true;
			}
		}
		return false;
	}

	@Unique
	private boolean lgfSs1$keyNode() {
		return Renown.isKeyNode(this.advancementNode.holder());
	}

	/**
	 * With no ordinal given, every int literal 4 in extractConnectivity becomes 12.
	 */
	@ModifyConstant(
		method = "extractConnectivity",
		constant = @Constant(
			intValue = 4
		)
	)
	private int lgfSs1$splitGap(final int original) {
		return SPLIT_OFFSET;
	}

	/**
	 * Every int literal -1 (opaque white as ARGB) in extractConnectivity becomes a color chosen by
	 * this node's own reachability.
	 */
	@ModifyConstant(
		method = "extractConnectivity",
		constant = @Constant(
			intValue = -1
		)
	)
	private int lgfSs1$lineInner(final int original) {
		return this.lgfSs1$reachableDone() ? DONE_INNER : TODO_INNER;
	}

	/** Parent's stub: gold once any of the parent's children is reachable. */
	@WrapOperation(
		method = "extractConnectivity",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;horizontalLine(IIII)V",
			ordinal = 6
		)
	)
	private void lgfSs1$stubInner(
		final GuiGraphicsExtractor graphics,
		final int x0,
		final int x1,
		final int y,
		final int col,
		final Operation<Void> original
	) {
		// The root has no parent, so its stub stays in the not-reachable color.
		boolean done = this.parent != null && ((LineReachable) this.parent).lgfSs1$anyChildReachable();
		original.call(graphics,
				x0, x1, y,
				done ? DONE_INNER : TODO_INNER);
	}

	/** Trunk lit when a reachable child of the parent lies on this side at this distance or beyond. */
	@WrapOperation(
		method = "extractConnectivity",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;verticalLine(IIII)V",
			ordinal = 2
		)
	)
	private void lgfSs1$trunkColor(
		final GuiGraphicsExtractor graphics,
		final int x,
		final int y0,
		final int y1,
		final int col,
		final Operation<Void> original
	) {
		// The trunk color is decided on the parent, using the y argument of this vertical line.
		original.call(graphics,
				x, y0, y1,
				((LineReachable) this.parent).lgfSs1$trunkLit(y) ? DONE_INNER : TODO_INNER);
	}

	/** Orders the endpoints so the stub draws whichever way it runs. */
	@WrapOperation(
		method = "extractConnectivity",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;horizontalLine(IIII)V",
			ordinal = 7
		)
	)
	private void lgfSs1$childStub(
		final GuiGraphicsExtractor graphics,
		final int x0,
		final int x1,
		final int y,
		final int col,
		final Operation<Void> original
	) {
		// The endpoints are swapped when needed so x0 is never greater than x1.
		original.call(graphics, Math.min(x0, x1), Math.max(x0, x1), y, col);
	}

	/** Hidden advancements are shown, except those under "technical/". */
	@WrapOperation(
		method = { "extractRenderState", "isMouseOver" },
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/advancements/DisplayInfo;isHidden()Z"
		)
	)
	private boolean lgfSs1$forceVisible(final DisplayInfo display, final Operation<Boolean> original) {
		// The result is hidden only when the vanilla flag is set and the id path starts with
		// "technical/". A hidden advancement at any other path returns false and is drawn, and it
		// can also be hovered.
		return original.call(display)
				&& this.advancementNode.holder().id().getPath().startsWith("technical/");
	}

	/**
	 * Key nodes are drawn as a tinted star with the star frame on top; ranked or
	 * pending nodes get a colored halo behind their frame.
	 */
	@WrapOperation(
		method = "extractRenderState",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V"
		)
	)
	private void lgfSs1$drawHalo(
		final GuiGraphicsExtractor graphics,
		final RenderPipeline renderPipeline,
		final Identifier location,
		final int x,
		final int y,
		final int width,
		final int height,
		final Operation<Void> original
	) {
		// A 26×26 size marks the frame sprite; sprites of any other size go straight to the
		// original call at the end.
		if (width == 26 && height == 26) {
			AdvancementHolder holder = this.advancementNode.holder();
			String keyTier = Renown.keyTierOf(holder);
			if (keyTier != null) {
				boolean done = this.progress != null && this.progress.isDone();
				Quality chosen = Ranking.choiceOf(holder);
				// Tint priority: a chosen quality first, then the rainbow for legend tiers, then
				// the tier's own key color.
				int tint = chosen != null ? Renown.color(chosen)
						: Renown.isLegend(keyTier) ? lgfSs1$rainbow()
								: Renown.keyColor(keyTier);
				int color = Ranking.pending(holder) ? lgfSs1$pulse(tint) : tint;
				// (46 − 26) / 2 = 10, so the 46px star is centred on the 26px frame.
				int off = (STAR - width) / 2;
				// The tinted white star goes first and the untinted star frame on top of it. The
				// original frame is not drawn for key nodes.
				graphics.blitSprite(renderPipeline, STAR_WHITE, x - off, y - off, STAR, STAR, color);
				graphics.blitSprite(renderPipeline, done ? STAR_OBTAINED : STAR_UNOBTAINED,
						x - off, y - off, STAR, STAR);
			} else {
				Quality quality = Ranking.qualityOf(holder);
				boolean pending = Ranking.pending(holder);
				if (quality != null || pending) {
					// The halo always uses the unobtained form of the frame's shape: a path
					// containing "_obtained" has that text replaced, and the default namespace is
					// used.
					Identifier shape = Identifier.withDefaultNamespace(location.getPath().replace("_obtained", "_unobtained"));
					// Pending picks get the tier color pulsing.
					int color = pending ? lgfSs1$pendingHalo(quality) : Renown.color(quality);
					// The halo is 4px larger on each side, so a 26px frame gets a 34px halo drawn
					// at x − 4, y − 4, under the original frame.
					graphics.blitSprite(renderPipeline, shape, x - HALO, y - HALO, width + 2 * HALO, height + 2 * HALO, color);
				}
				original.call(graphics, renderPipeline, location, x, y, width, height);
			}
			return;
		}
		original.call(graphics, renderPipeline, location, x, y, width, height);
	}

	/** Pulsing halo color: the tier color, or grey when untiered. */
	@Unique
	private static int lgfSs1$pendingHalo(final Quality quality) {
		// A grey base is used when there is no quality, so Renown.color is only called with a
		// tier.
		return lgfSs1$pulse(quality == null ? PENDING_BASE : Renown.color(quality));
	}

	@Unique
	private static int lgfSs1$pulse(final int base) {
		// The phase runs from 0 to 1 over 1100 ms. The blend amount is 0.25 at phase 0 and rises
		// to 1.0 (pure white) at phase 0.5.
		float phase = (Util.getMillis() % PULSE_MS) / (float) PULSE_MS;
		float amount = PULSE_FLOOR + (1 - PULSE_FLOOR) * (0.5F - 0.5F * Mth.cos(phase * Mth.TWO_PI));
		return lgfSs1$blend(base, 0xFFFFFFFF, amount);
	}

	@Unique
	private static int lgfSs1$blend(final int from, final int to, final float amount) {
		// Each channel is interpolated linearly and rounded, and alpha is forced opaque. Blending
		// 0x80 toward 0xFF at 0.25 gives 128 + 127 × 0.25 = 159.75, which rounds to 160.
		int r = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * amount);
		int g = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * amount);
		int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * amount);
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}

	@Unique
	private static int lgfSs1$rainbow() {
		// The hue makes one full cycle every 3000 ms. hsvToRgb gives RGB only, so opaque alpha is
		// OR-ed in.
		float hue = (Util.getMillis() % RAINBOW_MS) / (float) RAINBOW_MS;
		return 0xFF000000 | Mth.hsvToRgb(hue, 0.85F, 1F);
	}

	/**
	 * While hovered, a key node's frame becomes the star frame, and its title box
	 * grows by the description gap.
	 */
	@WrapOperation(
		method = "extractHover",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V"
		)
	)
	private void lgfSs1$hoverFrame(
		final GuiGraphicsExtractor graphics,
		final RenderPipeline renderPipeline,
		final Identifier location,
		final int x,
		final int y,
		final int width,
		final int height,
		final Operation<Void> original
	) {
		// On a key node the hover frame becomes the star frame, picked by whether the requested
		// sprite path ends in "_obtained".
		if (width == 26 && height == 26 && lgfSs1$keyNode()) {
			int off = (STAR - width) / 2;
			graphics.blitSprite(renderPipeline,
					location.getPath().endsWith("_obtained") ? STAR_OBTAINED : STAR_UNOBTAINED,
					x - off, y - off, STAR, STAR);
			return;
		}
		// A key node's title box grows by descGap. When the description sits above, the box also
		// starts descGap higher, so the extra space opens on the description side.
		if (lgfSs1$keyNode() && PANEL.equals(location)) {
			original.call(graphics, renderPipeline, location, x, this.lgfSs1$upSide ? y - this.lgfSs1$descGap : y,
					width, height + this.lgfSs1$descGap);
			return;
		}
		original.call(graphics, renderPipeline, location, x, y, width, height);
	}

	/** Title bar sprites narrower than the widget are stretched to its width, clipped to the original area. */
	@WrapOperation(
		method = "extractHover",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIIIIII)V"
		)
	)
	private void lgfSs1$hoverBar(
		final GuiGraphicsExtractor graphics,
		final RenderPipeline pipeline,
		final Identifier sprite,
		final int textureWidth,
		final int textureHeight,
		final int uOffset,
		final int vOffset,
		final int x,
		final int y,
		final int width,
		final int height,
		final Operation<Void> original
	) {
		// When the widget is no wider than the sprite, the call is unchanged. Otherwise the whole
		// sprite is stretched to the widget width from titleLeft, lifted by vOffset so the same
		// slice lines up, and scissored to the requested area.
		if (this.width <= textureWidth) {
			original.call(graphics, pipeline, sprite, textureWidth, textureHeight,
					uOffset, vOffset, x, y, width, height);
			return;
		}
		graphics.enableScissor(x, y, x + width, y + height);
		graphics.blitSprite(pipeline, sprite, this.lgfSs1$titleLeft, y - vOffset, this.width, textureHeight);
		graphics.disableScissor();
	}

	/**
	 * Only the description list, matched by identity, moves by descGap (up when above the title,
	 * down otherwise), leaving room for the star.
	 */
	@WrapOperation(
		method = "extractHover",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/screens/advancements/AdvancementWidget;extractMultilineText(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Ljava/util/List;III)V"
		)
	)
	private void lgfSs1$hoverDescShift(
		final AdvancementWidget self,
		final GuiGraphicsExtractor graphics,
		final List<FormattedCharSequence> list,
		final int x,
		final int y,
		final int color,
		final Operation<Void> original
	) {
		int dy = lgfSs1$keyNode() && list == this.description
				? (lgfSs1$upSide ? -lgfSs1$descGap : lgfSs1$descGap) : 0;
		original.call(self, graphics, list, x, y + dy, color);
	}

	/**
	 * Moves the hovered text left by the star shift on key nodes whose box opens to the left,
	 * matching their extra width.
	 */
	@WrapOperation(
		method = "extractHover",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;text(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;III)V"
		)
	)
	private void lgfSs1$hoverProgress(
		final GuiGraphicsExtractor graphics,
		final Font font,
		final Component text,
		final int x,
		final int y,
		final int color,
		final Operation<Void> original
	) {
		original.call(graphics, font, text, lgfSs1$keyNode() && lgfSs1$leftSide ? x - STAR_SHIFT : x, y, color);
	}

	/**
	 * White text is forced white (and shifted past a key's star); green description
	 * text turns grey, except on the BACAP root.
	 */
	@WrapOperation(
		method = "extractMultilineText",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;text(Lnet/minecraft/client/gui/Font;Lnet/minecraft/util/FormattedCharSequence;III)V"
		)
	)
	private void lgfSs1$hoverText(
		final GuiGraphicsExtractor graphics,
		final Font font,
		final FormattedCharSequence str,
		final int x,
		final int y,
		final int color,
		final Operation<Void> original
	) {
		// White lines are restyled white on every character, so colors embedded in the line's
		// styles are overridden. On key nodes whose box opens to the right they also move 7px
		// right, past the star.
		if (color == 0xFFFFFFFF) {
			int dx = !lgfSs1$keyNode() || lgfSs1$leftSide ? 0 : STAR_SHIFT;
			original.call(graphics, font, lgfSs1$recolor(str, 0xFFFFFFFF), x + dx, y, 0xFFFFFFFF);
		} else if (color == 0xFF00FF00 && !this.advancementNode.holder().id().equals(BACAP_ROOT)) {
			// Pure-green lines become grey, except on the advancement whose id equals BACAP_ROOT.
			original.call(graphics, font, lgfSs1$recolor(str, DESC_COLOR), x, y, DESC_COLOR);
		} else {
			original.call(graphics, font, str, x, y, color);
		}
	}

	@Unique
	private static FormattedCharSequence lgfSs1$recolor(final FormattedCharSequence line, final int argb) {
		// TextColor takes RGB only, so alpha is masked off.
		TextColor color = TextColor.fromRgb(argb & 0xFFFFFF);
		// The wrapper is lazy: each time the sequence is walked, every code point gets the new
		// color.
		return sink -> line.accept(
				(index, style, codePoint) -> sink.accept(index, style.withColor(color), codePoint));
	}

	/**
	 * Runs at HEAD so the side, title edge and gap are set before the wrapped calls inside the
	 * same extractHover read them.
	 */
	@Inject(
		method = "extractHover",
		at = @At("HEAD")
	)
	private void lgfSs1$captureSide(
		final GuiGraphicsExtractor graphics,
		final int xo,
		final int yo,
		final float fade,
		final int screenxo,
		final int screenyo,
		final CallbackInfo ci
	) {
		// The box opens left when it would reach the screen's right edge. Example: 50 + 0 + 300 +
		// 200 + 26 = 576 ≥ 560 gives left.
		this.lgfSs1$leftSide = screenxo + xo + this.x + this.width + 26 >= this.tab.getScreen().width;
		// On the left side the title bar ends near the node, so its left edge is found by going
		// back by the widget width.
		this.lgfSs1$titleLeft = this.lgfSs1$leftSide ? xo + this.x - this.width + 26 + PAD_X : xo + this.x;
		// The title bar is 9 per title line plus 17 high and is centred on the 26px frame. With
		// one line it is 26 high, so it spans yo + y to yo + y + 26.
		int titleBottom = yo + this.y + (26 - (9 * this.titleLines.size() + 9 + 8)) / 2
				+ 9 * this.titleLines.size() + 9 + 8;
		this.lgfSs1$upSide = lgfSs1$descriptionAbove(titleBottom,
				9 * this.titleLines.size() + 9 + 8, screenyo);
		// Open a gap when the description line next to the title would run into the star.
		int poke = (STAR - (9 * this.titleLines.size() + 9 + 8)) / 2;
		boolean over = false;
		if (poke > 0 && !this.description.isEmpty()) {
			int w = this.lgfSs1$titleLeft + 5;
			// Checks the description line nearest the title: the last one when the description is
			// above, the first one when it is below.
			FormattedCharSequence line = this.lgfSs1$upSide ? this.description.getLast() : this.description.getFirst();
			int star = xo + this.x;
			// The line counts as overlapping when its horizontal span starting at titleLeft + 5
			// crosses the star's span starting at xo + x.
			over = w < star + 31 && w + Minecraft.getInstance().font.width(line) > star;
		}
		// One title line with overlap gives a gap of 10 − 2 = 8.
		this.lgfSs1$descGap = over ? poke - 2 : 0;
	}

	/**
	 * The description goes above the title only when it would overflow the inner
	 * window below, and there is enough room above or more room above than below.
	 */
	@Unique
	private boolean lgfSs1$descriptionAbove(final int titleBottom, final int titleHeight, final int screenyo) {
		// Space needed is 6 plus 9 per description line, so 3 lines need 33.
		int needed = PAD_Y + this.description.size() * 9;
		int screenHeight = this.tab.getScreen().height;
		// When the description ends inside the inner window, it always stays below.
		if (titleBottom + needed < AdvWindow.innerHeight(screenHeight)) {
			return false;
		}
		int roomAbove = screenyo + titleBottom - titleHeight;
		int roomBelow = screenHeight - (screenyo + titleBottom);
		// Enough room above wins outright; otherwise above is chosen only when below is too small
		// and above is the larger of the two.
		if (needed <= roomAbove) {
			return true;
		}
		return needed > roomBelow && roomAbove > roomBelow;
	}

	/** Vanilla's up/down threshold, replaced by the captured side. */
	@ModifyConstant(
		method = "extractHover",
		constant = @Constant(
			intValue = 113
		)
	)
	private int lgfSs1$hoverSide(final int original) {
		// The extreme values fix the outcome of vanilla's comparison, so upSide alone decides the
		// side.
		return this.lgfSs1$upSide ? Integer.MIN_VALUE : Integer.MAX_VALUE;
	}

	@Inject(
		method = "extractHover",
		at = @At("TAIL")
	)
	private void lgfSs1$drawHoverPanel(
		final GuiGraphicsExtractor graphics,
		final int xo,
		final int yo,
		final float fade,
		final int screenxo,
		final int screenyo,
		final CallbackInfo ci
	) {
		// Needs lgfSs1$captureSide to have set titleLeft in the same hover call.
		AdvancementHolder holder = this.advancementNode.holder();
		Quality quality = Ranking.qualityOf(holder);
		String keyTier = Renown.keyTierOf(holder);
		Set<String> names = this.advancementNode.advancement().requirements().names();
		// The checklist needs more than one requirement group, and it is skipped when
		// AdvancementRefs reports that the criterion names list advancements.
		boolean checklist = lgfSs1$entries().size() > 1 && !AdvancementRefs.listsAdvancements(names);
		// Recorded before any early return.
		Checklist.hovered(this);
		// Reset each hover, so scrolling stays off unless the panel below is actually drawn.
		this.lgfSs1$visible = 0;
		if (quality == null && keyTier == null && !checklist) {
			return;
		}
		// The panel needs shift held; without it, only the hover registration and the reset
		// happen.
		if (!Minecraft.getInstance().hasShiftDown()) {
			return;
		}
		Font font = Minecraft.getInstance().font;
		int screenW = this.tab.getScreen().width;
		int innerW = AdvWindow.innerWidth(screenW, this.tab.getScreen().height);
		int innerH = AdvWindow.innerHeight(this.tab.getScreen().height);
		// The header shows the key count for key tiers, otherwise the renown of the quality, and
		// nothing when neither applies.
		Component header = keyTier != null ? Component.literal(Integer.toString(Renown.keyCount(keyTier)))
				: quality == null ? null : Component.literal(Integer.toString(Renown.renown(quality)));
		// Unfinished entries first, then by label.
		List<Map.Entry<List<String>, Component>> sorted = checklist
				? lgfSs1$entries().stream()
						.sorted(Comparator.<Map.Entry<List<String>, Component>, Boolean>comparing(e -> lgfSs1$done(e.getKey()))
								.thenComparing(e -> e.getValue().getString()))
						.toList()
				: List.of();
		int headerH = header == null ? 0 : ICON;
		int sep = header != null && !sorted.isEmpty() ? SEP_GAP : 0;
		// Rows of 9px that fit after margins, padding, header and separator. Example: inner height
		// 200 with a header and entries gives (200 − 8 − 12 − 16 − 8) / 9 = 17.
		int capacity = (innerH - 2 * MARGIN - 2 * PAD_Y - headerH - sep) / 9;
		// At least one row is shown even when capacity is zero or less, and never more than the
		// entries.
		int visible = sorted.isEmpty() ? 0 : Math.clamp(capacity, 1, sorted.size());
		// Clamped again because the capacity or entry count may have changed since the last
		// scroll.
		int from = Math.clamp(this.lgfSs1$scroll, 0, Math.max(0, sorted.size() - visible));
		this.lgfSs1$scroll = from;
		List<Map.Entry<List<String>, Component>> page = visible == 0 ? List.of() : sorted.subList(from, from + visible);
		// Width is measured over all entries, not just the page, so the panel keeps its width
		// while scrolling.
		int contentW = Math.max(header == null ? 0 : 9 + font.width(header),
				sorted.stream().mapToInt(entry -> font.width(entry.getValue().getString())).max().orElse(0));
		// Capped to the inner window minus both margins.
		int panelW = Math.min(contentW + 2 * PAD_X, innerW - 2 * MARGIN);
		int panelH = 2 * PAD_Y + headerH + sep + visible * 9;
		int titleBarHeight = 9 * this.titleLines.size() + 9 + 8;
		int titleTop = yo + this.y + (26 - titleBarHeight) / 2;
		int maxPanelTop = innerH - MARGIN - panelH;
		// If even this clamped panel cannot fit inside the margins, nothing is drawn and visible
		// stays 0.
		if (maxPanelTop < MARGIN) {
			return;
		}
		this.lgfSs1$visible = visible;
		// Sits one pixel above the title bar's top, clamped into the window.
		int panelTop = Math.clamp(titleTop - 1, MARGIN, maxPanelTop);
		// Right of the title when it fits, else left, else clamped into the window.
		int rightX = this.lgfSs1$titleLeft + this.width + MARGIN;
		int leftX = this.lgfSs1$titleLeft - MARGIN - panelW;
		// Tries the right of the title bar first, then the left, else clamps the right position
		// into the window.
		int panelX = rightX + panelW <= innerW - MARGIN
				? rightX
				: leftX >= MARGIN ? leftX : Math.clamp(rightX, MARGIN, innerW - MARGIN - panelW);
		graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PANEL, panelX, panelTop, panelW, panelH);
		int rowY = panelTop + PAD_Y;
		if (header != null) {
			// Only 6px of the 16px icon count toward the centred width. The icon is drawn 5px left
			// of headerX, spanning headerX − 5 to headerX + 11, and the value text starts at
			// headerX + 9.
			int visW = 6;
			int headerW = visW + ICON_GAP + font.width(header);
			int headerX = panelX + (panelW - headerW) / 2;
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, keyTier != null ? KEY_ICON : RENOWN_ICON,
					headerX - ICON_INSET, rowY + (keyTier == null ? 1 : 0), ICON, ICON);
			graphics.text(font, header, headerX + visW + ICON_GAP, rowY + 4 + 1, VALUE_COLOR, true);
			rowY += headerH;
			if (sep > 0) {
				// A one-pixel line inside the separator gap, inset one pixel from each panel edge.
				graphics.fill(panelX + 1, rowY + 2, panelX + panelW - 1, rowY + 3, SEP_LINE);
			}
			rowY += sep;
		}
		for (int i = 0; i < visible; i++) {
			Map.Entry<List<String>, Component> entry = page.get(i);
			// Rows come from the current page, colored green when done and red otherwise.
			graphics.text(font, entry.getValue(), panelX + PAD_X, rowY + i * 9,
					lgfSs1$done(entry.getKey()) ? DONE_TEXT : TODO_TEXT, true);
		}
		// The scrollbar appears only when entries overflow, which also keeps the divisor below
		// positive.
		if (visible > 0 && sorted.size() > visible) {
			int trackX = panelX + panelW - 3;
			int trackH = visible * 9;
			graphics.fill(trackX, rowY, trackX + 2, rowY + trackH, BAR_TRACK);
			// The thumb is proportional but at least 4px. With 20 entries and 5 visible, the track
			// is 45 and the thumb max(4, 11) = 11.
			int thumbH = Math.max(4, trackH * visible / sorted.size());
			// The thumb moves with from: with from = 15 of 15, thumbY = rowY + 34, at the track's
			// bottom.
			int thumbY = rowY + (trackH - thumbH) * from / (sorted.size() - visible);
			graphics.fill(trackX, thumbY, trackX + 2, thumbY + thumbH, BAR_THUMB);
		}
	}
}
