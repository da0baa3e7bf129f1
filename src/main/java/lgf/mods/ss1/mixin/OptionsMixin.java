/*
 * Keeps the camera in first person by vetoing Options.setCameraType before the new camera type is
 * stored, whenever CubeFirstPerson.refuses reports that the requested type is not allowed.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeFirstPerson;

import net.minecraft.client.CameraType;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Refuse de quitter la première personne tant que le cube l'impose.
 */
@Mixin(Options.class)
public abstract class OptionsMixin {
    @Inject(method = "setCameraType", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$keepFirstPerson(CameraType next, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole setter, so the previous camera type stays in place.
        if (CubeFirstPerson.refuses(next)) ci.cancel();
    }
}
