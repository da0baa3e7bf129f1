/*
 * Moves the right-hand and bottom rows of tabs by how far the inside has grown past vanilla. It
 * uses the GUI-scaled window size, so the offsets match what the screen uses.
 */
package lgf.mods.ss1.mixin;

import com.mojang.blaze3d.platform.Window;

import lgf.mods.ss1.client.AdvWindow;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** The tabs right of and below the window (vanilla: 4 px inside its 252x140) follow its size. */
@Mixin(targets = "net.minecraft.client.gui.screens.advancements.AdvancementTabType")
public abstract class AdvancementTabTypeMixin {

	@ModifyConstant(
		method = "getX",
		constant = @Constant(intValue = 248)
	)
	private int lgfSs1$rightTabs(final int original) {
		Window window = Minecraft.getInstance().getWindow();
		// 248 keeps its 14 px margin beyond 234: with an inside 300 wide, the right tabs sit at
		// 248 - 234 + 300 = 314.
		return original - 234 + AdvWindow.innerWidth(window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	@ModifyConstant(
		method = "getY",
		constant = @Constant(intValue = 136)
	)
	private int lgfSs1$bottomTabs(final int original) {
		return original - 113 + AdvWindow.innerHeight(Minecraft.getInstance().getWindow().getGuiScaledHeight());
	}
}
