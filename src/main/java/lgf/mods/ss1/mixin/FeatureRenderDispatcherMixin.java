package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeDeformedLook;

import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Copie la profondeur du terrain avant le rendu solide, pour les outlines du cube déformé.
 */
@Mixin(FeatureRenderDispatcher.class)
public abstract class FeatureRenderDispatcherMixin {
    /**
     * Runs at HEAD, so terrain depth is copied before renderSolidFeatures draws any solid feature.
     */
    @Inject(method = "renderSolidFeatures", at = @At("HEAD"))
    private void lgfSs1$terrainDepthForOutlines(CallbackInfo ci) {
        CubeDeformedLook.copyTerrainDepth();
    }
}
