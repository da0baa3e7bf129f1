package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.AdvWindow;
import lgf.mods.ss1.client.Checklist;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sizes the advancements window to the screen (vanilla: 252x140, inside 234x113) and hands the
 * scroll wheel to the hovered checklist before the tab.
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
		if (Checklist.scroll(scrollY)) {
			cir.setReturnValue(true);
		}
	}

	@ModifyConstant(
		method = { "extractRenderState", "mouseClicked", "extractInside", "extractTooltips" },
		constant = { @Constant(intValue = 252), @Constant(intValue = 234) }
	)
	private int lgfSs1$width(final int original) {
		return original - 234 + AdvWindow.innerWidth(this.width, this.height);
	}

	@ModifyConstant(
		method = { "extractRenderState", "mouseClicked", "extractInside", "extractTooltips" },
		constant = { @Constant(intValue = 140), @Constant(intValue = 113) }
	)
	private int lgfSs1$height(final int original) {
		return original - 113 + AdvWindow.innerHeight(this.height);
	}
}
