/*
 * Hooks hotbar drawing for CubeSpellBar. Each sprite blit in the hotbar method is offered to it
 * first. Each slot draw is also bracketed by a flag that is set at its head and cleared on return,
 * which later CubeSpellBar calls during that slot, such as the cooldown veil, can read.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import lgf.mods.ss1.client.CubeSpellBar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Barre d'action en diamant et cases encadrées pour le voile de cooldown des sorts. */
@Mixin(Gui.class)
public abstract class GuiMixin {
    @WrapOperation(
            method = "extractItemHotbar(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V"
            )
    )
    private void lgfSs1$diamondHotbar(
            GuiGraphicsExtractor graphics,
            RenderPipeline pipeline,
            Identifier sprite,
            int x,
            int y,
            int width,
            int height,
            Operation<Void> original
    ) {
        // When drawHotbarSprite returns false, the vanilla blit runs with its own width and
        // height. A true return means CubeSpellBar drew the sprite itself, and it is given only
        // the position.
        if (!CubeSpellBar.drawHotbarSprite(graphics, pipeline, sprite, x, y)) {
            original.call(graphics, pipeline, sprite, x, y, width, height);
        }
    }

    /** Case de la barre en cours : seul son voile passe en losange. */
    @Inject(method = "extractSlot", at = @At("HEAD"))
    private void lgfSs1$slotStart(GuiGraphicsExtractor graphics, int x, int y, DeltaTracker delta, Player player,
                                  ItemStack stack, int seed, CallbackInfo ci) {
        // Veils drawn outside a hotbar slot find the flag false, because it is cleared again when
        // each slot returns.
        CubeSpellBar.hotbarSlot(true);
    }

    @Inject(method = "extractSlot", at = @At("RETURN"))
    private void lgfSs1$slotEnd(GuiGraphicsExtractor graphics, int x, int y, DeltaTracker delta, Player player,
                                ItemStack stack, int seed, CallbackInfo ci) {
        CubeSpellBar.hotbarSlot(false);
    }
}
