/*
 * Hooks item slot drawing for CubeSpellBar. The cooldown overlay is replaced only when
 * drawDiamondVeil returns true, and drawCooldown is called after all vanilla decorations for each
 * decorated stack.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeSpellBar;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cooldown des sorts : voile losange à la place du voile vanilla, puis les secondes restantes. */
@Mixin(GuiGraphicsExtractor.class)
public abstract class GuiGraphicsExtractorMixin {
    @Inject(method = "itemCooldown(Lnet/minecraft/world/item/ItemStack;II)V", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$diamondVeil(ItemStack stack, int x, int y, CallbackInfo ci) {
        // Cancelling skips the vanilla veil, so a true return means CubeSpellBar has already drawn
        // its own; a false return lets vanilla draw the usual overlay.
        if (CubeSpellBar.drawDiamondVeil((GuiGraphicsExtractor) (Object) this, stack, x, y)) ci.cancel();
    }

    @Inject(
            method = "itemDecorations(Lnet/minecraft/client/gui/Font;Lnet/minecraft/world/item/ItemStack;IILjava/lang/String;)V",
            at = @At("TAIL")
    )
    private void lgfSs1$cooldownSeconds(Font font, ItemStack stack, int x, int y, String text, CallbackInfo ci) {
        CubeSpellBar.drawCooldown((GuiGraphicsExtractor) (Object) this, font, stack, x, y);
    }
}
