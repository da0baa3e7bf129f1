/*
 * Sizes the advancements window and its frame to the screen and starts a new Checklist frame at
 * the head of each render pass. It offers the scroll wheel to Checklist first and falls back to
 * the vanilla tab scroll when Checklist declines. Every window and inside literal is shifted by
 * the same growth, so the frame keeps the 18 px and 27 px gaps around the inside that vanilla has.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import lgf.mods.ss1.client.AdvWindow;
import lgf.mods.ss1.client.Checklist;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sizes the advancements window to the screen (vanilla: 252x140, inside 234x113) and hands the
 * scroll wheel to the hovered checklist before the tab. The tab's inside follows in AdvancementTabMixin.
 */
@Mixin(AdvancementsScreen.class)
public abstract class AdvancementsScreenMixin extends Screen {

	protected AdvancementsScreenMixin(final Component title) {
		super(title);
	}

	@Inject(
		method = "extractRenderState",
		at = @At("HEAD")
	)
	private void lgfSs1$newFrame(final CallbackInfo ci) {
		// Runs before any of this frame's drawing, so Checklist starts each pass fresh.
		Checklist.newFrame();
	}

	@Inject(
		method = "mouseScrolled",
		at = @At("HEAD"),
		cancellable = true
	)
	private void lgfSs1$scrollChecklist(
		final double mouseX,
		final double mouseY,
		final double scrollX,
		final double scrollY,
		final CallbackInfoReturnable<Boolean> cir
	) {
		// When Checklist reports that it used the scroll, setting the return value cancels the
		// vanilla handler, so the tab does not scroll as well.
		if (Checklist.scroll(scrollY)) {
			cir.setReturnValue(true);
		}
	}

	@ModifyConstant(
		method = { "extractRenderState", "mouseClicked", "extractInside" },
		constant = { @Constant(intValue = 252), @Constant(intValue = 234) }
	)
	private int lgfSs1$width(final int original) {
		// Both 252 and 234 pass through here and keep their 18 px gap: with an inside 300 wide,
		// 252 becomes 318 and 234 becomes 300.
		return original - 234 + AdvWindow.innerWidth(this.width, this.height);
	}

	@ModifyConstant(
		method = { "extractRenderState", "mouseClicked", "extractInside" },
		constant = { @Constant(intValue = 140), @Constant(intValue = 113) }
	)
	private int lgfSs1$height(final int original) {
		return original - 113 + AdvWindow.innerHeight(this.height);
	}

	/** The empty tab's labels, centred on the inside. */
	@ModifyConstant(
		method = "extractInside",
		constant = @Constant(intValue = 117)
	)
	private int lgfSs1$midX(final int original) {
		return AdvWindow.innerWidth(this.width, this.height) / 2;
	}

	@ModifyConstant(
		method = "extractInside",
		constant = @Constant(intValue = 56)
	)
	private int lgfSs1$midY(final int original) {
		return AdvWindow.innerHeight(this.height) / 2;
	}

	/** The frame at the window's size: its corners as drawn, its edges and inside stretched. */
	@WrapOperation(
		method = "extractWindow",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blit(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIFFIIII)V"
		)
	)
	private void lgfSs1$window(
		final GuiGraphicsExtractor graphics,
		final RenderPipeline pipeline,
		final Identifier texture,
		final int x,
		final int y,
		final float u,
		final float v,
		final int width,
		final int height,
		final int textureWidth,
		final int textureHeight,
		final Operation<Void> original
	) {
		// Nine-slice copy: the source is cut 9 px from the left and right and 18 px from the top
		// and 9 px from the bottom. The corners keep their size, and the middle column and row
		// stretch from the source span to the new one.
		int[] fromX = { 0, 9, width - 9, width };
		int[] fromY = { 0, 18, height - 9, height };
		// Passes the drawn size through the same shift as the constants. A 252 by 140 frame with a
		// 300 by 140 inside becomes 318 by 167, and its middle piece is taken at 234 by 113 and
		// drawn at 300 by 140.
		int w = lgfSs1$width(width);
		int h = lgfSs1$height(height);
		int[] toX = { 0, 9, w - 9, w };
		int[] toY = { 0, 18, h - 9, h };
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// The arguments are the destination position, the source uv, the destination size
				// and then the source region size; the two sizes differing is what stretches each
				// piece.
				graphics.blit(pipeline, texture, x + toX[i], y + toY[j], u + fromX[i], v + fromY[j],
					toX[i + 1] - toX[i], toY[j + 1] - toY[j], fromX[i + 1] - fromX[i], fromY[j + 1] - fromY[j],
					textureWidth, textureHeight);
			}
		}
	}
}
