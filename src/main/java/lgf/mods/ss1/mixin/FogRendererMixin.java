/*
 * Hands the fog that setupFog computed to CubeFlash, along with its render-distance end, and then
 * returns the same object, so CubeFlash's changes must be made to it in place.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import lgf.mods.ss1.client.CubeFlash;

import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Le flash du cube rapproche et teinte le brouillard calculé.
 */
@Mixin(FogRenderer.class)
public abstract class FogRendererMixin {
    @ModifyReturnValue(method = "setupFog", at = @At("RETURN"))
    private FogData lgfSs1$cubeFlash(FogData fog) {
        CubeFlash.applyFog(fog, fog.renderDistanceEnd);
        return fog;
    }
}
