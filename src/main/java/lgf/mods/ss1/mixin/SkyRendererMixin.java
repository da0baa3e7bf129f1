/*
 * Hooks the end of SkyRenderer.extractRenderState and hands the filled SkyRenderState to
 * CubeFlash.dimSky, so the cube flash can darken the sky values gathered for the frame.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeFlash;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Le flash du cube assombrit le ciel extrait pour la frame.
 */
@Mixin(SkyRenderer.class)
public abstract class SkyRendererMixin {
    /**
     * At TAIL, vanilla has already written the state, so its extraction cannot overwrite the
     * dimming.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void lgfSs1$cubeFlash(ClientLevel level, float partialTicks, Camera camera, SkyRenderState state, CallbackInfo ci) {
        CubeFlash.dimSky(state);
    }
}
