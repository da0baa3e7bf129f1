/*
 * Replaces the tab's hard-coded inside size of 234 by 113, and the numbers derived from it, with
 * sizes that AdvWindow computes from the owning screen. The two helpers at the end read the
 * screen's width and height on each call, so the inside follows a resize.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.AdvWindow;

import net.minecraft.client.gui.screens.advancements.AdvancementTab;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * The tab's inside at AdvWindow's size (vanilla: 234x113): first-view centring, scissor,
 * background tiles, hover fade and bounds, scroll bounds.
 */
@Mixin(AdvancementTab.class)
public abstract class AdvancementTabMixin {

	@Shadow
	@Final
	private AdvancementsScreen screen;

	@ModifyConstant(
		method = { "extractContents", "extractTooltips", "scroll", "canScrollHorizontally" },
		constant = @Constant(intValue = 234)
	)
	private int lgfSs1$width(final int original) {
		return lgfSs1$insideWidth();
	}

	@ModifyConstant(
		method = { "extractContents", "extractTooltips", "scroll", "canScrollVertically" },
		constant = @Constant(intValue = 113)
	)
	private int lgfSs1$height(final int original) {
		return lgfSs1$insideHeight();
	}

	/** The first view centred on the inside. */
	@ModifyConstant(
		method = "extractContents",
		constant = @Constant(intValue = 117)
	)
	private int lgfSs1$midX(final int original) {
		// 117 is 234 / 2 rounded down, and the replacement keeps that relation: an inside 300 wide
		// centres at 150.
		return lgfSs1$insideWidth() / 2;
	}

	@ModifyConstant(
		method = "extractContents",
		constant = @Constant(intValue = 56)
	)
	private int lgfSs1$midY(final int original) {
		return lgfSs1$insideHeight() / 2;
	}

	/** The last column and row of 16 px background tiles, one past the inside. */
	@ModifyConstant(
		method = "extractContents",
		constant = @Constant(intValue = 15)
	)
	private int lgfSs1$lastColumn(final int original) {
		// 15 is 234 / 16 + 1 with integer division, that is 14 + 1. An inside 300 wide gives 18 +
		// 1 = 19, so the tiles reach past the right edge instead of leaving a gap.
		return lgfSs1$insideWidth() / 16 + 1;
	}

	@ModifyConstant(
		method = "extractContents",
		constant = @Constant(intValue = 8)
	)
	private int lgfSs1$lastRow(final int original) {
		// Likewise, 8 is 113 / 16 + 1, that is 7 + 1.
		return lgfSs1$insideHeight() / 16 + 1;
	}

	@Unique
	private int lgfSs1$insideWidth() {
		return AdvWindow.innerWidth(this.screen.width, this.screen.height);
	}

	@Unique
	private int lgfSs1$insideHeight() {
		return AdvWindow.innerHeight(this.screen.height);
	}
}
