package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeSpellBar;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Clic gauche avec un sort en main : lancement du sort à la place de l'attaque vanilla. */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    /** Faux : rien de cassé, l'attaque maintenue suit son cours (et reste bloquée). */
    @Inject(method = "startAttack()Z", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$castSpell(CallbackInfoReturnable<Boolean> cir) {
        if (CubeSpellBar.onAttackClick((Minecraft) (Object) this)) cir.setReturnValue(false);
    }

    @Inject(method = "continueAttack(Z)V", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$holdSpell(boolean down, CallbackInfo ci) {
        if (CubeSpellBar.onAttackHeld((Minecraft) (Object) this, down)) ci.cancel();
    }
}
